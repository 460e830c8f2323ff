/*
 * Stores and rebuilds the user's channel layout for three separate lists: video, audio, and a live
 * list used for any other type value, including null. Each list keeps both the full channel
 * catalogue and the user's own channels as Gson JSON in shared preferences. getChannelWarp reads
 * both back and splits the catalogue into "my" and "recommended" channels, matching channels by
 * plate id.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.live_xm.pojo.ChannelWarp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelnelix.ventures.tools.TMSharedP;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelUtils {

    /**
     * Number of channels placed in "my" channels when the user has no saved selection, or when
     * none of the saved ones still exist.
     */
    private static final int SHOW_NUM = 8;

    private static final String SP_NAME = "tm_biz_live_channel";

    private static final String ALL_CHANNEL = "all_channel";
    private static final String MY_CHANNEL = "my_channel";

    private static final String LIVE_SP_NAME = "live_biz_channel";
    private static final String LIVE_ALL_CHANNEL = "live_all_channel";
    private static final String LIVE_MY_CHANNEL = "live_my_channel";

    private static final String AUDIO_SP_NAME = "audio_biz_live_channel";
    private static final String AUDIO_ALL_CHANNEL = "audio_all_channel";
    private static final String AUDIO_MY_CHANNEL = "audio_my_channel";

    /**
     * Serialises the full catalogue and writes it synchronously under the keys chosen by type; a
     * type other than "video" or "audio" goes to the live keys.
     */
    public static void saveAllChannel(Context context, List<VideoCategory> allChannelList,String type){
        String allChannelJson = new Gson().toJson(allChannelList);
        if ("video".equals(type)){
            TMSharedP.putString(context, SP_NAME, ALL_CHANNEL, allChannelJson);
        }else if ("audio".equals(type)){
            TMSharedP.putString(context, AUDIO_SP_NAME, AUDIO_ALL_CHANNEL, allChannelJson);
        }else {
            TMSharedP.putString(context, LIVE_SP_NAME, LIVE_ALL_CHANNEL, allChannelJson);
        }
    }

    /**
     * Writing is deferred until subscription, and each subscription serialises and writes again
     * before emitting true.
     */
    public static Observable<Boolean> saveMyChannel(final Context context, final List<VideoCategory> myChannelList, final String type){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                String myChannelJson = new Gson().toJson(myChannelList);
                if ("video".equals(type)){
                    TMSharedP.putString(context, SP_NAME, MY_CHANNEL, myChannelJson);
                }else if ("audio".equals(type)){
                    TMSharedP.putString(context, AUDIO_SP_NAME, AUDIO_MY_CHANNEL, myChannelJson);
                }else {
                    TMSharedP.putString(context, LIVE_SP_NAME, LIVE_MY_CHANNEL, myChannelJson);
                }
                emitter.onNext(true);
            }
        });
    }

    /**
     * The stored catalogue takes priority. The passed list is used only when nothing is stored for
     * the type, and it is not saved here.
     */
    public static ChannelWarp getChannelWarp(Context context,String type,List<VideoCategory> allChannelList){
        ChannelWarp channelWarp = new ChannelWarp();
        String allChannelJson;
        String myChannelJson;
        if ("video".equals(type)){
            allChannelJson = TMSharedP.getString(context, SP_NAME, ALL_CHANNEL);
            myChannelJson = TMSharedP.getString(context, SP_NAME, MY_CHANNEL);
        }else if ("audio".equals(type)){
            allChannelJson = TMSharedP.getString(context, AUDIO_SP_NAME, AUDIO_ALL_CHANNEL);
            myChannelJson = TMSharedP.getString(context, AUDIO_SP_NAME, AUDIO_MY_CHANNEL);
        }else {
            allChannelJson = TMSharedP.getString(context, LIVE_SP_NAME, LIVE_ALL_CHANNEL);
            myChannelJson = TMSharedP.getString(context, LIVE_SP_NAME, LIVE_MY_CHANNEL);
        }
        if (TextUtils.isEmpty(allChannelJson) && allChannelList != null) {
            allChannelJson = new Gson().toJson(allChannelList);
        }
        try {
            // Gson returns null for null or empty JSON. With no catalogue at all, the wrapper
            // comes back with its fields unset.
            VideoCategory[] allChannel = new Gson().fromJson(allChannelJson,VideoCategory[].class);
            if (allChannel == null)return channelWarp;
            VideoCategory[] myChannel = new Gson().fromJson(myChannelJson,VideoCategory[].class);
            // No saved selection. The first SHOW_NUM channels become "my" and the rest become
            // recommended; for example, 10 channels give 8 and 2.
            if (myChannel == null) {
                channelWarp.myChannel = new ArrayList<>();
                channelWarp.recommendChannel = new ArrayList<>();
                List<VideoCategory> allList = Arrays.asList(allChannel);
                if (allList.size() <= SHOW_NUM) {
                    channelWarp.myChannel.addAll(allList);
                }else {
                    channelWarp.myChannel.addAll(allList.subList(0,SHOW_NUM));
                    channelWarp.recommendChannel.addAll(allList.subList(SHOW_NUM,allList.size()));
                }
                return channelWarp;
            }
            List<VideoCategory> finalMyChannel = new ArrayList<>();
            SparseArray<VideoCategory> allSparse = new SparseArray<>();
            // Indexes the catalogue by plate id; with duplicate ids, the later entry wins.
            for (VideoCategory s : allChannel) {
                allSparse.put(s.getPlate_id(),s);
            }
            // Keeps saved channels whose plate id is still in the catalogue, in saved order. It
            // adds the saved objects, not the catalogue versions.
            for (VideoCategory s : myChannel) {
                VideoCategory category = allSparse.get(s.getPlate_id());
                if (category != null) {
                    finalMyChannel.add(s);
                }
            }
            // If every saved channel has disappeared, it falls back to the first SHOW_NUM
            // catalogue entries.
            if (finalMyChannel.isEmpty()) {
                if (allChannel.length <= SHOW_NUM) {
                    finalMyChannel.addAll(Arrays.asList(allChannel));
                }else {
                    finalMyChannel.addAll(Arrays.asList(allChannel).subList(0,SHOW_NUM));
                }
            }
            List<VideoCategory> recommendChannel = new ArrayList<>();
            SparseArray<VideoCategory> finalMySparse = new SparseArray<>();
            for (VideoCategory s : finalMyChannel) {
                finalMySparse.put(s.getPlate_id(), s);
            }
            // Recommended channels are catalogue entries, in catalogue order, whose plate id is
            // not among "my" channels.
            for (VideoCategory s : allChannel) {
                VideoCategory category = finalMySparse.get(s.getPlate_id());
                if (category == null) {
                    recommendChannel.add(s);
                }
            }
            channelWarp.myChannel = finalMyChannel;
            channelWarp.recommendChannel = recommendChannel;
        }catch (Exception e){
            e.printStackTrace();
        }
        return channelWarp;
    }
}
