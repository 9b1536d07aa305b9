/*
 * Drives the AI settings screen through its fields and buttons and checks the private preferences
 * it writes: key and model are saved trimmed, a blank model saves as gpt-4.1-mini, and clearing
 * removes the key entry and empties its field. Each step builds on the state the one before left.
 */
package com.oblenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AISettingsActivityTest {

    @Test
    public void savesTrimmedKeyAndModelDefaultsABlankModelAndClearsTheKey() {
        Activity settings = Robolectric.buildActivity(AISettingsActivity.class).setup().get();
        SharedPreferences prefs = settings.getSharedPreferences("mopys_ai_settings", Context.MODE_PRIVATE);

        Ui.type(settings, "sk-...", "  sk-mine  ");
        Ui.type(settings, "gpt-4.1-mini", " gpt-other ");
        Ui.click(settings, "SAVE SETTINGS");
        assertEquals("sk-mine", prefs.getString("openai_key", null));
        assertEquals("gpt-other", prefs.getString("openai_model", null));

        // The model field is now matched by the padded text typed earlier rather than by its hint,
        // and three spaces count as blank.
        Ui.type(settings, " gpt-other", "   ");
        Ui.click(settings, "SAVE SETTINGS");
        assertEquals("gpt-4.1-mini", prefs.getString("openai_model", null));

        Ui.click(settings, "CLEAR API KEY");
        assertFalse(prefs.contains("openai_key"));
        assertEquals("", Ui.find(settings, "sk-...").getText().toString());
    }
}
