/*
 * Holds the back-end addresses as fixed strings, each made by joining a base from the nested
 * Server holder, usually a version segment, and a route, and offers two helpers that turn a bare
 * path or an image reference into a full address. Server's mutable statics seed DOMAIN,
 * DOMAIN_AD_STATE, DOMAIN_PIC and VERSION here, and those seed every endpoint constant, all during
 * class initialization. The constants are therefore fixed once Urls is loaded, and later
 * assignments to Server fields reach none of them. getUrl only prepends DOMAIN, while getImageUrl
 * builds on DOMAIN_PIC and passes local files and absolute addresses through.
 */
package com.lantavan.calldragon.http;

import android.text.TextUtils;

import com.lantavan.calldragon.utils.translate.StringEscapeUtils;

import java.io.File;

/**
 * Only static members; nothing here needs an instance, and the constants below are evaluated in
 * declaration order when the class first initializes.
 */
public class Urls {

	/**
	 * Copied from Server.DOMAIN when Urls initializes; since that field is not final this is not a
	 * compile-time constant and takes whatever Server.DOMAIN holds at that moment. With the
	 * default base it ends in a slash, which every route below relies on, because none of them
	 * starts with one.
	 */
	public static final String DOMAIN = Server.DOMAIN;
	/**
	 * Base for the ad statistics address; by default FORMAL_DOMAIN plus "stat/", so it already
	 * ends in the slash that AD_STATE needs.
	 */
	public static final String DOMAIN_AD_STATE = Server.AD;
	/**
	 * Image base; unlike DOMAIN it has no trailing slash by default, so getImageUrl only forms a
	 * well-shaped address when a relative image path begins with one.
	 */
	public static final String DOMAIN_PIC = Server.PIC;

	/**
	 * Server.VERSION plus a slash, e.g. "520" becomes "520/", placed between DOMAIN and most
	 * routes so that changing the version moves all of them at once.
	 */
	public static final String VERSION = Server.VERSION + "/";

	public static final String AD_STATE = DOMAIN_AD_STATE + "t.gif";
	public static final String API_LIST = DOMAIN + VERSION + "apilist/list";
	public static final String VERIFICATION_CODE_PICTURE = DOMAIN + VERSION + "passport/catptcha";
	public static final String LOGIN_SMS = DOMAIN + VERSION + "passport/smsLogin";
	public static final String LOGIN_PASSWORD = DOMAIN + VERSION + "passport/login";
	public static final String LOGIN_QQ = DOMAIN + VERSION + "passport/qqLogin";
	public static final String LOGIN_WECHAT = DOMAIN + VERSION + "passport/wechatLogin";
	public static final String LOGIN_WEIBO = DOMAIN + VERSION + "passport/weiboLogin";
	public static final String REGISTER = DOMAIN + VERSION + "passport/register";
	public static final String RESET_PASSWORD = DOMAIN + VERSION + "passport/findPasswd";
	public static final String AGREEMENT = DOMAIN + VERSION + "agreement/agreement";
	public static final String BIND_MOBILE = DOMAIN + VERSION + "user/bindMobile";
	public static final String CHECK_ACCOUNT = DOMAIN + VERSION + "passport/exists";
	public static final String CHECK_CODE = DOMAIN + VERSION + "passport/checkCode";
	public static final String SEND_SMS_CODE = DOMAIN + VERSION + "sms/send";
	public static final String USER_INFO = DOMAIN + VERSION + "user/info";
	public static final String MODIFY_NICK_NAME = DOMAIN + VERSION + "user/fillInName";
	public static final String MODIFY_INTRODUCTION = DOMAIN + VERSION + "user/change";
	public static final String START_ADVERTISE_LIST = DOMAIN + VERSION + "init/ad";
	public static final String START_ADVERTISE_INDEX = DOMAIN + VERSION + "init/ad_index";
	public static final String CHECK_RECOMMEND = DOMAIN + VERSION + "passport/recommend";
	public static final String RECOMMEND_USERS = DOMAIN + VERSION + "passport/userRecommend";
	public static final String BATCH_FOLLOW = DOMAIN + VERSION + "user/batchfollow";
	public static final String HOME_AIYO_LIST = DOMAIN + VERSION + "index/find";
	public static final String HOME_AIYO_BANNER = DOMAIN + VERSION + "index/dyads";
	public static final String HOME_RECOMMEND_LIST = DOMAIN + VERSION + "index/recommend";
	public static final String HOME_RECOMMEND_REFRESH = DOMAIN + VERSION + "index/push";
	public static final String HOME_UP_KEEP_LIST = DOMAIN + VERSION + "index/upkeep";
	public static final String HOME_SCENE = DOMAIN + VERSION + "index/scene";
	public static final String HOME_SEARCH = DOMAIN + VERSION + "search/search";
	public static final String HOME_HOT_SEARCH = DOMAIN + VERSION + "search/hot";
	public static final String HOME_NAVIGATION = DOMAIN + VERSION + "index/nav";
	/**
	 * Leaves VERSION out, so it resolves to DOMAIN + "tools/tools/adlist" and does not follow a
	 * change to Server.VERSION; the same holds for the other constants built from DOMAIN alone,
	 * such as the share, mall, ContactUs and found pages.
	 */
	public static final String HOME_POP_ADVERTISEMENT = DOMAIN + "tools/tools/adlist";
	public static final String CITY_LIST = DOMAIN + VERSION + "tool/wz/city";
	public static final String WEATHER = DOMAIN + VERSION + "tool/weather/index";
	public static final String TOOLS_CHECK_PACCANCY = DOMAIN + VERSION + "tool/wz/index";
	public static final String TOOLS_CAR_RESCUE = DOMAIN + VERSION + "tool/rescue/index";
	public static final String TOOLS_RESCUE_PRICE = DOMAIN + VERSION + "tool/rescue/query";
	public static final String TOOLS_GET_ONLINE_4S = DOMAIN + VERSION + "find/online4s";
	public static final String TOOLS_OIL_CARD = DOMAIN + VERSION + "find/oilcard";
	/**
	 * Already carries a query string, so a caller adding parameters has to join them with "&"
	 * rather than "?".
	 */
	public static final String TOOLS_FINANCIAL = DOMAIN + "tools/tools/financial?first_load=true";
	public static final String TOOLS_MORE_RESCUE = DOMAIN + VERSION + "tool/rescue/mrescue";
	public static final String TOOLS_INDEX = DOMAIN + VERSION + "index/tools";
	public static final String WEB_ONLINE_4S = DOMAIN + VERSION + "find/car";
	public static final String MASTER = DOMAIN + VERSION + "master/index";
	public static final String MASTER_NEW_PHOTO = DOMAIN + VERSION + "master/findContentListByPage";
	public static final String MASTER_NEW_VIDEO = DOMAIN + VERSION + "master/findVideoListByPage";
	public static final String MASTER_NEW_CAR = DOMAIN + VERSION + "master/findLifeListByPage";
	public static final String FOLLOW = DOMAIN + VERSION + "user/follow";
	public static final String MORE_FOLLOW = DOMAIN + VERSION + "follow/musers";
	public static final String MY_FOLLOW = DOMAIN + VERSION + "user/myfollows";
	public static final String RANK_LIST = DOMAIN + VERSION + "user/allSort";
	public static final String FANS_LIST = DOMAIN + VERSION + "user/listfans";
	public static final String FIND_GOODS_INDEX = DOMAIN + VERSION + "find/index";
	public static final String FIND_GOODS_HOT = DOMAIN + VERSION + "find/search";
	public static final String FIND_GOODS_SEARCH = DOMAIN + VERSION + "find/search_goods";
	/**
	 * Uses the "found" route without VERSION, unlike the versioned "find/..." routes above, so the
	 * two prefixes produce different addresses.
	 */
	public static final String FIND_INDEX = DOMAIN + "found/index";
	public static final String WEATHER_ADSERTISEMENT = DOMAIN + VERSION + "index/tqad";
	public static final String YUTU_LOGOUT = DOMAIN + VERSION + "find/iyutu_logout";
	public static final String MINE_ABOUT_US = DOMAIN + VERSION + "version/about";
	public static final String MINE_CONTACT_US = DOMAIN + "ContactUs/contact";
	public static final String MINE_SHARE = DOMAIN + "share/live/app";
	public static final String MINE_APP_QR_CODE = DOMAIN + "tools/tools/qrCode";
	public static final String MINE_AD_AUTH = DOMAIN + "tools/tools/authAd";
	public static final String MINE_RECEIVING_ADDRESS = DOMAIN + VERSION + "user/address/query";
	public static final String MINE_ADD_ADDRESS = DOMAIN + VERSION + "user/address/add";
	public static final String MINE_EIDT_ADDRESS = DOMAIN + VERSION + "user/address/edit";
	public static final String MINE_ADDRESS_LIST = DOMAIN + VERSION + "user/address/list";
	public static final String MINT_SET_DEFAULT_ADDRESS = DOMAIN + VERSION + "user/address/default";
	public static final String MINE_DELETE_ADDRESS = DOMAIN + VERSION + "user/address/del";
	public static final String MINE_FEEDBACK = DOMAIN + VERSION + "user/feedback";
	public static final String MINE_FEEDBACK_LIST = DOMAIN + VERSION + "user/feedbacklist";
	public static final String APP_UPDATE = DOMAIN + VERSION + "version/update";
	public static final String SCAN_QR_CODE = DOMAIN + VERSION + "user/scancode";
	public static final String POINT_TASK = DOMAIN + VERSION + "user/point";
	public static final String POINT_TASK_DETAIL = DOMAIN + VERSION + "user/task_detailed";
	public static final String POINT_INDEX = DOMAIN + "mall/point/index";
	public static final String POINT = DOMAIN + VERSION + "user/point";
	public static final String PROFILE = DOMAIN + VERSION + "index/profile";
	public static final String FOLLOW_USERS = DOMAIN + VERSION + "user/fusers";
	public static final String FAVORITE_USERS = DOMAIN + VERSION + "user/favorite";
	public static final String PERSONAL_CONTENT_LIST = DOMAIN + VERSION + "content/list";
	public static final String PERSONAL_ALL_LIST = DOMAIN + VERSION + "index/listall";
	public static final String PERSONAL_AIYO_LIST = DOMAIN + VERSION + "dynamic/userdynamic";
	public static final String PERSONAL_LIVE_LIST = DOMAIN + VERSION + "live/user_live";
	public static final String PERSONAL_VIDEO_LIST = DOMAIN + VERSION + "video/list";
	public static final String MESSAGE_LIST = DOMAIN + VERSION + "user/message/list";
	public static final String MESSAGE_COUNT = DOMAIN + VERSION + "user/message/countMess";
	public static final String MESSAGE_REPLY = DOMAIN + VERSION + "user/message/reply";
	public static final String MESSAGE_RECOMMEND = DOMAIN + VERSION + "user/message/recommend";
	public static final String MESSAGE_READ = DOMAIN + VERSION + "user/message/readmessage";
	public static final String MESSAGE_READ_ALL = DOMAIN + VERSION + "user/message/readall";
	public static final String IM_LOGIN = DOMAIN + VERSION + "live/imtoken";
	public static final String IM_SEND_MESSAGE = DOMAIN + VERSION + "live/save_im_massage";
	public static final String IM_HISTORY = DOMAIN + VERSION + "live/im_history";
	public static final String GOODS_ATTI = DOMAIN + VERSION + "user/goods/atti";
	public static final String GOODS_UPLOAD = DOMAIN + VERSION + "user/goods/save";
	public static final String GOODS_CLICK_STATISTICS = DOMAIN + VERSION + "goods/click";
	public static final String UPLOAD_PHOTO = DOMAIN + VERSION + "content/upload";
	public static final String UPLOAD_VIDEO = DOMAIN + VERSION + "user/video/upload";
	public static final String UPLOAD_CONTACTS = DOMAIN + VERSION + "user/circle/contact";
	public static final String UPLOAD_LOCATION = DOMAIN + VERSION + "user/location";
	public static final String REPORT = DOMAIN + VERSION + "user/report";
	public static final String CONTENT_COMMENT_LIST = DOMAIN + VERSION + "content/comment";
	public static final String CONTENT_MORE_REPLY = DOMAIN + VERSION + "content/getmorereply";
	public static final String CONTENT_COMMENT = DOMAIN + VERSION + "user/content/comment";
	public static final String CONTENT_DETAIL = DOMAIN + VERSION + "content/view";
	public static final String CONTENT_CATEGORY = DOMAIN + VERSION + "content/category";
	public static final String CONTENT_REPORT = DOMAIN + VERSION + "content/tipoff";
	public static final String CONTENT_FAVORITE = DOMAIN + VERSION + "user/content/favorite";
	public static final String CONTENT_SHARE_CALLBACK = DOMAIN + VERSION + "content/shareCallback";
	public static final String CONTENT_PUBLISH = DOMAIN + VERSION + "user/content/publish";
	public static final String CONTENT_DELETE_COMMENT = DOMAIN + VERSION + "content/delcomment";
	public static final String CONTENT_LIKE_COMMENT = DOMAIN + VERSION + "content/likecomment";
	public static final String CONTENT_DELETE = DOMAIN + VERSION + "user/content/delete";
	public static final String LIVE_INDEX = DOMAIN + VERSION + "live/index";
	public static final String LIVE_SET_REMIND = DOMAIN + VERSION + "live/set_remind";
	public static final String LIVE_CHECK_STATUS = DOMAIN + VERSION + "live/is_end";
	public static final String LIVE_FOLLOW = DOMAIN + VERSION + "live/set_follow";
	public static final String LIVE_FAVORITE = DOMAIN + VERSION + "live/set_favorite";
	public static final String LIVE_LIKE = DOMAIN + VERSION + "live/liker";
	/**
	 * The share pages for live, video, circle and travel sit under the unversioned "share/" path,
	 * while LIVE_SHARE_CALLBACK and VIDEO_SHARE_CALLBACK are built with VERSION.
	 */
	public static final String LIVE_SHARE = DOMAIN + "share/live/share";
	public static final String LIVE_PV = DOMAIN + VERSION + "live/current_play";
	public static final String LIVE_LIKE_COUNT = DOMAIN + VERSION + "live/current_liker";
	public static final String LIVE_SHARE_CALLBACK = DOMAIN + VERSION + "live/share_callback";
	public static final String LIVE_LEAVE = DOMAIN + VERSION + "live/live_break";
	public static final String LIVE_LOAD_MORE = DOMAIN + VERSION + "live/livemore";
	public static final String LIVE_PREVIEW_DETAIL = DOMAIN + VERSION + "live/prev_detail";
	public static final String LIVE_DETAIL = DOMAIN + VERSION + "live/live_detail";
	public static final String LIVE_GUIDE = DOMAIN + "share/live/guide";
	public static final String LIVE_APPLY = DOMAIN + VERSION + "user/live/applyfor";
	public static final String AIYO_COMMENT = DOMAIN + VERSION + "dynamic/reply";
	public static final String AIYO_LIKE = DOMAIN + VERSION + "dynamic/like";
	public static final String AIYO_MORE_REPLY = DOMAIN + VERSION + "dynamic/getmorereply";
	public static final String AIYO_DETAIL = DOMAIN + VERSION + "dynamic/show";
	public static final String AIYO_PUBLISH = DOMAIN + VERSION + "dynamic/add";
	public static final String AIYO_COMMENT_LIST = DOMAIN + VERSION + "dynamic/getmorecoms";
	public static final String AIYO_DELETE_COMMENT = DOMAIN + VERSION + "dynamic/delcomment";
	public static final String AIYO_LIKE_COMMENT = DOMAIN + VERSION + "dynamic/likecomment";
	public static final String AIYO_DELETE = DOMAIN + VERSION + "dynamic/del";
	public static final String AIYO_FORWARD = DOMAIN + VERSION + "user/forward/add";
	public static final String AIYO_FORWARD_INFO = DOMAIN + VERSION + "user/forward/show";
	public static final String VIDEO_PUBLISH = DOMAIN + VERSION + "user/video/publish";
	public static final String VIDEO_DETAIL = DOMAIN + VERSION + "video/view";
	public static final String VIDEO_COMMENT_LIST = DOMAIN + VERSION + "video/comment_more";
	public static final String VIDEO_MORE_REPLY = DOMAIN + VERSION + "video/getmorereply";
	public static final String VIDEO_SHARE = DOMAIN + "share/video/share";
	public static final String VIDEO_SHARE_CALLBACK = DOMAIN + VERSION + "video/shareCallback";
	public static final String VIDEO_LIKE = DOMAIN + VERSION + "Video/like";
	public static final String VIDEO_COMMENT = DOMAIN + VERSION + "video/reply";
	public static final String VIDEO_DELETE = DOMAIN + VERSION + "video/del";
	public static final String VIDEO_CLICK_STATISTICS = DOMAIN + VERSION + "video/play";
	public static final String VIDEO_LIKE_COMMENT = DOMAIN + VERSION + "video/likecomment";
	public static final String VIDEO_DELETE_COMMENT = DOMAIN + VERSION + "video/delcomment";
	/**
	 * Circle routes use two prefixes, "circle/" and "user/circle/"; moving a route from one to the
	 * other changes its address even though both are versioned.
	 */
	public static final String CIRCLE_CATEGORY = DOMAIN + VERSION + "circle/getcate";
	public static final String CIRCLE_SUB_CATEGORY = DOMAIN + VERSION + "circle/allbycate";
	public static final String CIRCLE_RECOMMEND = DOMAIN + VERSION + "circle/recommend";
	public static final String CIRCLE_MY_CIRCLE = DOMAIN + VERSION + "user/circle/mycircle";
	public static final String CIRCLE_MY_ARTICLE = DOMAIN + VERSION + "user/circle/circleposts";
	public static final String CIRCLE_QUIT = DOMAIN + VERSION + "user/circle/outcircle";
	public static final String CIRCLE_JOIN = DOMAIN + VERSION + "user/circle/joincircle";
	public static final String CIRCLE_SIMPLE_INFO = DOMAIN + VERSION + "circle/circlebase";
	public static final String CIRCLE_INFO_DETAIL = DOMAIN + VERSION + "circle/circleinfo";
	public static final String CIRCLE_CREATE_OR_EDIT = DOMAIN + VERSION + "user/circle/circlesub";
	public static final String CIRCLE_USERS = DOMAIN + VERSION + "circle/circleuser";
	public static final String CIRCLE_SEARCH = DOMAIN + VERSION + "circle/search";
	public static final String CIRCLE_ACTIVITY = DOMAIN + VERSION + "circle/getactive";
	public static final String CIRCLE_PUBLISH = DOMAIN + VERSION + "user/circle/publish";
	public static final String CIRCLE_FOLLOW_COMMENT = DOMAIN + VERSION + "user/circle/follow";
	public static final String CIRCLE_LIST = DOMAIN + VERSION + "circle/circleposts";
	public static final String CIRCLE_INDEX = DOMAIN + VERSION + "circle/index";
	public static final String CIRCLE_SHARE = DOMAIN + "share/circle/share";
	public static final String CIRCLE_SHARE_CALLBACK = DOMAIN + "share/circle/share";
	public static final String CIRCLE_ARTICLE_DETAIL = DOMAIN + VERSION + "circle/postview";
	public static final String CIRCLE_SET_MANAGER = DOMAIN + VERSION + "user/circle/setmanager";
	public static final String CIRCLE_ARTICLE_FAVORITE = DOMAIN + VERSION + "user/circle/favorite";
	public static final String CIRCLE_ARTICLE_COMMENT = DOMAIN + VERSION + "user/circle/comment";
	public static final String CIRCLE_ARTICLE_COMMENT_LIST = DOMAIN + VERSION + "circle/postcoms";
	public static final String CIRCLE_ARTICLE_LIKE = DOMAIN + VERSION + "user/circle/like";
	public static final String CIRCLE_ARTICLE_DELETE = DOMAIN + VERSION + "user/circle/delete";
	public static final String CIRCLE_ARTICLE_MORE_REPLY = DOMAIN + VERSION + "circle/commentlist";
	public static final String CIRCLE_ARTICLE_LIKE_COMMENT = DOMAIN + VERSION + "user/circle/replylike";
	public static final String CIRCLE_ARTICLE_DELETE_COMMENT = DOMAIN + VERSION + "user/circle/del";
	public static final String CIRCLE_ARTICLE_DELETE_REPLY = DOMAIN + VERSION + "user/circle/deletecom";
	public static final String CIRCLE_ARTICLE_SET_TOP = DOMAIN + VERSION + "user/circle/istop";
	/**
	 * Wallet routes all sit under the versioned "user/wallet/" prefix; the bank list and bind
	 * calls map to the routes bindstep1 and bindstep2.
	 */
	public static final String WALLET_MY_WALLET = DOMAIN + VERSION + "user/wallet/withdrawals";
	public static final String WALLET_BANK_LIST = DOMAIN + VERSION + "user/wallet/bindstep1";
	public static final String WALLET_BIND_BANK = DOMAIN + VERSION + "user/wallet/bindstep2";
	public static final String WALLET_UNBIND_BANK = DOMAIN + VERSION + "user/wallet/unbind";
	public static final String WALLET_TRANSACTION_DETAIL = DOMAIN + VERSION + "user/wallet/bill";
	public static final String WALLET_TRANSACTION_LIST = DOMAIN + VERSION + "user/wallet/billlist";
	public static final String WALLET_WITHDRAW = DOMAIN + VERSION + "user/wallet/saveWithdraw";
	public static final String REWARD = DOMAIN + VERSION + "reward/pay";
	public static final String REWARD_RECORD = DOMAIN + VERSION + "reward/list";
	public static final String REWARD_LEAVE_MESSAGE = DOMAIN + VERSION + "reward/subMsg";
	public static final String TRAVEL_CITY_LIST = DOMAIN + VERSION + "user/travel/city";
	public static final String TRAVEL_DESTINATION = DOMAIN + VERSION + "travel/region";
	public static final String TRAVEL_ORDER_LIST = DOMAIN + VERSION + "user/travel/orderList";
	public static final String TRAVEL_CREATE_ORDER = DOMAIN + VERSION + "user/travel/createOrder";
	public static final String TRAVEL_SEARCH_DESTINATION = DOMAIN + VERSION + "travel/search";
	public static final String TRAVEL_LOCATION_DESTINATION = DOMAIN + VERSION + "travel/position";
	public static final String TRAVEL_INDEX_ROUTE = DOMAIN + VERSION + "travel/index";
	public static final String TRAVEL_INDEX_RAIDERS = DOMAIN + VERSION + "travel/content";
	public static final String TRAVEL_CALENDAR = DOMAIN + VERSION + "travel/calendar";
	public static final String TRAVEL_DATE_PACKAGES = DOMAIN + VERSION + "travel/datePackages";
	public static final String TRAVEL_ORDER_PAY = DOMAIN + VERSION + "user/travel/payOrder";
	public static final String TRAVEL_PRODUCT_DETAIL = DOMAIN + VERSION + "travel/detail";
	public static final String TRAVEL_PRODUCT_LIKE = DOMAIN + VERSION + "user/travel/like";
	public static final String TRAVEL_PRODUCT_SHARE = DOMAIN + "share/travel/share";
	public static final String TRAVEL_PRODUCT_COMMENT = DOMAIN + VERSION + "user/travel/comment";
	public static final String TRAVEL_PRODUCT_DELETE_COMMENT = DOMAIN + VERSION + "user/travel/delComment";
	public static final String TRAVEL_PRODUCT_LIKE_COMMENT = DOMAIN + VERSION + "user/travel/likeComment";
	public static final String TRAVEL_PRODUCT_MORE_REPLY = DOMAIN + VERSION + "travel/moreReply";
	public static final String TRAVEL_PRODUCT_COMMENT_LIST = DOMAIN + VERSION + "travel/commentlist";
	public static final String TRAVEL_ARTICLE_PUBLISH = DOMAIN + VERSION + "user/travel/publish";
	/**
	 * From here to the end of the list every route is versioned and under "seller/", grouped into
	 * store, customer, service, goods and active routes.
	 */
	public static final String BUSINESS_STORE_INDEX = DOMAIN + VERSION + "seller/store/index";
	public static final String BUSINESS_STORE_TYPE = DOMAIN + VERSION + "seller/store/tags";
	public static final String BUSINESS_STORE_AREA = DOMAIN + VERSION + "seller/store/area";
	public static final String BUSINESS_SHOP_DETAIL = DOMAIN + VERSION + "seller/store/detail";
	public static final String BUSINESS_SHOP_MANAGE = DOMAIN + VERSION + "seller/store/manage";
	public static final String BUSINESS_SHOP_SETTING = DOMAIN + VERSION + "seller/store/setting";
	public static final String BUSINESS_SAVE_SHOP_INFO = DOMAIN + VERSION + "seller/store/save";
	public static final String BUSINESS_TAKE_SHOP = DOMAIN + VERSION + "seller/store/claim";
	public static final String BUSINESS_CUSTOMER_LIST = DOMAIN + VERSION + "seller/customer/index";
	public static final String BUSINESS_CUSTOMER_INFO = DOMAIN + VERSION + "seller/customer/view";
	public static final String BUSINESS_ADD_CUSTOMER = DOMAIN + VERSION + "seller/customer/add";
	public static final String BUSINESS_EDIT_CUSTOMER_INFO = DOMAIN + VERSION + "seller/customer/edit";
	public static final String BUSINESS_MODIFY_SERVICE_INFO = DOMAIN + VERSION + "seller/service/modify";
	public static final String BUSINESS_ADD_CONSUMPTION_RECORD = DOMAIN + VERSION + "seller/customer/addRecord";
	public static final String BUSINESS_CONSUMPTION_RECORD = DOMAIN + VERSION + "seller/customer/listRecord";
	public static final String BUSINESS_CONSUMPTION_DETAIL = DOMAIN + VERSION + "seller/customer/viewRecord";
	public static final String BUSINESS_CONSUMPTION_SERVICE = DOMAIN + VERSION + "seller/service/find";
	public static final String BUSINESS_CONSUMPTION_GOODS = DOMAIN + VERSION + "seller/goods/search";
	public static final String BUSINESS_MODIFY_GOODS_STATUS = DOMAIN + VERSION + "seller/goods/status";
	public static final String BUSINESS_SHOP_GOODS = DOMAIN + VERSION + "seller/goods/index";
	public static final String BUSINESS_SHOP_GOODS_CATEGORY = DOMAIN + VERSION + "seller/goods/cate";
	public static final String BUSINESS_ADD_GOODS = DOMAIN + VERSION + "seller/goods/add";
	public static final String BUSINESS_GOODS_DETAIL = DOMAIN + VERSION + "seller/goods/view";
	public static final String BUSINESS_EDIT_GOODS_INFO = DOMAIN + VERSION + "seller/goods/edit";
	public static final String BUSINESS_SAVE_GOODS_INFO = DOMAIN + VERSION + "seller/goods/change";
	public static final String BUSINESS_GOODS_LIST = DOMAIN + VERSION + "seller/goods/list";
	public static final String BUSINESS_SERVICE_LIST = DOMAIN + VERSION + "seller/service/list";
	public static final String BUSINESS_SHOP_SERVICE = DOMAIN + VERSION + "seller/service/index";
	public static final String BUSINESS_ADD_SERVICE = DOMAIN + VERSION + "seller/service/add";
	public static final String BUSINESS_ACTIVITY_LIST = DOMAIN + VERSION + "seller/active/index";
	public static final String BUSINESS_DELETE_ACTIVITY = DOMAIN + VERSION + "seller/active/del";
	public static final String BUSINESS_COUPON_LIST = DOMAIN + VERSION + "seller/active/coupon";
	public static final String BUSINESS_CREATE_ACTIVITY = DOMAIN + VERSION + "seller/active/add";
	public static final String BUSINESS_EDIT_ACTIVITY_INFO = DOMAIN + VERSION + "seller/active/edit";
	public static final String BUSINESS_ACTIVITY_DETAIL = DOMAIN + VERSION + "seller/active/detail";
	public static final String BUSINESS_ACTIVITY_INFO = DOMAIN + VERSION + "seller/active/conf";

	/**
	 * Base addresses that seed Urls. DOMAIN, PIC, AD and VERSION are plain mutable statics, and to
	 * take effect they must be set before anything first touches Urls, because Urls copies them
	 * into final fields during its own initialization.
	 */
	public static class Server {

		/**
		 * Alternative bases with the same shape as the formal ones: the domain and ad bases end in
		 * a slash, the image base does not.
		 */
		public static final String TEST_DOMAIN = "http://testapi.service.example:88/";
		public static final String TEST_AD_ = "http://teststat.service.example:88/";
		public static final String TEST_PIC = "http://testimage.media.example:88/image";


		// 线上: the back end that the setting calldragon.server names, this machine by default
		public static final String FORMAL_DOMAIN = System.getProperty("calldragon.server", "http://127.0.0.1:8080/");
		public static final String FORMAL_AD = FORMAL_DOMAIN + "stat/";
		public static final String FORMAL_PIC = FORMAL_DOMAIN + "image";

		/**
		 * Active values read by Urls; they start at the formal bases, so the property
		 * calldragon.server decides where requests go unless these are reassigned before Urls
		 * loads.
		 */
		public static String DOMAIN = FORMAL_DOMAIN;
		public static String PIC = FORMAL_PIC;
		public static String AD = FORMAL_AD;
		/**
		 * Version segment without its slash; Urls.VERSION appends one, giving "520/".
		 */
		public static String VERSION = "520";
	}

	/**
	 * 加上DOMAIN
	 */
	public static String getUrl(String path) {
		return DOMAIN + path;
	}

	/**
	 * 图片URL处理
	 */
	public static String getImageUrl(String imagePath) {
		// TextUtils.isEmpty covers both null and "", and either case returns an empty string
		// rather than null, so callers never get null back.
		if (TextUtils.isEmpty(imagePath)) {
			return "";
		}
		// Escapes are undone first, so whatever StringEscapeUtils.unescapeJava changes is already
		// in place before whitespace is stripped and the file check runs.
		String releasePath = StringEscapeUtils.unescapeJava(imagePath);
		// Removes every whitespace character anywhere in the string, not just at the ends, e.g. "
		// /a b.jpg\n" becomes "/ab.jpg".
		releasePath = releasePath.replaceAll("\\s", "");
		// A path naming an existing file on the device is returned as it is, so local images skip
		// the server prefix; the check touches the file system on every call.
		File file = new File(releasePath);
		if (file.exists()) {
			return releasePath;
		}
		// Finds where an absolute address begins; "https" matches too, since it starts with
		// "http". The last occurrence in the string is the one used.
		int index = releasePath.lastIndexOf("http");
		if (index == -1) {
			releasePath = DOMAIN_PIC + releasePath;
		} else if (index > 0) {
			releasePath = releasePath.substring(index);
		}
		// The result is a local file path, an absolute address, or the image base plus the path,
		// and it is never null.
		return releasePath;
	}

}
