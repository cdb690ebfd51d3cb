package com.xy.vpnsdk.l;

public interface OnItemClickListener {
    void onItemClick(Object data);
}
