/* Stand-in for Cling's browse answer (not served): the DIDL-Lite text and its counts. */
package org.fourthline.cling.support.model;

public class BrowseResult {
    public final String result;
    public final long count;
    public final long totalMatches;

    public BrowseResult(String result, long count, long totalMatches) {
        this.result = result;
        this.count = count;
        this.totalMatches = totalMatches;
    }
}
