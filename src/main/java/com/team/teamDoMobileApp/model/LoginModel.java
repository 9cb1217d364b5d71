package com.team.teamDoMobileApp.model;

/**
 * Body of the sign-in call: {"email", "password"}.
 */
public class LoginModel {

    private String email;
    private String password;

    /**
     * The second argument is the login secret typed on the login screen (the caller names it
     * phone); it is sent as password.
     */
    public LoginModel(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
