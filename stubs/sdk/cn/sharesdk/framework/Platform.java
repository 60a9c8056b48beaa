/*
 * Stand-in for ShareSDK's Platform, a sign-in service that can't be had here. showUser
 * authorizes, off the main thread as the real one does, the one account that this stand-in holds
 * (PlatformDb) and reports it to the listener, so that the app's code after sign-in runs.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.signOut();
    }

    public void showUser(String account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.signIn();
                HashMap<String, Object> user = new HashMap<>();
                user.put("openid", db.getUserId());
                user.put("nickname", db.getUserName());
                listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        }, name + "-auth").start();
    }

    public PlatformDb getDb() {
        return db;
    }
}
