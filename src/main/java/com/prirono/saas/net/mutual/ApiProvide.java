package com.prirono.saas.net.mutual;

import com.prirono.saas.bean.PolicyBean;
import com.prirono.saas.bean.UserBean;
import com.prirono.saas.bean.VersionBean;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's endpoints, relative to the base URL. Every answer is a {@link DataBean} envelope.
 */
public interface ApiProvide {

    @GET("app/policy")
    Flowable<DataBean<PolicyBean>> getPolicyUrl();

    @GET("app/version")
    Flowable<DataBean<VersionBean>> checkVersion();

    /**
     * @param body JSON {"userName":"..","password":".."}
     */
    @POST("app/login")
    Flowable<DataBean<UserBean>> login(@Body RequestBody body);

    /**
     * @param file the part named "file"; data of the answer is the stored file's address
     */
    @Multipart
    @POST("app/audio/upload")
    Flowable<DataBean<Object>> updateAudioFile(@Part MultipartBody.Part file);
}
