package com.prirono.saas.video;

/**
 * One definition of a video for FullVideo: its name (e.g. "普通") and its URL.
 */
public class SwitchVideoModel {
    private final String name;
    private final String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
