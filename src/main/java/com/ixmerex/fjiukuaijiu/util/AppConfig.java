/*
 * Static configuration for the app: identifiers, network and paging limits, server endpoints and
 * the category table. Many endpoints have appId, channelSchema and a fixed Android app_channel
 * joined into their query strings. Many end in an open parameter such as cid=, id=, brand= or q=,
 * which callers complete by appending a value directly. appChannelId is the only field that is not
 * final.
 */
package com.ixmerex.fjiukuaijiu.util;

public class AppConfig {

    /**
     * appId and channelSchema are compile-time constants, and so are the URLs built only from them
     * and literals. Java inlines such constants into the classes that use them, so changing a
     * value here means recompiling those callers too.
     */
    public static final String appId = "YOUR_APP_ID";
    /**
     * This is sent as the sche query parameter in the URLs below.
     */
    public static final String channelSchema = "fen_nine_anzhong";

    /**
     * 10000 milliseconds is a 10-second timeout.
     */
    public static final int timeoutMillis = 10000;
    public static final int retryCount = 2;
    /**
     * Paging starts at 1, not 0.
     */
    public static final int defaultPage = 1;
    public static final int pageSize = 30;
    public static final int maxCount = 200;

    /**
     * The category id is appended right after cid=, with no separator added.
     */
    public static final String listApiUrl = "http://items.example/jkjby/view/list_api.php?cid=";		// 商品列表
    public static final String tmzk199ApiUrl = "http://items.example/jkjby/view/tmzk19_9_api.php?cid=";		// 淘宝 19.9 专区
    public static final String mainKeyUrl = "http://cloud.example/items/mainkey.php?number=3&id=";		// 热词
    /**
     * The search term goes last, after the fixed app parameters, so callers append only the query
     * text.
     */
    public static final String searchUrl = "http://cloud.example/searchtb/search.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android&q="; // 搜索

    public static final String rankingJkjUrl = "http://deals.example/lws/model/paiming.php?lei=jkj"; 	// 排名
    public static final String rankingSuiUrl = "http://deals.example/lws/model/paiming.php?lei=sui";		// 排名

    public static final String itemDetailUrl = "http://cloud.example/goto/item.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android&id="; 	// 商品详情
    /**
     * This is built from exactly the same parts as itemDetailUrl, so the two strings are equal.
     */
    public static final String itemGotoUrl = "http://cloud.example/goto/item.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android&id="; 	// 商品详情
    public static final String dbckUrl = "http://cloud.example/items/dbck.php?id=";

    public static final String ssgUrl = "http://admin.example/admin/geniphone/?id=1";

    public static final String mshopIndexUrl = "http://api.example/newapps/gsc/api/mshop.php?model=index"; 	// 商城 - 首页
    public static final String mshopDataUrl = "http://api.example/newapps/gsc/api/mshop.php?model=data&id="; 	// 商城 - 数据
    public static final String miaoyiyanMainUrl = "http://deals.example/lws/view/zhe_miaoyiyan.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android";

    public static final String miaoyiyanBrandUrl = "http://deals.example/lws/view/zhe_miaoyiyan.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android&brand=";
    public static final String shoujiTongBrandUrl = "http://deals.example/lws/view/shouji_tong.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android&brand="; // 手机通
    public static final String partnerShopBrandUrl = "http://shop.example/lws/view/partner_shop.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android&brand=";

    public static final String brandTitleUrl = "http://deals.example/lws/view/zhe_800brand/brandtitle.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android";
    public static final String brandContentUrl = "http://deals.example/lws/view/zhe_800brand/brand_cont.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android&brand="; // 品牌专场

    /**
     * These external pages carry no app or channel parameters.
     */
    public static final String mtbListUrl = "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/olist.htm?sta=4"; // 我的订单
    public static final String cartUrl = "http://h5.m.taobao.com/awp/base/cart.htm?spm=0.0.0.0#!/awp/base/cart.htm?spm=0.0.0.0"; // 我的购物车
    public static final String mtbUrl = "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/mtb.htm"; // 我的淘宝

    public static final String specialUrl = "http://ops.example/yunying/spzt.php?id=9&app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android";

    public static final String partnerShopUrl = "http://shop.example/lws/view/partner_shop.php?id=9&app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android";
    public static final String miaoyiyanUrlAlt = "http://deals.example/lws/view/zhe_miaoyiyan.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android&brand=";

    public static final String qipaUrl = "http://api.example/tb99/iphone/API/app_qipa.php#/-index/1";

    public static final String lotteryUrl = "http://caipiao.m.taobao.com/lottery/h5/app.html?mode=hybrid"; 	// 淘宝彩票

    public static final String miaoyiyanBrandUrlAlt = "http://deals.example/lws/view/zhe_miaoyiyan.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android&brand=";
    public static final String rankingUrl = "http://deals.example/lws/model/paiming.php?lei=jkj&app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android&brand=";	// 排名

    /**
     * categoryNames and categoryIds are parallel arrays, where index i of one pairs with index i
     * of the other. For example, index 0 pairs 全部 with -1, and index 2 pairs 女装 with 2. Both
     * arrays hold 11 entries and must stay the same length.
     */
    public static final String categoryNames[] = {"全部", "数码", "女装", "男装", "家居", "母婴", "鞋帽箱包", "首饰配饰", "美容护肤", "美味食品", "其他精品"};
    /**
     * final fixes only the array references, so the elements can still be reassigned at runtime.
     */
    public static final String categoryIds[] = {"-1", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    public static final String nineWebUrl = "http://items.example/jkjby/view/nine_web/index.php?app_id=" + appId + "&sche=" + channelSchema + "&app_channel=Android";

    /**
     * Because this field is not final, the URLs below that use it are not compile-time constants.
     * With the initial value "0", appHomeUrl ends in appid=0.
     */
    public static String appChannelId = "0";
    // 类加载时使用 appChannelId 的初始值拼接，之后修改 appChannelId 不会改变以下地址
    public static final String appHomeUrl = "http://api.example/tb99/iphone/apphome.php?appid=" + AppConfig.appChannelId;
    /**
     * The trailing ids= is completed by the caller.
     */
    public static final String appHomeIdsUrl = "http://api.example/tb99/iphone/apphome.php?appid=" + AppConfig.appChannelId + "&ids=";

    public static final String zhouIfUrl = "http://deals.example/lws/view/zhou_if2.php";
    /**
     * The trailing slash lets a relative file name be appended directly.
     */
    public static final String nowImagesBaseUrl = "http://api.example/tb99/iphone/images/now_lsit/";

    public static final String tmzkListUrl = "http://items.example/jkjby/view/tmzk_api.php?sort=s";
    public static final String tomorrowApiUrl = "http://items.example/jkjby/view/tomorrow_api.php";		// 明日预告

}
