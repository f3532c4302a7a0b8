/*
 * Gathers the server endpoints as public static strings and builds a time-based request signature.
 * Only mainUrl, categoryUrl, hotListUrl and the two share links are joined to Domain. Every other
 * path entry is bare, starting with 10/, 20/ or 30/, and must be appended to a domain before use.
 * Entries containing %s are String.format patterns that take one argument.
 */
package com.lantavan.calldragon.Utils;

import com.lantavan.calldragon.http.Urls;

/**
 * Every field is non-final, so any code can reassign an endpoint at run time.
 */
public class UrlManager {
    // the back end that the setting calldragon.server names, as the program's Urls
    public static String Domain = Urls.DOMAIN;

    /**
     * Copied once from Urls.DOMAIN_PIC when the class loads; no entry here is built from it.
     */
    public static String picDomain = Urls.DOMAIN_PIC;

    /**
     * The concatenation runs once, at class initialisation, so reassigning Domain later leaves
     * this URL and the other Domain-prefixed ones on the old value.
     */
    public static String mainUrl = Domain + "10/default/index.html";
    public static String categoryUrl = Domain + "10/category/show.htm";
    public static String hotListUrl = Domain + "10/hot/list.htm";
    public static String JLoginName = "10/login/submit";
    public static String JLogoutName = "10/user/logout";
    public static String Jreg = "10/login/reg";
    public static String Juppwd = "10/login/uppwd";
    public static String infoUrl = "10/user/info";
    public static String upnameUrl = "10/user/upname";
    public static String goodsTotal = "10/usergoods/total";
    public static String artsUrl = "10/userlike/arts";

    public static String getcode = "10/login/code";//获取验证码
    public static String forvcode = "10/login/vcode";// 判断验证码是否正确
    public static String upimgUrl = "10/user/upimg";// 提交头像
    public static String bindNumUrl = "10/user/bindNum";// bindNumUrl
    /**
     * For example String.format(artlist, "3") yields 20/article/artlist-3.html.
     */
    public static String artlist = "20/article/artlist-%s.html";// 资讯列表：
    // 资讯详情：：
    public static String artInfo = "20/article/show-%s.html";
    public static String postComments_atr = "20/comment/artcommentadd.html";//资讯评论提交：
    public static String postComments_goods = "20/comment/goodscommentadd.html";//商城评论提交：

    public static String search_keys = "20/default/search_keys.html";//热词搜索
    public static String hotGoodsList = "20/hot/list"; //热销商品

    public static String goodsList = "20/goods/list-%s.html"; //商品列表
    public static String getCF_category = "20/category/show"; //分类
    public static String getCF_goods = "20/goods/catlist"; //分类商品
    public static String getSearch = "20/search/res.html"; //搜索
    public static String getGoodsInfo = "20/goods/show-%s.html"; //商品详情
    public static String postGoodsLike = "20/userlike/goodadd.html";//收藏商品
    public static String postArtLike = "20/userlike/artadd.html";//点赞资讯
    public static String getArticleComment = "20/article/getComments.html";//获取资讯评论
    public static String getGoodsComment = "20/goods/getComments.html";//获取商品评论
    public static String getArtPoint = "20/user/getArtPoint.html";//获取点赞（资讯）
    public static String getGoodsPoint = "20/user/getGoodsPoint.html";//获取收藏（商品）
    public static String getShareNums = "20/article/add_share_article.html";//添加分享数
    public static String getArtNum  = "20/article/like_comment_share_count-%s.html";//获取相关点赞 评论 分享
    public static String getGoodsNum = "20/goods/like_comment_share_count-%s.html";

    //--资讯分享url
    public static String shareArtUrl = Domain + "10/article/show-%s.html";
    //--商品分享url
    public static String shareGoodsUrl = Domain + "10/goods/show-%s.html";

    //app基本接口
    //软件升级
    public static String updateUrl = "20/system/android_system_update";
    public static String getLocal = "20/user/get_local.html"; //获取定位信息
    public static String savelocal = "20/user/save_local.html";//保存定位地址
    public static String usergoods = "20/usergoods/list.htm";//我的商品列表
    public static String today_prize = "20/prize/today_prize.html";//今天签到中奖情况
    public static String today_sign = "20/sign/today_sign.html";//判断是否签到
    public static String add_count = "20/channel/add_count.html";//渠道注册
    /**
     * The trailing -1 is written into the path itself, unlike the %s patterns, so this entry needs
     * no formatting.
     */
    public static String sum_point = "20/sign/sum_point-1.html";//查看积分
    public static String stayTime = "20/count/add_count.html";//用户停留时间
    public static String channel_register_count = "20/system/channel_register_count.html";//渠道注册统计


    public static String guidePicUrl = "30/default/startpag.html";//引导界面
    public static String homePageData = "30/default/list.html";//首页数据
    public static String menuList = "30/default/index.html";//列表数据

    //直播模块
    public static String LiveVerInfoUrl = "20/user/info";//判读是否已验证
    /**
     * The verification check just above reuses the user info path, but under 20/ rather than the
     * 10/ that infoUrl uses.
     */
    public static String LiveTabList = "20/live/live";//直播列表
    public static String LiveAccountList = "20/live/member";//账号列表
    public static String LiveCommentsList = "20/live/comment";//评论列表
    public static String LiveSendComments = "20/live/savecomment";//用户评论
    public static String LiveNumsIn = "20/live/onlineusercount";//在线人数加1
    public static String LiveNumsDelete = "20/live/onlineuserdelete";//在线人数减1
    public static String GetLiveNums = "20/live/onlineusercountcall";//获取人数
    public static String GetIMToken = "20/live/imtoken";///获取Token


    //服务接口
    public static String rescue = "20/service/rescue";//救援
    public static String rescuePrice = "20/service/rescueQuery";//救援查询
    public static String provinceList = "20/service/wzCity";//获取省份列表
    public static String checkPeccancy = "20/service/wzQuery";//查询违章记录


    //获取接口签名
    public static String getSign() {
        // The token is a fixed literal, so the signature changes only with the current second.
        String token = "YOUR_SIGN_TOKEN";
        String times = System.currentTimeMillis() + "";
        // While the millisecond count has 13 digits, keeping the first ten drops the last three
        // and leaves whole seconds; a string shorter than ten characters would make substring
        // throw.
        times = times.substring(0, 10);
        // The seconds string wraps the token on both sides, e.g. 1234567890 + token + 1234567890,
        // before hashing.
        String sign = times + token + times;
        // Upper-casing makes the result independent of the letter case MD5.GetMD5Code returns; two
        // calls within the same second give the same sign.
        sign = MD5.GetMD5Code(sign).toUpperCase();
        return sign;
    }

}
