package com.team.teamDoMobileApp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a link, an e-mail address or a phone number to the app that handles it.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * A link typed without a scheme, such as "www.example.com", is opened as http.
     */
    public static void openLinkInBrowser(Context context, String link) {
        String url = link.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Context context, String email) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email.trim(), null)));
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callContact(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone.trim(), null)));
    }
}
