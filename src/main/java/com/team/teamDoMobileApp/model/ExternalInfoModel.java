/*
 * Two welcome-video identifiers, one per language, read by Gson from the WelcomeVideoIdEng and
 * WelcomeVideoIdHeb keys.
 */
package com.team.teamDoMobileApp.model;

import com.google.gson.annotations.SerializedName;

public class ExternalInfoModel {

    @SerializedName("WelcomeVideoIdEng")
    private String idEng;

    @SerializedName("WelcomeVideoIdHeb")
    private String idHeb;

    public String getIdEng() {
        return idEng;
    }

    public String getIdHeb() {
        return idHeb;
    }
}
