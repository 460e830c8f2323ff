/*
 * Builds an emoticon panel into a caller's container and switches it with the soft keyboard.
 * Kb.Builder collects the page sets, listener and container, and build() runs the constructor. The
 * constructor replaces the container's children with a grid over a bar of set tabs and a delete
 * key, hides the container and selects the first set. The grid's adapter reads the selected set
 * through mPageSetIndex, so a tab click only resets that index and installs a fresh adapter.
 * showKb, hideKb and openSoftKeyboard each record the resulting state in mState, which
 * onBackPressed reads.
 */
package cn.bravanex.chatkeyboard.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.chatkeyboard.lib.view.SquareFrameLayout;

/**
 * The emoticon panel of a chat input, built into the caller's container: a grid of the current
 * set's emoticons above a bar with one tab per set and a delete key. It switches between the
 * panel and the soft keyboard; getKbState() says which is up.
 */
public class Kb {
    /** Neither the panel nor the soft keyboard is up. */
    public static final int STATE_HIDDEN = 100;
    public static final int STATE_EMOTICON = 101;
    public static final int STATE_SOFT_KEYBOARD = 102;
    /**
     * Operation name passed to onOperation when the delete key is tapped.
     */
    private static final String DELETE_OPERATION = "DELETE_OPERATION";

    private final Context mContext;
    private final ViewGroup mContainer;
    private final List<PageSet> mPageSets;
    private final OnEmoticonClickListener mListener;
    private final RecyclerView mGrid;
    /**
     * Changed only by showKb, hideKb and openSoftKeyboard, so it reflects the last of those calls
     * rather than what the window shows.
     */
    private int mState = STATE_HIDDEN;
    /**
     * Index into mPageSets of the set the grid shows; the adapter reads it on every count, bind
     * and click.
     */
    private int mPageSetIndex;

    private Kb(Builder builder) {
        mContext = builder.mContext;
        mContainer = builder.mContainer;
        mPageSets = builder.mPageSets;
        mListener = builder.mListener;

        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        mGrid = new RecyclerView(mContext);
        // The grid is a fixed 200 dp tall; dp() converts with the screen density, e.g. 400 px at
        // density 2.
        panel.addView(mGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        // One tab per set in insertion order; the captured index makes each tab select its own
        // set.
        for (int i = 0; i < mPageSets.size(); i++) {
            final int index = i;
            ImageView tab = new ImageView(mContext);
            tab.setImageResource(mPageSets.get(i).getIcon());
            tab.setPadding(dp(10), dp(6), dp(10), dp(6));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPageSet(index);
                }
            });
            bar.addView(tab, new LinearLayout.LayoutParams(dp(52), dp(40)));
        }
        TextView delete = new TextView(mContext);
        delete.setText("删除");
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOperation(DELETE_OPERATION);
                }
            }
        });
        LinearLayout.LayoutParams deleteLp = new LinearLayout.LayoutParams(dp(64), dp(40));
        // A zero-width spacer with weight 1 takes the leftover width and pushes the delete key to
        // the bar's right end.
        bar.addView(new View(mContext), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(delete, deleteLp);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

        // Clears whatever the container held, so building twice into one container leaves only the
        // newest panel.
        mContainer.removeAllViews();
        mContainer.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContainer.setVisibility(View.GONE);
        // Guarded because showPageSet and the adapter index into mPageSets; with no sets the grid
        // gets no adapter and stays empty.
        if (!mPageSets.isEmpty()) {
            showPageSet(0);
        }
    }

    /**
     * A new GridLayoutManager is needed because sets may differ in column count, and a new adapter
     * makes the grid rebind every cell from the newly selected set.
     */
    private void showPageSet(int index) {
        mPageSetIndex = index;
        mGrid.setLayoutManager(new GridLayoutManager(mContext, mPageSets.get(index).getColumn()));
        mGrid.setAdapter(new EmoticonAdapter());
    }

    public int getKbState() {
        return mState;
    }

    /** Shows the emoticon panel in place of the soft keyboard. */
    public void showKb() {
        // The soft keyboard goes away before the panel appears, so the two are not up together.
        hideSoftInput();
        mContainer.setVisibility(View.VISIBLE);
        mState = STATE_EMOTICON;
    }

    public void hideKb() {
        mContainer.setVisibility(View.GONE);
        mState = STATE_HIDDEN;
    }

    /** Swaps the panel for the soft keyboard typing into the field. */
    public void openSoftKeyboard(EditText editText) {
        mContainer.setVisibility(View.GONE);
        // Focus is requested before showSoftInput so the keyboard types into this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        mState = STATE_SOFT_KEYBOARD;
    }

    /** Swaps the soft keyboard back for the panel. */
    public void closeSoftKeyboard() {
        // Same as showKb: hides the keyboard, shows the panel and leaves STATE_EMOTICON.
        showKb();
    }

    /** Closes the panel on back; false when it was not up, so the caller handles back itself. */
    public boolean onBackPressed() {
        // Only the panel state is consumed; with the soft keyboard up or nothing shown, back is
        // left to the caller.
        if (mState == STATE_EMOTICON) {
            hideKb();
            return true;
        }
        return false;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContainer.getWindowToken(), 0);
    }

    private int dp(float dp) {
        // Converts dp to pixels with the display density and truncates, e.g. 10 dp at density 1.5
        // gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Holds no data of its own: every count, bind and click reads the set selected by
     * mPageSetIndex.
     */
    private class EmoticonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell holds one padded ImageView at child index 0, which onBindViewHolder relies
            // on.
            SquareFrameLayout cell = new SquareFrameLayout(parent.getContext());
            ImageView image = new ImageView(parent.getContext());
            image.setPadding(dp(8), dp(8), dp(8), dp(8));
            cell.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) ((ViewGroup) holder.itemView).getChildAt(0);
            image.setImageResource(mPageSets.get(mPageSetIndex).getEmoticons().get(position).getResId());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind; clicks
                    // while the holder has no adapter position are dropped.
                    int pos = holder.getAdapterPosition();
                    if (mListener != null && pos != RecyclerView.NO_POSITION) {
                        mListener.onEmoticonClick(mPageSets.get(mPageSetIndex).getEmoticons().get(pos), mPageSetIndex, pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPageSets.get(mPageSetIndex).getEmoticons().size();
        }
    }

    public static class Builder {
        private final Context mContext;
        private final List<PageSet> mPageSets = new ArrayList<>();
        private OnEmoticonClickListener mListener;
        private ViewGroup mContainer;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * requireContext() throws if the fragment is not attached, so use this only while it is.
         */
        public Builder(Fragment fragment) {
            mContext = fragment.requireContext();
        }

        public Builder addPageSet(PageSet pageSet) {
            mPageSets.add(pageSet);
            return this;
        }

        public Builder setOnEmoticonClickListener(OnEmoticonClickListener listener) {
            mListener = listener;
            return this;
        }

        /** The caller's view the panel is built into. */
        public Builder with(ViewGroup container) {
            mContainer = container;
            return this;
        }

        /**
         * with() must have been called first, since the constructor clears and fills the container
         * right away.
         */
        public Kb build() {
            return new Kb(this);
        }
    }
}
