/*
 * Maps the active network to one of five int codes. It checks for a connection first, then the
 * transport type, and for mobile networks the radio subtype.
 */
package com.prirono.saas.web.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型：0 无网络，1 wifi，2 2G 移动网络，3 3G 及以上移动网络，4 其他/未知。
 */
public class NetWorkTypeUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE_2G = 2;
    public static final int NETWORK_MOBILE = 3;
    public static final int NETWORK_UNKNOWN = 4;

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, or a network that is not connected yet all give
        // NETWORK_NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // Only the five listed subtypes count as 2G. Every other subtype, including
                // unknown or newer ones, is reported as NETWORK_MOBILE.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NETWORK_MOBILE_2G;
                    default:
                        return NETWORK_MOBILE;
                }
            // Any other transport, such as Ethernet or Bluetooth, falls through to
            // NETWORK_UNKNOWN.
            default:
                return NETWORK_UNKNOWN;
        }
    }
}
