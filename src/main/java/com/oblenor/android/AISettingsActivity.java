/*
 * Builds a full-screen, scrollable settings form entirely in code for an API key and a model name,
 * and persists both to a private SharedPreferences file. onCreate fills two text boxes from the
 * stored values. Save writes both back trimmed, and falls back to the default model when the model
 * box is blank. Clear empties the key box and removes only the key entry. The public constants
 * name the file and its entries, so any reader of these settings needs the same strings.
 */
package com.oblenor.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class AISettingsActivity extends Activity {

    /**
     * File name for the preferences; KEY and MODEL below are the entry names inside it.
     */
    public static final String PREFS = "mopys_ai_settings";
    public static final String KEY = "openai_key";
    public static final String MODEL = "openai_model";

    /**
     * Held as fields because the click listeners read them after onCreate has returned.
     */
    private EditText keyBox;
    private EditText modelBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView at the end of onCreate, since window features cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);

        ScrollView scroll = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(14), dp(18), dp(14), dp(22));
        root.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.rgb(3, 0, 20), Color.rgb(20, 0, 60), Color.rgb(0, 30, 50)}));

        TextView title = label("AI SETTINGS", 30);
        title.setTextColor(Color.rgb(0, 255, 255));
        title.setShadowLayer(dp(10), 0, 0, Color.rgb(255, 0, 220));
        root.addView(title);

        root.addView(label("OpenAI API Key", 16));
        keyBox = new EditText(this);
        keyBox.setSingleLine(true);
        // The password variation masks the key as it is typed; it only takes effect combined with
        // the text class.
        keyBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        keyBox.setHint("sk-...");
        // An empty default leaves the box blank, so the hint shows when no key is stored.
        keyBox.setText(prefs.getString(KEY, ""));
        keyBox.setTextColor(Color.WHITE);
        keyBox.setHintTextColor(Color.rgb(170, 170, 190));
        keyBox.setPadding(dp(14), dp(10), dp(14), dp(10));
        keyBox.setBackground(bg(Color.rgb(20, 20, 45), Color.rgb(0, 55, 80), 16));
        root.addView(keyBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(62)));

        root.addView(label("Model", 16));
        modelBox = new EditText(this);
        modelBox.setSingleLine(true);
        // With nothing saved, the default appears as real text rather than only as a hint, so Save
        // stores it unless the user edits it.
        modelBox.setText(prefs.getString(MODEL, "gpt-4.1-mini"));
        modelBox.setHint("gpt-4.1-mini");
        modelBox.setTextColor(Color.WHITE);
        modelBox.setHintTextColor(Color.rgb(170, 170, 190));
        modelBox.setPadding(dp(14), dp(10), dp(14), dp(10));
        modelBox.setBackground(bg(Color.rgb(20, 20, 45), Color.rgb(40, 0, 90), 16));
        root.addView(modelBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(62)));

        TextView help = label("Your key is stored only inside this app. AI sends text to OpenAI only when you press Analyze/Packet Helper.", 13);
        help.setTextColor(Color.rgb(220, 235, 255));
        root.addView(help);

        Button save = button("SAVE SETTINGS", Color.rgb(0, 160, 255), Color.rgb(150, 0, 255));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences p = getSharedPreferences(PREFS, MODE_PRIVATE);
                // apply writes in the background. Both values are trimmed, so " abc " is stored as
                // "abc". A blank or whitespace-only model becomes the default. A blank key is
                // stored as an empty string rather than removed, unlike Clear.
                p.edit()
                        .putString(KEY, keyBox.getText().toString().trim())
                        .putString(MODEL, modelBox.getText().toString().trim().length() == 0 ? "gpt-4.1-mini" : modelBox.getText().toString().trim())
                        .apply();
                Toast.makeText(AISettingsActivity.this, "AI settings saved", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(save);

        Button clear = button("CLEAR API KEY", Color.rgb(255, 30, 80), Color.rgb(80, 0, 0));
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the entry makes later getString(KEY, "") return its fallback; the model
                // entry is left untouched.
                keyBox.setText("");
                getSharedPreferences(PREFS, MODE_PRIVATE).edit().remove(KEY).apply();
                Toast.makeText(AISettingsActivity.this, "API key cleared", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(clear);

        // A ScrollView holds a single child, so the whole column goes in as root.
        scroll.addView(root);
        setContentView(scroll);
    }

    /**
     * Returns a full-width button 56dp tall with 16dp side and 8dp vertical margins, drawn with a
     * c1-to-c2 rounded gradient.
     */
    private Button button(String text, int c1, int c2) {
        Button b = new Button(this);
        b.setText(text);
        b.setTextSize(17);
        b.setTextColor(Color.WHITE);
        b.setTypeface(Typeface.DEFAULT_BOLD);
        b.setBackground(bg(c1, c2, 20));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(56));
        lp.setMargins(dp(16), dp(8), dp(16), dp(8));
        b.setLayoutParams(lp);
        return b;
    }

    private TextView label(String text, int size) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setTextSize(size);
        t.setTypeface(Typeface.DEFAULT_BOLD);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(10), dp(8), dp(10), dp(8));
        return t;
    }

    /**
     * The gradient runs diagonally from top-left (c1) to bottom-right (c2). Radius is given in dp,
     * and the border is a 2dp cyan stroke.
     */
    private GradientDrawable bg(int c1, int c2, int radius) {
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{c1, c2});
        d.setCornerRadius(dp(radius));
        d.setStroke(dp(2), Color.rgb(0, 255, 255));
        return d;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 14dp at density 2.75 gives 38.5
     * + 0.5 = 39 px.
     */
    private int dp(float value) {
        return (int)(value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
