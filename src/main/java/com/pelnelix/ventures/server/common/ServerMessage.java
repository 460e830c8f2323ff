/*
 * Holds the server session in static fields, so it lasts only for the process: the token, the
 * logged-in TMOperationUser, the last login error message and a point value. ServerManager writes
 * them, and an empty token is what it reads as logged out.
 */
package com.pelnelix.ventures.server.common;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnelix.ventures.server.TMOperationUser;

public class ServerMessage {

    private static TMOperationUser tmOperationUser;

    private static String serverToken = "";

    private static String userJson = "";

    private static String loginMessage = "";

    private static String point;

    public static TMOperationUser getTmOperationUser() {
        return tmOperationUser;
    }

    public static void setTmOperationUser(TMOperationUser tmOperationUser) {
        ServerMessage.tmOperationUser = tmOperationUser;
    }

    public static String getLoginMessage() {
        return loginMessage;
    }

    public static void setLoginMessage(String loginMessage) {
        ServerMessage.loginMessage = loginMessage;
    }

    /**
     * Each "%3D" becomes "=" on read while the stored form stays unchanged; "abc%3D%3D" is
     * returned as "abc==".
     */
    public static String getServerToken() {

        return serverToken.replace("%3D", "=");
    }

    public static void saveShopToken(String serverToken) {

        Log.i("saveToken", "saveShopToken: 保存了");

        ServerMessage.serverToken = serverToken;

    }

    public static void clearShopToken() {

        serverToken = "";
    }

    /**
     * Creates an empty TMOperationUser when none is set, so it never serializes null, and
     * overwrites any value given to setUserJson.
     */
    public static String getUserJson() {
        Gson gson = new Gson();

        if (tmOperationUser == null) tmOperationUser = new TMOperationUser();

        userJson = gson.toJson(tmOperationUser);

        return userJson;
    }

    public static void setUserJson(String userJson) {
        ServerMessage.userJson = userJson;
    }

    public static String getPoint() {
        return point;
    }

    /**
     * Also writes the point into the current user, so a user must already be set, by login or by
     * getUserJson.
     */
    public static void setPoint(String point) {
        Log.i("QWER" ,"setPoint: "+point);
        ServerMessage.point = point;
        tmOperationUser.setPoint(point);
    }
}
