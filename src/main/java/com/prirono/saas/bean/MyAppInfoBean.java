package com.prirono.saas.bean;

/**
 * 小程序（H5 应用）包信息，downloaded 记录本次是否下载解压成功。
 */
public class MyAppInfoBean {
    private String id;
    private String name;
    private String ver;
    private String logo;
    private String url;
    private String path;
    private String dirName;
    private String type;
    private boolean downloaded;

    public MyAppInfoBean(String id, String name, String ver, String logo, String url, String path,
                         String dirName, String type, boolean downloaded) {
        this.id = id;
        this.name = name;
        this.ver = ver;
        this.logo = logo;
        this.url = url;
        this.path = path;
        this.dirName = dirName;
        this.type = type;
        this.downloaded = downloaded;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVer() {
        return ver;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getDirName() {
        return dirName;
    }

    public String getType() {
        return type;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
