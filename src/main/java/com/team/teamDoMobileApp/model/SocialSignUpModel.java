package com.team.teamDoMobileApp.model;

/**
 * Body of the social sign-in call: the account's e-mail and name with the token the social
 * sign-in gave. sourceId and languageCode as in SignUpModel.
 */
public class SocialSignUpModel {

    private String email;
    private String fullName;
    private String token;
    private int sourceId;
    private int languageCode;

    public SocialSignUpModel(String email, String fullName, String token, int sourceId, int languageCode) {
        this.email = email;
        this.fullName = fullName;
        this.token = token;
        this.sourceId = sourceId;
        this.languageCode = languageCode;
    }
}
