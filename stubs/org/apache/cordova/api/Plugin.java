// Stands in for the Cordova host's plug-in API, which no registry serves: the base of a plug-in.
package org.apache.cordova.api;

import android.view.View;

import org.json.JSONArray;

public abstract class Plugin {
    public CordovaInterface cordova;
    /** The web view; a plain View, since a WebView is not laid out under Robolectric. */
    public View webView;

    public abstract PluginResult execute(String action, JSONArray args, String callbackId);
}
