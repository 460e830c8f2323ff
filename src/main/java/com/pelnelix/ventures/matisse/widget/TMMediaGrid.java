/*
 * Renders one square grid cell for a media item: a thumbnail loaded through the selection spec's
 * image engine, a GIF badge, a video duration with a play icon, and a selection marker. Callers
 * first hand over a PreBindInfo through preBindMedia and then call bindMedia, because binding,
 * image loading and click routing all read the size, placeholder, countable flag and view holder
 * stored there. Taps on the thumbnail or on either check view go to the registered
 * OnMediaGridClickListener. The checked state is mirrored onto both the stock CheckView and a
 * tinted image view.
 */
package com.pelnelix.ventures.matisse.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.matisse.utils.TMMatisseSharedP;
import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.ui.widget.CheckView;
import com.zhihu.matisse.internal.ui.widget.SquareFrameLayout;

public class TMMediaGrid extends SquareFrameLayout implements View.OnClickListener {

    private ImageView mThumbnail;
    private CheckView mCheckView;
    /**
     * Image-based selection marker that is actually shown; every check-state setter below updates
     * it together with mCheckView.
     */
    private ImageView mCheckView2;
    private ImageView mGifTag;
    private Item mMedia;
    /**
     * Set only by preBindMedia and dereferenced by bindMedia and onClick, so it must be non-null
     * before either runs.
     */
    private PreBindInfo mPreBindInfo;

    private TextView mVideoDuration;
    private ImageView mVideoPlay;

    private OnMediaGridClickListener mListener;

    public TMMediaGrid(Context context) {
        super(context);

        init(context);
    }

    public TMMediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        // Attaching the inflated layout to this view is what lets the findViewById lookups below
        // find its children.
        LayoutInflater.from(context).inflate(R.layout.tm_matisse_media_grid_content, this, true);
        mThumbnail = (ImageView) findViewById(R.id.media_thumbnail);
        mCheckView = (CheckView) findViewById(R.id.check_view);
        mCheckView2 = (ImageView) findViewById(R.id.check_view_2);
        mGifTag = (ImageView) findViewById(R.id.gif);
        mVideoDuration = (TextView) findViewById(R.id.video_duration);
        mVideoPlay = (ImageView) findViewById(R.id.video_play);

        mThumbnail.setOnClickListener(this);
        mCheckView.setOnClickListener(this);
        // Both check views lead to the same branch in onClick, so a tap on the visible image
        // marker reports the same event as the stock view.
        mCheckView2.setOnClickListener(this);
        // The stock check view stays hidden; the image-based one is shown instead
        mCheckView.setVisibility(INVISIBLE);
        mCheckView2.setVisibility(VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set, for example after
        // removeOnMediaGridClickListener.
        if (mListener != null) {
            if (v == mThumbnail) {
                mListener.onThumbnailClicked(mThumbnail, mMedia, mPreBindInfo.mViewHolder);
            } else if (v == mCheckView || v == mCheckView2) {
                // A tap on either check view reports mCheckView rather than the view actually
                // tapped, so listeners always receive a CheckView.
                mListener.onCheckViewClicked(mCheckView, mMedia, mPreBindInfo.mViewHolder);
            }
        }
    }

    public void preBindMedia(PreBindInfo info) {
        mPreBindInfo = info;
    }

    public void bindMedia(Item media) {
        mMedia = media;
        // Each helper reads mMedia, so it is assigned first; the helpers themselves touch separate
        // child views, so their order among each other does not matter.
        setGifTag();
        initCheckView();
        setImage();
        setVideoDuration();
    }

    public Item getMedia() {
        return mMedia;
    }

    private void setGifTag() {
        mGifTag.setVisibility(mMedia.isGif() ? VISIBLE : GONE);
    }

    private void initCheckView() {
        // Countable mode comes from the pre-bind info, not the item, so it is the same for every
        // item bound with one PreBindInfo.
        mCheckView.setCountable(mPreBindInfo.mCheckViewCountable);
    }

    public void setCheckEnabled(boolean enabled) {
        mCheckView.setEnabled(enabled);
        if(enabled){
            mCheckView2.setImageResource(R.drawable.ic_tm_matisse_checked);
        }else {
            mCheckView2.setImageResource(R.drawable.ic_tm_matisse_un_checked);
        }

    }

    public void setCheckedNum(int checkedNum) {
        mCheckView.setCheckedNum(checkedNum);
        // Any value other than UNCHECKED counts as selected; e.g. 3 gives the tinted checked image
        // here while mCheckView receives the number 3.
        if(checkedNum!=CheckView.UNCHECKED){
            mCheckView2.setColorFilter(TMMatisseSharedP.getTMThemeColor(getContext()));
            mCheckView2.setImageResource(R.drawable.ic_tm_matisse_checked);
        }else {
            // The tint is removed so an unselected marker does not keep the color from an earlier
            // selected state.
            mCheckView2.clearColorFilter();
            mCheckView2.setImageResource(R.drawable.ic_tm_matisse_un_checked);
        }

    }

    public void setChecked(boolean checked) {
        mCheckView.setChecked(checked);
        // Boolean counterpart of setCheckedNum, with the same tint and image rules.
        if(checked){
            mCheckView2.setColorFilter(TMMatisseSharedP.getTMThemeColor(getContext()));
            mCheckView2.setImageResource(R.drawable.ic_tm_matisse_checked);
        }else {
            mCheckView2.clearColorFilter();
            mCheckView2.setImageResource(R.drawable.ic_tm_matisse_un_checked);
        }
    }

    private void setImage() {
        // GIFs use the engine's GIF loader and everything else the plain thumbnail loader; both
        // take the resize value and placeholder from PreBindInfo.
        if (mMedia.isGif()) {
            SelectionSpec.getInstance().imageEngine.loadGifThumbnail(getContext(),
                    mPreBindInfo.mResize,
                    mPreBindInfo.mPlaceholder,
                    mThumbnail,
                    mMedia.getContentUri());
        } else {
            SelectionSpec.getInstance().imageEngine.loadThumbnail(getContext(),
                    mPreBindInfo.mResize,
                    mPreBindInfo.mPlaceholder,
                    mThumbnail,
                    mMedia.getContentUri());
        }
    }

    private void setVideoDuration() {
        if (mMedia.isVideo()) {
            mVideoDuration.setVisibility(VISIBLE);
            mVideoPlay.setVisibility(VISIBLE);
            // Dividing by 1000 feeds formatElapsedTime, which takes seconds; e.g. 65500 becomes 65
            // by integer division and shows as 01:05.
            mVideoDuration.setText(DateUtils.formatElapsedTime(mMedia.duration / 1000));
        } else {
            mVideoDuration.setVisibility(GONE);
            mVideoPlay.setVisibility(GONE);
        }
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener listener) {
        mListener = listener;
    }

    public void removeOnMediaGridClickListener() {
        mListener = null;
    }

    /**
     * Binding settings the cell keeps until the next preBindMedia; the view holder is handed back
     * unchanged to both listener callbacks.
     */
    public static class PreBindInfo {
        int mResize;
        Drawable mPlaceholder;
        boolean mCheckViewCountable;
        RecyclerView.ViewHolder mViewHolder;

        public PreBindInfo(int resize, Drawable placeholder, boolean checkViewCountable, RecyclerView.ViewHolder viewHolder) {
            mResize = resize;
            mPlaceholder = placeholder;
            mCheckViewCountable = checkViewCountable;
            mViewHolder = viewHolder;
        }
    }

    public interface OnMediaGridClickListener {
        void onThumbnailClicked(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder);

        void onCheckViewClicked(CheckView checkView, Item item, RecyclerView.ViewHolder holder);
    }

}
