/*
 * The game's active notice from the package config: an image and the page it links to.
 */
package com.beltevik.sdk.modle;

public class Notice {

    private String imgUrl = "";
    private String url = "";

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl == null ? "" : imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }
}
