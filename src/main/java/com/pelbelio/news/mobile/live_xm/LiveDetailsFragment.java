/*
 * Shows the details of one live broadcast: the station, start and end times, category, address,
 * summary and cover image. The data comes from a JSON string in the fragment arguments, not from a
 * network call. Views are looked up in onViewCreated, and loadLazyData parses the JSON and fills
 * them.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;

import java.util.List;

public class LiveDetailsFragment extends LazyFragment {
    private TextView liveForm;
    private TextView liveType;
    private TextView start_time;
    private TextView end_time;
    private TextView loc;
    private TextView intro;
    private ImageView imv;
    private ImageView coverImg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_live_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        liveForm = view.findViewById(R.id.liveForm);
        liveType = view.findViewById(R.id.liveType);
        start_time = view.findViewById(R.id.start_time);
        end_time = view.findViewById(R.id.end_time);
        loc = view.findViewById(R.id.loc);
        intro = view.findViewById(R.id.intro);
        imv = view.findViewById(R.id.imv);
        coverImg = view.findViewById(R.id.coverImg);
    }

    @Override
    protected void loadLazyData() {
        // Without arguments, or when "jsonData" does not parse into a LiveDetailsRes, the views
        // keep their layout defaults.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String jsonData = bundle.getString("jsonData");
        LiveDetailsRes res = JsonUtils.fromJson(jsonData, LiveDetailsRes.class);
        if (res == null) {
            return;
        }
        // Each nested section is optional. A null station, live or category simply leaves its
        // fields unset.
        if (res.getStation() != null) {
            liveForm.setText(res.getStation().getTitle());
            Glide.with(this).load(res.getStation().getLogo()).into(imv);
        }
        if (res.getLive() != null) {
            start_time.setText(res.getLive().getStart_time());
            end_time.setText(res.getLive().getEnd_time());
        }
        if (res.getLive_news_category() != null) {
            liveType.setText(res.getLive_news_category().getName());
        }

        loc.setText(res.getAddress());
        intro.setText(res.getSummary());
        List<Live.AttchmentsBean> attchments = res.getAttchments();
        // Only the first attachment is used as the cover image, and only if the list has one and
        // it is not null.
        if (attchments != null && !attchments.isEmpty() && attchments.get(0) != null) {
            Glide.with(this).load(attchments.get(0).getUrl()).into(coverImg);
        }
    }
}
