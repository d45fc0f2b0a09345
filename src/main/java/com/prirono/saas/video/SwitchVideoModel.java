package com.prirono.saas.video;

/**
 * One definition of a video for FullVideo: its URL, under a name (e.g. "普通") that nothing here shows.
 */
public class SwitchVideoModel {
    private final String url;

    public SwitchVideoModel(String name, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
