/*
 * Shares one Gson instance that writes characters such as < and & unescaped.
 */
package com.pelnelix.ventures.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();//防止转义
}
