/*
 * Bundle of eight device and app description strings, each set through its own setter and null
 * until set. Each getter writes its value to the debug log before returning it. String.valueOf
 * makes an unset field log as null instead of throwing, and the device token getter only logs that
 * it was read.
 */
package com.team.teamDoMobileApp.model;

import android.util.Log;

public class RealtimeRequestModel {

    /**
     * No setter validates its input, so empty or null values pass through unchanged.
     */
    private String DeviceType;
    private String DeviceToken;
    private String DeviceName;
    private String OsVersion;
    private String AppName;
    private String AppVersion;
    private String AppIdentifier;
    private String LocaleIdentifier;


    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public void setOsVersion(String osVersion) {
        OsVersion = osVersion;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setAppIdentifier(String appIdentifier) {
        AppIdentifier = appIdentifier;
    }

    public void setLocaleIdentifier(String localeIdentifier) {
        LocaleIdentifier = localeIdentifier;
    }

    public String getAppIdentifier() {
        Log.d("RealtimeRequestModel", String.valueOf(AppIdentifier));
        return AppIdentifier;
    }

    public String getDeviceType() {
        Log.d("RealtimeRequestModel", String.valueOf(DeviceType));
        return DeviceType;
    }

    public String getDeviceToken() {
        // the token itself is not written to the log
        Log.d("RealtimeRequestModel", "DeviceToken read");
        return DeviceToken;
    }

    public String getDeviceName() {
        Log.d("RealtimeRequestModel", String.valueOf(DeviceName));
        return DeviceName;
    }

    public String getOsVersion() {
        Log.d("RealtimeRequestModel", String.valueOf(OsVersion));
        return OsVersion;
    }

    public String getAppName() {
        Log.d("RealtimeRequestModel", String.valueOf(AppName));
        return AppName;
    }

    public String getAppVersion() {
        Log.d("RealtimeRequestModel", String.valueOf(AppVersion));return AppVersion;
    }

    public String getLocaleIdentifier() {
        Log.d("RealtimeRequestModel", String.valueOf(LocaleIdentifier));
        return LocaleIdentifier;
    }

    @Override
    public String toString() {
        // Concatenates all eight fields in declaration order; unset ones appear as null.
        return "RealtimeRequestModel{" +
                "DeviceType='" + DeviceType + '\'' +
                ", DeviceToken='" + DeviceToken + '\'' +
                ", DeviceName='" + DeviceName + '\'' +
                ", OsVersion='" + OsVersion + '\'' +
                ", AppName='" + AppName + '\'' +
                ", AppVersion='" + AppVersion + '\'' +
                ", AppIdentifier='" + AppIdentifier + '\'' +
                ", LocaleIdentifier='" + LocaleIdentifier + '\'' +
                '}';
    }
}
