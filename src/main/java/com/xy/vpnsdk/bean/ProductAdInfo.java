package com.xy.vpnsdk.bean;

import com.ltlib.common.StringUtils;

/**
 * The mall's promotion banner; MSloganImg is a path on the server's Host.
 */
public class ProductAdInfo {
    private String MSloganImg;

    /**
     * Usable only with a slogan image.
     */
    public boolean check() {
        return !StringUtils.isBlank(MSloganImg);
    }

    public String getMSloganImg() {
        return MSloganImg;
    }

    public void setMSloganImg(String MSloganImg) {
        this.MSloganImg = MSloganImg;
    }
}
