/*
 * Binds a Plates.Plate into an auto-polling horizontal list of Information items. The holder owns
 * the list, a horizontal layout manager, a spacing decoration of 10 and a HorizantalAdapter
 * created over the holder's initially empty list. onBindViewHolder skips plates whose items are
 * already shown. Otherwise it configures the adapter from the plate's extendStyle and passes the
 * plate's items to addList.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.HorizantalAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.AutoPollRecyclerView;
import com.pelnelix.ventures.tm_qing_news.widget.LinearSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class HorizatalImgBinder extends ItemViewBinder<Plates.Plate, HorizatalImgBinder.HorizaltalViewHolder> {
  @NonNull @Override protected HorizaltalViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return new HorizaltalViewHolder(inflater.inflate(R.layout.tm_qing_news_horizantal_layout, parent, false));
  }

  @Override protected void onBindViewHolder(@NonNull HorizaltalViewHolder holder, Plates.Plate plate) {
    // already showing these items
    if (holder.informations.size() > 0 && holder.informations.containsAll(plate.serviceLists)) {
      return;
    }
    // The holder now refers to the plate's own list, not a copy, and that same reference is what
    // addList receives below.
    holder.informations = plate.serviceLists;

    if(plate.extendStyle!=null){
      if (!TextUtils.isEmpty(plate.extendStyle.widthHeight)) {
        // widthHeight arrives as a string; Double.parseDouble throws NumberFormatException for
        // non-numeric text, so only an empty value is skipped here.
        holder.horizantalAdapter.setWidthHeight(Double.parseDouble(plate.extendStyle.widthHeight));
      }
      // These setters run only when extendStyle is present; without it, the adapter keeps the
      // values it had before.
      holder.horizantalAdapter.setNumInScreen(plate.extendStyle.numInScreen);
      holder.horizantalAdapter.setJumpMode(plate.extendStyle.isVideoDetail);
    }

    holder.horizantalAdapter.addList(holder.informations);
  }

  static class HorizaltalViewHolder extends RecyclerView.ViewHolder {
    private AutoPollRecyclerView recycler;
    private List<Information> informations = new ArrayList<>();
    private HorizantalAdapter horizantalAdapter;
    HorizaltalViewHolder(View itemView) {
      super(itemView);
      recycler = itemView.findViewById(R.id.auto_recycler);
      LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
      layoutManager.setOrientation(RecyclerView.HORIZONTAL);

      recycler.setLayoutManager(layoutManager);
      LinearSpaceItemDecoration itemDecoration = new LinearSpaceItemDecoration(itemView.getContext(), LinearLayoutManager.HORIZONTAL, 10);
      // The count check keeps the spacing decoration from being added twice to the same list.
      if(recycler.getItemDecorationCount() == 0){
        recycler.addItemDecoration(itemDecoration);
      }
      horizantalAdapter = new HorizantalAdapter(informations,itemView.getContext());
      recycler.setAdapter(horizantalAdapter);
    }

  }
}
