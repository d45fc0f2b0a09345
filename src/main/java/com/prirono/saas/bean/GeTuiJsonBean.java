/*
 * Serializable holder for a push notification: a title and content line plus a nested payload. The
 * payload carries the message's summary, source type, link, id, publisher and source. Both classes
 * expose only getters, so their values are fixed at construction, and each has a toString for
 * logging.
 */
package com.prirono.saas.bean;

import com.prirono.saas.common.NoProGuard;

import java.io.Serializable;

/**
 * 个推推送格式
 */
public class GeTuiJsonBean implements Serializable, NoProGuard {
    private String title;

    private String content;

    //payload 具体内容信息
    private Customer payload;

    /**
     * payload may be null; toString then prints payload=null.
     */
    public GeTuiJsonBean(String title, String content, Customer payload) {
        this.title = title;
        this.content = content;
        this.payload = payload;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Customer getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "GeTuiJsonBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", payload=" + payload +
                '}';
    }

    /**
     * Static nested type, so it can be built without an outer instance and serialized on its own.
     */
    public static class Customer implements Serializable, NoProGuard {

        private String summary;

        private String sourceType;

        private String linkUrl;

        //消息id
        private String msgId;

        //推送人
        private String publisher;

        //推送来源
        private String source;

        /**
         * All six arguments are strings, so swapping two of them, such as msgId and publisher,
         * still compiles; keep the order summary, sourceType, linkUrl, msgId, publisher, source.
         */
        public Customer(String summary, String sourceType, String linkUrl, String msgId, String publisher, String source) {
            this.summary = summary;
            this.sourceType = sourceType;
            this.linkUrl = linkUrl;
            this.msgId = msgId;
            this.publisher = publisher;
            this.source = source;
        }

        public String getSummary() {
            return summary;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getSource() {
            return source;
        }

        @Override
        public String toString() {
            return "Customer{" +
                    "summary='" + summary + '\'' +
                    ", sourceType='" + sourceType + '\'' +
                    ", linkUrl='" + linkUrl + '\'' +
                    ", msgId=" + msgId +
                    ", publisher='" + publisher + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
