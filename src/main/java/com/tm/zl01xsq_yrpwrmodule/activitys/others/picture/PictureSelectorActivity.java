/*
 * Screen for composing a post: a text field, a pager that cannot be swiped holding the picture and
 * video selector fragments, a button to mention a followed user, and a send action. The mode
 * buttons switch the pager page and set isVideos. Sending hands the mode, the text and both
 * fragments' selections to the Presenter. As Contract.ViewI it supplies the category id from the
 * launch intent and closes itself when asked.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.concern.MyConcernActivity;
import com.tm.zl01xsq_yrpwrmodule.adapter.PictureSelectorAdapter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.views.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends BaseActivity implements View.OnClickListener,Contract.ViewI {
    private EditText sayEditText;
    private RelativeLayout sayRelativeLayout;
    private ImageView theme_pick_img;
    private ImageView ic_post_pick_video;
    private ImageView ic_pick_at_btn;
    private TextView sendTextView;
    private LinearLayout theme_pick_img_ll;
    private LinearLayout ic_post_pick_video_ll;
    private ViewPagerSlide mViewPagerSlide;
    private PictureSelectorAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private PictureSelectorFragment pictureSelectorFragment;
    private VideoSelectorFragment videoSelectorFragment;
    /**
     * Mode flag: false for pictures, true for videos. SendOnClick turns it into 0 or 1.
     */
    private Boolean isVideos;
    private Presenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_picture_selector_activity);
        setMyTitle("发帖");
        initView();
        // An optional nickname in the launch intent pre-fills the text with an @ mention.
        String Member_nickname = getIntent().getStringExtra("Member_nickname");
        if (Member_nickname != null){
            sayEditText.setText("@"+Member_nickname);
        }
        presenter = new Presenter(this);
        // The mode starts as pictures, matching page 0, which initView selects.
        isVideos = false;
    }
    private void initView(){
        sayEditText = (EditText) this.findViewById(R.id.activity_say_et);
        mViewPagerSlide = (ViewPagerSlide) findViewById(R.id.zl01xsq_yrpwr_picture_selector_activity_vps);
        sayRelativeLayout = (RelativeLayout) findViewById(R.id.activity_say_ll);
        theme_pick_img = (ImageView) this.findViewById(R.id.zl01xsq_yrpwr_picture_selector_activity_theme_pick_img_button_iv);
        ic_post_pick_video = (ImageView) this.findViewById(R.id.zl01xsq_yrpwr_picture_selector_activity_ic_post_pick_video_iv);
        ic_pick_at_btn = (ImageView) this.findViewById(R.id.zl01xsq_yrpwr_picture_selector_activity_ic_pick_at_btn);
        sendTextView = (TextView) this.findViewById(R.id.zl01xsq_yrpwr_picture_selector_activity_send);
        theme_pick_img_ll = (LinearLayout) this.findViewById(R.id.zl01xsq_yrpwr_picture_selector_activity_theme_pick_img_button);
        ic_post_pick_video_ll = (LinearLayout) this.findViewById(R.id.zl01xsq_yrpwr_picture_selector_activity_ic_post_pick_video);
        // Swiping is disabled, so only the mode buttons change the page.
        mViewPagerSlide.setSlide(false);
        pictureSelectorFragment = new PictureSelectorFragment();
        videoSelectorFragment = new VideoSelectorFragment();
        // The order of this list fixes the pages: 0 is the picture selector and 1 the video
        // selector, which the click handlers rely on.
        fragments.add(pictureSelectorFragment);
        fragments.add(videoSelectorFragment);
        adapter = new PictureSelectorAdapter(getSupportFragmentManager(), fragments);
        mViewPagerSlide.setAdapter(adapter);
        mViewPagerSlide.setCurrentItem(0);
        sayEditText.setFocusable(true);
        sayEditText.setFocusableInTouchMode(true);
        // The title bar's left icon is routed to onClick, which finishes the activity.
        getIvTitleLeft().setOnClickListener(this);
    }

    /**
     * 选择发送的图片
     * @param view
     */
    public void ThemePickImgButtonOnClick(View view){
        isVideos = false;
        // Only the icon of the active mode stays visible.
        theme_pick_img.setVisibility(View.VISIBLE);
        ic_post_pick_video.setVisibility(View.GONE);
        mViewPagerSlide.setCurrentItem(0);
    }

    /**
     * 选择发送的视频
     * @param view
     */
    public void IcPostPickVideoOnClick(View view){
        isVideos = true;
        theme_pick_img.setVisibility(View.GONE);
        ic_post_pick_video.setVisibility(View.VISIBLE);
        mViewPagerSlide.setCurrentItem(1);
    }

    /**
     * 选择要@的关注的人
     * @param view
     */
    public void IcPickAtOnClick(View view){
        // Request code 1 is the code onActivityResult checks before reading the chosen nickname.
        startActivityForResult(new Intent(this,MyConcernActivity.class), 1);
    }

    /**
     * 发送
     * @param view
     */
    public void SendOnClick(View view){
        // Both fragments' selections are read whatever the mode; the first argument is 1 in video
        // mode and 0 otherwise.
        presenter.posting(isVideos? 1 : 0,sayEditText.getText().toString(),pictureSelectorFragment.getPhotos(),videoSelectorFragment.getVideo());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the mention request is used. A cancelled pick, or a result
        // without a nickname, leaves the text unchanged.
        if (requestCode == 1 && resultCode==RESULT_OK){
            if (data != null && data.hasExtra("nickname")){
                // This appends the mention to the text already typed. The trailing space separates
                // the mention from what follows.
                sayEditText.append("@" + data.getStringExtra("nickname") + " ");
            }
        }
    }

    @Override
    public String getCateid() {
        // Returns null when the launching intent carries no cateid extra.
        return getIntent().getStringExtra("cateid");
    }

    @Override
    public void toFinish() {
        finish();
    }
}
