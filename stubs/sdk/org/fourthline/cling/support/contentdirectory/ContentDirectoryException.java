/* Stand-in for Cling's content-directory failure (not served): a UPnP error and its message. */
package org.fourthline.cling.support.contentdirectory;

public class ContentDirectoryException extends Exception {
    /**
     * The code lives only in the message, unlike Cling's ActionException-based class.
     */
    public ContentDirectoryException(ContentDirectoryErrorCode code, String message) {
        super(code.getCode() + " " + code.getDescription() + ". " + message);
    }
}
