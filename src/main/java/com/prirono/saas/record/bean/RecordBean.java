/*
 * Holds the metadata of one recording: local file path, start time, duration, the OSS address
 * after upload, and upload time. It only stores values: the setters accept anything and check
 * nothing, and the getters return them unchanged.
 */
package com.prirono.saas.record.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing a
 * field changes it, and instances serialized before the change can no longer be read back.
 */
public class RecordBean implements Serializable {
    /**
     * 本地路径
     */
    private String audioPath;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 时长
     */
    private double duration;
    /**
     * 音频oss
     */
    private String aliyunAddress;
    /**
     * 上传时间
     */
    private long uploadDate;

    public long getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(long uploadDate) {
        this.uploadDate = uploadDate;
    }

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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Prints all five fields. Null strings appear as the text null inside the quotes.
        return "RecordBean{" +
                "audioPath='" + audioPath + '\'' +
                ", startTime=" + startTime +
                ", duration=" + duration +
                ", aliyunAddress='" + aliyunAddress + '\'' +
                ", uploadDate=" + uploadDate +
                '}';
    }
}
