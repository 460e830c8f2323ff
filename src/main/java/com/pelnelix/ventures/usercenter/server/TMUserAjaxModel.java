/*
 * Declares further asynchronous requests, each returning void and reporting through an
 * RxStringCallback, which leaves response parsing to the caller. Two names are overloaded:
 * getConfigs without arguments and with a configGroup, and getPopupList with params alone or with
 * an appId in front, so a caller chooses between them by argument count.
 */
package com.pelnelix.ventures.usercenter.server;

import com.pelnelix.ventures.api.callback.RxStringCallback;

/**
 * Several parameters are marked final; on an interface method that modifier has no effect, and
 * implementations may declare the same parameters without it. Both getPopupList overloads start
 * with a String, so a call with one string and a callback always selects the shorter form.
 */
public interface TMUserAjaxModel {

    /**
     * 批量获取内容配置信息
     */
    void getConfigs(final RxStringCallback rxStringCallback);

    /**
     * 检查客户端更新
     *
     * @param serverTag
     * @param platfoim
     */
    void checkUpdateClient(String serverTag, String platfoim, RxStringCallback rxStringCallback);

    /**
     * 获取内容配置信息
     *
     * @param configGroup
     */
    void getConfigs(String configGroup, final RxStringCallback rxStringCallback);

    /**
     * 添加下载次数
     */

    void addDownload(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 获取单位邀请码（V2）
     *
     * @param unitId
     */
    void getUnitInviteCodeV2(String unitId, final RxStringCallback rxStringCallback);


    /**
     * 绑定单位邀请码获取重新生成的参数
     *
     * @param unitode
     */
    void getUnitInviteCode(String unitode, final RxStringCallback rxStringCallback);

    /**
     * 第三方登陆
     *
     * @param params
     */
    void thirdLogin(final String params, final RxStringCallback rxStringCallback);

    /**
     * 不需要请求手机的第三方登陆
     *
     * @param params
     */
    void thirdLoginNotRequestPhone(final String params, final RxStringCallback rxStringCallback);

    /**
     * 发送短信
     */
    void sendMsgV2(String params, final RxStringCallback rxStringCallback);

    /**
     * 获取救济协议
     */
    void getReliefArticle(final RxStringCallback jsonCallback);

    /**
     * 获取会员首页轮播图
     */
    void getAdvList(final RxStringCallback jsonCallback);

    /**
     * 获取接口数据
     */
    void getMemberPageOne(RxStringCallback rxStringCallback);

    /**
     * 获取弹窗列表
     *
     * @param params
     */
    void getPopupList(String params, RxStringCallback rxStringCallback);

    /**
     * 获取弹窗列表
     *
     * @param appId
     * @param params
     */
    void getPopupList(String appId, String params, RxStringCallback rxStringCallback);

    /**
     * 获取客户端邀请码配置信息
     */
    void getInviteConfigs(RxStringCallback rxStringCallback);

    /**
     * 获取背景图片信息
     */
    void getBackground(RxStringCallback rxStringCallback);
}
