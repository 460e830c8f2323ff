/*
 * Holds the server root address and the relative endpoint paths of the app's HTTP API as string
 * constants. BASE_URL is the only field that can be reassigned; every path is final. Paths come in
 * mixed shapes: some start with "/", some don't, and some end with "/", so code that joins them to
 * BASE_URL meets all three forms. Config, upload, video, location, transcoding and message paths
 * sit under "api/", account, favorite, comment and history paths under "member/", and one charge
 * path under "mangrove/". GET_COMMENT and GET_COMMENT2 hold the same string.
 */
package com.pelnelix.ventures.config;

//服务器接口配置
public class TMServerConfig {
    /**
     * Not final. DevApi reads it once, when its singleton client is built, and TmDevkit reads it
     * once to form its default STS URL, so a reassignment after those points doesn't reach either
     * of them.
     */
    public static String BASE_URL = "http://203.0.113.1"; //服务器地址
    /**
     * 获取配置信息
     */
    public static final String GET_CONFIG = "api/Appconf/getConfig";
    /**
     * 获取上传配置
     */
    public static final String GET_UPLOAD_CONFIG = "/api/Upload/getUploadConfig";
    /**
     * A separate path beside GET_UPLOAD_CONFIG and V3; nothing here selects which version a caller
     * uses.
     */
    public static final String GET_UPLOAD_CONFIG_V2 = "/api/Upload/uploadConfigV2";
    public static final String GET_UPLOAD_CONFIG_V3 = "/api/Upload/uploadConfigV3";
    //ecloud云点播
    public static final String GET_UPLOAD_VIDEO_TOKEN = "/api/Vodvideo/createUploadVideo";
    /**
     * Shares the /api/Vodvideo/ prefix with the upload-token paths around it; only the final
     * segment differs.
     */
    public static final String GET_VIDEO_INFO = "/api/Vodvideo/getVideoInfo";
    /**
     * Unlike the messaging paths, these video paths have no trailing slash.
     */
    public static final String REFRESH_UPLOAD_VIDEO_TOKEN = "/api/Vodvideo/getRefreshUploadVideo";//刷新token
    /**
     * 新上传图片
     */
    public static final String FILE_UPLOAD = "/api/Upload/fileUpload";
    /**
     * 获取配置信息
     */
    public static final String GET_CONFIGS = "/api/Configs/getConfigs";
    /**
     * 获取定位及解析
     */
    public static final String GET_LOCATION_GEOCODER = "/api/Lbs/geocoder";
    /**
     * 获取集体图形后缀参数
     */
    public static final String GET_IMAGE_SUFFIX = "/api/Upload/getImageSuffix";
    /**
     * 获取消息列表
     */
    public static final String GET_MESSAGE = "/api/Jpush/getPushList/";

    /**
     * 阅读消息
     */
    public static final String READ_MESSAGE = "/api/Jpush/readPush/";

    /**
     * 删除消息
     */
    public static final String DELETE_MESSAGE = "/api/Jpush/deletePush/";

    /**
     * 获取转码配置
     */
    public static final String GET_TRANS_CODE_CONFIG = "/api/System/getTranscode";
    /**
     * 正式发送到转码队列
     */
    public static final String SUBMIT_TRANS_CODE = "/api/Osstranscode/submitTranscode";

    /**
     * 注册
     */
    public static final String REGISTER = "member/login/register";
    /**
     * 权限验证
     */
    public static final String CHECK_CODE = "member/member/checkCode";
    /**
     * 登录
     */
    public static final String LOGIN = "member/login/memberLogin";

    /**
     * 收藏查询
     */
    public static final String GET_COLLECTION = "/member/Memberstar/getStarList/";
    /**
     * 收藏添加
     */
    public static final String ADD_COLLECTION = "/member/Memberstar/addStar/";
    /**
     * 收藏删除
     */
    public static final String DELETE_COLLECTION = "/member/Memberstar/deleteStar/";
    /**
     * 评论查询
     */
    public static final String GET_COMMENT = "/member/Membercomment/getCommentList/";
    /**
     * 评论查询
     */
    public static final String GET_COMMENT2 = "/member/Membercomment/getCommentList/";
    /**
     * 评论添加
     */
    public static final String ADD_COMMENT = "/member/Membercomment/addComment/";
    /**
     * 评论删除
     */
    public static final String DELETE_COMMENT = "/member/Membercomment/deleteComment/";
    /**
     * 浏览记录添加
     */
    public static final String ADD_HISTORY = "/member/Memberhistory/addHistory/";
    /**
     * 浏览记录查询
     */
    public static final String GET_HISTORY = "/member/Memberhistory/getHistoryList/";
    /**
     * 浏览记录删除
     */
    public static final String DELETE_HISTORY = "/member/Memberhistory/deleteHistory/";

    /**
     * 注销
     */
    public static final String LOGOUT = "member/login/memberLogout";

    /**
     * 充值
     */
    public static final String CHARGE = "mangrove/charge/add";
    /**
     * 发送验证码
     */
    public static final String GET_VALIDATE_CODE = "member/member/sendMsg";
    /**
     * 修改密码
     */
    public static final String UPDATE_PASS = "member/member/updatePass";
    /**
     * 修改密码视检验
     */
    public static final String CHECK_PASS = "member/member/checkPass";
    /**
     * 修改个人信息
     */
    public static final String UPDATE_MEMBER = "member/member/updateMember";
    /**
     * 验证登录信息是否有效
     */
    public static final String GET_MEMBER_INFO_NEW = "/member/Member/getMemberInfo";
    /**
     * 第三登录
     */
    public static final String LOGIN_THIRD = "/member/login/anotherLogin/";

    /**
     * 第三方登录
     */
    public static final String THIRD_OAUTH2_LOGIN = "/member/oauth2/login";
    /**
     * 第三方绑定
     */
    public static final String THIRD_OAUTH2_BIND = "/member/oauth2/bind";

    /**
     * 注销账号
     */
    public static final String CANCELLATION = "member/login/memberCancel";
    /**
     * 修改头像
     */
    public static final String CHANGE_HEAD_PIC = "member/member/changeHeadPic";
    /**
     * 获取验证码的图形
     */
    public static final String GET_VERIFY_CODE = "/member/member/getVerify";
    /**
     * 发送短信接口
     */
    public static final String SEND_MSG_V2 = "/member/member/sendMsgV2";


}
