/*
 * Describes a server; check passes only when Host is non-empty.
 */
package com.xy.vpnsdk.bean;

import com.ltlib.common.StringUtils;

public class ServerInfo {
    public String Desc;
    public String Host;
    public int ID;
    public String Name;

    public boolean check() {
        return !StringUtils.isEmpty(Host);
    }
}
