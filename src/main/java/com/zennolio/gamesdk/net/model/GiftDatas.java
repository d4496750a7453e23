/*
 * Serializable gift record holding display strings (name, usage, content, expiry date, image,
 * count), an int had flag and a code string. Because it is Serializable it can be placed in an
 * Intent or a Bundle as one object.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 礼包
 */
public class GiftDatas implements Serializable {
    private String hd;
    private String name;
    private String usage;
    private String content;
    private String e_date;
    private String img;
    /**
     * The count is a String, not a number, so parse it before doing any arithmetic.
     */
    private String num;
    private int had;
    private String code;

    public String getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public String getContent() {
        return content;
    }

    public String getE_date() {
        return e_date;
    }

    public String getImg() {
        return img;
    }

    public String getNum() {
        return num;
    }

    public int getHad() {
        return had;
    }

    public String getCode() {
        return code;
    }
}
