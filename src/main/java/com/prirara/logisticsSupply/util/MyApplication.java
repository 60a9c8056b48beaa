/*
 * Sets up process-wide services once, when the app starts: the image loader with its default
 * configuration, the PayManager singleton's context, and a Baidu location client. Each location
 * fix is stored in Constants.location, where the rest of the app reads it.
 */
package com.prirara.logisticsSupply.util;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prirara.logisticsSupply.manager.PayManager;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Static, so it lives as long as the process and holds each activity given to addActivity.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Must run before any weChatPay call, which builds the WeChat API from this context.
        PayManager.getInstance().init(this);
        LocationClient locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Overwritten on every fix, so readers always see the latest location, or null
                // before the first one.
                Constants.location = location;
            }
        });
        locationClient.start();
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
