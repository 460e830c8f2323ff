/* Stand-in for Matisse's album value (not served): id, cover, name and item count. */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Album {
    private final String id;
    private final Uri coverUri;
    private final String displayName;
    private final long count;

    public Album(String id, Uri coverUri, String displayName, long count) {
        this.id = id;
        this.coverUri = coverUri;
        this.displayName = displayName;
        this.count = count;
    }
}
