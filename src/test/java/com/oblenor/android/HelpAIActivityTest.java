package com.oblenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpAIActivityTest {

    @Test
    public void localHexToolsConvertAndTheButtonsOpenTheOtherScreens() {
        Activity help = Robolectric.buildActivity(HelpAIActivity.class).setup().get();
        TextView output = Ui.find(help, "Output will appear here.");

        // é is the two UTF-8 bytes C3 A9, shown uppercase and separated by a space.
        Ui.type(help, "Paste text", "\u00e9");
        Ui.click(help, "TEXT TO HEX");
        assertEquals("C3 A9", output.getText().toString());

        // Both the 0x and 0X prefixes and the comma are skipped, and 48 and 69 are H and i.
        Ui.type(help, "Paste text", "0x48, 0X69");
        Ui.click(help, "HEX TO TEXT");
        assertEquals("Hi", output.getText().toString());

        // The odd-length input gets a leading zero, giving 0A 41 42, and byte 0A prints as a line
        // break, which is why an empty-looking line comes before AB.
        Ui.type(help, "Paste text", "a4142");
        Ui.click(help, "CLEAN / FORMAT HEX");
        assertEquals("Clean hex:\n0A 41 42\n\nASCII preview:\n\nAB", output.getText().toString());

        Ui.type(help, "Paste text", "xyz?");
        Ui.click(help, "CLEAN / FORMAT HEX");
        assertEquals("No hex found.", output.getText().toString());

        assertEquals(SafeProcessLabActivity.class.getName(), Ui.click(help, "SAFE PROCESS LAB").getComponent().getClassName());
        assertEquals(AISettingsActivity.class.getName(), Ui.click(help, "AI SETTINGS").getComponent().getClassName());
    }

    @Test
    public void eachAIButtonSendsItsPromptAndTheTextAndShowsTheReply() throws Exception {
        try (ResponsesStandIn standIn = new ResponsesStandIn()) {
            System.setProperty("openai.url", standIn.url());
            Ui.saveKey(standIn.key);
            Activity help = Robolectric.buildActivity(HelpAIActivity.class).setup().get();
            TextView output = Ui.find(help, "Output will appear here.");
            Ui.type(help, "Paste text", "48 65 6C 6C 6F");

            String[][] modes = {
                    {"ANALYZE CODE / HEX / ASSEMBLY", "Analyze this input"},
                    {"CORRECT PACKET / BUILD SAFE PAYLOAD", "Help prepare a safe"},
                    {"UNSCRAMBLE / NORMALIZE PUZZLE", "Unscramble, normalize"}};
            for (String[] mode : modes) {
                Ui.click(help, mode[0]);
                String reply = Ui.awaitReply(output);
                assertTrue(reply, reply.startsWith("Reply from gpt-4.1-mini to:\n" + mode[1]));
                assertTrue(reply, reply.endsWith("Input:\n48 65 6C 6C 6F")
                        || reply.endsWith("Input/request:\n48 65 6C 6C 6F"));
            }
        }
    }

    @Test
    public void aiButtonsNeedTextAndAKeyAndShowARefusedKeyOrAnEmptyError() throws Exception {
        try (ResponsesStandIn standIn = new ResponsesStandIn()) {
            System.setProperty("openai.url", standIn.url());
            Activity help = Robolectric.buildActivity(HelpAIActivity.class).setup().get();
            TextView output = Ui.find(help, "Output will appear here.");

            // Whitespace-only text counts as empty: nothing starts, a toast asks for text and the
            // placeholder stays.
            Ui.type(help, "Paste text", "  \n ");
            assertNull(Ui.click(help, "ANALYZE CODE / HEX / ASSEMBLY"));
            assertEquals("Paste something first", ShadowToast.getTextOfLatestToast());
            assertEquals("Output will appear here.", output.getText().toString());

            Ui.type(help, "Paste text", "41");
            assertEquals(AISettingsActivity.class.getName(),
                    Ui.click(help, "ANALYZE CODE / HEX / ASSEMBLY").getComponent().getClassName());
            assertEquals("Set your OpenAI API key first", ShadowToast.getTextOfLatestToast());
            assertEquals("Output will appear here.", output.getText().toString());

            // Any other key gets a 401, and the error message from its body is shown after an
            // OpenAI error prefix.
            Ui.saveKey("sk-not-accepted");
            Ui.click(help, "ANALYZE CODE / HEX / ASSEMBLY");
            assertEquals("OpenAI error: Incorrect API key provided.", Ui.awaitReply(output));

            // A 503 comes with no body, so the screen falls back to showing the HTTP status.
            standIn.busy = true;
            Ui.click(help, "ANALYZE CODE / HEX / ASSEMBLY");
            assertEquals("AI error: HTTP 503", Ui.awaitReply(output));
        }
    }
}
