/*
 * Declares a set of asynchronous requests; every method returns void, so results and failures
 * reach the caller only through the callback given as its last argument. Most methods take an
 * RxStringCallback and leave the response as text for the caller to parse, while the methods at
 * the end take an RxUCCommonCallback typed with BaseModel around a specific bean. Inputs vary:
 * some take a single serverTag string, others typed arguments such as page and rows, an address
 * bean or a File, and the message and follow lists take a Map of parameters.
 */
package com.pelnelix.ventures.usercenter.server;

import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.usercenter.server.bean.BaseModel;
import com.pelnelix.ventures.usercenter.server.bean.CommentMessageModel;
import com.pelnelix.ventures.usercenter.server.bean.FocusFansModel;
import com.pelnelix.ventures.usercenter.server.bean.FocusMessageModel;
import com.pelnelix.ventures.usercenter.server.bean.OtherMemberInfoBean;
import com.pelnelix.ventures.usercenter.server.bean.PersonalHomePageConfigBean;
import com.pelnelix.ventures.usercenter.server.bean.PraiseCollectionMessageModel;
import com.pelnelix.ventures.usercenter.server.bean.UserAddressList;
import com.pelnelix.ventures.usercenter.server.callback.RxUCCommonCallback;

import java.io.File;
import java.util.Map;

/**
 * Implementations must invoke the supplied callback themselves; the interface defines no return
 * value, timeout or cancellation handle, so a request cannot be awaited or stopped through this
 * type.
 */
public interface TMLoginedUserAjaxModel {

    /**
     * 获取用户信息
     *
     * @param serverTag
     */
    void getMemberInfoNew(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 会员积分签到
     *
     * @param serverTag
     */
    void memberPointSign(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 获取签到积分信息
     *
     * @param serverTag
     */
    void getMemberPointSign(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 获取消息类型列表
     */
    void getMessageStyle(RxStringCallback rxStringCallback);

    /**
     * 设置消息通知
     *
     * @param serverTag
     */
    void setMessageStyle(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 获取某类消息数量
     *
     * @param msgType
     */
    void getMessageCount(int msgType, RxStringCallback rxStringCallback);

    /**
     * 获取全部消息数量
     */
    void getAllMessageCount(RxStringCallback rxStringCallback);

    /**
     * 消息设置
     *
     * @param serverTag
     */
    void setRemindMessage(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 消息阅读状态
     *
     * @param serverTag
     */
    void remindReading(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 消息阅读状态
     *
     * @param ids
     */
    void setMessageRead(String ids, RxStringCallback rxStringCallback);

    /**
     * 获取消息列表
     *
     * @param page
     * @param rows
     */
    void messageList(int page, int rows, RxStringCallback rxStringCallback);

    /**
     * 设置消息阅读状态
     *
     * @param serverTag
     */
    void markReadingStatus(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 获取新消息的请求
     *
     * @param msgType
     * @param lastMsgId
     * @param type
     */
    void getRemindList(int msgType, int lastMsgId, int type, RxStringCallback rxStringCallback);

    /**
     * 获取系统消息列表
     *
     * @param page
     * @param rows
     * @param type
     */
    void getNoticeList(int page, int rows, int type, RxStringCallback rxStringCallback);

    /**
     * 设置为已读
     */
    void setNoticeRead(RxStringCallback rxStringCallback);

    /**
     * 获取收藏历史列表
     *
     * @param type
     * @param keyword
     * @param page
     * @param rows
     */
    void getStarList(int type, String keyword, int page, int rows, RxStringCallback rxStringCallback);

    /**
     * 获取收藏历史列表的数量
     *
     * @param serverTag
     */
    void getStarAndFoot(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 删除收藏
     *
     * @param serverTag
     */
    void deleteStarList(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 删除历史记录
     *
     * @param serverTag
     */
    void deleteHistory(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 清空收藏历史列表
     *
     * @param serverTag
     */
    void clearHistory(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 清空收藏历史列表
     *
     * @param serverTag
     */
    void clearCollection(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 添加建议
     *
     * @param serverTag
     */
    void addOpinionInfo(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 更新密码
     *
     * @param serverTag
     */
    void updatePassword(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 绑定手机号码
     *
     * @param serverTag
     */
    void bindMobile(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 获取 收件地址列表
     *
     * @param page
     */
    void getAddressList(int page, RxStringCallback rxStringCallback);

    /**
     * 删除收件地址
     *
     * @param serverTag
     */
    void deleteAddress(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 添加收件地址
     *
     * @param addressBean
     */
    void addAddress(UserAddressList.UserAddressBean addressBean, RxStringCallback rxStringCallback);

    /**
     * 编辑收件地址
     *
     * @param addressBean
     */
    void editAddress(UserAddressList.UserAddressBean addressBean, RxStringCallback rxStringCallback);

    /**
     * 获取地区列表
     */
    void getRegionList(RxStringCallback rxStringCallback);

    /**
     * 上传文件
     *
     * @param file
     */
    void uploadFile(File file, RxStringCallback rxStringCallback);

    /**
     * The four String arguments share one type, so swapping name with cardNo or one picture
     * argument with the other still compiles; callers must keep this exact order.
     */
    void putAuth(String name, String cardNo, String picHeader, String picFace, RxStringCallback rxStringCallback);

    /**
     * 获取上传配置
     *
     * @param serverTag
     */
    void getUploadConfig(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 绑定其余登陆类型号码
     *
     * @param serverTag
     */
    void bindOtherLoginInfo(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 取消绑定其余登陆类型号码
     *
     * @param serverTag
     */
    void cancelBindInfo(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 修改手机
     *
     * @param serverTag
     */
    void changeMobile(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 获取我的邀请信息
     */
    void getMyInviteInfo(RxStringCallback rxStringCallback);

    /**
     * 输入邀请码
     *
     * @param serverTag
     */
    void addInvite(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 获取关于我们文章
     */
    void getAboutUsArticle(RxStringCallback rxStringCallback);

    /**
     * 获取用户协议或者隐私政策
     */
    void getPrivacyArticle(RxStringCallback rxStringCallback);

    /**
     * 上传地址
     *
     * @param serverTag
     */
    void addLocationInfo(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 获取是否需要实名认证？true-是 false-否
     */
    void isNeedMemberCheck(RxStringCallback rxStringCallback);

    /**
     * 是否实名认证成功？true-是 false-否
     */
    void getMemberCheck(RxStringCallback rxStringCallback);

    /**
     * 更新用户认证状态
     *
     * @param serverTag
     */
    void updateMemberCheckStatus(String serverTag, RxStringCallback rxStringCallback);

    /**
     * 获取用户的足迹
     *
     * @param type
     * @param keyword
     * @param page
     * @param rows
     * @param source
     */
    void getFootprintList(int type, String keyword, int page, int rows, int source, final RxStringCallback rxStringCallback);

    /**
     * First of the typed calls: the callback receives a BaseModel wrapping
     * PersonalHomePageConfigBean instead of a raw string, and the request takes no input.
     */
    void getPersonalHomePageConfig(RxUCCommonCallback<BaseModel<PersonalHomePageConfigBean>> subscriber);

    /**
     * Request parameters arrive as a Map whose keys and value types this interface leaves open, so
     * callers and the implementation must agree on the names; the reply is typed as BaseModel of
     * FocusMessageModel.
     */
    void getFocusMsgList(Map<String, Object> maps, RxUCCommonCallback<BaseModel<FocusMessageModel>> subscriber);

    /**
     * Same Map-of-parameters shape as getFocusMsgList, with the reply typed as BaseModel of
     * CommentMessageModel.
     */
    void getCommentMsgList(Map<String, Object> maps, RxUCCommonCallback<BaseModel<CommentMessageModel>> subscriber);

    /**
     * Map-driven like the two methods above; only the bean type in the callback,
     * PraiseCollectionMessageModel, differs.
     */
    void getPraiseCollectionMsgList(Map<String,Object> maps, RxUCCommonCallback<BaseModel<PraiseCollectionMessageModel>> subscriber);

    /**
     * Also takes a free-form parameter Map; its reply is typed as BaseModel of FocusFansModel.
     */
    void getFocusList(Map<String,Object> maps, RxUCCommonCallback<BaseModel<FocusFansModel>> subscriber);

    /**
     * Takes the member id as an int, whereas focusOn and focusOff take their target id as a
     * String, so a caller holding this int must convert it before following or unfollowing.
     */
    void getOtherMemberInfo(int memberId, RxUCCommonCallback<BaseModel<OtherMemberInfoBean>> subscriber);

    /**
     * The callback is typed BaseModel of Object, so no payload type is declared and callers
     * receive only the wrapper with an untyped body.
     */
    void focusOn(String targetId, RxUCCommonCallback<BaseModel<Object>> subscriber);

    /**
     * Mirror of focusOn with the same String id and untyped BaseModel reply; the two differ only
     * in name here.
     */
    void focusOff(String targetId, RxUCCommonCallback<BaseModel<Object>> subscriber);
}
