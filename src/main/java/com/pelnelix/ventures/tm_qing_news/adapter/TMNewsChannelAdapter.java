/*
 * Shows a two-section channel grid and lets the user edit which channels are in the "my" section.
 * Row 0 is the "my" header, then the "my" channels, then the "other" header, then the "other"
 * channels. In edit mode, tapping a "my" channel moves it to the front of the other list. Tapping
 * an other channel appends it to the "my" list, and holding then moving a "my" channel starts an
 * ItemTouchHelper drag that calls back into onItemMove. Each move changes the two shared lists
 * first and then sends a move notification, so positions are always worked out from the current
 * list sizes.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.chanel.IOnDragVHListener;
import com.pelnelix.ventures.tm_qing_news.common.chanel.IOnItemMoveListener;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.List;

public class TMNewsChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IOnItemMoveListener{
    /**
     * Row layout: 0 is the "my" header, 1..my.size() are "my" channels, my.size()+1 is the other
     * header, and the rest are other channels.
     */
    public static final int TYPE_MY_CHANNEL_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;
    public static final int TYPE_OTHER = 3;
    private static final long ANIM_TIME = 360;
    private static final long SPACE_TIME = 100;


    /**
     * Rows before the first "my" channel (1) and rows before the first other channel (2), used to
     * turn adapter positions into list indices.
     */
    private static final int COUNT_PRE_MY_HEADER = 1;
    private static final int COUNT_PRE_OTHER_HEADER = 2;

    private ItemTouchHelper mItemTouchHelper;
    private boolean isEditMode;
    private List<PCategory.Category> mMyChannelItems;
    private List<PCategory.Category> mOtherChannelItems;
    private OnChannelListener channelListener;
    /**
     * Posts delayed move notifications on the looper of the thread that built the adapter.
     */
    private Handler delayHandler = new Handler();
    private LayoutInflater mInflater;

    /**
     * One timestamp shared by every "my" holder's touch listener; it is set on ACTION_DOWN and
     * cleared on UP or CANCEL.
     */
    private long startTime;
    private int themeColor;

    /**
     * Both lists are kept by reference and changed in place, so the caller sees every move; cannot
     * is how many leading "my" channels stay locked.
     */
    public TMNewsChannelAdapter(Context context, ItemTouchHelper itemTouchHelper, List<PCategory.Category> myChannelItems,
                                List<PCategory.Category> otherChannelItems, int cannot) {
        mInflater = LayoutInflater.from(context);
        this.mItemTouchHelper = itemTouchHelper;
        this.mMyChannelItems = myChannelItems;
        this.mOtherChannelItems = otherChannelItems;
        mFixIndex = cannot + 1;
        themeColor = ServerConfig.getThemeColor(context);
    }

    /**
     * Takes an adapter position, header included: with cannot = 2, mFixIndex is 3, so rows 1 and 2
     * are locked and row 3 onward is editable.
     */
    private boolean canEditItem(int pos) {
        return pos >= mFixIndex;
    }

    /**
     * With 4 "my" channels, row 0 is the "my" header, rows 1–4 are "my" channels, row 5 is the
     * other header, and row 6 and later are other channels.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MY_CHANNEL_HEADER;
        } else if (position == mMyChannelItems.size() + COUNT_PRE_MY_HEADER) {
            return TYPE_OTHER_CHANNEL_HEADER;
        } else if((position > 0) && (position < mMyChannelItems.size() + COUNT_PRE_MY_HEADER)) {
            return TYPE_MY;
        } else {
            return TYPE_OTHER;
        }
    }

    /**
     * Listeners are attached once per holder and read getAdapterPosition when the event fires, so
     * they stay correct after moves and recycling.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == TYPE_MY_CHANNEL_HEADER) {
            View headerView = mInflater.inflate(R.layout.item_tm_qing_news_channel_my_header, parent, false);
            final MyChannelHeaderViewHolder holder = new MyChannelHeaderViewHolder(headerView);
            holder.tvBtnEdit.setTextColor(themeColor);
            holder.titleLeft.setBackgroundColor(themeColor);
            // Toggles edit mode and swaps the button label; onComplete fires only when edit mode
            // is left through this button.
            holder.tvBtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEditMode) {
                        startEditMode(((RecyclerView) parent));
                        holder.tvBtnEdit.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_my_complete));
                    } else {
                        cancelEditMode(((RecyclerView) parent));
                        holder.tvBtnEdit.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_my_manage));
                        if (channelListener != null) {
                            channelListener.onComplete();
                        }

                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_MY) {
            View myView = mInflater.inflate(R.layout.item_tm_qing_news_chanel, parent, false);
            final MyViewHolder holder = new MyViewHolder(myView);
            // In edit mode an editable channel is moved out; in normal mode the tap is reported to
            // the listener.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (isEditMode && canEditItem(position)) {
                        // At least one "my" channel must remain, so the last one cannot be moved
                        // out.
                        if (mMyChannelItems.size() > 1) {
                            moveMyToOther(holder);
                        } else {
                            //toast 不能再减少了
                            ToastUtils.showToast(holder.itemView.getContext(), holder.itemView.getResources().getString(R.string.tm_qing_news_channel_cannot_less_than_one));
                            return;
                        }
                    }
                    // After a move in edit mode this is skipped; the listener gets the index into
                    // the "my" list, i.e. the position minus the header row.
                    if (!isEditMode) {
                        if (channelListener != null) {
                            channelListener.onClickChannel(holder.getAdapterPosition() - COUNT_PRE_MY_HEADER);
                        }
                    }
                }
            });

            // A long press only enters edit mode; leaving it still needs the header button.
            holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isEditMode) {
                        startEditMode(((RecyclerView) parent));

                        // 找到第一个view
                        View firstItem = ((RecyclerView) parent).getChildAt(0);
                        View layout = ((RecyclerView) parent).getLayoutManager().findViewByPosition(0);
                        // Relabels the header button only when the first attached child is the
                        // row-0 header, i.e. the header is on screen.
                        if (firstItem == layout) {
                            // 第一个view是头部时，修改编辑按钮文字
                            TextView textView = firstItem.findViewById(R.id.tv_edit);
                            textView.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_my_complete));
                        }

                    }
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });

            // A drag starts only in edit mode, on an editable channel, once the finger has moved
            // more than SPACE_TIME (100 ms) after touching down.
            holder.textView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int position = holder.getAdapterPosition();
                    if (isEditMode && canEditItem(position)) {
                        switch (MotionEventCompat.getActionMasked(event)) {
                            case MotionEvent.ACTION_DOWN:
                                startTime = System.currentTimeMillis();
                                break;

                            case MotionEvent.ACTION_MOVE:
                                long intervalTime = System.currentTimeMillis() - startTime;
                                if (intervalTime > SPACE_TIME) {
                                    mItemTouchHelper.startDrag(holder);
                                }
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                startTime = 0;
                                break;
                        }
                    }
                    // Returning false leaves the event to the click and long-click listeners.
                    return false;

                }
            });

            return holder;

        } else if(viewType == TYPE_OTHER_CHANNEL_HEADER) {
            final View otherHeaderView = mInflater.inflate(R.layout.item_tm_qing_news_channel_other_header, parent, false);
            // The other header needs no binding, so a plain holder is enough.
            return new RecyclerView.ViewHolder(otherHeaderView) {

            };
        } else if(viewType == TYPE_OTHER) {
            View otherView = mInflater.inflate(R.layout.item_tm_qing_news_chanel, parent, false);
            final OtherViewHolder holder = new OtherViewHolder(otherView);

            // Works only in edit mode; it picks between an immediate and a delayed move
            // notification based on where the last "my" channel sits on screen.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEditMode) {
                        return;
                    }
                    RecyclerView rv = ((RecyclerView) parent);
                    RecyclerView.LayoutManager lm = rv.getLayoutManager();

                    int currentPos = holder.getAdapterPosition();
                    // Adapter position of the last "my" channel: with 5 of them it is 5.
                    int lastMyPos = mMyChannelItems.size() - 1 + COUNT_PRE_MY_HEADER;

                    // True when the last "my" channel's view is currently attached to the
                    // RecyclerView.
                    if (rv.indexOfChild(lm.findViewByPosition(lastMyPos)) >= 0) {
                        int targetPos = lastMyPos + 1;
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
                        int spanCount = gridLayoutManager.getSpanCount();
                        // With 5 "my" channels and 4 columns, tapping the last visible row 9
                        // (other index 9-5-2 = 2, and 2 % 4 != 0) lowers targetPos to 5; 5 % 4 is
                        // 1, so the delayed move is used.
                        if (currentPos == gridLayoutManager.findLastVisibleItemPosition()
                                && ((currentPos - mMyChannelItems.size() - 2) % spanCount) != 0) {
                            targetPos--;
                            if (targetPos % spanCount != 0) {
                                moveOtherToMyWithDelay(holder);
                                return;
                            }
                        }
                        moveOtherToMy(holder);
                    } else {
                        moveOtherToMy(holder);
                    }
                }
            });
            return holder;
        }
        // Returned for any view type outside the four constants.
        return null;

    }
    /**
     * Reads the edit mode flag, so startEditMode and cancelEditMode rebind every row to refresh
     * colours, icons and the header label.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = ((MyViewHolder) holder);
            myViewHolder.textView.setText(mMyChannelItems.get(position - COUNT_PRE_MY_HEADER).plateName);

            if (isEditMode) {
                myViewHolder.imgEdit.setVisibility(View.VISIBLE);
                // In edit mode only editable channels show the edit icon and the normal colour;
                // locked ones are greyed and have no icon.
                if (canEditItem(position)) {
                    myViewHolder.textView.setTextColor(Color.parseColor("#4B6E9F"));
                    myViewHolder.imgEdit.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.textView.setTextColor(Color.parseColor("#70333333"));
                    myViewHolder.imgEdit.setVisibility(View.INVISIBLE);
                }
            } else {
                myViewHolder.imgEdit.setVisibility(View.INVISIBLE);
                myViewHolder.textView.setTextColor(Color.parseColor("#4B6E9F"));
            }

        } else if (holder instanceof OtherViewHolder) {
            OtherViewHolder otherViewHolder = ((OtherViewHolder) holder);
            // Other index is the position minus my.size()+2: with 4 "my" channels, row 6 is other
            // item 0.
            otherViewHolder.textView.setText(mOtherChannelItems.get(position - (mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER)).plateName);
            otherViewHolder.imgEdit.setVisibility(View.INVISIBLE);

        } else if(holder instanceof MyChannelHeaderViewHolder) {
            MyChannelHeaderViewHolder header = ((MyChannelHeaderViewHolder) holder);
            if (isEditMode) {
                header.tvBtnEdit.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_my_complete));
            } else {
                header.tvBtnEdit.setText(header.itemView.getResources().getString(R.string.tm_qing_news_my_manage));
            }
        }

    }


    @Override
    public int getItemCount() {
        // Both lists plus the two header rows.
        return mMyChannelItems.size() + mOtherChannelItems.size() + COUNT_PRE_OTHER_HEADER;
    }

    /**
     * Removes the tapped channel from "my", puts it first in the other list, and animates the row
     * to the first other slot.
     */
    private void moveMyToOther(MyViewHolder holder) {

        int position = holder.getAdapterPosition();
        int newPosition = position - COUNT_PRE_MY_HEADER;

        // Ignores a position past the end of the "my" list, such as a stale tap on a row that has
        // just moved.
        if (newPosition > mMyChannelItems.size() - 1) {
            return;
        }

        PCategory.Category item = mMyChannelItems.get(newPosition);

        mMyChannelItems.remove(newPosition);
        mOtherChannelItems.add(0, item);

        // The target uses the size after removal: with 5 "my" channels, tapping row 3 leaves 4, so
        // the row moves to 6, just below the other header at 5.
        notifyItemMoved(position, mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER);
    }

    private void moveOtherToMy(OtherViewHolder holder) {
        // The lists and the move notification change together, so a next tap sees them in step.
        final int position = processItemRemoveAdd(holder);

        if (position == -1) {
            return;
        }
        // The target is the last my slot, after the append.
        notifyItemMoved(position, mMyChannelItems.size() + COUNT_PRE_MY_HEADER - 1);

    }
    /**
     * Same list change as moveOtherToMy, but the move notification waits ANIM_TIME (360 ms) while
     * the lists are already updated.
     */
    private void moveOtherToMyWithDelay(OtherViewHolder holder) {
        final int position = processItemRemoveAdd(holder);

        if (position == -1) {
            return;
        }
        // The target is taken now, so a second tap before the Runnable runs does not shift it.
        final int target = mMyChannelItems.size() + COUNT_PRE_MY_HEADER - 1;
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyItemMoved(position, target);
            }
        }, ANIM_TIME);
    }

    //添加移除
    private int processItemRemoveAdd(OtherViewHolder holder) {

        // Converts the adapter position to an other-list index, moves that channel to the end of
        // "my", and returns the old position, or -1 if the index is out of range.
        int position = holder.getAdapterPosition();
        int newPosition = position - (mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER);
        // Rejects any index outside the other list, including negative ones from a position at or
        // above the other header.
        if (newPosition > mOtherChannelItems.size() - 1 || newPosition < 0) {
            return -1;
        }

        PCategory.Category item = mOtherChannelItems.get(newPosition);
        mOtherChannelItems.remove(newPosition);
        mMyChannelItems.add(item);

        return position;
    }

    /**
     * Holder for "my" channels; ItemTouchHelper callbacks change its background while it is
     * dragged and when the drag ends.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements IOnDragVHListener {

        private TextView textView;
        private ImageView imgEdit;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
        }

        @Override
        public void onItemSelected() {
            textView.setBackgroundColor(Color.parseColor("#C64238"));
        }

        @Override
        public void onItemFinish() {
            textView.setBackgroundColor(Color.parseColor("#EFEFEF"));
        }
    }

    static class OtherViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView imgEdit;

        public OtherViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
        }
    }
    /**
     * First editable adapter position, set to cannot + 1 by the constructor.
     */
    private int mFixIndex;
    /**
     * Both positions are adapter positions inside the "my" section; subtracting the header row
     * gives the list indices, and the list change comes before the move notification.
     */
    @Override
    public void onItemMove(int starPos, int endPos) {
        // 拖拽 换位
        PCategory.Category category = mMyChannelItems.get(starPos - 1);
        mMyChannelItems.remove(starPos - 1);
        mMyChannelItems.add(endPos - 1, category);

        notifyItemMoved(starPos, endPos);
    }

    /**
     * The parent argument is not read; the full rebind is what shows the edit icons and the new
     * header label.
     */
    private void startEditMode(RecyclerView parent) {
        isEditMode = true;

        notifyDataSetChanged();
    }

    private void cancelEditMode(RecyclerView parent) {
        isEditMode = false;

        notifyDataSetChanged();
    }

    /**
     * One listener at a time; passing null stops callbacks, since every call checks for null.
     */
    public void setOnMyChannelItemClickListener(OnChannelListener listener) {
        this.channelListener = listener;
    }

    //首页 栏目的编辑接口
    public interface OnChannelListener {
        /**
         * Gets the index into the "my" list, not the adapter position.
         */
        void onClickChannel(int position);
        void onComplete();
    }

    /**
     * Holder for the "my" header; its button doubles as the manage/complete toggle.
     */
    static class MyChannelHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBtnEdit; //管理 and 完成
        private View titleLeft;

        public MyChannelHeaderViewHolder(View itemView) {
            super(itemView);
            tvBtnEdit = itemView.findViewById(R.id.tv_edit);
            titleLeft = itemView.findViewById(R.id.title_left);
        }
    }
}
