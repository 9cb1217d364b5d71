/*
 * Decides what happens to an incoming push JSON string: it is parsed into a RemotePushPayload,
 * checked by handlePush, and then either launches MainTasksActivity at once when the app is in the
 * foreground or posts a system notification that launches it when tapped. The launch intent
 * carries the raw JSON under DATA and the foreground flag under IS_ACTIVE_APP, which
 * ScreenLauncher.handleIntent reads back. Current company and project IDs come from
 * SharedPreferencesUtils. A refresh push that arrives in the background is recorded in the static
 * IS_REFRESH_TASKS flag. One shared instance comes from getInstance.
 */
package com.team.teamDoMobileApp.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.gsonparser.CustomGsonParser;
import com.team.teamDoMobileApp.model.RemotePushPayload;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import javax.inject.Inject;

public class PushNotificationManager {

    /**
     * Intent extra keys written by getLaunchMainTaskActivity; DATA and IS_ACTIVE_APP are read
     * again by ScreenLauncher.handleIntent.
     */
    public static final String DATA = "data";
    public static final String IS_CHANGE_COMPANY = "IS_CHANGE_COMPANY";
    public static final String IS_ACTIVE_APP = "IS_ACTIVE_APP";
    /**
     * Only ever set to true in this class, by handlePush when a refresh push (action type 25)
     * arrives while the app is in the background.
     */
    public static Boolean IS_REFRESH_TASKS = false;
    /**
     * volatile, so the unlocked first read in getInstance never sees a half-built object.
     */
    private static volatile PushNotificationManager instance = null;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two racing threads from each creating one.
     */
    public static PushNotificationManager getInstance() {
        PushNotificationManager localInstance = instance;
        if (localInstance == null) {
            synchronized (PushNotificationManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new PushNotificationManager();
                }
            }
        }
        return localInstance;
    }

    /**
     * Filled by PushNotificationManager_MembersInjector.injectRepository.
     */
    @Inject
    Repository repository;

    /**
     * The app counts as active when the stored background flag is false. Nothing is shown unless
     * handlePush accepts the payload. When active, the activity is started directly. Otherwise a
     * notification is posted, with the app name as title and the payload's alert title as text.
     */
    public void handleBroadcastreceive(Context context, String jsonPayload) {
        L.e("Push received: " + jsonPayload);
        boolean isActiveApp = !SharedPreferencesUtils.getIsAppBackgroundState();
        if (handlePush(jsonPayload, isActiveApp)) {
            if (isActiveApp) {
                context.startActivity(getLaunchMainTaskActivity(context, jsonPayload, isActiveApp));
            } else {
                // Cannot be null here, because handlePush returns true only after its own null
                // check on the same JSON.
                RemotePushPayload remotePushPayload = new CustomGsonParser().getRemotePushPayloadFromJSON(jsonPayload);
                Intent taskIntent = getLaunchMainTaskActivity(context, jsonPayload, isActiveApp);
                showNotificationMessage(context.getResources().getString(R.string.app_name), remotePushPayload.getPayloadAlertTitle(), taskIntent, context);
            }

        }
    }

    /**
     * SINGLE_TOP reuses a MainTasksActivity already on top. NEW_TASK is required because the
     * context may not be an Activity. IS_CHANGE_COMPANY is true when the payload's company differs
     * from the stored current company.
     */
    private Intent getLaunchMainTaskActivity(Context context, String data, boolean isActiveApp) {
        RemotePushPayload remotePushPayload = new CustomGsonParser().getRemotePushPayloadFromJSON(data);
        Intent taskIntent = new Intent(context.getApplicationContext(), MainTasksActivity.class);
        taskIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        taskIntent.putExtra(DATA, data);
        taskIntent.putExtra(IS_CHANGE_COMPANY, !remotePushPayload.isEqualCompany(getCurrentCompanyId()));
        taskIntent.putExtra(IS_ACTIVE_APP, isActiveApp);
        return taskIntent;
    }

    /**
     * Returns true only if the push should be shown. A refresh push while active is accepted at
     * once, before the task-payload check. While in background it only sets IS_REFRESH_TASKS and
     * falls through to the normal checks. While active, the push must match the current company,
     * and also the project when not in company mode. While in background, silent payloads are
     * rejected. Example: active, stored company 7, payload company 7 means company mode, so the
     * project check is skipped and the result is true.
     */
    public boolean handlePush(String jsonPayload, boolean isActiveApp) {
        RemotePushPayload remotePushPayload = new CustomGsonParser().getRemotePushPayloadFromJSON(jsonPayload);
        if (remotePushPayload == null) {
            L.d("wrong push payload = " + jsonPayload);
            return false;
        }

        if (isActiveApp && remotePushPayload.getPayloadActionType() == ScreenLauncher.REFRESH_ACTION_TYPE) { // 25 - Refresh tasks list
            return true;
        } else if (!isActiveApp && remotePushPayload.getPayloadActionType() == ScreenLauncher.REFRESH_ACTION_TYPE) {
            IS_REFRESH_TASKS = true;
        }
        L.d(remotePushPayload.toString());

        if (!remotePushPayload.isTaskPayload()) {
            return false;
        }

        if (isActiveApp) {
            if (!remotePushPayload.isEqualCompany(getCurrentCompanyId()) || (!isCompanyMode() && !remotePushPayload.isEqualProject(getCurrentProjectId()))) {
                L.d("Active but not equal company etc.");
                return false;
            }
        } else {
            if (remotePushPayload.isSilentPayload()) {
                L.d("Save silent push");
                return false;
            }
        }

        L.d("Handle");
        return true;
    }

    /**
     * Company mode means a stored company ID other than -1.
     */
    private static boolean isCompanyMode() {
        return SharedPreferencesUtils.getCurrentCompanyID() != -1;
    }

    private static int getCurrentCompanyId() {
        return SharedPreferencesUtils.getCurrentCompanyID();
    }

    private static int getCurrentProjectId() {
        return SharedPreferencesUtils.getCurrentProjectID();
    }

    /**
     * A null or empty message posts nothing. The title is used as both ticker and content title.
     */
    public void showNotificationMessage(String title, String message, Intent intent, Context context) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // A request code of its own gives each notification its own PendingIntent, so an older
        // notification still carries its extras when tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(context, notificationManager);

        Notification notification = new NotificationCompat.Builder(context, context.getPackageName())
                .setSmallIcon(R.drawable.ic_app)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .build();
        // The notification ID comes from the current time, so each push adds a new notification
        // instead of replacing the previous one.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * Android 8 and later drop notifications that have no channel. The channel ID is the package
     * name, matching the builder's channel ID. Creating a channel that already exists makes no
     * duplicate, so this runs before every notification.
     */
    private void createNotificationChannel(Context context, NotificationManager notificationManager){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String packageName = context.getPackageName();
            String channelName = context.getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(packageName, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);

        }
    }
}
