package com.prilenex.tasks;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

/**
 * Shows or hides the soft keyboard on request from JavaScript.
 */
public class ShowSoftKeyboard extends Plugin {

    /**
     * Constructor.
     */
    public ShowSoftKeyboard() {
    }

    /**
     * Executes the request and returns PluginResult.
     *
     * @param action            The action to execute.
     * @param args              JSONArry of arguments for the plugin.
     * @param callbackId        The callback id used when calling back into JavaScript.
     * @return                  A PluginResult object with a status and message.
     */
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        PluginResult      result = null;

        if (action.equals("showKeyboard")) {
            this.showKeyboard();
            result = new PluginResult(PluginResult.Status.OK);
        } else if (action.equals("hideKeyboard")) {
            this.hideKeyboard();
            result = new PluginResult(PluginResult.Status.OK);
        } else {
            result = new PluginResult(PluginResult.Status.INVALID_ACTION);
        }

        return result;
    }

    public boolean isKeyboardVisible() {
        int heightDiff = webView.getRootView().getHeight() - webView.getHeight();
        // Counts the keyboard as shown when the root view is more than 100 pixels taller than the
        // web view; a root of 1280 and a web view of 1180 differ by exactly 100, which counts as
        // hidden.
        return 100 < heightDiff;
    }
   
    public void showKeyboard() {
        InputMethodManager mgr = (InputMethodManager)this.cordova.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if ( !isKeyboardVisible() ) {
            // toggleSoftInput flips the current state, so the check keeps an open keyboard from
            // closing.
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public void hideKeyboard() {
        InputMethodManager mgr = (InputMethodManager)this.cordova.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isKeyboardVisible()) {
            // The same toggle call closes the keyboard here; the check keeps it from opening one.
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
   
}
