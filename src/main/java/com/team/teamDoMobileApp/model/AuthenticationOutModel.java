/*
 * Holds what authentication returns, with a getter and setter for each of its three fields.
 */
package com.team.teamDoMobileApp.model;

public class AuthenticationOutModel {
    /**
     * Authentication ticket
     */
    private String authticket;

    /**
     * Company identifier
     */
    private String cguid;

    /**
     * Whether this user is new
     */
    private boolean isNewUser;

    /**
     * Leaves both strings null and the new-user flag false.
     */
    public AuthenticationOutModel() {}

	public String getAuthticket() {
		return authticket;
	}

	public void setAuthticket(String authticket) {
		this.authticket = authticket;
	}

	public String getCguid() {
		return cguid;
	}

	public void setCguid(String cguid) {
		this.cguid = cguid;
	}

	public boolean isNewUser() {
		return isNewUser;
	}

	public void setNewUser(boolean isNewUser) {
		this.isNewUser = isNewUser;
	}  
}
