/*
 * Shows a list of gold-coin records in one of two modes, chosen by which constructor built it:
 * with no type it reads CoinResp.GoldCoin entries, and with a non-empty type it reads WithDrawResp
 * list entries. getItemCount and onBindViewHolder both test TextUtils.isEmpty(type), so the count
 * and the binding always read the same list. Each row gets a title from the entry's numeric type,
 * the entry's creation time, and an amount whose prefix and color show whether it is a credit.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.CoinResp;
import com.ixnevex.matrixnum.bean.WithDrawResp;

import java.util.ArrayList;
import java.util.List;

public class GoldRecordAdapter extends RecyclerView.Adapter<GoldRecordAdapter.GoldRecordViewHolder> {

    /**
     * Replaced by the constructor argument in coin mode; in the other mode it keeps this empty
     * default, and listBeanList does the same in reverse.
     */
    private List<CoinResp.GoldCoin> goldCoinList = new ArrayList<>();
    private List<WithDrawResp.DataBean.ListBean> listBeanList = new ArrayList<>();
    /**
     * Left null by the one-argument constructor; TextUtils.isEmpty treats null and "" alike, so
     * either value selects coin mode.
     */
    private String type;

    public GoldRecordAdapter(List<CoinResp.GoldCoin> goldCoinList) {
        this.goldCoinList = goldCoinList;
    }

    public GoldRecordAdapter(List<WithDrawResp.DataBean.ListBean> listBeanList, String type) {
        this.listBeanList = listBeanList;
        this.type = type;
    }

    @Override
    public GoldRecordViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new GoldRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gold_record, parent, false));
    }

    @Override
    public void onBindViewHolder(GoldRecordViewHolder goldRecordViewHolder, int i) {
        if (TextUtils.isEmpty(type)) {
            // Types 1, 2, 4, 10 and 99 each have their own label; any other value, including 0 or
            // a negative, falls through to the last label.
            if (goldCoinList.get(i).getType() == 1) {
                goldRecordViewHolder.tv_title.setText("文章采纳");
            } else if (goldCoinList.get(i).getType() == 2) {
                goldRecordViewHolder.tv_title.setText("图集采纳");
            } else if (goldCoinList.get(i).getType() == 4) {
                goldRecordViewHolder.tv_title.setText("视频采纳");
            }else if (goldCoinList.get(i).getType() == 10) {
                goldRecordViewHolder.tv_title.setText("短视频采纳");
            }else if (goldCoinList.get(i).getType() == 99) {
                goldRecordViewHolder.tv_title.setText("金币修改");
            } else {
                goldRecordViewHolder.tv_title.setText("提现");
            }
            goldRecordViewHolder.tv_date.setText(goldCoinList.get(i).getCreate_time());

            // The sign of the parsed amount, not the type, picks the prefix and color: "5" gives
            // "+5.0", while "-3" or "0" gives "-3.0" or "0.0" in the second color. A null or
            // non-numeric string makes parseFloat throw.
            float fmun = Float.parseFloat(goldCoinList.get(i).getNumber());
            if (fmun>0){
                goldRecordViewHolder.tv_glod_state.setText("+"+fmun);
                goldRecordViewHolder.tv_glod_state.setTextColor(Color.parseColor("#DA2B2B"));
            }else{
                goldRecordViewHolder.tv_glod_state.setText(""+fmun);
                goldRecordViewHolder.tv_glod_state.setTextColor(Color.parseColor("#369B0A"));
            }
        } else {
            // In typed mode any positive type counts as a credit, and positive types other than 1,
            // 2 and 4 all share the last label; zero or negative types show the other label.
            if (listBeanList.get(i).getType() > 0) {
                if (listBeanList.get(i).getType() == 1) {
                    goldRecordViewHolder.tv_title.setText("文章采纳");
                } else if (listBeanList.get(i).getType() == 2) {
                    goldRecordViewHolder.tv_title.setText("图集采纳");
                } else if (listBeanList.get(i).getType() == 4) {
                    goldRecordViewHolder.tv_title.setText("视频采纳");
                }else {
                    goldRecordViewHolder.tv_title.setText("短视频采纳");
                }
                goldRecordViewHolder.tv_glod_state.setTextColor(Color.parseColor("#DA2B2B"));
                float fmun = Float.parseFloat(listBeanList.get(i).getNumber());
                goldRecordViewHolder.tv_glod_state.setText("+" + (fmun));
            } else {
                goldRecordViewHolder.tv_title.setText("提现");
                goldRecordViewHolder.tv_glod_state.setTextColor(Color.parseColor("#369B0A"));
                float fmun = Float.parseFloat(listBeanList.get(i).getNumber());
                // The amount is printed as parsed, with no sign added, so "-20" shows "-20.0" and
                // "20" shows "20.0".
                goldRecordViewHolder.tv_glod_state.setText("" + (fmun));
            }
            goldRecordViewHolder.tv_date.setText(listBeanList.get(i).getCreate_time());
        }
    }

    @Override
    public int getItemCount() {
        return TextUtils.isEmpty(type) ? goldCoinList.size() : listBeanList.size();
    }

    class GoldRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_glod_state;
        private TextView tv_title;
        private TextView tv_date;

        public GoldRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_glod_state = itemView.findViewById(R.id.tv_glod_state);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
