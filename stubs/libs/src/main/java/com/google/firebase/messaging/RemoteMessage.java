// Stand-in for the Firebase push client's message: only the members this app calls, written from its callers.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * One push message: its data payload.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
