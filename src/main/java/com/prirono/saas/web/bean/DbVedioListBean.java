/*
 * Holds one video entry as plain data: identifiers, title and description, media URLs, counters,
 * publisher details and jump and share settings, all behind getters and setters with no logic.
 * WebViewListenner.openPlayerView receives it together with a JS callback name. It implements
 * Serializable and declares no serialVersionUID, so Java derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and instances serialized before the change then
 * fail to load.
 */
package com.prirono.saas.web.bean;

import java.io.Serializable;

public class DbVedioListBean implements Serializable {

    /**
     * There are two separate ID fields, and nothing here keeps id and vedioId in sync, so code
     * that reads one does not see the other.
     */
    private String id;              //视频ID
    private String vedioId;         // 视频ID
    private String title;

    private String description;


    private String vedioUrl;
    private String coverImg;
    /**
     * Counts use mixed types: commentCount and likeCount are int and default to 0, while
     * visitCount below is a String that defaults to null.
     */
    private int commentCount;       //线下评论数
    /**
     * Stored as a String, so any numeric ordering by weight needs the caller to parse it first.
     */
    private String weights;                //权重


    private String channelId;
    /**
     * A float with default 0.0; this class fixes no unit for it.
     */
    private float duration;
    private String creationDate;
    private String userPhoto;
    private int likeCount;          //点赞个数
    /**
     * A String, not a boolean, so the accepted values are whatever producers and consumers agree
     * on; getIsLiked returns it unchanged.
     */
    private String isLiked;         //是否点过赞

    private String picturePath;

    /**
     * Text rather than an int, unlike likeCount and commentCount, so it can also hold values that
     * are not plain numbers.
     */
    private String visitCount;          //观看数
    private String userName;                 //发布人名称

    /**
     * jumpType and jumpObject are stored as free text with no checking, and whatever reads them
     * decides what they mean.
     */
    private String jumpType;
    private String jumpObject;
    private String shareType;
    private String publisherCode;       //发布人编号
    private String tag;
    private String relmodule;

    /**
     * The only field with an explicit initializer; false equals the Java default, so a fresh
     * instance reports isVisebleTag() as false either way.
     */
    private boolean visebleTag = false;

    public boolean isVisebleTag() {
        return visebleTag;
    }

    public void setVisebleTag(boolean visebleTag) {
        this.visebleTag = visebleTag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJumpObject() {
        return jumpObject;
    }

    public void setJumpObject(String jumpObject) {
        this.jumpObject = jumpObject;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getWeights() {
        return weights;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }

    public String getRelmodule() {
        return relmodule;
    }

    public void setRelmodule(String relmodule) {
        this.relmodule = relmodule;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVedioId() {
        return vedioId;
    }

    public void setVedioId(String vedioId) {
        this.vedioId = vedioId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getPublisherCode() {
        return publisherCode;
    }

    public void setPublisherCode(String publisherCode) {
        this.publisherCode = publisherCode;
    }
}
