/* Stand-in for Cling's content-directory error codes (not served). */
package org.fourthline.cling.support.contentdirectory;

/**
 * Defines only CANNOT_PROCESS; Cling's enum has more codes.
 */
public enum ContentDirectoryErrorCode {
    CANNOT_PROCESS(720, "Cannot process the request");

    private final int code;
    private final String description;

    ContentDirectoryErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
