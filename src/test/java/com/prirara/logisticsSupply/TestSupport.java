package com.prirara.logisticsSupply;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;


import com.prirara.logisticsSupply.http.HttpManger;
import com.prirara.logisticsSupply.http.MyCallBackString;

import java.util.Map;
import java.util.function.BooleanSupplier;

public class TestSupport {
    private static boolean serverStarted;

    /** Starts the stand-in server of stubs/server at Constants.strbasePath, once. */
    public static synchronized void startServer() throws Exception {
        if (!serverStarted) {
            try {
                Class.forName("StandInServer").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
            } catch (java.lang.reflect.InvocationTargetException portTaken) {
                // another test sandbox's copy already serves the port
            }
            serverStarted = true;
        }
    }

    public static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Runs the main looper, where HTTP and SDK callbacks arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Posts the form through HttpManger.postMethodString; answers the body, or the failure. */
    public static String postForm(String url, Map<String, String> form) throws InterruptedException {
        final String[] answer = new String[1];
        HttpManger.postMethodString(url, form, new MyCallBackString() {
            @Override
            public void onResponse(String response) {
                answer[0] = String.valueOf(response);
            }

            @Override
            public void onFailure(Throwable t) {
                answer[0] = t.toString();
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
