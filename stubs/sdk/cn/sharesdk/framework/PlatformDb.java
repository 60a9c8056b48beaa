/*
 * Stand-in for ShareSDK's PlatformDb: the authorized account of a Platform. The stand-in holds
 * one WeChat account; the stand-in server knows its openid.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;

    void signIn() {
        userId = "oStandInWeChatUser0001";
    }

    void signOut() {
        userId = null;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return "微信用户";
    }

    public String getUserIcon() {
        return "";
    }

    public String getUserGender() {
        return "m";
    }
}
