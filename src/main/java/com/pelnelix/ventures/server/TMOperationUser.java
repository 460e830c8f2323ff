package com.pelnelix.ventures.server;

/** The member as the operations server knows it (its "user_info"), with the token and points the app adds. */
public class TMOperationUser {
    /**
     * Setters only. point is a String, so the server's value is kept as received.
     */
    private String token;
    private String user_pic;
    private String point;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
