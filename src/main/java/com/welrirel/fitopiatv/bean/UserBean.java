package com.welrirel.fitopiatv.bean;

/**
 * The logged-in user as the login reply gives it. The field names are the JSON keys.
 */
public class UserBean {
    private String userID;
    private String token;
    private String nick;

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
