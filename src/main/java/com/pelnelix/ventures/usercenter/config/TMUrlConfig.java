/*
 * Relative request paths for the user center server, one String constant per call, grouped by
 * feature: messages, member account, invites, addresses, favorites and history, settings,
 * third-party login and the message center. The class holds no logic, and the values are relative,
 * so each needs a base address before use. Paths are kept exactly as the server expects, including
 * mixed letter case and differing prefixes such as /member, /Member, /api, /Api and /system.
 */
package com.pelnelix.ventures.usercenter.config;

public class TMUrlConfig {

    /**
     * Unlike most entries this path has no leading slash and names a static JSON file rather than
     * an API action, so any code that joins it to a base address must handle that form.
     */
    public static final String GET_REGION_LIST = "public/jsonData/region.json";//获取省市区列表


    /**
     * Letter case in paths varies between entries and must be kept as written, since URL paths may
     * be matched case-sensitively.
     */
    public static final String GET_BACKGROUND_PIC = "/api/system/getBackGroupPic";//1.获取背景图
    public static final String GET_VERIFY_CODE = "/member/member/getVerify";//2.获取验证码
    /**
     * The two captcha paths differ only in their controller: /member/member for GET_VERIFY_CODE
     * and /member/login for this one.
     */
    public static final String GET_VERIFY_PWD = "/member/login/getVerify";//28.获取登录图形验证码
    public static final String GET_UPLOAD_CONFIG = "/api/Upload/getUploadConfig";//3.获取上传信息
    public static final String IMG_UPLOAD= "/api/Upload/imgUpload";//4.上传头像
    public static final String PUT_AUTH = "/member/member/putCertificationdata";//5.提交认证数据


    /********** 消息 ************/
    public static final String GET_NOTICE_LIST = "/member/Membermessagepush/GetNoticeList";//12.获取通知列表
    public static final String GET_REMIND_LIST = "/member/Membermessagepush/getRemindList";//13.获取提醒列表
    public static final String SET_NOTICE_READ = "/member/Membermessagepush/readNoticeList";//14.设置通知为已读状态
    public static final String REMIND_READING = "/member/Membermessagepush/remindReading";//15.修改为已读状态
    public static final String MARK_READING_STATUS = "/member/Membermessagepush/MarkReadingStatus";//16.修改所有为已读状态
    public static final String GET_MESSAGE_COUNT = "/member/Membermessagepush/MessageCount";//17.获取消息数量
    /**
     * Lives under /system rather than under /member like the other message paths beside it.
     */
    public static final String SET_REMIND_MESSAGE = "/system/Membermessagepush/setRemindMessage";               //18.设置消息通知


    /**
     * Another path without a leading slash, and written all in lower case.
     */
    public static final String MESSAGE_LIST= "member/membermessagepush/messageList";
    /**
     * Shares the /system prefix with SET_REMIND_MESSAGE, not the /member prefix used by most
     * account paths.
     */
    public static final String ADD_LOCATION_INFO= "/system/Member/addLocationInfo";//20.添加区域


    /******** 发送验证码 ********/
    public static final String SEND_MSG_V2 = "/member/member/sendMsgV2";

    public static final String GET_POPUP_LIST = "/Api/Popup/getPopupList";//弹窗列表
    /**
     * GET_CONFIGS and GET_INVITE_CONFIGS both end in getConfigs but sit under different
     * controllers, so they are distinct calls.
     */
    public static final String GET_CONFIGS = "/api/Configs/getConfigs";//获取配置相关开关

    /********** 用户 ************/
    public static final String MEMBER_POINT_SIGN = "/member/Member/memberPointSign";//20.积分签到
    public static final String GET_MEMBER_INFO_NEW = "/member/Member/getMemberInfo";//20.获取用户信息
    public static final String GET_OTHER_MEMBER_INFO= "/member/Member/getOtherMemberInfo";//21.获取他人用户信息
    public static final String GET_MEMBER_POINT_SIGN = "/member/Member/getMemberPointSign";//21.检测是否积分签到
    public static final String UPDATE_PASSWORD = "/member/Member/updatePass";//22.修改密码
    public static final String ADD_OPINION_INFO = "/Member/Memberopinion/addOpinionInfo";        //23.意见反馈
    public static final String UPDATE_MEMBER_CHECK_STATUS = "/member/Member/updateMemberCheckStatus";//24.修改是否认证
    public static final String BIND_MOBILE = "/member/member/bindMobile";//25.绑定手机号
    public static final String CHANGE_MOBILE= "/Member/member/changeMobile";//26.更换手机号
    public static final String ADD_INVITE= "/api/Invite/addInvite";//27.添加|编辑绑定用户信息
    /**
     * FOCUS_ON and FOCUS_OFF form a matched pair under /member/Focus, and GET_FOCUS_LIST sits
     * under the same controller.
     */
    public static final String FOCUS_ON = "/member/Focus/focusOn";//30 关注
    public static final String FOCUS_OFF = "/member/Focus/focusOff";//31 取消关注
    public static final String GET_MEMBER_CHECK = "/member/Member/getMemberCheck";//35 获取用户审核信息
    public static final String GET_MY_INVITE_INFO = "/api/Invite/getMyinviteInfo";//36 判断是否填写邀请码
    public static final String GET_UNIT_INVITE_CODE = "/api/Invite/getUnitInviteCode";//37 检验邀请码
    /**
     * Newer form of GET_UNIT_INVITE_CODE under a different action name; both stay defined, so each
     * caller picks which one to hit.
     */
    public static final String GET_UNIT_INVITE_CODE_V2 = "/api/Invite/cCodes";
    public static final String GET_INVITE_CONFIGS = "/api/Invite/getConfigs";//38 是否开启上传邀请码
    public static final String GET_FOCUS_LIST = "/member/Focus/getFocusList";//39 关注列表
    public static final String GET_ABOUT_US_ARTICLE = "/Member/Article/getAboutUsArticle"; //关于我们
    public static final String GET_PRIVACY_ARTICLE = "/Member/Article/getPrivacyArticle"; //隐私政策
    public static final String GET_RELIEF_ARTICLE = "/Member/Article/getReliefArticle"; //免责声明
    public static final String ADD_DOWNLOAD = "/api/Downloads/plus"; //app下载地址


    /********** 会员资料 ************/
    public static final String GET_MEMBER_PAGE_ONE= "/api/Memberpage/getMemberpageOne"; //获取顶部会员资料


    /********** 广告 ************/
    public static final String GET_ADV_LIST = "/member/adv/getAdvList";//广告列表

    /********** 地址 ************/
    public static final String GET_ADDRESS_LIST = "/member/member/getShippingaddresslist";//获取地址列表
    /**
     * One path covers both deleting and restoring, per its comment, so the choice isn't encoded in
     * the URL.
     */
    public static final String DELETE_ADDRESS = "/member/member/addressStatus";//删除|恢复地址
    /**
     * Likewise, a single path covers both adding and editing an address.
     */
    public static final String ADD_EDIT_ADDRESS = "/member/member/addEditaddress";//添加|编辑地址



    /////   ↓↓↓↓↓↓ 收藏记录 ↓↓↓↓↓↓ ////////
    //7 查看是否已经收藏和足迹数量
    public static final String GET_COUNT_STAR_AND_FOOTPRINT = "/member/memberstar/countStarAndFootprint";
    //8 添加账号绑定
    public static final String BIND_OTHER_LOGIN_INFO = "/Member/login/bindOtherLoginInfo";
    //9 解除绑定
    public static final String CANCEL_BIND_INFO = "/Member/Login/cancelBindInfo";

    //13 获取浏览记录列表
    public static final String GET_FOOT_PRINT_LIST = "/Member/Memberfootprint/getFootprintList";
    //14 清空下载记录|浏览记录
    public static final String CLEAR_HISTORY = "/member/Memberfootprint/clearFootprint";
    //15 删除下载记录|浏览记录
    public static final String DELETE_HISTORY = "/member/Memberfootprint/deleteFootprint";

    //16 获取收藏记录列表
    public static final String GET_STAR_LIST = "/Member/Memberstar/getStarList";
    //17 清空收藏记录
    public static final String CLEAR_COLLECTION = "/member/Memberstar/clearStar";
    //18 删除收藏记录
    public static final String DELETE_STAR_LIST = "/member/Memberstar/deleteStar";
    /////   ↓↓↓↓↓↓ 设置 ↓↓↓↓↓↓ ////////
    //19 检查更新
    public static final String CHECK_UPDATE_CLIENT = "/api/system/checkUpdateClient";
    //20 是否使用了备案号登录
    public static final String IS_NEED_MEMBER_CHECK = "/api/system/getMemberCheck";

    /******** 第三方登录 ********/
    public static final String THIRD_LOGIN = "/Member/login/anotherLoginV2";
    /**
     * THIRD_LOGIN maps to the versioned action anotherLoginV2, while this constant keeps the
     * unversioned anotherLogin; the constant names don't carry the version.
     */
    public static final String THIRD_LOGIN_NOT_REQUEST_PHONE = "/Member/login/anotherLogin";

    /******** 个人主页 ********/
    public static final String GET_PERSONAL_HOME_PAGE_CONFIG = "/member/Personal/getConfigList";
    // 获取消息列表
    public static final String GET_MSG_LIST = "/member/Msgcenter/getMsgsList";

    // 获取消息数量单元
    public static final String GET_ALL_MESSAGE_COUNT = "/member/Msgcenter/getAllCount";

    // 获取消息列表单元的样式
    public static final String GET_MESSAGE_STYLE = "/member/Msgcenter/getStyle";

    // 设置消息列表单元的样式
    public static final String SET_MESSAGE_STYLE = "/member/Msgcenter/setStyle";

    // 设置消息为已读
    public static final String SET_MESSAGE_READ = "/member/Msgcenter/readMsgsList";


}
