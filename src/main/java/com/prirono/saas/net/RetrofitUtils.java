package com.prirono.saas.net;

import android.content.Context;
import android.text.TextUtils;

import com.prirono.saas.BuildConfig;
import com.prirono.saas.preference.PreferencesHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the business API, on the merchant base URL (PreferencesHelper.getMerchantBaseUrl()).
 * The instance is cached until {@link #setRetrofitUtils()} drops it.
 */
public class RetrofitUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private static RetrofitUtils instance;

    private final Retrofit retrofit;

    private RetrofitUtils() {
        retrofit = build(PreferencesHelper.getInstance().getMerchantBaseUrl());
    }

    public static synchronized RetrofitUtils getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    /**
     * Drops the cached instance, so the next getInstance uses the base URL stored now.
     */
    public static synchronized void setRetrofitUtils() {
        instance = null;
    }

    public <T> T createInterface(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Gson + RxJava2 Retrofit on baseUrl; an empty value falls back to BuildConfig.BASE_URL, and a
     * missing trailing '/' is added (Retrofit requires it).
     */
    static Retrofit build(String baseUrl) {
        String url = TextUtils.isEmpty(baseUrl) ? BuildConfig.BASE_URL : baseUrl;
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
