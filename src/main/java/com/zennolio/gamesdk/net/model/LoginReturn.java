/*
 * Login response model holding user name and id, session id, fcm and bindPhone strings, p, and
 * popup data (an int flag, button labels, a message and a nested SmSBean). Only uname, uid, fcm
 * and bindPhone have setters, so a held instance can have just those four updated in place; every
 * other field keeps the value it was parsed with.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 登录返回（login、reg、check_login_phone_code），也是当前会话 XxBaseInfo.gSessionObj
 */
public class LoginReturn extends BaseData {
    private String uname;
    private String uid;
    private String sessionid;
    private String fcm;
    private String bindPhone;
    private String p;
    private int is_sm_pop;
    /**
     * getSm_buttons returns this array itself, not a copy.
     */
    private String[] sm_buttons;
    private String sm_message;
    private SmSBean sm_s;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getP() {
        return p;
    }

    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public String[] getSm_buttons() {
        return sm_buttons;
    }

    public String getSm_message() {
        return sm_message;
    }

    public SmSBean getSm_s() {
        return sm_s;
    }

    @Override
    public String toString() {
        // Leaves out p, sm_buttons, sm_message and sm_s, so any log line built from this string
        // never shows the p value.
        return "LoginReturn{" +
                "ret=" + getRet() +
                ", uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", fcm='" + fcm + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", is_sm_pop=" + is_sm_pop +
                '}';
    }

    /**
     * 防沉迷弹窗开关：login 为 1 时登录后弹出
     */
    public static class SmSBean {
        private int login;

        public int getLogin() {
            return login;
        }
    }
}
