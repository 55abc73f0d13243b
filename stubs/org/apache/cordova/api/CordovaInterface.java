// Stands in for the Cordova host's plug-in API, which no registry serves: the host's side of a plug-in.
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
