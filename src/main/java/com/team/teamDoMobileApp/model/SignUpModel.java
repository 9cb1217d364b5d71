package com.team.teamDoMobileApp.model;

/**
 * Body of the sign-up call. sourceId names the app as the sign-up source; languageCode is 1 for
 * English and 2 for Hebrew.
 */
public class SignUpModel {

    private String email;
    private String password;
    private String fullName;
    private int sourceId;
    private int languageCode;

    public SignUpModel(String email, String password, String fullName, int sourceId, int languageCode) {
        this.email = email;
        this.password = password;
        this.fullName = fullName;
        this.sourceId = sourceId;
        this.languageCode = languageCode;
    }
}
