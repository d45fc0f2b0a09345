/*
 * Carries an image-crop request handed to WebViewListenner.cropImageView: a type string, a needCut
 * flag and an optional CutSizeVean holding the x:y ratio as strings. It has plain getters and
 * setters only, and nothing here validates or parses the values.
 */
package com.prirono.saas.web.bean;

public class CropImageBean {

    private String type;
    private boolean needCut;
    /**
     * Package-private with no initializer, so it stays null until setCutSize is called, and
     * toString then prints "null" for it.
     */
    CutSizeVean cutSize;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isNeedCut() {
        return needCut;
    }

    public void setNeedCut(boolean needCut) {
        this.needCut = needCut;
    }

    public CutSizeVean getCutSize() {
        return cutSize;
    }

    public void setCutSize(CutSizeVean cutSize) {
        this.cutSize = cutSize;
    }

    @Override
    public String toString() {
        return "CropImageBean{" +
                "type='" + type + '\'' +
                ", needCut=" + needCut +
                ", cutSize=" + cutSize +
                '}';
    }

    /**
     * 裁剪比例 x:y（字符串，如 "1"、"1"）；x 为 "0" 表示拍照后不裁剪。
     */
    public static class CutSizeVean {
        /**
         * Kept as text rather than numbers, so callers must parse x and y themselves.
         */
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        @Override
        public String toString() {
            return "CutSizeVean{" +
                    "x='" + x + '\'' +
                    ", y='" + y + '\'' +
                    '}';
        }
    }
}
