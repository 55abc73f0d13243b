package com.torlavan.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This wraps the Android SharedPreferences.
 */
public class AppPreferences extends Plugin {


    /**
     * Executes the request and returns PluginResult.
     *
     * @param action            The action to execute.
     * @param args                  JSONArry of arguments for the plugin.
     * @param callbackId        The callback id used when calling back into JavaScript.
     * @return                          A PluginResult object with a status and message.
     */
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        PluginResult.Status status = PluginResult.Status.OK;
        String result = "";
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.cordova.getActivity());
        try {
            if (action.equals("get")) {
                String key = args.getJSONObject(0).getString("key");
                // Reads a value of any stored type; a stored boolean comes back as the text "true"
                // or "false".
                Object value = sharedPrefs.getAll().get(key);
                if (value != null) {
                    return new PluginResult(status, value.toString());
                } else {
                    // A missing key yields the text "null" with OK status, not an error.
                    return new PluginResult(status, "null");
                }
            }
            else if (action.equals("set")) {
                JSONObject jo = args.getJSONObject(0);
                String key = jo.getString("key");
                String value = jo.getString("value");
                SharedPreferences.Editor edit = sharedPrefs.edit();
                // Both "true" and "false" are matched in any case, so "TRUE" is stored as a
                // boolean; numbers stay strings.
                if ("true".equals(value.toLowerCase()) || "false".equals(value.toLowerCase())) {
                    edit.putBoolean(key, Boolean.parseBoolean(value));
                } else {
                    edit.putString(key, value);
                }
                // commit writes at once, and its success flag becomes the result.
                return new PluginResult(status, edit.commit());
            } 
        } catch (JSONException e) {
            status = PluginResult.Status.JSON_EXCEPTION;
        }  
        // JSON errors give JSON_EXCEPTION; unknown actions still give OK with an empty message.
        return new PluginResult(status, result);
    }

}
