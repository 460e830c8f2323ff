/*
 * Hosts four message pages in a ViewPager, in the order reminders, notices, comments and follows.
 * It opens on the page given by the "index" extra, or on page 0, the reminders, when the extra is
 * absent.
 */
package com.pelnelix.ventures.usercenter.view.message;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.databinding.ActivityMyMessageListBinding;

/**
 * 消息列表：提醒、通知、评论、关注，extra index 选中其中一页
 */
public class SelfAndSystemMessageActivity extends UCBaseActivity {

    /**
     * Page indexes for the "index" extra. Page 0, the reminders page, has no constant.
     */
    public static final int INDEX_NOTICE = 1;
    public static final int INDEX_COMMENT = 2;
    public static final int INDEX_FOCUS = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMyMessageListBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_my_message_list);
        setPageTitle("消息");
        Fragment[] pages = {SelfMessageFragment.newInstance(new Bundle()), SystemMessageFragment.newInstance(new Bundle()),
                new CommentMessageFragment(), new FocusMessageFragment()};
        // A limit equal to the page count keeps all four pages alive once they are created. The
        // fragments are built once in the array, so getItem returns the same instance each time.
        binding.vpMessage.setOffscreenPageLimit(pages.length);
        // With this behavior only the visible page reaches the resumed state.
        binding.vpMessage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        binding.vpMessage.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
