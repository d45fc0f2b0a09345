/*
 * Defines the two outcomes a presenter reports after uploading a recording: success with an
 * address string, or failure with a code and message.
 */
package com.prirono.saas.record.business;

import com.prirono.saas.base.BaseView;

public interface UpdateAudioView extends BaseView {
    /**
     * 上传录音成功
     *
     * @param aliyunAddress
     */
    void updateAudiosSuccess(String aliyunAddress);

    /**
     * 上传录音失败
     */
    void updateAudioFaild(String errCode, String errMsg);

}
