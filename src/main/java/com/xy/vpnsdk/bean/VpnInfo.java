/*
 * Holds one VPN endpoint and its login; check needs host, port, user and pwd non-blank, and vpsid
 * is not checked.
 */
package com.xy.vpnsdk.bean;

import com.ltlib.common.StringUtils;

public class VpnInfo {
    public String host;
    public String port;
    public String pwd;
    public String user;
    public String vpsid;

    public boolean check() {
        return !StringUtils.isBlank(host) &&
                !StringUtils.isBlank(port) &&
                !StringUtils.isBlank(user) &&
                !StringUtils.isBlank(pwd);
    }
}
