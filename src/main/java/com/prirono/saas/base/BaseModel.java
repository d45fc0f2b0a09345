/*
 * Base for data models that run RxJava requests against Retrofit interfaces and turn the server's
 * response code into success or error callbacks. subscribe checks connectivity first, runs the
 * Flowable on an IO thread and delivers results on the main thread. It keeps each subscription in
 * a lazily created CompositeDisposable, which detach clears when the presenter lets go. The
 * Retrofit interfaces are created once per model and cached, and createRequestBody turns a map or
 * object into a JSON request body.
 */
package com.prirono.saas.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.net.CheckVersionRetrofitUtils;
import com.prirono.saas.net.NetworkHelper;
import com.prirono.saas.net.RetrofitUtils;
import com.prirono.saas.net.mutual.ApiProvide;
import com.prirono.saas.net.mutual.Callback;
import com.prirono.saas.net.mutual.DataBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseModel {
    /**
     * The constructor sets this to the application context; setContext replaces it with whatever
     * context is passed, unconverted.
     */
    protected Context context;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Built on first use from the context held at that moment and reused afterwards, so a later
     * setContext does not rebuild them.
     */
    private ApiProvide mApi, mCheckVersionApi;

    /**
     * Codes are compared as exact strings, so "1" does not match "0001".
     */
    private final String CODE_SUCCESS = "0001"; // 请求成功
    private final String CODE_ERRER_ERP = "0"; // 请求成功，但是erp有返回错误信息
    private final String CODE_WARN = "0002"; // 请求成功,但是业务返回错误
    private final String CODE_ERRER = "0003"; // 服务调用异常
    private final String CODE_LOSS_SESSION = "0004"; // 手机重新登录信息
    private final String CODE_SIGN_FAILURE = "0005"; // 签名失败

    public BaseModel(Context context) {
        // Keeping only the application context stops the model from holding on to the activity
        // that created it.
        this.context = context.getApplicationContext();
    }

    public BaseModel setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Created on demand, so subscribe still works after detach has nulled the field.
     */
    protected CompositeDisposable getCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }

    public <V extends DataBean> void subscribe(Flowable<V> dataObservable, Callback<V> mCallback) {
        // A null Flowable or null callback makes the call a no-op, and no callback fires at all.
        if (dataObservable != null && mCallback != null) {
            // When offline, the error callback runs at once on the calling thread and no request
            // is started.
            if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
                mCallback.onErrorResponse(new RuntimeException("网络异常，请稍后重试"), "网络异常，请稍后重试");
                return;
            }
            // Work runs on the IO scheduler and both lambdas run on the Android main thread, so
            // callbacks may touch views.
            Disposable disposable = dataObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataBean -> {
                        if (dataBean == null) {
                            // This error carries an empty message, unlike the code branches, which
                            // pass the server's message.
                            mCallback.onErrorResponse(new RuntimeException("response data is empty"), "");
                            return;
                        }
                        // Logs the whole response; a null code fails every comparison below and
                        // reaches the final branch.
                        Logger.i(dataBean.toString());
                        // Any other code, listed below or not, calls onErrorResponse with the
                        // server message.
                        if (TextUtils.equals(dataBean.code, CODE_SUCCESS)) {
                            //请求成功
                            mCallback.onResponse(dataBean);
                        } else if (CODE_WARN.equals(dataBean.code)) {
                            //请求成功,但是调用ERP 业务返回错误
                            mCallback.onErrorResponse(new RuntimeException(dataBean.message), dataBean.message);
                            sendBusinessError(dataBean.toString());
                        } else if (CODE_ERRER.equals(dataBean.code)) {
                            //服务调用异常
                            mCallback.onErrorResponse(new RuntimeException(dataBean.message), dataBean.message);
                            sendBusinessError(dataBean.toString());
                        } else if (CODE_LOSS_SESSION.equals(dataBean.code)) {
                            //手机需要重新登录
                            mCallback.onErrorResponse(new RuntimeException(dataBean.message), dataBean.message);
                            sendBusinessError(dataBean.toString());
                        } else if (CODE_SIGN_FAILURE.equals(dataBean.code)) {
                            //签名错误
                            mCallback.onErrorResponse(new RuntimeException(dataBean.message), dataBean.message);
                            sendBusinessError(dataBean.toString());
                        } else if (CODE_ERRER_ERP.equals(dataBean.code)) {
                            //请求成功，但是erp有返回错误信息
                            mCallback.onErrorResponse(new RuntimeException(dataBean.message), dataBean.message);
                            sendBusinessError(dataBean.toString());
                        } else {
                            //未知的返回码
                            mCallback.onErrorResponse(new RuntimeException(dataBean.message), dataBean.message);
                        }
                    }, throwable -> {
                        // Errors raised by the Flowable itself land here; getMessage can return
                        // null, so the message argument may be null.
                        mCallback.onErrorResponse(throwable, throwable.getMessage());
                        Logger.i(throwable.toString());

                    });

            // Kept so that detach can dispose the request if the view goes away before the reply
            // arrives.
            getCompositeDisposable().add(disposable);
        }
    }


    private void sendBusinessError(String logData) {
    }

    public void detach() {
        if (mCompositeDisposable != null) {
            // clear disposes every pending subscription, and nulling the field makes the next
            // subscribe start a fresh container.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * 基础业务接口
     *
     * @return ApiProvide
     */
    public ApiProvide createApi() {
        if (mApi == null) {
            mApi = RetrofitUtils.getInstance(context).createInterface(ApiProvide.class);
        }
        return mApi;
    }

    /**
     * 更新接口请求
     *
     * @return ApiProvide
     */
    public ApiProvide createCheckVersionApi() {
        if (mCheckVersionApi == null) {
            mCheckVersionApi = CheckVersionRetrofitUtils.getInstance(context).createInterface(ApiProvide.class);
        }
        return mCheckVersionApi;
    }

    /**
     * Example: a map holding page=1 becomes the body {"page":1} with content type
     * application/json; charset=utf-8, and the JSON is also logged.
     */
    public RequestBody createRequestBody(HashMap<String, Object> map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Logger.i(json);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Works like the map overload, but takes any object Gson can serialize.
     */
    public RequestBody createRequestBody(Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        Logger.i(json);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
