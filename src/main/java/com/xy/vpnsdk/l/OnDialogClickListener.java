package com.xy.vpnsdk.l;

public interface OnDialogClickListener {
    void onClickLeftButton();

    void onClickRightButton();

    void onClose();
}
