/*
 * Lists company search results, each a raw Gson JsonObject shown by its unit_name. Tapping a row
 * hands the whole object to the ItemListener.Company given at construction. setData replaces the
 * list and addData appends a further batch, and each is followed by a full rebind.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.inf.ItemListener;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so addData can append before setData is ever called. After setData this field
     * is the caller's own list, so addData appends into that list.
     */
    private List<JsonObject> listData = new ArrayList<>();
    private Gson gson = new Gson();
    private ItemListener.Company itemListener;
    private Context mContext;

    public CompanyAdapter(Context mContext, ItemListener.Company itemSelectedListener) {
        this.itemListener = itemSelectedListener;
        this.mContext = mContext;
    }

    public void setData(List<JsonObject> data) {
        listData = data;
        notifyDataSetChanged();
    }

    public void addData(List<JsonObject> data) {
        listData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_search, parent, false);
        return new ViewHolder(view, itemListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JsonObject object = listData.get(position);
        ((ViewHolder) holder).bind(object);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        if (listData != null)
            return listData.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView poi_name;
        private RelativeLayout rlPoiSearch;
        private ItemListener.Company itemClick;

        ViewHolder(View itemView, ItemListener.Company itemSelectedListener) {
            super(itemView);
            poi_name = itemView.findViewById(R.id.poi_name);
            rlPoiSearch = itemView.findViewById(R.id.rlPoiSearch);
            itemClick = itemSelectedListener;
        }

        /**
         * The name is read as a string from unit_name, and an empty name leaves the row text
         * blank.
         */
        void bind(final JsonObject com) {
            StringBuilder builder = new StringBuilder();
            String unitName = com.get("unit_name").getAsString();
            if (!TextUtils.isEmpty(unitName))
                builder.append(unitName);
            poi_name.setText(builder);
            // The click listener is set again on every bind, so a recycled row reports the object
            // it currently shows.
            rlPoiSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.clickCom(com);
                }
            });
        }
    }
}
