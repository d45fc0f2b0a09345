/*
 * Wraps a list of recording entries under the key data, as a batch of local recordings to upload.
 * Each nested entry carries the path, OSS address, upload time and duration.
 */
package com.prirono.saas.record.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 上传本地录音集合
 */
public class RecordUploadBean implements Serializable {

    /**
     * May be null until setData is called. The getter returns the same list object, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Has the same fields as RecordBean except startTime. Keep the names and types matching if
     * this class is filled from or compared with RecordBean.
     */
    public static class DataBean implements Serializable {

        private String aliyunAddress;
        private String audioPath;
        private long uploadDate;
        private double duration;

        public String getAliyunAddress() {
            return aliyunAddress;
        }

        public void setAliyunAddress(String aliyunAddress) {
            this.aliyunAddress = aliyunAddress;
        }

        public String getAudioPath() {
            return audioPath;
        }

        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }

        public long getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(long uploadDate) {
            this.uploadDate = uploadDate;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }
    }
}
