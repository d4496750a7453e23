/*
 * Response model holding a generated user name and password pair on top of the BaseData status
 * fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * get_reg_user 返回：生成的账号密码
 */
public class FastRegResult extends BaseData {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
