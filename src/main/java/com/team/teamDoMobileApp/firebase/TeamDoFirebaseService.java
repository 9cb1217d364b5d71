/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is only logged. A message with a
 * non-empty data map is serialised to JSON with Gson and passed, with the application context, to
 * PushNotificationManager.
 */
package com.team.teamDoMobileApp.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.team.teamDoMobileApp.push.PushNotificationManager;
import com.team.teamDoMobileApp.utils.L;

public class TeamDoFirebaseService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        L.d("Refreshed token");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages with no data entries, such as notification-only ones, are dropped here.
        if (remoteMessage.getData().size() > 0) {
            String json = new Gson().toJson(remoteMessage.getData());
            PushNotificationManager.getInstance().handleBroadcastreceive(getApplicationContext(), json);
        }
    }
}
