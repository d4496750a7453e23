/*
 * Response model that adds an int show flag and a url string to BaseData.
 */
package com.zennolio.gamesdk.net.model;

/**
 * news 返回：show 为 1 时弹出公告页 url
 */
public class ShowPopImgData extends BaseData {
    private int show;
    private String url;

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }
}
