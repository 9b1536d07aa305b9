/*
 * Builds a full-screen form in code around a local text scratchpad and an output view. Buttons
 * search, replace or hex-format the scratchpad text in memory, copy the output to the clipboard,
 * or open two other activities. Three buttons send the scratchpad to the OpenAI Responses
 * endpoint, with a prompt chosen by a mode string, on a background thread, and the reply is posted
 * back to the output view. The API key and model are read from the shared preferences named by
 * AISettingsActivity. All view fields are created in onCreate, so every handler depends on
 * onCreate having run first.
 */
package com.oblenor.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafeProcessLabActivity extends Activity {

    /**
     * Assigned only in onCreate and read by the click handlers; pidBox and processBox feed
     * buildPrompt, searchBox and replaceBox drive searchLocal and replaceLocal, and dataBox is
     * both the search target and the AI input.
     */
    private EditText pidBox, processBox, dataBox, searchBox, replaceBox;
    private TextView output;

    /**
     * Converts density-independent units to whole pixels, rounding to nearest by adding 0.5 before
     * truncating; for example 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
     */
    private int dp(float value) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (value * metrics.density + 0.5f);
    }

    /**
     * Each call returns a new drawable, so no two views share one instance; the gradient runs
     * diagonally from top-left to bottom-right, with a 2 dp near-opaque cyan outline and corners
     * rounded by radiusDp.
     */
    private GradientDrawable bg(int startColor, int endColor, int radiusDp) {
        GradientDrawable shape = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{startColor, endColor});
        shape.setCornerRadius(dp(radiusDp));
        shape.setStroke(dp(2), Color.argb(230, 0, 255, 255));
        return shape;
    }

    /**
     * Centred bold text with fixed padding; the output view reuses this and then overrides gravity
     * and padding after creation.
     */
    private TextView label(String text, int sp, int color) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setTypeface(Typeface.DEFAULT_BOLD);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(8), dp(7), dp(8), dp(7));
        return t;
    }

    /**
     * Top-left gravity keeps text at the top of tall boxes such as the 220 dp scratchpad, and the
     * multi-line flag lets Enter insert new lines instead of ending input.
     */
    private EditText box(String hint, int lines) {
        EditText e = new EditText(this);
        e.setHint(hint);
        e.setTextColor(Color.WHITE);
        e.setHintTextColor(Color.rgb(165, 165, 190));
        e.setMinLines(lines);
        e.setGravity(Gravity.TOP | Gravity.LEFT);
        e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        e.setPadding(dp(12), dp(10), dp(12), dp(10));
        e.setBackground(bg(Color.rgb(12, 12, 36), Color.rgb(38, 0, 70), 16));
        return e;
    }

    /**
     * Layout params are attached here, so onCreate can call addView with only the button and still
     * get full width, a 54 dp height and margins.
     */
    private Button btn(String text, int c1, int c2) {
        Button b = new Button(this);
        b.setText(text);
        b.setTextSize(14);
        b.setTextColor(Color.WHITE);
        b.setTypeface(Typeface.DEFAULT_BOLD);
        b.setBackground(bg(c1, c2, 18));

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(54));
        p.setMargins(dp(8), dp(5), dp(8), dp(5));
        b.setLayoutParams(p);
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect if it is called before content is added, which is
        // why it comes before setContentView at the end of this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A ScrollView holds a single child, so every control goes into the vertical root layout,
        // and that layout is then wrapped to let the long column scroll.
        ScrollView scroll = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(12), dp(18), dp(12), dp(24));
        root.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.rgb(2, 0, 22), Color.rgb(34, 0, 75), Color.rgb(0, 25, 60), Color.BLACK}));

        TextView title = label("SAFE PROCESS LAB", 28, Color.rgb(0, 255, 255));
        title.setShadowLayer(dp(12), 0, 0, Color.rgb(255, 0, 200));
        root.addView(title);

        root.addView(label("Educational scratchpad only. It does not attach to or edit other apps/process memory, and it does not inject or auto-send packets to a process.",
                12, Color.rgb(230, 235, 255)));

        LinearLayout pidRow = new LinearLayout(this);
        pidRow.setOrientation(LinearLayout.HORIZONTAL);
        pidRow.setGravity(Gravity.CENTER);

        pidBox = box("PID / ID note", 1);
        processBox = box("process name note", 1);
        // Zero width with weight 1 for both boxes splits the row into two equal halves, whatever
        // their hint lengths.
        pidRow.addView(pidBox, new LinearLayout.LayoutParams(0, dp(60), 1));
        pidRow.addView(processBox, new LinearLayout.LayoutParams(0, dp(60), 1));
        root.addView(pidRow);

        dataBox = box("Paste hex, code, assembly, packet bytes, or script scratchpad here. Search/replace below edits only this local box.", 8);
        LinearLayout.LayoutParams dataParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(220));
        dataParams.setMargins(dp(6), dp(10), dp(6), dp(8));
        root.addView(dataBox, dataParams);

        LinearLayout searchRow = new LinearLayout(this);
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        searchBox = box("search value", 1);
        replaceBox = box("replace value", 1);
        searchRow.addView(searchBox, new LinearLayout.LayoutParams(0, dp(60), 1));
        searchRow.addView(replaceBox, new LinearLayout.LayoutParams(0, dp(60), 1));
        root.addView(searchRow);

        Button showPid = btn("SHOW MY APP PID", Color.rgb(0, 170, 255), Color.rgb(120, 0, 255));
        showPid.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { showPid(); }
        });
        root.addView(showPid);

        Button search = btn("SEARCH VALUE IN SCRATCHPAD", Color.rgb(0, 210, 160), Color.rgb(0, 95, 255));
        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { searchLocal(); }
        });
        root.addView(search);

        Button replace = btn("EDIT / REPLACE VALUE IN SCRATCHPAD", Color.rgb(255, 120, 0), Color.rgb(255, 0, 120));
        replace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { replaceLocal(); }
        });
        root.addView(replace);

        Button cleanHex = btn("FORMAT HEX + ASCII PREVIEW", Color.rgb(0, 210, 255), Color.rgb(255, 0, 180));
        cleanHex.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Runs on the UI thread with no network access; only the scratchpad text is
                // cleaned and previewed.
                output.setText(formatHex(dataBox.getText().toString()));
            }
        });
        root.addView(cleanHex);

        Button trace = btn("AI: TRACE VALUE ORIGIN / MEANING", Color.rgb(255, 0, 200), Color.rgb(0, 120, 255));
        trace.setOnClickListener(new View.OnClickListener() {
            // The three AI buttons differ only in the mode string; buildPrompt treats any mode
            // other than TRACE or ASM as the packet prompt.
            public void onClick(View v) { callAI("TRACE"); }
        });
        root.addView(trace);

        Button assembly = btn("AI: ASSEMBLY SCRIPT HELPER", Color.rgb(100, 0, 255), Color.rgb(0, 220, 255));
        assembly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { callAI("ASM"); }
        });
        root.addView(assembly);

        Button packet = btn("AI: CORRECT PACKET SCRIPT", Color.rgb(255, 90, 0), Color.rgb(80, 0, 255));
        packet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { callAI("PACKET"); }
        });
        root.addView(packet);

        Button settings = btn("AI SETTINGS", Color.rgb(80, 80, 100), Color.rgb(0, 160, 220));
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { startActivity(new Intent(SafeProcessLabActivity.this, AISettingsActivity.class)); }
        });
        root.addView(settings);

        Button helpAI = btn("OPEN HELP AI", Color.rgb(255, 0, 120), Color.rgb(0, 210, 255));
        helpAI.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { startActivity(new Intent(SafeProcessLabActivity.this, HelpAIActivity.class)); }
        });
        root.addView(helpAI);

        // Listeners above read the output field only when clicked, and clicks arrive after
        // onCreate returns, so creating output here, after those buttons, still works.
        output = label("Output will appear here. You can copy the AI result and paste it into Packet Sender manually.", 14, Color.WHITE);
        output.setGravity(Gravity.LEFT);
        output.setTextIsSelectable(true);
        output.setPadding(dp(12), dp(12), dp(12), dp(12));
        output.setBackground(bg(Color.rgb(0, 0, 20), Color.rgb(0, 55, 60), 16));
        LinearLayout.LayoutParams outputParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        outputParams.setMargins(dp(6), dp(14), dp(6), dp(8));
        root.addView(output, outputParams);

        Button copy = btn("COPY OUTPUT", Color.rgb(0, 160, 120), Color.rgb(0, 90, 200));
        copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the output view shows at click time, whether that is a search
                // result, a hex preview, an AI reply or an error.
                cm.setPrimaryClip(ClipData.newPlainText("mopys_process_lab", output.getText().toString()));
                Toast.makeText(SafeProcessLabActivity.this, "Copied", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(copy);

        scroll.addView(root);
        setContentView(scroll);
    }

    /**
     * Fills both note boxes with this app's own process ID and package name; buildPrompt later
     * sends these box values as plain notes.
     */
    private void showPid() {
        int pid = android.os.Process.myPid();
        pidBox.setText(String.valueOf(pid));
        processBox.setText(getPackageName());
        output.setText("Current app PID: " + pid
                + "\nPackage: " + getPackageName()
                + "\n\nAndroid apps cannot safely attach to or edit other apps/process memory from this app. Use this page as a legal scratchpad for code, hex, and packet-building notes only.");
    }

    /**
     * Lists each match with up to 24 characters of context on either side, clipped to the string
     * bounds, and stops after 100 matches.
     */
    private void searchLocal() {
        String data = dataBox.getText().toString();
        String search = searchBox.getText().toString();
        if (search.length() == 0) {
            output.setText("Enter a search value first.");
            return;
        }

        StringBuilder result = new StringBuilder();
        int idx = data.indexOf(search);
        int count = 0;
        while (idx >= 0 && count < 100) {
            // For data of length 30 and a two-character match at index 5: start = max(0, -19) = 0
            // and end = min(30, 31) = 30, so the whole string is shown.
            int start = Math.max(0, idx - 24);
            int end = Math.min(data.length(), idx + search.length() + 24);
            result.append("Found at char offset ").append(idx).append(":\n...")
                    .append(data.substring(start, end)).append("...\n\n");
            count++;
            // The next search starts after the whole match, so matches never overlap; searching
            // "AA" in "AAAA" reports offsets 0 and 2 only.
            idx = data.indexOf(search, idx + Math.max(1, search.length()));
        }
        if (count == 0) result.append("No exact text match found. Try Clean/Format Hex or ask AI to trace similar values.");
        output.setText(result.toString());
    }

    /**
     * The count is taken on the original text before replacing, and String.replace also works left
     * to right without overlap, so both agree; "aaa" with search "aa" reports one match and
     * becomes "Xa" for replacement "X". An empty replace value deletes every match.
     */
    private void replaceLocal() {
        String data = dataBox.getText().toString();
        String search = searchBox.getText().toString();
        String replace = replaceBox.getText().toString();
        if (search.length() == 0) {
            output.setText("Enter a search value first.");
            return;
        }
        // The empty-search return above is required here, since count is only given a non-empty
        // search string.
        int count = count(data, search);
        String updated = data.replace(search, replace);
        dataBox.setText(updated);
        output.setText("Local scratchpad replacement complete. Replaced "
                + count + " occurrence(s).\n\nThis edits only the text box, not process memory.");
    }

    /**
     * Counts non-overlapping matches with the same stepping as searchLocal but without the 100
     * cap; callers pass only non-empty strings.
     */
    private int count(String data, String s) {
        int count = 0;
        int idx = data.indexOf(s);
        while (idx >= 0) {
            count++;
            idx = data.indexOf(s, idx + Math.max(1, s.length()));
        }
        return count;
    }

    /**
     * The 0x prefixes are stripped before other non-hex characters; with the steps reversed,
     * "0x4A, 0x42" would keep each 0 and give "04A042" instead of "4A42".
     */
    private String onlyHex(String input) {
        return input.replaceAll("(?i)0x", "").replaceAll("[^0-9A-Fa-f]", "");
    }

    /**
     * Rebuilds bytes two hex digits at a time and decodes them as UTF-8; for example "48 69"
     * becomes bytes 0x48 and 0x69 and then "Hi". Input already cleaned by formatHex passes through
     * onlyHex unchanged.
     */
    private String hexToText(String input) {
        try {
            String hex = onlyHex(input);
            if (hex.length() == 0) return "No hex found.";
            // Padding goes on the front, so "ABC" becomes "0ABC" and yields bytes 0x0A and 0xBC
            // rather than leaving a trailing half byte.
            if (hex.length() % 2 != 0) hex = "0" + hex;
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length(); i += 2) {
                bytes[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "Invalid hex: " + e.getMessage();
        }
    }

    /**
     * Shares the cleaning and front padding of hexToText, so both see the same pairs; "0x4a,42f"
     * cleans to "4a42f", pads to "04a42f" and prints "04 A4 2F".
     */
    private String formatHex(String input) {
        String hex = onlyHex(input);
        if (hex.length() == 0) return "No hex found.";
        if (hex.length() % 2 != 0) hex = "0" + hex;
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) formatted.append(' ');
            formatted.append(hex.substring(i, i + 2).toUpperCase());
        }
        return "Clean HEX:\n" + formatted.toString() + "\n\nASCII preview:\n" + hexToText(hex);
    }

    /**
     * Every line, the last one included, gets a newline added back; closing the reader in finally
     * also closes the wrapped stream, even when a read fails.
     */
    private String readAll(InputStream input) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
        StringBuilder out = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return out.toString();
    }

    /**
     * Tries sources in order: an error object's message, then a top-level output_text field, then
     * every text part inside output[].content[]; if none yields text, or the body is not JSON, the
     * raw body is returned unchanged.
     */
    private String extractText(String raw) {
        try {
            JSONObject root = new JSONObject(raw);
            // An error key whose value is not an object, such as JSON null, makes optJSONObject
            // return null, so parsing continues to the text fields.
            if (root.has("error")) {
                JSONObject e = root.optJSONObject("error");
                if (e != null) return "OpenAI error: " + e.optString("message", raw);
            }
            String direct = root.optString("output_text", "");
            if (direct.length() > 0) return direct;

            JSONArray output = root.optJSONArray("output");
            if (output != null) {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < output.length(); i++) {
                    JSONObject item = output.optJSONObject(i);
                    if (item == null) continue;
                    JSONArray content = item.optJSONArray("content");
                    if (content == null) continue;
                    for (int j = 0; j < content.length(); j++) {
                        JSONObject c = content.optJSONObject(j);
                        if (c == null) continue;
                        String type = c.optString("type", "");
                        // Any content type containing "text" is accepted, and the parts are joined
                        // with newlines in array order.
                        if (type.contains("text")) {
                            String t = c.optString("text", "");
                            if (t.length() > 0) text.append(t).append('\n');
                        }
                    }
                }
                // Trimming drops the newline added after the last part, and an all-empty result
                // falls through to returning the raw body.
                if (text.length() > 0) return text.toString().trim();
            }
        } catch (Exception ignored) {
        }
        return raw;
    }

    /**
     * Every prompt starts with the note built from the current PID and process boxes, which may be
     * empty, followed by mode-specific instructions and the scratchpad input.
     */
    private String buildPrompt(String mode, String input) {
        String pid = pidBox.getText().toString();
        String proc = processBox.getText().toString();
        String note = "PID/process notes supplied by user: " + pid + " / " + proc + ". Do not treat this as permission to attach to a process.\n";
        if (mode.equals("TRACE")) {
            return note + "Analyze the provided hex/code/assembly/value in a legal educational debugging context. Explain likely format, possible source within the provided snippet, offsets, ASCII/HEX meaning, and safe next steps. Do not provide instructions for process memory editing, injection, cheating, malware, evasion, bypass, or unauthorized access. Input:\n" + input;
        } else if (mode.equals("ASM")) {
            return note + "Help understand or correct this assembly/code as a local educational snippet. Explain registers/instructions and produce safe pseudocode or corrected educational assembly if appropriate. Do not create shellcode, hooks, patch cheats, injectors, malware, evasion, bypasses, or exploit payloads. Input:\n" + input;
        } else {
            return note + "Help clean and correct this Packet Sender payload/script for a device/lab the user owns or is authorized to test. Return cleaned HEX, ASCII preview, likely TCP/UDP data meaning, and manual Packet Sender steps. Refuse DDoS/flooding, exploitation, malware commands, credential theft, bypass, or unauthorized traffic. Input:\n" + input;
        }
    }

    private void callAI(final String mode) {
        // The scratchpad is read here on the UI thread and captured as a final, so the worker
        // thread never touches views directly.
        final String input = dataBox.getText().toString();
        if (input.trim().length() == 0) {
            Toast.makeText(this, "Paste code/hex first", Toast.LENGTH_SHORT).show();
            return;
        }

        SharedPreferences prefs = getSharedPreferences(AISettingsActivity.PREFS, MODE_PRIVATE);
        final String key = prefs.getString(AISettingsActivity.KEY, "").trim();
        // A missing or blank stored model falls back to the default name; the preference is read a
        // second time only when the first read is non-blank.
        final String model = prefs.getString(AISettingsActivity.MODEL, "gpt-4.1-mini").trim().length() == 0 ? "gpt-4.1-mini" : prefs.getString(AISettingsActivity.MODEL, "gpt-4.1-mini").trim();

        // Without a key no request is made; the settings screen opens instead, and the user must
        // press the button again afterwards.
        if (key.length() == 0) {
            Toast.makeText(this, "Set your OpenAI API key first", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, AISettingsActivity.class));
            return;
        }

        // The placeholder stays until the worker thread replaces it with either the extracted
        // reply or an error message.
        output.setText("Thinking with OpenAI...");
        // Android does not allow network calls on the main thread, so the request runs on a plain
        // new thread for each click, with nothing stopping overlapping requests.
        new Thread(new Runnable() {
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("model", model);
                    JSONArray messages = new JSONArray();
                    messages.put(new JSONObject()
                            .put("role", "system")
                            .put("content", "You are Safe Process Lab AI in Packet Sender Mopys AI. Help only with legal, authorized debugging, packet formatting, encoding, and binary/assembly education. Refuse process memory editing, attaching to other apps, injection, cheating, malware, exploit payloads, DDoS/flooding, credential theft, evasion, bypass, or unauthorized access. Never auto-send packets."));
                    messages.put(new JSONObject()
                            .put("role", "user")
                            .put("content", buildPrompt(mode, input)));
                    // The request body holds the model and an input array of role/content
                    // messages, with the system message first and the user prompt second.
                    body.put("input", messages);

                    // A JVM system property named openai.url can redirect the request; otherwise
                    // the public Responses endpoint is used.
                    URL url = new URL(System.getProperty("openai.url", "https://api.openai.com/v1/responses"));
                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                    c.setRequestMethod("POST");
                    // Timeouts are in milliseconds: 30 seconds to connect and 60 seconds to wait
                    // for response data.
                    c.setConnectTimeout(30000);
                    c.setReadTimeout(60000);
                    // Output must be enabled before getOutputStream can be used to send the JSON
                    // body with POST.
                    c.setDoOutput(true);
                    c.setRequestProperty("Authorization", "Bearer " + key);
                    c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream os = c.getOutputStream();
                    os.write(body.toString().getBytes("UTF-8"));
                    os.close();

                    int code = c.getResponseCode();
                    // Non-2xx responses are read from the error stream, so the API's JSON error
                    // message reaches extractText instead of an IOException. With no error body
                    // the stream is null, and the HTTP status is reported instead.
                    InputStream is = code >= 200 && code < 300 ? c.getInputStream() : c.getErrorStream();
                    if (is == null) throw new Exception("HTTP " + code);
                    final String text = extractText(readAll(is));
                    c.disconnect();

                    // Views may only be changed on the UI thread, so the result is handed back
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() { output.setText(text); }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() { output.setText("AI error: " + e.getMessage()); }
                    });
                }
            }
        }).start();
    }
}
