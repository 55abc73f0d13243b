// Stands in for the Cordova host's plug-in API, which no registry serves: a plug-in's answer.
package org.apache.cordova.api;

public class PluginResult {
    public enum Status { OK, INVALID_ACTION, JSON_EXCEPTION }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this(status, "");
    }

    public PluginResult(Status status, Object message) {
        this.status = status;
        this.message = String.valueOf(message);
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
