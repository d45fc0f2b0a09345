package com.prirono.saas.net;

import android.content.Context;

import com.prirono.saas.preference.PreferencesHelper;

import retrofit2.Retrofit;

/**
 * Retrofit for the version check, on the base URL (PreferencesHelper.getBaseUrl()). The instance
 * is cached until {@link #setCheckVersionRetrofitUtils()} drops it.
 */
public class CheckVersionRetrofitUtils {

    private static CheckVersionRetrofitUtils instance;

    private final Retrofit retrofit;

    private CheckVersionRetrofitUtils() {
        retrofit = RetrofitUtils.build(PreferencesHelper.getInstance().getBaseUrl());
    }

    public static synchronized CheckVersionRetrofitUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CheckVersionRetrofitUtils();
        }
        return instance;
    }

    /**
     * Drops the cached instance, so the next getInstance uses the base URL stored now.
     */
    public static synchronized void setCheckVersionRetrofitUtils() {
        instance = null;
    }

    public <T> T createInterface(Class<T> service) {
        return retrofit.create(service);
    }
}
