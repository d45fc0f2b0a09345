/*
 * Carries one share's title, text, thumbnail URL and link to the share code. These four are set
 * only by the constructor and read through getters. toString prints all six fields, which suits
 * log lines.
 */
package com.prirono.saas.share;

/**
 * 一次分享的内容：标题、文字、缩略图地址和链接；图片分享（shareImg + imagePath）默认关闭。
 */
public class ShareBean {
    private String title;
    private String content;
    private String imageUrl;
    private String url;
    private boolean shareImg;
    private String imagePath;

    /**
     * Arguments are stored as given, null included; nothing is checked here.
     */
    public ShareBean(String title, String content, String imageUrl, String url) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShareImg() {
        return shareImg;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public String toString() {
        return "ShareBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", url='" + url + '\'' +
                ", shareImg=" + shareImg +
                ", imagePath='" + imagePath + '\'' +
                '}';
    }
}
