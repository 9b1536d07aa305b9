/*
 * Builds a scrolling, full-screen form in code where pasted text is either converted between UTF-8
 * and hex on the device or sent to an OpenAI Responses endpoint for analysis. The conversion
 * buttons run on the UI thread and overwrite the shared output view at once. The AI buttons pass a
 * mode string to callAI, which reads the key and model from shared preferences, posts on a
 * background thread and returns the extracted reply through runOnUiThread. The input and output
 * fields are assigned in onCreate, and every handler reads them later.
 */
package com.oblenor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class HelpAIActivity extends Activity {
    /**
     * Both views are created once in onCreate and read later by click listeners and by the request
     * thread; each action replaces the output text rather than appending to it.
     */
    private EditText input;
    private TextView output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView further down, or Android throws when
        // the title feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A ScrollView takes a single direct child, so every widget goes into root, and root alone
        // is added to the scroll view at the end.
        ScrollView scroll = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(12), dp(18), dp(12), dp(22));
        root.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.rgb(2,0,25), Color.rgb(30,0,75), Color.rgb(0,25,55), Color.BLACK}));

        TextView title = title("HELP AI - HEX LAB", 28, Color.rgb(0,255,255));
        title.setShadowLayer(dp(12), 0, 0, Color.rgb(255,0,200));
        root.addView(title);
        root.addView(title("For packets, devices, labs, and code you own or are authorized to test.", 13, Color.rgb(230,235,255)));

        input = new EditText(this);
        input.setMinLines(7);
        input.setGravity(Gravity.TOP | Gravity.LEFT);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input.setHint("Paste text, hex, packet bytes, JSON/XML, or assembly/code here...");
        input.setTextColor(Color.WHITE);
        input.setHintTextColor(Color.rgb(170,170,190));
        input.setPadding(dp(12), dp(12), dp(12), dp(12));
        input.setBackground(gradient(Color.rgb(15,15,40), Color.rgb(45,0,80), 16));
        // The input box has a fixed 190dp height, so longer pastes scroll inside the EditText
        // instead of stretching the page.
        LinearLayout.LayoutParams inLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(190));
        inLp.setMargins(dp(6), dp(12), dp(6), dp(10));
        root.addView(input, inLp);

        Button textToHex = button("TEXT TO HEX", Color.rgb(255,120,0), Color.rgb(255,0,120));
        // Converts the raw input text, not cleaned hex: typing "Hi" yields "48 69".
        textToHex.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ output.setText(textToHex(input.getText().toString())); }});
        root.addView(textToHex);

        Button hexToText = button("HEX TO TEXT", Color.rgb(0,160,255), Color.rgb(120,0,255));
        hexToText.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ output.setText(hexToText(input.getText().toString())); }});
        root.addView(hexToText);

        Button clean = button("CLEAN / FORMAT HEX", Color.rgb(0,200,160), Color.rgb(0,80,255));
        clean.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ output.setText(formatHex(input.getText().toString())); }});
        root.addView(clean);

        Button analyze = button("ANALYZE CODE / HEX / ASSEMBLY", Color.rgb(255,0,200), Color.rgb(0,120,255));
        // The mode string picks the prompt in buildPrompt: only "ANALYZE" and "PACKET" are matched
        // there, so "NORMALIZE", like any other value, falls through to the third prompt.
        analyze.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ callAI("ANALYZE"); }});
        root.addView(analyze);

        Button packet = button("CORRECT PACKET / BUILD SAFE PAYLOAD", Color.rgb(255,100,0), Color.rgb(90,0,255));
        packet.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ callAI("PACKET"); }});
        root.addView(packet);

        Button normalize = button("UNSCRAMBLE / NORMALIZE PUZZLE", Color.rgb(0,220,255), Color.rgb(255,0,180));
        normalize.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ callAI("NORMALIZE"); }});
        root.addView(normalize);

        Button lab = button("SAFE PROCESS LAB", Color.rgb(0,220,255), Color.rgb(255,0,180));
        lab.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ startActivity(new Intent(HelpAIActivity.this, SafeProcessLabActivity.class)); }});
        root.addView(lab);

        Button settings = button("AI SETTINGS", Color.rgb(80,80,100), Color.rgb(0,160,220));
        settings.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ startActivity(new Intent(HelpAIActivity.this, AISettingsActivity.class)); }});
        root.addView(settings);

        // Built with the title helper, so it starts bold with 8dp padding; the padding is then
        // raised to 12dp and the gravity set to left for multi-line replies.
        output = title("Output will appear here.", 14, Color.WHITE);
        output.setGravity(Gravity.LEFT);
        // Selectable so hex or AI output can be copied out of the view.
        output.setTextIsSelectable(true);
        output.setPadding(dp(12), dp(12), dp(12), dp(12));
        output.setBackground(gradient(Color.rgb(0,0,20), Color.rgb(0,50,60), 16));
        LinearLayout.LayoutParams outLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        outLp.setMargins(dp(6), dp(14), dp(6), dp(8));
        root.addView(output, outLp);

        scroll.addView(root);
        setContentView(scroll);
    }

    /**
     * Layout params are attached to the button itself, which is why onCreate can call addView with
     * no params and still get the full-width 54dp size and the margins.
     */
    private Button button(String text, int c1, int c2){
        Button b = new Button(this);
        b.setText(text);
        b.setTextSize(15);
        b.setTextColor(Color.WHITE);
        b.setTypeface(Typeface.DEFAULT_BOLD);
        b.setBackground(gradient(c1,c2,18));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(54));
        lp.setMargins(dp(8), dp(5), dp(8), dp(5));
        b.setLayoutParams(lp);
        return b;
    }

    /**
     * setTextSize with a bare number uses scaled-pixel units, so the sp argument follows the
     * user's font size setting.
     */
    private TextView title(String text, int sp, int color){
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(8), dp(8), dp(8), dp(8));
        return tv;
    }

    /**
     * A diagonal two-colour fill with corners of rdp density-independent pixels and a 2dp cyan
     * border, shared by the buttons, the input and the output.
     */
    private GradientDrawable gradient(int c1, int c2, int rdp){
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{c1,c2});
        g.setCornerRadius(dp(rdp));
        g.setStroke(dp(2), Color.argb(230,0,255,255));
        return g;
    }

    /**
     * Checks run on the UI thread before any network work: blank or whitespace-only input stops
     * with a toast, and a blank key opens the settings screen instead of sending. The text is
     * captured now, so later edits do not change the request.
     */
    private void callAI(final String mode){
        final String text = input.getText().toString();
        if (text.trim().length() == 0){ Toast.makeText(this, "Paste something first", Toast.LENGTH_SHORT).show(); return; }
        SharedPreferences prefs = getSharedPreferences(AISettingsActivity.PREFS, MODE_PRIVATE);
        final String key = prefs.getString(AISettingsActivity.KEY, "").trim();
        String model = prefs.getString(AISettingsActivity.MODEL, "gpt-4.1-mini").trim();
        // A stored model that is empty or only spaces is replaced by the same default used when no
        // value is saved.
        if (model.length() == 0) model = "gpt-4.1-mini";
        // The anonymous Runnable can only capture effectively final locals, and model may be
        // reassigned above, so a final copy is taken.
        final String finalModel = model;
        if (key.length() == 0){
            Toast.makeText(this, "Set your OpenAI API key first", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, AISettingsActivity.class));
            return;
        }
        // A placeholder that stays until the thread writes either the reply or an error.
        output.setText("Thinking with OpenAI...");
        // Android rejects network calls on the main thread, so the whole request, response and
        // parsing run on a new thread.
        new Thread(new Runnable(){ public void run(){
            try{
                JSONObject body = new JSONObject();
                body.put("model", finalModel);
                JSONArray messages = new JSONArray();
                // The system message goes first and the user prompt second, as role/content
                // objects in the "input" array of the request body.
                messages.put(new JSONObject().put("role","system").put("content", "You are Help AI inside Packet Sender Mopys AI. Help only with legal, authorized networking, debugging, encoding, and binary analysis. Refuse to help create malware, exploit payloads, DDoS/flooding, credential theft, phishing, evasion, bypass, or unauthorized access. Never auto-send packets. Be practical, concise, and include HEX/ASCII when useful."));
                messages.put(new JSONObject().put("role","user").put("content", buildPrompt(mode, text)));
                body.put("input", messages);
                // The "openai.url" system property, when set, replaces the default endpoint.
                URL url = new URL(System.getProperty("openai.url", "https://api.openai.com/v1/responses"));
                HttpURLConnection c = (HttpURLConnection)url.openConnection();
                c.setRequestMethod("POST");
                // The timeouts are 30 s to connect and 60 s to read; a timeout throws and ends up
                // in the catch below.
                c.setConnectTimeout(30000);
                c.setReadTimeout(60000);
                c.setDoOutput(true);
                c.setRequestProperty("Authorization", "Bearer " + key);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The body is encoded explicitly as UTF-8 to match the charset declared in the
                // Content-Type header.
                byte[] b = body.toString().getBytes("UTF-8");
                OutputStream os = c.getOutputStream(); os.write(b); os.close();
                // Writing and closing the output stream sends the request; getResponseCode then
                // blocks until the status line arrives.
                int code = c.getResponseCode();
                // On non-2xx status the error stream is read, so the API's JSON error body reaches
                // extractText and is shown to the user. If the server sends no body, this is
                // null, and the catch reports the HTTP status instead.
                InputStream is = code >= 200 && code < 300 ? c.getInputStream() : c.getErrorStream();
                if (is == null) throw new Exception("HTTP " + code);
                final String raw = readAll(is);
                // Disconnect only after the whole body has been read into raw.
                c.disconnect();
                final String result = extractText(raw);
                // Views may only be changed on the main thread, so the result is posted back
                // through runOnUiThread.
                runOnUiThread(new Runnable(){ public void run(){ output.setText(result); }});
            } catch(final Exception e){
                // Any failure, including IO, JSON building or a missing error body, lands here; an
                // exception with no message shows as "AI error: null".
                runOnUiThread(new Runnable(){ public void run(){ output.setText("AI error: " + e.getMessage()); }});
            }
        }}).start();
    }

    /**
     * Each prompt is a fixed instruction followed by the user's text, unchanged, after "Input:"
     * and a newline.
     */
    private String buildPrompt(String mode, String text){
        if (mode.equals("ANALYZE")) return "Analyze this input for a legal educational Packet Sender / binary-analysis context. Explain what format it appears to be, convert obvious hex to ASCII, summarize code or assembly at a high level, identify likely protocol/data meaning, and give safe debugging notes. Do not provide exploit steps, malware, credential theft, bypass, DDoS, or unauthorized access guidance. Input:\n" + text;
        if (mode.equals("PACKET")) return "Help prepare a safe Packet Sender payload only for a device/lab the user owns or is authorized to test. Clean syntax, detect ASCII/HEX/JSON/XML, provide a corrected HEX payload and ASCII preview when possible, suggest TCP/UDP only when benign, and explain how to enter it in Packet Sender. Refuse exploit payloads, flooding, malware commands, credential theft, bypass, or unauthorized attack traffic. Input/request:\n" + text;
        return "Unscramble, normalize, and correct this puzzle-like text/hex/code for a benign packet or debugging use. Return cleaned hex, ASCII preview, likely format, and safe next steps. Do not create attack payloads, bypasses, malware, DDoS, phishing, or unauthorized access instructions. Input:\n" + text;
    }

    // Pulls the reply text out of a Responses API body; falls back to the raw body.
    private String extractText(String raw){ try{ JSONObject j = new JSONObject(raw); if (j.has("error")){ JSONObject e=j.optJSONObject("error"); if(e!=null) return "OpenAI error: "+e.optString("message", raw); } if (j.optString("output_text", "").length()>0) return j.optString("output_text", ""); JSONArray out=j.optJSONArray("output"); if(out!=null){ StringBuilder sb=new StringBuilder(); for(int i=0;i<out.length();i++){ JSONObject item=out.optJSONObject(i); if(item==null) continue; JSONArray content=item.optJSONArray("content"); if(content==null) continue; for(int k=0;k<content.length();k++){ JSONObject p=content.optJSONObject(k); if(p!=null && p.optString("type","").contains("text")){ String t=p.optString("text",""); if(t.length()>0) sb.append(t).append('\n'); } }} if(sb.length()>0) return sb.toString().trim(); } }catch(Exception ignore){} return raw; }

    /**
     * "0x" prefixes are removed first, in any case, so their zero does not survive as a digit; all
     * other non-hex characters are then dropped, so "0x48, 0x69" becomes "4869". Letters a to f
     * inside ordinary words are kept.
     */
    private String onlyHex(String s){ return s.replaceAll("(?i)0x", "").replaceAll("[^0-9A-Fa-f]", ""); }
    /**
     * An odd digit count gets a leading zero, so "abc" becomes "0abc" and prints as "0A BC". The
     * preview decodes the already cleaned string.
     */
    private String formatHex(String in){ String h=onlyHex(in); if(h.length()==0) return "No hex found."; if(h.length()%2!=0) h="0"+h; StringBuilder sb=new StringBuilder(); for(int i=0;i<h.length();i+=2){ if(i>0) sb.append(' '); sb.append(h.substring(i,i+2).toUpperCase()); } return "Clean hex:\n"+sb.toString()+"\n\nASCII preview:\n"+hexToText(h); }
    /**
     * Masking with 0xff stops negative bytes from sign-extending: "é" gives the bytes -61 and -87,
     * printed as "C3 A9".
     */
    private String textToHex(String s){ try{ byte[] b=s.getBytes("UTF-8"); StringBuilder sb=new StringBuilder(); for(int i=0;i<b.length;i++){ if(i>0) sb.append(' '); sb.append(String.format("%02X", b[i]&0xff)); } return sb.toString(); }catch(Exception e){ return "Error: "+e.getMessage(); } }
    /**
     * parseInt cannot fail here because onlyHex leaves only hex digits in pairs. The String
     * constructor swaps malformed UTF-8 sequences for replacement characters rather than throwing,
     * so odd bytes still produce a preview.
     */
    private String hexToText(String in){ try{ String h=onlyHex(in); if(h.length()==0) return "No hex found."; if(h.length()%2!=0) h="0"+h; byte[] b=new byte[h.length()/2]; for(int i=0;i<h.length();i+=2) b[i/2]=(byte)Integer.parseInt(h.substring(i,i+2),16); return new String(b,"UTF-8"); }catch(Exception e){ return "Invalid hex: "+e.getMessage(); } }
    /**
     * Reads line by line, so every line ending becomes '\n' and a newline is added after the last
     * line; the finally block closes the reader even if a read fails.
     */
    private String readAll(InputStream in) throws Exception { BufferedReader br=new BufferedReader(new InputStreamReader(in,"UTF-8")); StringBuilder sb=new StringBuilder(); String line; try{ while((line=br.readLine())!=null) sb.append(line).append('\n'); }finally{ br.close(); } return sb.toString(); }
    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 12dp at density 2.625 is 31.5, which
     * becomes 32.
     */
    private int dp(float v){ return (int)(v*getResources().getDisplayMetrics().density+0.5f); }
}
