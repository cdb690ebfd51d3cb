/*
 * Keeps a paged list of online clients, each an IP with a last-active time string, together with
 * the total count and page position. Pages are appended through addData, and hasMore compares the
 * number collected with totalCount. clear resets the counters and empties the shared list instead
 * of replacing it.
 */
package com.xy.vpnsdk.bean;

import com.ltlib.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineClientData {
    /**
     * IP : 172.17.0.177
     * LastActiveTime : 2018/10/24 18:13:31
     */

    private int totalCount;
    private int pageIndex;
    private int pageSize;
    private List<OnlineClientInfo> Data;

    public boolean hasMore() {
        return ListUtils.getSize(Data) < totalCount;
    }

    public void addData(List<OnlineClientInfo> list) {
        // The list is created before the empty-input check, so after any call getData returns a
        // non-null list even if no page had entries.
        if (Data == null) Data = new ArrayList<>();
        if (ListUtils.isEmpty(list)) return;
        Data.addAll(list);
    }

    public void clear() {
        setPageSize(0);
        setTotalCount(0);
        setPageIndex(0);
        // The list is emptied in place, so a reference already taken from getData also becomes
        // empty.
        if (Data != null) Data.clear();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<OnlineClientInfo> getData() {
        return Data;
    }

    public void setData(List<OnlineClientInfo> Data) {
        this.Data = Data;
    }

    public static class OnlineClientInfo {
        private String IP;
        private String LastActiveTime;

        public String getIP() {
            return IP;
        }

        public void setIP(String IP) {
            this.IP = IP;
        }

        public String getLastActiveTime() {
            return LastActiveTime;
        }

        public void setLastActiveTime(String LastActiveTime) {
            this.LastActiveTime = LastActiveTime;
        }
    }
}
