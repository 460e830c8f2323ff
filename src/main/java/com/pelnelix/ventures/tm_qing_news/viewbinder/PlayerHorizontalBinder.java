/*
 * Binds a Plates.Plate as a horizontally scrolling strip of video items inside a JellyLayout. Each
 * holder builds its own horizontal RecyclerView with a PlayerHorizontalItemAdapter and a gap
 * decoration. bind pushes the plate's list and display settings into that adapter, but only when
 * the adapter reports that the list changed. Dragging the strip past its right end and releasing
 * opens a "more" screen for the plate. The static helpers build a HorizontalScrollCalculatorHelper
 * with a centered play window, and pause this adapter's playing item once it scrolls out of view.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.PlayerHorizontalItemAdapter;
import com.pelnelix.ventures.tm_qing_news.common.HorizontalScrollCalculatorHelper;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsServiceMoreActivity;
import com.pelnelix.ventures.tm_qing_news.widget.JellyLayout;
import com.pelnelix.ventures.tm_qing_news.widget.RightDragToOpenView;

import me.drakeet.multitype.ItemViewBinder;
import me.bravanex.android.devkit.utils.SizeUtils;

public class PlayerHorizontalBinder extends ItemViewBinder<Plates.Plate, PlayerHorizontalBinder.ViewHolder> {

    public static final String BINDER_TYPE = "video_slide";

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_horizontal_player, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        holder.item = item;
        holder.bind(item);
    }

    /**
     * The play window is the screen center plus or minus 180dp. On a 1080px-wide screen at density
     * 3, 180dp is 540px, so left is 0 and right is 1080.
     */
    public static HorizontalScrollCalculatorHelper getHorizontalScrollCalculatorHelper(Context context) {
        int screenWidht = UIUtils.getWindowWidth(context);
        int centerScreenWidth = screenWidht / 2;
        int left = centerScreenWidth - SizeUtils.dp2px(context, 180);
        int right = centerScreenWidth + SizeUtils.dp2px(context, 180);
        HorizontalScrollCalculatorHelper scrollCalculatorHelper = new HorizontalScrollCalculatorHelper(R.id.horizontal_player, left, right);
        return scrollCalculatorHelper;
    }

    /**
     * setAutoPlay runs first, so an off-screen video from this list is paused before the helper's
     * own auto step.
     */
    public static void auto(LinearLayoutManager layoutManager, HorizontalScrollCalculatorHelper scrollCalculatorHelper) {
        setAutoPlay(layoutManager, scrollCalculatorHelper);
        scrollCalculatorHelper.auto(layoutManager);
    }

    private static void setAutoPlay(LinearLayoutManager layoutManager, HorizontalScrollCalculatorHelper scrollCalculatorHelper) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Counts the range inclusively: first 2 and last 4 give 3 visible items.
        int visibleCount = lastVisibleItem - firstVisibleItem + 1;
        // A negative play position means nothing is playing, so the pause check is skipped.
        if (GSYVideoManager.instance().getPlayPosition() >= 0) {
            //当前播放的位置
            int position = GSYVideoManager.instance().getPlayPosition();
            //对应的播放列表TAG
            if (PlayerHorizontalItemAdapter.TAG.equals(GSYVideoManager.instance().getPlayTag())
                    && (position < firstVisibleItem || position > lastVisibleItem)) {
                // Pauses only when the playing item belongs to a PlayerHorizontalItemAdapter list,
                // judged by its tag, and its position is outside the visible range. For example,
                // position 5 is paused while items 2 to 4 are visible.
                GSYVideoManager.onPause();
            }
        }
        scrollCalculatorHelper.onScroll(firstVisibleItem, lastVisibleItem, visibleCount);
    }

    private static class HorizontalDecoration extends RecyclerView.ItemDecoration {
        private final int mGap;

        public HorizontalDecoration(int gap) {
            mGap = gap;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The first item gets no left offset and each later item gets mGap. So gaps appear
            // only between items, and the strip starts flush with its edge.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = mGap;
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private Plates.Plate item;
        private JellyLayout jellyLayout;
        private RightDragToOpenView rightDragToOpenView;
        private final PlayerHorizontalItemAdapter mAdapter;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            jellyLayout = (JellyLayout) itemView.findViewById(R.id.jelly);
            rightDragToOpenView = new RightDragToOpenView(context);
            jellyLayout.setRightView(rightDragToOpenView);
            jellyLayout.setLeftView(new View(context));
            // The right view mirrors the drag progress, so its look follows the pull.
            jellyLayout.setOnScrollChangedListener(process -> {
                rightDragToOpenView.setProcess(process.getCurrProcess());
                return null;
            });
            jellyLayout.setOnResetListener(process -> {
                // The more screen opens on release only when progress is above 0.07 in region 4,
                // and it reads the holder's current item. A plate with a moreAndroidUrl opens
                // TMNewsServiceMoreActivity with that url. Otherwise TMNewsListMoreActivity gets
                // the plate id and style, plus the banner extras when extendStyle exists.
                if (process.getCurrProcess() > 0.07 && process.getCurrRegion() == 4) {
                    if (item.extendStyle!=null && !TextUtils.isEmpty(item.extendStyle.moreAndroidUrl)) {
                        Intent intent = new Intent(context, TMNewsServiceMoreActivity.class);
                        intent.putExtra("title", item.plateName);
                        intent.putExtra("url", item.extendStyle.moreAndroidUrl);
                        intent.putExtra("plate_id", item.extendStyle.moreAndroidParam);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, TMNewsListMoreActivity.class);
                        intent.putExtra("title", item.plateName);
                        intent.putExtra("plate_id", item.plateId);
                        intent.putExtra("plate_style", item.templateConf.style);
                        if (item.extendStyle != null) {
                            intent.putExtra("jx_banner_wh", item.extendStyle.widthHeight);
                            intent.putExtra("jx_banner_row", item.extendStyle.row);
                        }
                        context.startActivity(intent);
                    }
                }
                return false;
            });
            int gap = SizeUtils.dp2px(context, 10);
            final RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_player_recycler_view);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            mAdapter = new PlayerHorizontalItemAdapter();
            recyclerView.addItemDecoration(new HorizontalDecoration(gap));
            recyclerView.setAdapter(mAdapter);
        }

        void bind(Plates.Plate plate) {
            // Unchanged lists are skipped, so the adapter is not reset and notifyDataSetChanged
            // does not run on every rebind.
            if (mAdapter.needUpdate(plate.serviceLists)) {
                if (plate.extendStyle != null) {
                    try {
                        // A proportion like "16:9" gives 16 * 1.0f / 9 ≈ 1.78; the 1.0f makes the
                        // division floating point. The ratio and plate id share one try, so a
                        // parse failure in the ratio also skips setPlateId. setJumpMode below
                        // still runs either way.
                        String[] temp = plate.extendStyle.kuaixunProportion.split(":");
                        if (temp.length >= 2) {
                            float whRatio = Integer.parseInt(temp[0]) * 1.0f / Integer.parseInt(temp[1]);
                            mAdapter.updateWidthHeightRatio(whRatio);
                        }
                        mAdapter.setPlateId(Integer.parseInt(plate.extendStyle.moreAndroidParam));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mAdapter.setJumpMode(plate.extendStyle.isVideoDetail);
                }
                mAdapter.setList(plate.serviceLists);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
