/*
 * Holds the web addresses of the terms of service and privacy policy pages.
 */
package com.team.teamDoMobileApp.misc;

public class Constants {

    public static final String TERMS_OF_SERVICES = "https://app-vendor.example/terms-of-service/?IL=0";
    public static final String PRIVACY_POLICY_URL = "https://app-vendor.example/privacy-policy/?IL=0";
}
