package com.oblenor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Finds and drives the views of a screen built in code, as a user reads them. */
final class Ui {

    private Ui() {
    }

    static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Starts at the content root, so only this screen's own views are searched, parents before
        // children.
        collect(activity.findViewById(android.R.id.content), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, found);
        }
    }

    /** The first text view, field or button whose text or hint starts with the given words. */
    static TextView find(Activity activity, String start) {
        for (TextView view : views(activity, TextView.class)) {
            // A missing hint becomes the text "null", so it cannot throw here.
            if (view.getText().toString().startsWith(start)
                    || String.valueOf(view.getHint()).startsWith(start)) return view;
        }
        throw new AssertionError("no view reads " + start);
    }

    /** Clicks the view that reads the given words and returns the activity that it started, if any. */
    static Intent click(Activity activity, String start) {
        find(activity, start).performClick();
        // Runs work posted to the main thread so a started activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Removes the intent from the queue; null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, String start, String text) {
        find(activity, start).setText(text);
    }

    /** Saves an API key through the AI Settings screen, as a user would before asking the AI. */
    static void saveKey(String key) {
        // A separate settings screen writes the same preferences the screen under test reads.
        Activity settings = Robolectric.buildActivity(AISettingsActivity.class).setup().get();
        type(settings, "sk-...", key);
        click(settings, "SAVE SETTINGS");
    }

    /** Idles the main looper until the AI call's thread has posted its reply, for about 20 s at most. */
    static String awaitReply(TextView output) throws InterruptedException {
        // 2000 tries of 10 ms sleep give about 20 s, plus the time spent idling.
        for (int tries = 0; output.getText().toString().equals("Thinking with OpenAI..."); tries++) {
            if (tries == 2000) throw new AssertionError("no reply");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return output.getText().toString();
    }
}
