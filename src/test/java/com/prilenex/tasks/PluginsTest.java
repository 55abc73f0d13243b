/*
 * Exercises the AppPreferences and ShowSoftKeyboard plug-ins through the same loader the script
 * host uses. setUp gives each test a fresh activity and a FrameLayout holding a plain view as web
 * view, so that layout is the web view's root. call turns each result into "STATUS message" for
 * string comparison, and keyboardAfter sets both heights before a keyboard action and reads the
 * keyboard state from the input-method shadow.
 */
package com.prilenex.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.Map;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private Activity activity;
    private FrameLayout root;
    private View webView;
    private Map<String, Plugin> plugins;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        webView = new View(activity);
        root.addView(webView);
        // load stores this webView in every plug-in, so the view must be built first.
        plugins = PluginHost.load(activity, webView);
    }

    private String call(String service, String action, String args) throws Exception {
        PluginResult result = plugins.get(service).execute(action, new JSONArray(args), "1");
        // A result built without a message carries an empty message, so it compares as the status
        // plus a space, e.g. "OK ".
        return result.getStatus() + " " + result.getMessage();
    }

    /** Runs the action with the root taller than the web view by heightDiff; tells if the keyboard is shown. */
    private boolean keyboardAfter(String action, int heightDiff) throws Exception {
        // Width stays 100; heightDiff 100, for example, makes the web view 1180 pixels tall under
        // a 1280-pixel root.
        root.layout(0, 0, 100, 1280);
        webView.layout(0, 0, 100, 1280 - heightDiff);
        // Every valid keyboard action must answer OK with an empty message, whatever the keyboard
        // state.
        assertEquals("OK ", call("ShowSoftKeyboard", action, "[]"));
        return shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible();
    }

    @Test
    public void setStoresTrueOrFalseInAnyCaseAsBooleanElseString() throws Exception {
        // The arguments are lenient JSON with unquoted keys; the answer is "true", not the "TRUE"
        // sent, so set replies with the converted value.
        assertEquals("OK true", call("AppPreferences", "set", "[{key:done,value:'TRUE'}]"));
        call("AppPreferences", "set", "[{key:off,value:'fAlse'}]");
        call("AppPreferences", "set", "[{key:count,value:'42'}]");
        // getAll keeps the stored types, so the asserts tell a Boolean from the text "42".
        Map<String, ?> stored = PreferenceManager.getDefaultSharedPreferences(activity).getAll();
        assertEquals(true, stored.get("done"));
        assertEquals(false, stored.get("off"));
        assertEquals("42", stored.get("count"));
    }

    @Test
    public void getAnswersStoredTextOrNull() throws Exception {
        call("AppPreferences", "set", "[{key:owner,value:'Ann Lee'}]");
        assertEquals("OK Ann Lee", call("AppPreferences", "get", "[{key:owner}]"));
        assertEquals("OK null", call("AppPreferences", "get", "[{key:nothing}]"));
    }

    @Test
    public void malformedArgumentsGiveJsonException() throws Exception {
        // get receives no object at all and set receives no value; each must answer JSON_EXCEPTION
        // with an empty message.
        assertEquals("JSON_EXCEPTION ", call("AppPreferences", "get", "[]"));
        assertEquals("JSON_EXCEPTION ", call("AppPreferences", "set", "[{key:x}]"));
    }

    @Test
    public void showKeyboardOpensUnlessShown() throws Exception {
        // Each keyboard action is tried at height differences 100 and 101, and the asserts expect
        // the same outcome on both sides.
        assertTrue(keyboardAfter("showKeyboard", 100));
        assertTrue(keyboardAfter("showKeyboard", 101));
    }

    @Test
    public void hideKeyboardClosesIfShown() throws Exception {
        // Calls showKeyboard with equal heights first; its result is not checked, only the state
        // after each hide.
        keyboardAfter("showKeyboard", 0);
        assertFalse(keyboardAfter("hideKeyboard", 101));
        assertFalse(keyboardAfter("hideKeyboard", 100));
    }

    @Test
    public void unknownKeyboardActionIsInvalid() throws Exception {
        // An action name the plug-in does not know must answer INVALID_ACTION with an empty
        // message.
        assertEquals("INVALID_ACTION ", call("ShowSoftKeyboard", "blink", "[]"));
    }
}
