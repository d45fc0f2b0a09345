/*
 * Network model that uploads one recorded audio file as a multipart part and hands the parsed
 * response to the caller's callback through BaseModel.subscribe.
 */
package com.prirono.saas.record.business;

import android.content.Context;

import com.prirono.saas.base.BaseModel;
import com.prirono.saas.net.mutual.Callback;
import com.prirono.saas.net.mutual.DataBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传录音文件（multipart，字段名 file），成功时 data 为文件地址。
 */
public class UpdateAudioModel extends BaseModel {

    public UpdateAudioModel(Context context) {
        super(context);
    }

    public void updateAudioFile(File file, Callback<DataBean<Object>> callback) {
        // The file is sent as opaque bytes (application/octet-stream); the part name "file" and
        // the file's own name form the multipart field.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        subscribe(createApi().updateAudioFile(part), callback);
    }
}
