package com.prirara.logisticsSupply;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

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
}
