/*
 * Shows a rotating set of hot-comment cards, one per Information item, flipping every five seconds
 * with custom in and out animations. Callers can ask needUpdate whether a new list differs from
 * the held one, then pass it to setDatas. When the list differs in size or content, setDatas
 * clears all child views and inflates one card per item through createContentView. The held list
 * is the caller's own reference, so later in-place edits to that list are not picked up by
 * setDatas.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommentFlipper extends ViewFlipper {


    /**
     * Starts empty, so needUpdate reports true until a list has been set.
     */
    private List<Information> mDatas = new ArrayList<>();


    public CommentFlipper(Context context) {
        super(context);
        initView(context);
    }

    public CommentFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The interval is in milliseconds, so 5 * 1000 gives five seconds between flips.
        setFlipInterval(5 * 1000);
        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.tm_qing_news_notify_out);
        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.tm_qing_news_notify_in);
        setInAnimation(animIn);
        setOutAnimation(animOut);
    }

    /**
     * True when nothing is held, when the sizes differ, or when some new item is not in the held
     * list by equals. Example: held [a, b] and new [b, a] gives false, because order is ignored.
     */
    public boolean needUpdate(List<Information> informationList) {

        return mDatas.size() <= 0 || (mDatas.size() != informationList.size()) || !mDatas.containsAll(informationList);
    }


    public void setDatas(List<Information> mDatas) {
        // Rebuilds when no list is held, or when the new list is non-empty, is a different object
        // and differs in size or content. A null or empty argument, the same list object, or a
        // list with equal content leaves the cards untouched.
        if (this.mDatas == null || !(mDatas == null || mDatas.isEmpty() || mDatas == this.mDatas || (mDatas.size() == this.mDatas.size() && this.mDatas.containsAll(mDatas)))) {
            removeAllViews();
            // Stores the reference itself, so the same-object check above skips any later call
            // with this list, even after in-place edits.
            this.mDatas = mDatas;
            for (int i = 0; i < mDatas.size(); i++) {
                Information information = mDatas.get(i);
                View content = createContentView(information);
                addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }


    }

    private View createContentView(Information item) {
        // Inflated without attaching, so that setDatas can add it with its own MATCH_PARENT layout
        // params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tm_qing_news_item_hot_comment, this, false);
        ImageView imageView = view.findViewById(R.id.imv_head);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvLikeNum = view.findViewById(R.id.tv_like_num);
        TextView tvArticle = view.findViewById(R.id.tv_article);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // The avatar is circle-cropped, and the default head image shows while it loads.
        GlideApp.with(this).load(item.headPic).placeholder(R.mipmap.tm_qing_news_default_head).transform(new CropCircleTransformation()).into(imageView);
        tvName.setText(item.memberNickname);
        tvLikeNum.setText(String.valueOf(item.thumbsUpNumFront));
        tvContent.setText(item.commentContent);
        // The article line puts a fixed label in front of the article title.
        tvArticle.setText(String.format(Locale.CHINESE, "原文：%s", item.informationTitle));

        return view;
    }
}
