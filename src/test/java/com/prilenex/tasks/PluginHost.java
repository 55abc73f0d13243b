/*
 * Builds a Cordova plug-in host under Robolectric and replays a script of calls against it. load
 * reads the plug-in list from res/xml/config.xml, creates each class reflectively and hands it the
 * activity and web view. run sets up an activity, calls load, then for each script line lays out
 * the web view, dispatches the call and prints the result with the keyboard's visibility
 * afterwards. PluginsTest reuses load for its fixtures.
 */
package com.prilenex.tasks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Does the Cordova host's part: loads the plug-ins that res/xml/config.xml names and runs the
 * calls in the file given by -Dcalls, one "Service action [JSON array]" a line.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHost {

    /**
     * Keys the map by each plugin element's name attribute and instantiates the class named in its
     * value attribute through its no-argument constructor; a repeated name replaces the earlier
     * plug-in. The path is relative, so the working directory must be the module root.
     */
    static Map<String, Plugin> load(Activity activity, View webView) throws Exception {
        Map<String, Plugin> plugins = new HashMap<>();
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/res/xml/config.xml")).getElementsByTagName("plugin");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element node = (Element) nodes.item(i);
            Plugin plugin = (Plugin) Class.forName(node.getAttribute("value"))
                    .getDeclaredConstructor().newInstance();
            // CordovaInterface has a single method, so a lambda returning the activity serves as
            // the host.
            plugin.cordova = () -> activity;
            plugin.webView = webView;
            plugins.put(node.getAttribute("name"), plugin);
        }
        return plugins;
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View webView = new View(activity);
        activity.setContentView(webView);
        Map<String, Plugin> plugins = load(activity, webView);
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splitting into at most three parts keeps spaces inside the JSON argument intact; a
            // line with only service and action gets an empty array.
            String[] call = line.split(" ", 3);
            // As a phone's window does, the web view takes half its root while the keyboard is shown.
            View root = webView.getRootView();
            boolean shown = shadowOf(keyboard).isSoftInputVisible();
            // Re-laid out before every call, so the sizes reflect the keyboard state the previous
            // call left; a 1280-pixel root, for example, gives the web view 640 while the keyboard
            // is shown.
            webView.layout(0, 0, root.getWidth(), shown ? root.getHeight() / 2 : root.getHeight());
            PluginResult result = plugins.get(call[0])
                    .execute(call[1], new JSONArray(call.length > 2 ? call[2] : "[]"), "1");
            System.out.println(line + " -> " + result.getStatus() + " " + result.getMessage()
                    + " (keyboard " + (shadowOf(keyboard).isSoftInputVisible() ? "shown" : "hidden") + ")");
        }
    }
}
