/*
 * Checks that the package's launch intent resolves to the About screen, builds that screen from
 * the intent, confirms its image view holds a drawable and reads the intent each button click
 * starts: three app screens and a view intent for the site.
 */
package com.oblenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void launcherStartsAboutWhichOpensEveryScreenAndTheSite() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.oblenor.android");
        assertEquals(AboutActivity.class.getName(), launch.getComponent().getClassName());

        // The glow and float animations never end; a paused choreographer lets setup() return.
        ShadowChoreographer.setPaused(true);
        // Loading the class by the resolved name rather than naming AboutActivity proves that the
        // launcher entry itself yields a working screen.
        Activity about = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertNotNull(Ui.views(about, ImageView.class).get(0).getDrawable());

        assertEquals(HelpAIActivity.class.getName(), Ui.click(about, "OPEN HELP AI").getComponent().getClassName());
        assertEquals(SafeProcessLabActivity.class.getName(), Ui.click(about, "OPEN SAFE PROCESS LAB").getComponent().getClassName());
        assertEquals(AISettingsActivity.class.getName(), Ui.click(about, "OPEN AI SETTINGS").getComponent().getClassName());
        // The site button leaves the app, so its intent is checked by action and address instead
        // of by component.
        Intent site = Ui.click(about, "OPEN NORDLIGHT.EXAMPLE");
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("https://nordlight.example"), site.getData());
    }
}
