package com.xw.banner;

/**
 * The title of one banner page; an advert (type 1) also shows its tag.
 */
public class TitleData {
    final String title;
    final int type;
    final String tag;

    public TitleData(String title) {
        // A plain title gets type 0, so no tag is shown.
        this(title, 0, null);
    }

    public TitleData(String title, int type, String tag) {
        this.title = title;
        this.type = type;
        this.tag = tag;
    }
}
