/*
 * Collects a paged list of a user's services, each with its type, state, default product, begin
 * and expire times, remaining time and line count. addData appends each page onto the one Data
 * list, and hasMore tells whether fewer entries than totalCount have been gathered. clear resets
 * everything for a fresh load.
 */
package com.xy.vpnsdk.bean;

import com.ltlib.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class UserServiceData {
    /**
     * ServiceID : 1468
     * ServiceName : 包月
     * ServiceTypeID : 1
     * BeginTime : 2018/9/10 17:22:10
     * ExpireTime : 2018/9/22 17:21:26
     * RemainTime : 
     * LineCount : 1
     */

    private int totalCount;
    private int pageIndex;
    private int pageSize;
    private List<UserServiceInfo> Data;

    public boolean hasMore() {
        return ListUtils.getSize(Data) < totalCount;
    }

    public void addData(List<UserServiceInfo> list) {
        // An empty page still leaves Data as a non-null list, because the list is created before
        // the empty check returns.
        if (Data == null) Data = new ArrayList<>();
        if (ListUtils.isEmpty(list)) return;
        Data.addAll(list);
    }

    /**
     * pageSize and pageIndex return to 0 along with totalCount, and the list is emptied in place
     * rather than replaced.
     */
    public void clear() {
        setPageSize(0);
        setTotalCount(0);
        setPageIndex(0);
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

    public List<UserServiceInfo> getData() {
        return Data;
    }

    public void setData(List<UserServiceInfo> Data) {
        this.Data = Data;
    }

    public static class UserServiceInfo {
        public String ServiceID;
        public String CustomerID;
        public String ServiceName;
        public int ServiceTypeID;
        public int State;
        public int DefProductID;
        public String BeginTime;
        public String ExpireTime;
        public long RemainTime;
        public int LineCount;
    }
}
