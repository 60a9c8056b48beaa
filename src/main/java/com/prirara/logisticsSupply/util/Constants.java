package com.prirara.logisticsSupply.util;

import com.baidu.location.BDLocation;

/**
 * The server's addresses and codes, and the device's last known location.
 */
public class Constants {
    /** The server; here the stand-in server of stubs/server on this machine. */
    public static final String strbasePath = "http://localhost:8080/";
    /** The server's code for success. */
    public static final String OkMsg = "200";

    // form posts, answered in JSON (relative to strbasePath, as HttpManger resolves them)
    public static final String strLogin = "user/login";
    public static final String strWeChatLogin = "user/weChatLogin";
    public static final String getWeChatPayParam = "pay/weChatParam";
    public static final String getAliPayParam = "pay/aliPayParam";

    // pages, loaded in a WebView
    public static final String strIndex = strbasePath + "index";
    public static final String strGoodsList = strbasePath + "goods/list";
    public static final String strGoodsDetails = strbasePath + "goods/details";
    public static final String strSendGoods = strbasePath + "goods/send";
    public static final String strDriver = strbasePath + "driver";
    public static final String strMyUser = strbasePath + "user/center";
    public static final String strToForgetPwd = strbasePath + "user/forgetPwd";
    public static final String toRegister = strbasePath + "user/register";

    /** Set by MyApplication's location listener; null until the first fix. */
    public static BDLocation location;
}
