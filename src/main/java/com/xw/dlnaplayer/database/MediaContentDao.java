/*
 * Turns the media store's external audio, image and video tables into flat lists of
 * content-directory items, one item per row, and looks up the file behind a single row by its _ID.
 * The three public getters all go through one private query that reads only the ID and the title.
 * That query tags each item with a fixed parent folder ID and a UPnP class. getPath is a separate
 * lookup of one row.
 */
package com.xw.dlnaplayer.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.xw.dlnaplayer.entity.VItem;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.item.Item;

/**
 * Reads the phone's audio, images and videos from the media store as content-directory items
 * (audio under folder "10", videos "20", images "30").
 */
public class MediaContentDao {
    private final Context context;

    public MediaContentDao(Context context) {
        this.context = context;
    }

    public List<Item> getAudioItems() {
        return query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "10", VItem.AUDIO_CLASS);
    }

    public List<Item> getImageItems() {
        return query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "30", VItem.IMAGE_CLASS);
    }

    public List<Item> getVideoItems() {
        return query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "20", VItem.VIDEO_CLASS);
    }

    /** The file of one media entry, or null. */
    public String getPath(Uri uri, String id) {
        // Selects the DATA column of the row whose _ID equals id; the ID goes in as a bound
        // selection argument.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.MediaColumns._ID + "=?", new String[]{id}, null)) {
            // A null cursor or no matching row both give null; if several rows match, only the
            // first is used.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private List<Item> query(Uri uri, String parentId, DIDLObject.Class clazz) {
        List<Item> items = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE}, null, null, null)) {
            // A null cursor from the resolver ends the loop at once, so the method returns an
            // empty list rather than throwing.
            while (c != null && c.moveToNext()) {
                Item item = new Item();
                // Item IDs are the media-store row IDs as strings, which is the form getPath
                // takes.
                item.setId(c.getString(0));
                item.setParentID(parentId);
                item.setTitle(c.getString(1));
                item.setClazz(clazz);
                items.add(item);
            }
        }
        return items;
    }
}
