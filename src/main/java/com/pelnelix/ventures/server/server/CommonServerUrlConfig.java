/*
 * Constants for the common server: the base URL and the method paths, which CommonServerModelImpl
 * uses to tag each request's RxSubscriber.
 */
package com.pelnelix.ventures.server.server;

public class CommonServerUrlConfig {

    /*公共请求地址*/
    public static final String BASE_URL = "http://api.sample-backend.example:39888";

    /*用户登陆*/
    public static final String USER_LOGIN = "/v1/api/index.lua?method=user.anotherLogin";

    /*用户登陆V2*/
    public static final String USER_LOGINV2 = "/v1/api/index.lua?method=user.anotherLoginV2";

    /*用户注销*/
    public static final String USER_CANCELLATION = "/v1/api/index.lua?method=user.userCancel";

}
