/*
 * Binds a Plates.Plate to a cyclic, auto-playing banner with a page counter, sizing the banner
 * from the plate's width:height ratio. onBindViewHolder stores the plate's items and list position
 * on the holder, sets the banner height, then calls bindData. bindData reloads the
 * NumBannerAdapter only when the adapter reports the list needs updating. The page-change listener
 * keeps the "n/total" counter current. For the holder at list position 0 only, it also reports the
 * theme colours of the current and next pages, with the swipe offset, to the BannerSelectListener.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravanex.android.banner.Banner;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.NumBannerAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.BannerSelectListener;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class NumBannerBinder extends ItemViewBinder<Plates.Plate, NumBannerBinder.NumViewHolder> {

    private BannerSelectListener selectListener;

    public NumBannerBinder(BannerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @NonNull
    @Override
    protected NumViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new NumViewHolder(inflater.inflate(R.layout.item_tm_qing_news_num_banner,parent,false));
    }
    @Override
    protected void onBindViewHolder(@NonNull NumViewHolder holder, @NonNull Plates.Plate item) {
        holder.informations=item.serviceLists;
        // Must be set before bindData. Both the initial colour callback and the scroll colour
        // callbacks fire only when this is 0.
        holder.itemIndex=holder.getLayoutPosition();

        // Width divided by height. A bannerProportion of "16:9" gives 16/9 ≈ 1.78; text that does
        // not split into exactly two parts keeps the 1.77 default.
        double radio=1.77;
        if(!TextUtils.isEmpty(item.bannerProportion)){
            String[] split=item.bannerProportion.split(":");
            if(split.length==2){
                radio=Double.parseDouble(split[0])/Double.parseDouble(split[1]);
            }
        }
        int width=UIUtils.getWindowWidth(holder.itemView.getContext());

        ViewGroup.LayoutParams params = holder.banner.getLayoutParams();
        // The height follows the window width: at 1080 px wide with the default ratio, 1080/1.77 ≈
        // 610.2, which is truncated to 610.
        params.height= (int) (width/radio);
        holder.banner.setLayoutParams(params);

        holder.bindData(item,holder.adapter,holder.banner);
    }





    class NumViewHolder extends RecyclerView.ViewHolder {
        private int allCount;

        private List<Information> informations;

        private int itemIndex=-1;

        /**
         * Holds positionOffsetPixels from the previous scroll callback. A rise means a swipe
         * toward the next page, and that choice picks the branch below.
         */
        private int lastValue=-1;
        private Banner banner;
        private TextView tvNum;

        private NumBannerAdapter adapter;
        public NumViewHolder(@NonNull View itemView) {
            super(itemView);
            banner=itemView.findViewById(R.id.banner_vp);
            tvNum=itemView.findViewById(R.id.tv_num);

            //无限循环
            banner.setCyclicEnable(true);
            //5秒自动播放
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(5d);

            adapter=new NumBannerAdapter(itemView.getContext());
            banner.setAdapter(adapter);

            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    if(selectListener!=null&&itemIndex==0){
                        // A non-zero offset means the banner is between two pages. Zero means it
                        // rests on position, whose colour is reported alone with a null second
                        // colour.
                        if(positionOffset!=0){
                            if(!informations.isEmpty()&&informations.size()>position){
                                if(lastValue<positionOffsetPixels){
                                    //向左滑动
                                    //当前下标
                                    int index1=position;
                                    //将要达到的下标
                                    int index2=position+1;
                                    // Wraps to the first item past the last: with 3 items at
                                    // position 2, index2 becomes 3 and then 0, so the colours of
                                    // items 2 and 0 are reported.
                                    if(index2>=informations.size()){
                                        index2=0;
                                    }

                                    if(index1<0){
                                        index1=informations.size()-1;
                                    }

                                    String color1= informations.get(index1).themeColor;
                                    String color2= informations.get(index2).themeColor;

                                    selectListener.onSelected(color1,color2,positionOffset);
                                }else{
                                    //向右滑动
                                    //当前下标
                                    int index1=position;
                                    //将要达到的下标
                                    int index2=position+1;
                                    if(index2>informations.size()){
                                        index2=position;
                                    }else if(index2==informations.size()){
                                        index2=0;
                                    }

                                    if(index1<0){
                                        index1=informations.size()-1;
                                    }

                                    String color1= informations.get(index1).themeColor;
                                    String color2= informations.get(index2).themeColor;

                                    selectListener.onSelected(color1,color2,positionOffset);
                                }

                            }
                        }else{
                            selectListener.onSelected(informations.get(position).themeColor,null,positionOffset);
                        }
                    }
                    // Updated on every callback, including those for rows other than the first, so
                    // the next comparison always uses the latest pixel offset.
                    lastValue=positionOffsetPixels;
                }

                @Override
                public void onPageSelected(int position) {
                    // Position is zero-based, so page 0 of 5 shows "1/5".
                    tvNum.setText((position+1)+"/"+allCount);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        /**
         * Runs on every bind but reloads only when needUpdate reports a different list, so
         * rebinding the same list does not call setData or autoPay again.
         */
        private void bindData(Plates.Plate item, NumBannerAdapter adapter,Banner banner){
            if(adapter.needUpdate(item.serviceLists)){
                // Set before the adapter is refreshed, so the counter total is ready when pages
                // get selected.
                allCount=item.serviceLists.size();
                adapter.setData(item.serviceLists);
                adapter.notifyDataSetChanged();
                banner.autoPay();

                //初始化的时候进行回调
                if(selectListener!=null){
                    if(itemIndex==0){
                        if(!informations.isEmpty()){
                            // Reports the first item's colour at offset 0, so the caller has a
                            // colour before any swipe. Reads informations, which onBindViewHolder
                            // assigns just before calling this method.
                            selectListener.onSelected(informations.get(0).themeColor,null,0f);
                        }
                    }
                }
            }
        }
    }
}
