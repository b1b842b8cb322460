/*
 * Reports the connection type as 0 for none, 1 for WiFi and 2 for mobile, by asking
 * ConnectivityManager for each network's state.
 */
package cn.lanvelin.circle.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * WiFi网络类型
     */
    private static final int NETWORK_TYPE_WIFI = 1;

    /**
     * 移动网络类型
     */
    private static final int NETWORK_TYPE_MOBILE = 2;

    /**
     * 无网络
     */
    private static final int NETWORK_TYPE_NONE = 0;

    /**
     * 是否有可用的网络
     *
     * @return 是否有可用的网络
     */
    public static boolean isNetworkConnected(Context context) {
        // True for both WiFi and mobile, including a link that is still connecting.
        return getNetworkType(context) != NETWORK_TYPE_NONE;
    }

    /**
     * 获取网络类型
     *
     * @return 当前可用的网络
     */
    public static int getNetworkType(Context context) {
        int netWorkType = NETWORK_TYPE_NONE;

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the answer is 0, which isNetworkConnected reports as
        // offline.
        if (connMgr == null) {
            return netWorkType;
        }
        NetworkInfo gprs = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Mobile is checked first and returns at once, so with both connected the result is 2. A
        // CONNECTING state already counts as connected for either type.
        if (gprs != null) {
            NetworkInfo.State gprsState =
                    gprs.getState();
            if (gprsState == NetworkInfo.State.CONNECTED
                    || gprsState == NetworkInfo.State.CONNECTING) {
                //移动网络是否已经连接
                return NetworkUtils.NETWORK_TYPE_MOBILE;
            }
        }
        if (wifi != null) {
            NetworkInfo.State wifiState =
                    wifi.getState();
            if (wifiState == NetworkInfo.State.CONNECTED
                    || wifiState == NetworkInfo.State.CONNECTING) { //wifi网络是否已经连接
                netWorkType = NetworkUtils.NETWORK_TYPE_WIFI;
            }
        }
        return netWorkType;
    }
}
