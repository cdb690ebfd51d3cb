package com.xy.vpnsdk.bean;

/**
 * A province with its cities. isOpen is the list's own expanded flag.
 */
public class AreaInfo {
    public String province;
    public String[] citys;
    public boolean isOpen;
}
