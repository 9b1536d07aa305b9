package com.oblenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Process;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafeProcessLabActivityTest {

    @Test
    public void localToolsSearchEditFormatAndCopyTheScratchpad() {
        Activity lab = Robolectric.buildActivity(SafeProcessLabActivity.class).setup().get();
        TextView output = Ui.find(lab, "Output will appear here.");

        Ui.click(lab, "SHOW MY APP PID");
        assertEquals(String.valueOf(Process.myPid()), Ui.find(lab, "PID / ID note").getText().toString());
        assertTrue(output.getText().toString().startsWith(
                "Current app PID: " + Process.myPid() + "\nPackage: com.oblenor.android\n"));

        Ui.click(lab, "SEARCH VALUE IN SCRATCHPAD");
        assertEquals("Enter a search value first.", output.getText().toString());

        Ui.type(lab, "Paste hex", "aaaa");
        Ui.type(lab, "search value", "aa");
        Ui.click(lab, "SEARCH VALUE IN SCRATCHPAD");
        assertEquals("Found at char offset 0:\n...aaaa...\n\nFound at char offset 2:\n...aaaa...\n\n",
                output.getText().toString());

        Ui.type(lab, "replace value", "b");
        Ui.click(lab, "EDIT / REPLACE VALUE IN SCRATCHPAD");
        assertEquals("bb", Ui.find(lab, "Paste hex").getText().toString());
        assertTrue(output.getText().toString().startsWith("Local scratchpad replacement complete. Replaced 2 occurrence(s)."));

        Ui.type(lab, "Paste hex", "0x41 0x42 4");
        Ui.click(lab, "FORMAT HEX + ASCII PREVIEW");
        assertEquals("Clean HEX:\n04 14 24\n\nASCII preview:\n\u0004\u0014$", output.getText().toString());

        Ui.click(lab, "COPY OUTPUT");
        ClipboardManager clipboard = (ClipboardManager) lab.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(output.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        assertEquals(AISettingsActivity.class.getName(), Ui.click(lab, "AI SETTINGS").getComponent().getClassName());
        assertEquals(HelpAIActivity.class.getName(), Ui.click(lab, "OPEN HELP AI").getComponent().getClassName());
    }

    @Test
    public void eachAIButtonSendsItsPromptNotesAndTextAndShowsTheReply() throws Exception {
        try (ResponsesStandIn standIn = new ResponsesStandIn()) {
            System.setProperty("openai.url", standIn.url());
            Ui.saveKey(standIn.key);
            Activity lab = Robolectric.buildActivity(SafeProcessLabActivity.class).setup().get();
            TextView output = Ui.find(lab, "Output will appear here.");
            Ui.type(lab, "PID / ID note", "1234");
            Ui.type(lab, "Paste hex", "mov eax, 1");

            String[][] modes = {
                    {"AI: TRACE VALUE ORIGIN / MEANING", "Analyze the provided hex"},
                    {"AI: ASSEMBLY SCRIPT HELPER", "Help understand or correct this assembly"},
                    {"AI: CORRECT PACKET SCRIPT", "Help clean and correct this Packet Sender payload"}};
            for (String[] mode : modes) {
                Ui.click(lab, mode[0]);
                String reply = Ui.awaitReply(output);
                assertTrue(reply, reply.startsWith("Reply from gpt-4.1-mini to:\nPID/process notes supplied by user: 1234 / ."));
                assertTrue(reply, reply.contains(mode[1]));
                assertTrue(reply, reply.endsWith("Input:\nmov eax, 1"));
            }
        }
    }

    @Test
    public void aiButtonsNeedTextAndAKeyAndShowARefusedKeyOrAnEmptyError() throws Exception {
        try (ResponsesStandIn standIn = new ResponsesStandIn()) {
            System.setProperty("openai.url", standIn.url());
            Activity lab = Robolectric.buildActivity(SafeProcessLabActivity.class).setup().get();
            TextView output = Ui.find(lab, "Output will appear here.");
            String start = output.getText().toString();

            assertNull(Ui.click(lab, "AI: TRACE VALUE ORIGIN / MEANING"));
            assertEquals("Paste code/hex first", ShadowToast.getTextOfLatestToast());
            assertEquals(start, output.getText().toString());

            Ui.type(lab, "Paste hex", "41");
            assertEquals(AISettingsActivity.class.getName(),
                    Ui.click(lab, "AI: TRACE VALUE ORIGIN / MEANING").getComponent().getClassName());
            assertEquals("Set your OpenAI API key first", ShadowToast.getTextOfLatestToast());
            assertEquals(start, output.getText().toString());

            Ui.saveKey("sk-not-accepted");
            Ui.click(lab, "AI: TRACE VALUE ORIGIN / MEANING");
            assertEquals("OpenAI error: Incorrect API key provided.", Ui.awaitReply(output));

            standIn.busy = true;
            Ui.click(lab, "AI: TRACE VALUE ORIGIN / MEANING");
            assertEquals("AI error: HTTP 503", Ui.awaitReply(output));
        }
    }
}
