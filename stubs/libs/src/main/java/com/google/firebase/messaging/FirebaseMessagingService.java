// Stand-in for the Firebase push client's messaging service: only the members this app calls, written from its callers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service. There is no push server here: a push is delivered by calling
 * onMessageReceived on the service, as the system would.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    /**
     * Not a bound service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
