/*
 * A plain record of one role's data for reporting. All fields except dataType are strings, and
 * setters store values unchecked, so the documented 1-5 range of dataType is not enforced here.
 * Fields the caller never sets stay null, as the guild, power, profession and gender fields do in
 * the sample.
 */
package com.zennolio.game.sdk;

/**
 * 角色数据：由游戏填写后上报，dataType 取 1-5。
 */
public class XXUserExtraData {

    /**
     * Starts at 0, which is outside the 1 to 5 range, until setDataType is called.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleName;
    private String roleLevel;
    private String roleID;
    /**
     * Amounts are kept as text, such as "0" in the sample, so no numeric range or overflow applies
     * here.
     */
    private String moneyNum;
    /**
     * Stored as text rather than a number; the sample sets whole seconds since the epoch, such as
     * "1700000000".
     */
    private String roleCreateTime;
    /**
     * The four guild fields are independent; nothing ties guildId to guildName or checks that a
     * leader is set.
     */
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * Power and the profession and gender fields that follow are free text with no format
     * enforced.
     */
    private String power;
    private String professionid;
    private String profession;
    private String gender;
    private String professionroleid;
    private String professionrolename;
    /**
     * VIP level as text, matching the string type used for it in XXPayParams.
     */
    private String vip;

    /**
     * Construction with no arguments leaves every field null or 0; the caller fills them through
     * setters.
     */
    public XXUserExtraData() {
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Any int is stored, so 0 or 6 would be passed on unchanged.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * The value is not parsed, so seconds and milliseconds are both accepted and cannot be told
     * apart here.
     */
    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfessionroleid() {
        return professionroleid;
    }

    public void setProfessionroleid(String professionroleid) {
        this.professionroleid = professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
