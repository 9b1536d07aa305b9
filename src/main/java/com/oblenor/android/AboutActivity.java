/*
 * Builds an about screen in code, with no layout file. onCreate stacks title text, an animated
 * image, badges, four navigation buttons and a footer in one vertical LinearLayout, and wraps that
 * in a ScrollView. The helpers text, button and badge make styled widgets. Button and badge
 * backgrounds, and the image frame, come from gradient; every size goes through dp. glow and
 * floatImage start looping animations on views once they are built. Three buttons open other
 * screens of this app, and the fourth hands a web address to whatever app handles ACTION_VIEW.
 */
package com.oblenor.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutActivity extends Activity {

    /**
     * An int passed to setTextSize is read as sp, so text scales with the user's font setting. The
     * typeface is always the bold default, with the style argument applied on top; every caller
     * passes BOLD.
     */
    private TextView text(String s, int size, int color, int style) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextSize(size);
        t.setTextColor(color);
        t.setTypeface(Typeface.DEFAULT_BOLD, style);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(12), dp(8), dp(12), dp(8));
        return t;
    }

    /**
     * Builds an 18 sp white bold button on a gradient with 24 dp corners. Callers still attach a
     * click listener and add it to the layout.
     */
    private Button button(String t, int c1, int c2) {
        Button b = new Button(this);
        b.setText(t);
        b.setTextSize(18);
        b.setTextColor(Color.WHITE);
        b.setTypeface(Typeface.DEFAULT_BOLD);
        b.setBackground(gradient(c1, c2, 24));
        // Height is fixed at 58 dp so all buttons line up at the same size.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(58));
        p.setMargins(dp(18), dp(10), dp(18), dp(6));
        b.setLayoutParams(p);
        return b;
    }

    /**
     * Reuses text at 14 sp and swaps in a gradient background with 20 dp corners, so a badge looks
     * like a smaller, non-clickable button.
     */
    private TextView badge(String t, int c1, int c2) {
        TextView b = text(t, 14, Color.WHITE, Typeface.BOLD);
        b.setBackground(gradient(c1, c2, 20));
        // Badges span the width and grow with their text.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.setMargins(dp(18), dp(6), dp(18), dp(6));
        b.setLayoutParams(p);
        return b;
    }

    /**
     * The two colors blend from top-left to bottom-right. The radius is in dp and converted here.
     * Every result gets a 2 dp cyan outline at alpha 230 of 255.
     */
    private GradientDrawable gradient(int c1, int c2, int radius) {
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{c1, c2});
        g.setCornerRadius(dp(radius));
        g.setStroke(dp(2), Color.argb(230, 0, 255, 255));
        return g;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
     * example, 58 dp at density 2.75 gives 159.5, then 160.0, so 160 px.
     */
    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Fades between 65% and 100% opacity while scaling between 98% and 102% about the center,
     * every 900 ms, reversing forever. View animations change only how the view is drawn, so the
     * pulse never moves neighboring views.
     */
    private void glow(View v) {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation a = new AlphaAnimation(0.65f, 1.0f);
        a.setDuration(900);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(Animation.INFINITE);

        ScaleAnimation s = new ScaleAnimation(0.98f, 1.02f, 0.98f, 1.02f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        s.setDuration(900);
        s.setRepeatMode(Animation.REVERSE);
        s.setRepeatCount(Animation.INFINITE);

        set.addAnimation(a);
        set.addAnimation(s);
        v.startAnimation(set);
    }

    /**
     * Slowly breathes the image up to 104% over 1200 ms and sways it 1.5 degrees each way over
     * 1600 ms. Both loop in reverse without end.
     */
    private void floatImage(View v) {
        AnimationSet set = new AnimationSet(true);

        ScaleAnimation s = new ScaleAnimation(1.0f, 1.04f, 1.0f, 1.04f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        s.setDuration(1200);
        s.setRepeatMode(Animation.REVERSE);
        s.setRepeatCount(Animation.INFINITE);

        RotateAnimation r = new RotateAnimation(-1.5f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(1600);
        r.setRepeatMode(Animation.REVERSE);
        r.setRepeatCount(Animation.INFINITE);

        set.addAnimation(s);
        set.addAnimation(r);
        v.startAnimation(set);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // Window features must be requested before setContentView, or the platform throws, so this
        // runs before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        ScrollView scroll = new ScrollView(this);
        // Stretches root to at least the screen height, so the background gradient still covers
        // the whole screen when the content is shorter than the screen.
        scroll.setFillViewport(true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(12), dp(18), dp(12), dp(22));

        root.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.rgb(5, 0, 25),
                        Color.rgb(24, 0, 55),
                        Color.rgb(0, 20, 45),
                        Color.rgb(0, 0, 0)
                }
        ));

        // Text views added without their own params get LinearLayout's vertical defaults: full
        // width and wrap-content height. Their CENTER gravity then centers the text across the
        // screen.
        TextView title = text("BOSS MODE ACTIVATED", 30, Color.rgb(255, 210, 0), Typeface.BOLD);
        // A shadow with zero offset sits evenly around the letters, which draws a halo rather than
        // a drop shadow.
        title.setShadowLayer(dp(12), 0, 0, Color.rgb(255, 0, 180));
        root.addView(title);
        glow(title);

        TextView sub = text("PACKET SENDER NORDLIGHT AI EDITION", 16, Color.rgb(0, 255, 255), Typeface.BOLD);
        sub.setShadowLayer(dp(10), 0, 0, Color.rgb(0, 160, 255));
        root.addView(sub);

        ImageView mopysImage = new ImageView(this);
        mopysImage.setImageResource(R.drawable.about_mopys);
        mopysImage.setAdjustViewBounds(true);
        // The height is fixed at 520 dp, so CENTER_CROP fills that box and trims whatever
        // overflows it.
        mopysImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(520));
        imageParams.setMargins(dp(8), dp(16), dp(8), dp(12));
        mopysImage.setLayoutParams(imageParams);
        // The 4 dp padding leaves a rim where the gradient background shows as a colored frame
        // around the picture.
        mopysImage.setPadding(dp(4), dp(4), dp(4), dp(4));
        mopysImage.setBackground(gradient(Color.rgb(255, 0, 170), Color.rgb(0, 240, 255), 28));
        root.addView(mopysImage);
        floatImage(mopysImage);

        TextView madeBy = text("Made by Nordlight.example", 28, Color.WHITE, Typeface.BOLD);
        madeBy.setShadowLayer(dp(14), 0, 0, Color.rgb(0, 255, 255));
        root.addView(madeBy);
        glow(madeBy);

        root.addView(badge("AI HEX LAB", Color.rgb(255, 120, 0), Color.rgb(255, 0, 120)));
        root.addView(badge("CODE AND PACKET HELPER", Color.rgb(100, 0, 255), Color.rgb(0, 210, 255)));
        root.addView(badge("AUTHORIZED TESTING ONLY", Color.rgb(0, 180, 120), Color.rgb(0, 100, 255)));

        Button help = button("OPEN HELP AI", Color.rgb(255, 0, 200), Color.rgb(0, 210, 255));
        // An explicit intent to a class in this app. Each target activity must be declared in the
        // manifest, or startActivity throws.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, HelpAIActivity.class));
            }
        });
        root.addView(help);

        Button lab = button("OPEN SAFE PROCESS LAB", Color.rgb(0, 220, 255), Color.rgb(255, 0, 180));
        lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, SafeProcessLabActivity.class));
            }
        });
        root.addView(lab);

        Button settings = button("OPEN AI SETTINGS", Color.rgb(255, 120, 0), Color.rgb(90, 0, 255));
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, AISettingsActivity.class));
            }
        });
        root.addView(settings);

        Button site = button("OPEN NORDLIGHT.EXAMPLE", Color.rgb(255, 100, 0), Color.rgb(255, 0, 180));
        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit intent lets the system choose a browser. If no installed app handles
                // the address, startActivity throws ActivityNotFoundException, and nothing here
                // catches it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://nordlight.example")));
            }
        });
        root.addView(site);

        root.addView(text("Nordlight.example - All rights reserved", 13, Color.rgb(180, 240, 255), Typeface.BOLD));

        // A ScrollView holds only one direct child, so every view goes into root first and root
        // alone is added.
        scroll.addView(root);
        setContentView(scroll);
    }
}
