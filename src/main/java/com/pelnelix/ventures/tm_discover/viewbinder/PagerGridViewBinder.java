/*
 * Shows a Plates.Plate's service list as a horizontally paged grid with a dot indicator under it.
 * The binder's row and column counts go into every holder. Each holder's constructor wires a
 * PagerGridLayoutManager, a snap helper that stops on whole pages, a PagerGridAdapter, and a
 * theme-colored DotNavigator inside a MagicIndicator. Page selections reported by the layout
 * manager are forwarded to the indicator, and bind feeds the list into the adapter and sets the
 * dot count.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.adapter.PagerGridAdapter;
import com.pelnelix.ventures.tm_discover.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PagerGridViewBinder extends ItemViewBinder<Plates.Plate, PagerGridViewBinder.ViewHolder> {

    /**
     * These hold the grid shape passed to every holder this binder creates. They are fixed at
     * construction.
     */
    private int row, columns;

    public PagerGridViewBinder(int row, int columns) {
        this.row = row;
        this.columns = columns;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_pager_grid_layout, parent, false);
        return new ViewHolder(root, this.row, this.columns);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        holder.bind(item);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private final MagicIndicator magicIndicator;
        private final DotNavigator navigator;
        private final PagerGridAdapter adapter;

        ViewHolder(@NonNull View itemView, int row, int columns) {
            super(itemView);
            Context context = itemView.getContext();
            int themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext()));
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
            magicIndicator = itemView.findViewById(R.id.magic_indicator);
            navigator = new DotNavigator(itemView.getContext());
            navigator.setCircleColor(themeColor);
            magicIndicator.setNavigator(navigator);
            final PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(
                    row, columns, PagerGridLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            new PagerGridSnapHelper().attachToRecyclerView(recyclerView);
            // Only page selection is acted on: each selected page index moves the indicator, and
            // page-size changes do nothing.
            layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
                @Override
                public void onPageSizeChanged(int pageSize) {

                }

                @Override
                public void onPageSelect(int pageIndex) {
                    magicIndicator.onPageSelected(pageIndex);
                }
            });

            adapter = new PagerGridAdapter();
            recyclerView.setAdapter(adapter);

            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // With one row or fewer, the list is 90 dp tall and the indicator is hidden. With more
            // rows, it is 180 dp tall and the indicator is visible until bind decides from the
            // page count.
            if (row <= 1) {
                params.height = CommonUtils.dip2px(context, 90);
                magicIndicator.setVisibility(View.GONE);
            }else {
                params.height = CommonUtils.dip2px(context, 180);
                magicIndicator.setVisibility(View.VISIBLE);
            }
            recyclerView.setLayoutParams(params);

        }


        private void bind(Plates.Plate item) {
            // When there is no service list, the holder is left untouched and keeps the adapter
            // data and indicator state from any earlier bind.
            if (item.serviceLists == null) {
                return;
            }
            adapter.setDatas(item.serviceLists);
            int pageSize = 0;
            if (item.serviceLists != null) {
                pageSize = item.serviceLists.size();
            }
            // This is ceiling division by eight: 0 items give 0 pages, 8 give 1, 9 give 2 and 17
            // give 3. The eight is fixed and is not derived from row or columns.
            pageSize = (7 + pageSize) / 8;
            // One page or none hides the indicator, even when the constructor showed it. Otherwise
            // the navigator gets one dot per page and is reset to the first dot.
            if (pageSize > 1) {
                magicIndicator.setVisibility(View.VISIBLE);
                navigator.setCircleCount(pageSize);
                navigator.onPageSelected(0);
            } else {
                magicIndicator.setVisibility(View.GONE);
            }
        }
    }
}
