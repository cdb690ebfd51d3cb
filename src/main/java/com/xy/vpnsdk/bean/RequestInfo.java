/*
 * Holds a request's status, message, data and what tag; a blank message is replaced by a resource
 * string.
 */
package com.xy.vpnsdk.bean;

import com.ltlib.app.ResHelper;
import com.ltlib.common.StringUtils;
import com.xy.vpnsdk.R;

public class RequestInfo {
    /**
     * Starts at 500, so isOk stays false until 200 is set.
     */
    public int status = 500;
    public String msg;
    public String data;
    public int what;

    public boolean isOk() {
        return status == 200;
    }

    public String getErrorMsg() {
        return StringUtils.isBlank(msg) ? ResHelper.getString(R.string.error_data) : msg;
    }
}
