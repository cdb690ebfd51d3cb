package com.xy.vpnsdk.bean;

public class NoticeInfo {
    private boolean show;
    private String content;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
