package com.prirono.saas.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity through a runtime receiver and tells the registered inductors about every
 * change. An inductor may remove itself while it is being notified.
 */
public class NetworkHelper {

    public enum Status {
        NetworkNotReachable, ReachableViaWiFi, ReachableViaWWAN
    }

    public interface NetworkInductor {
        void onNetworkImpact(Status status);
    }

    private static final NetworkHelper INSTANCE = new NetworkHelper();

    private final List<NetworkInductor> inductors = new CopyOnWriteArrayList<>();
    private Context context;

    private NetworkHelper() {
    }

    public static NetworkHelper sharedHelper() {
        return INSTANCE;
    }

    public void registerNetworkSensor(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Status status = currentStatus();
                for (NetworkInductor inductor : inductors) {
                    inductor.onNetworkImpact(status);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isNetworkAvailable() {
        return currentStatus() != Status.NetworkNotReachable;
    }

    public void addNetworkInductor(NetworkInductor inductor) {
        inductors.add(inductor);
    }

    public void removeNetworkInductor(NetworkInductor inductor) {
        inductors.remove(inductor);
    }

    private Status currentStatus() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Status.NetworkNotReachable;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? Status.ReachableViaWiFi : Status.ReachableViaWWAN;
    }
}
