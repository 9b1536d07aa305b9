package com.oblenor.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAIActivityTest {

    @Test
    public void localHexToolsConvertAndTheButtonsOpenTheOtherScreens() {
        Activity help = Robolectric.buildActivity(HelpAIActivity.class).setup().get();
        TextView output = Ui.find(help, "Output will appear here.");

        Ui.type(help, "Paste text", "\u00e9");
        Ui.click(help, "TEXT TO HEX");
        assertEquals("C3 A9", output.getText().toString());

        Ui.type(help, "Paste text", "0x48, 0X69");
        Ui.click(help, "HEX TO TEXT");
        assertEquals("Hi", output.getText().toString());

        Ui.type(help, "Paste text", "a4142");
        Ui.click(help, "CLEAN / FORMAT HEX");
        assertEquals("Clean hex:\n0A 41 42\n\nASCII preview:\n\nAB", output.getText().toString());

        Ui.type(help, "Paste text", "xyz?");
        Ui.click(help, "CLEAN / FORMAT HEX");
        assertEquals("No hex found.", output.getText().toString());

        assertEquals(SafeProcessLabActivity.class.getName(), Ui.click(help, "SAFE PROCESS LAB").getComponent().getClassName());
        assertEquals(AISettingsActivity.class.getName(), Ui.click(help, "AI SETTINGS").getComponent().getClassName());
    }
}
