// Stand-in for the Firebase push client's instance id result: only the members this app calls, written from its callers.
package com.google.firebase.iid;

/**
 * The device's push token.
 */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
