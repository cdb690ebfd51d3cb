/*
 * Holds saved login credentials; check needs both username and pwd non-blank.
 */
package com.xy.vpnsdk.bean;

import com.ltlib.common.StringUtils;

public class UserSave {

    public String username;
    public String pwd;


    public boolean check(){
        return !StringUtils.isBlank(username) && !StringUtils.isBlank(pwd);
    }

}
