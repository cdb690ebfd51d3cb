package com.xy.vpnsdk.bean;

public class UpgradeInfo {
    public int versionCode;
    public String versionName;
    public String content;
    public String versionUrl;
    public boolean force;
}
