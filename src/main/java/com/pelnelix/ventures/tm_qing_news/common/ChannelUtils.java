/*
 * Stores a group's full channel list and the user's chosen channels as Gson JSON in a TMSharedP
 * store named per group. It also rebuilds the split between "my" channels and recommended ones.
 * saveAllChannel and saveMyChannel write the two keys; getChannelWarp reads both back and merges
 * them by plateId. The static minimum set by setDefaultNum is shared by all groups and is used
 * when no saved choice exists.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tools.TMSharedP;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelUtils {

    private static final String SP_NAME_PREFIX = "news_channel";
    private static final String ALL_CHANNEL = "all_channel";
    private static final String MY_CHANNEL = "my_channel";

    /**
     * Shared across all groups; setDefaultNum turns zero or negative values back into 8.
     */
    private static int sShowNum = 8;  // 默认要显示的个数


    /**
     * 设置默认显示的个数
     */
    public static void setDefaultNum(int showNum) {
        sShowNum = showNum;
        if (sShowNum <= 0) {
            sShowNum = 8;
        }
    }

    /**
     * Separate stores per group: groupId 3 gives "news_channel3", and null gives the bare prefix.
     */
    private static String getSpName(Integer groupId) {
        if (groupId != null) {
            return SP_NAME_PREFIX + groupId;
        } else {
            return SP_NAME_PREFIX;
        }
    }

    public static void saveAllChannel(Context context, Integer groupId, List<PCategory.Category> categoryList) {
        String json = new Gson().toJson(categoryList);
        TMSharedP.putString(context, getSpName(groupId), ALL_CHANNEL, json);
    }

    /**
     * Nothing is written until the Observable is subscribed; it then writes once and emits true.
     */
    public static Observable<Boolean> saveMyChannel(Context context, Integer groupId, List<PCategory.Category> myChannel) {
        return Observable.create(e -> {
            String myJson = new Gson().toJson(myChannel);
            TMSharedP.putString(context, getSpName(groupId), MY_CHANNEL, myJson);
            e.onNext(true);
        });
    }

    /**
     * 获取频道数据
     *
     * @return 返回包含 [myChannel,recommendChannel]
     */
    public static ChannelWarp getChannelWarp(Context context,Integer groupId, int initShowNum) {
        ChannelWarp channelWarp = new ChannelWarp();
        String spName = getSpName(groupId);
        String allJson = TMSharedP.getString(context, spName, ALL_CHANNEL);
        String myJson = TMSharedP.getString(context, spName, MY_CHANNEL);

        try {
            // 全部频道
            Gson gson = new Gson();
            // Missing or null JSON parses to null, which returns the ChannelWarp with its lists
            // never assigned here.
            PCategory.Category[] allChannel = gson.fromJson(allJson, PCategory.Category[].class);
            if (allChannel == null) {
                LogUtils.e("channel", "getWrapChannel, all channel error");
                return channelWarp;
            }

            // 我的频道
            PCategory.Category[] myChannel = gson.fromJson(myJson, PCategory.Category[].class);
            // Clamped so the loop over allChannel below cannot run past the array.
            if (initShowNum >= allChannel.length) {
                initShowNum = allChannel.length;
            }

            // 如果为空，就取前几个
            if (myChannel == null) {
                channelWarp.myChannel = new ArrayList<>();
                channelWarp.recommendChannel = new ArrayList<>();

                List<PCategory.Category> categoryList = Arrays.asList(allChannel);

                // First time, or nothing saved: the user gets the first max(initShowNum, sShowNum)
                // channels. For example, 20 channels with initShowNum 3 and sShowNum 8 give 8 mine
                // and 12 recommended.
                int minSize = Math.max(initShowNum, sShowNum);
                if (categoryList.size() <= minSize) {
                    channelWarp.myChannel.addAll(categoryList);
                } else {
                    channelWarp.myChannel.addAll(categoryList.subList(0, minSize));
                    channelWarp.recommendChannel.addAll(categoryList.subList(minSize, categoryList.size()));
                }

                return channelWarp;
            }

            // 先放入前 initShowNum 个频道，再按本地顺序追加仍然存在的频道
            List<PCategory.Category> showList = new ArrayList<>();

            SparseArray<PCategory.Category> sparseArray = new SparseArray<>();
            // The first initShowNum server channels always lead "my" list in server order,
            // whatever the saved choice says.
            for (int i = 0; i < initShowNum; i++) {
                PCategory.Category category = allChannel[i];
                showList.add(category);
                sparseArray.put(category.plateId, category);
            }

            SparseArray<PCategory.Category> allChannelSArray = new SparseArray<>();
            for (PCategory.Category category : allChannel) {
                allChannelSArray.put(category.plateId, category);
            }

            // Saved channels follow in their saved order. Channels no longer on the server and
            // those already among the fixed leaders are skipped, and the server's copy is added so
            // its current fields are used.
            for (PCategory.Category category : myChannel) {
                PCategory.Category category1 = allChannelSArray.get(category.plateId);
                if (category1 != null && sparseArray.get(category.plateId) == null) {
                    showList.add(category1);
                }
            }
            // Empty only when initShowNum is zero or less and no saved channel still exists; it
            // then falls back to the first-time rule.
            if (showList.isEmpty()) {
                int minSize = Math.max(initShowNum, sShowNum);
                if (allChannel.length <= minSize) {
                    showList.addAll(Arrays.asList(allChannel));
                } else {
                    showList.addAll(Arrays.asList(allChannel).subList(0, minSize));
                }
            }

            // Every server channel whose plateId is not in "my" list is recommended, in server
            // order, so each channel appears in exactly one list.
            List<PCategory.Category> recommendChannel = new ArrayList<>();
            SparseArray<PCategory.Category> myChannelSArray = new SparseArray<>();
            for (PCategory.Category category : showList) {
                myChannelSArray.put(category.plateId, category);
            }
            for (PCategory.Category category : allChannel) {
                PCategory.Category category1 = myChannelSArray.get(category.plateId);
                if (category1 == null) {
                    recommendChannel.add(category);
                }
            }

            channelWarp.myChannel = showList;
            channelWarp.recommendChannel = recommendChannel;
        } catch (Exception e) {
            // A parse or runtime error is printed, and the ChannelWarp is returned with whatever
            // lists were already set.
            e.printStackTrace();
        }

        return channelWarp;
    }
}
