/*
 * Holds the API endpoint addresses, each made by appending a path to UrlDomain.ApiBaseUrl when the
 * class loads. Because the strings are joined only once, at class initialisation, changing
 * ApiBaseUrl later leaves them unchanged. The paths have no leading slash, so the base must end
 * with "/". With the default base, "user/sendCode" follows the slash directly, but a base set
 * through the system property without a trailing slash would run the host and the path together.
 */
package com.solvorio.fight.base.http.constants;

/**
 * GET_USER_INFO and Get_Certify_Code are "" plus the base, so each equals the bare base address
 * with no path. The fields are non-final statics, so any code can reassign them.
 */
public class UrlConstants {
    /**
     * 更新
     */
    public static String UrlUpdate = UrlDomain.ApiBaseUrl + "common/startup";

    /**
     * Ends with a space, so appending a token gives "Bearer " followed by the token, the usual
     * HTTP Authorization scheme form.
     */
    public static String TOKEN_HEAD = "Bearer ";
    /**
     * 微信登录
     */
    public static String UrlLoginByWx = UrlDomain.ApiBaseUrl + "user/LoginForWx";
    /**
     * 发送验证码
     */
    public static String Get_Login_Code = UrlDomain.ApiBaseUrl + "user/sendCode";
    /**
     * 手机登录
     */
    public static String Login_By_Phone = UrlDomain.ApiBaseUrl + "user/loginForMobile";
    /**
     * 获取用户信息
     */
    public static String GET_USER_INFO = "" + UrlDomain.ApiBaseUrl;
    /**
     * 获得关注列表
     */
    public static String Get_Follow_List = UrlDomain.ApiBaseUrl + "auth/followUserList";
    /**
     * 修改用户头像和昵称
     */
    public static String Modify_Name_Head = UrlDomain.ApiBaseUrl + "auth/modifyUserInfo";
    /**
     * 获取认证二维码
     */
    public static String Get_Certify_Code = "" + UrlDomain.ApiBaseUrl;
    /**
     * 绑定手机
     */
    public static String Bind_Phone = UrlDomain.ApiBaseUrl + "auth/bindMobile";
    /**
     * 动态列表推荐
     */
    public static String Get_Dynamic_Recommend = UrlDomain.ApiBaseUrl + "content/lists";
    /**
     * 动态列表关注
     */
    public static String Get_Dynamic_Follow = UrlDomain.ApiBaseUrl + "auth/followList";
    /**
     * 取消关注/关注
     */
    public static String On_Or_Un_Follow = UrlDomain.ApiBaseUrl + "auth/follow";
    /**
     * 取消点赞/点赞
     */
    public static String On_Or_Un_Like = UrlDomain.ApiBaseUrl + "auth/like";
    /**
     * 获取激活码商品
     */
    public static String Get_Buy_Vip_List = UrlDomain.ApiBaseUrl + "vip/goodsList";
    /**
     * 生成VIP激活订单
     */
    public static String Get_Vip_Order_List = UrlDomain.ApiBaseUrl + "auth/vipOrderList";
    /**
     * 对战列表
     */
    public static String Get_Match_Encounter = UrlDomain.ApiBaseUrl + "match/versusList";
    /**
     * 回放
     */
    public static String Get_Play_Back = UrlDomain.ApiBaseUrl + "match/playBackList";
    /**
     * 对战详情
     */
    public static String Get_Match_Detail = UrlDomain.ApiBaseUrl + "match/info";
    /**
     * 发表评论/回复
     */
    public static String Send_Comment = UrlDomain.ApiBaseUrl + "auth/comment";
    /**
     * 获取评论列表
     */
    public static String Get_Comment_List = UrlDomain.ApiBaseUrl + "comment/lists";
    /**
     * 获取对战列表
     */
    public static String Get_Coming_Match = UrlDomain.ApiBaseUrl + "match/unEndMatchList";
    /**
     * 对战历史回顾
     */
    public static String Get_Back_Match = UrlDomain.ApiBaseUrl + "match/endMatchList";
    /**
     * 对战搜索页面
     */
    public static String Get_Search_List = UrlDomain.ApiBaseUrl + "player/lists";

    /**
     * 我发表的评论
     */
    public static String Get_My_Comment_List = UrlDomain.ApiBaseUrl + "auth/myCommentList";
    /**
     * 我的赞
     */
    public static String Get_My_Laud_List = UrlDomain.ApiBaseUrl + "auth/myLikeList";
    /**
     * 获取空子列表
     */
    public static String Get_Tag_List = UrlDomain.ApiBaseUrl + "tag/lists";
    /**
     * 获取标签列表
     */
    public static String Get_Tag_ListContent = UrlDomain.ApiBaseUrl + "content/listsForTag";
    /**
     * 动态投诉反馈
     */
    public static String Get_Auth_ContentFeedBack = UrlDomain.ApiBaseUrl + "auth/contentFeedback";
}
