package com.xy.vpnsdk.bean;

/**
 * The logged-in user. RemainTime is in seconds; RegisterTime reads like "2018-09-04T13:50:40".
 */
public class UserInfo {
    private String CustomerName;
    private String Mobile;
    private int MaxConnections;
    private int CurConnections;
    private long RemainTime;
    private String RegisterTime;
    private String LastDialIP;
    private int VipLevel;

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public int getMaxConnections() {
        return MaxConnections;
    }

    public void setMaxConnections(int MaxConnections) {
        this.MaxConnections = MaxConnections;
    }

    public int getCurConnections() {
        return CurConnections;
    }

    public void setCurConnections(int CurConnections) {
        this.CurConnections = CurConnections;
    }

    public long getRemainTime() {
        return RemainTime;
    }

    public void setRemainTime(long RemainTime) {
        this.RemainTime = RemainTime;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setRegisterTime(String RegisterTime) {
        this.RegisterTime = RegisterTime;
    }

    public String getLastDialIP() {
        return LastDialIP;
    }

    public void setLastDialIP(String LastDialIP) {
        this.LastDialIP = LastDialIP;
    }

    public int getVipLevel() {
        return VipLevel;
    }

    public void setVipLevel(int VipLevel) {
        this.VipLevel = VipLevel;
    }
}
