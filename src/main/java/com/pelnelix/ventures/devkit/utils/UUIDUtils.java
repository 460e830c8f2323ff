/*
 * Creates random 32-character uppercase hex IDs and keeps one per app install in private
 * SharedPreferences, so later calls return the same value.
 */
package com.pelnelix.ventures.devkit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class UUIDUtils {
    private static final String UUID_SP_NAME = "sp_uuid";
    private static final String DEVICE_UUID = "device_uuid";


    public static String createUUID(){
        String uniqueId = UUID.randomUUID().toString();
        if(uniqueId != null){
            // Removes the four hyphens from the 36-character UUID text, leaving 32 uppercase hex
            // characters.
            uniqueId = uniqueId.toUpperCase().replace("-", "");
        }
        return uniqueId;

    }


    public static String getDeviceUUID(Context context){
        SharedPreferences preferences = context.getSharedPreferences(UUID_SP_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(DEVICE_UUID, null);

        // An empty stored value counts as missing and is regenerated. apply() writes in the
        // background, so the id is returned before it reaches disk.
        if(TextUtils.isEmpty(uuid)){
            uuid = createUUID();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(DEVICE_UUID, uuid);
            editor.apply();

            return uuid;
        }

        return uuid;
    }
}
