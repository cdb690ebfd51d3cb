package com.xy.vpnsdk.l;

public interface OnItemCheckedListener {
    void onChecked(int position);
}
