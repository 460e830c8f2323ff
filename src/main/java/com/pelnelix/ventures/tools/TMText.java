package com.pelnelix.ventures.tools;

import java.util.UUID;

public class TMText {

    /**
     * A unique upload file name ending in ".png"; callers swap the extension for videos.
     */
    public static String getFileName() {
        // 32 hex digits without dashes, so the name is 36 characters.
        return UUID.randomUUID().toString().replace("-", "") + ".png";
    }
}
