/*
 * Stand-in for Cling's ContentDirectory service base (not served): the browse action a media server
 * implements. There is no UPnP stack here, so no network client calls it.
 */
package org.fourthline.cling.support.contentdirectory;

import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.BrowseResult;
import org.fourthline.cling.support.model.SortCriterion;

public abstract class AbstractContentDirectoryService {
    public abstract BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter,
                                        long firstResult, long maxResults, SortCriterion[] orderBy)
            throws ContentDirectoryException;
}
