/*
 * Picker filter that rejects videos longer than a given number of seconds. filter reads the item's
 * duration from MediaStore and returns an IncapableCause whose message names the limit, or null to
 * accept the item.
 */
package com.pelnelix.ventures.filter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.HashSet;
import java.util.Set;

public class VideoDurationFilter extends Filter {

    private int mVideoMaximumDuration =0;//视频的最大时长（秒），0 表示不限制

    /**
     * A negative limit rejects every video with a readable duration, since any duration exceeds it
     * and the zero check does not apply.
     */
    public VideoDurationFilter(int maxDuration) {
        this.mVideoMaximumDuration =maxDuration;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return new HashSet<MimeType>() {
            {
                MimeType.ofVideo();
            }
        };
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // needFiltering below returns true, so this guard never returns early.
        if (!needFiltering(context, item))
            return null;

        // Items that are not videos are accepted.
        if(item.isVideo()){
            String[] columns = new String[] {
                    MediaStore.Images.Media.DATA, MediaStore.Video.VideoColumns.DURATION };
            CursorLoader cursorLoader = new CursorLoader(context, item.getContentUri(), columns, null, null,
                    null);
            // The query runs synchronously on the calling thread; a null cursor or an empty result
            // accepts the item.
            Cursor cursor = cursorLoader.loadInBackground();
            if (cursor != null && cursor.moveToFirst()) {
                // The cursor is never closed.
                // MediaStore stores the duration in milliseconds. Integer division truncates it,
                // so 60999 ms counts as 60 s and passes a 60 s limit.
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)) / 1000;

                // Example: a limit of 30 and 45000 ms give 45 > 30, so the item is rejected; a
                // limit of 0 accepts any length.
                if (duration > mVideoMaximumDuration && mVideoMaximumDuration!=0) {
                    return new IncapableCause(1, "视频时长不能大于" + mVideoMaximumDuration + "秒");
                }
            }
        }

        return null;
    }

    @Override
    protected boolean needFiltering(Context context, Item item) {
        // True for every item, so filter always goes on to the video check.
        return true;
    }
}
