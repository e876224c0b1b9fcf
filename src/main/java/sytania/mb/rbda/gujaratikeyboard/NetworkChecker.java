/*
 * A shared singleton that reports whether the device has an active network that is both available
 * and connected. getInstance stores the given context in a static field and returns the single
 * instance; isOnline uses the context passed to it.
 */
package sytania.mb.rbda.gujaratikeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {
    //------------------CheckConnectivity--------------------
    ConnectivityManager connectivityManager;
    NetworkInfo wifiInfo, mobileInfo;
    boolean isconnected = false;
    static Context contxt;
    private static NetworkChecker instance = new NetworkChecker();

    public static NetworkChecker getInstance(Context c) {
        contxt = c;
        return instance;
    }

    /**
     * The result is kept in the isconnected field. If an exception occurs, the value from the last
     * call is returned, or false if there was none.
     */
    public boolean isOnline(Context cntx) {
        try {
            connectivityManager = (ConnectivityManager) cntx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressWarnings("deprecation")
            NetworkInfo info1 = connectivityManager.getActiveNetworkInfo();

            // The active network info is null when no network is active, which counts as offline.
            if (info1 != null) {
                if (info1.isAvailable()) {
                    if (info1.isConnected()) {
                        isconnected = true;
                    } else {
                        isconnected = false;
                    }
                } else {
                    isconnected = false;
                }
            } else {
                isconnected = false;
            }
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: "
                    + e.getMessage());
            Log.e("connectivity", e.toString());
        }
        return isconnected;
    }

}
