/*
 * Static network checks over the system ConnectivityManager. They use a context stored once by
 * init, which App.onCreate calls, so the checks rely on init having run first.
 */
package tv.app.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * Static, so every caller shares the one context that init stored.
     */
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both come out as false in both checks below.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }
}
