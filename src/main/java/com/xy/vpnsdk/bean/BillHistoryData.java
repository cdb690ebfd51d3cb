/*
 * Holds one paged bill-history listing: the total count and page position from a response, plus
 * every BillHistoryInfo entry collected so far. Callers append each fetched page with addData and
 * ask hasMore whether the collected count is still below totalCount. They call clear to start
 * over, and all three methods work on the same Data list.
 */
package com.xy.vpnsdk.bean;

import com.ltlib.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BillHistoryData {
    /**
     * BillID : 1312
     * BeginTime : 2018/9/4 13:50:40
     * PayTime : 2018/9/4 13:50:40
     * ExpireTime : 2018/9/8 13:50:30
     * ProductName : 四天不限流量
     * Price : 0.03
     * RemainTime : 264540
     * LineTimes : 0
     */

    private int totalCount;
    private int pageIndex;
    private int pageSize;
    private List<BillHistoryInfo> Data;

    /**
     * True while fewer entries have been collected than totalCount reports; e.g. 20 held of 45
     * gives true, 45 of 45 gives false, and after clear totalCount is 0 so it gives false.
     */
    public boolean hasMore() {
        return ListUtils.getSize(Data) < totalCount;
    }

    public void addData(List<BillHistoryInfo> list) {
        if (Data == null) Data = new ArrayList<>();
        if (ListUtils.isEmpty(list)) return;
        Data.addAll(list);
    }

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

    public List<BillHistoryInfo> getData() {
        return Data;
    }

    public void setData(List<BillHistoryInfo> Data) {
        this.Data = Data;
    }

    public static class BillHistoryInfo {
        public String BillID;
        public String BeginTime;
        public String PayTime;
        public String ExpireTime;
        public String ProductName;
        public double Price;
        public long RemainTime;
        public int LineTimes;
    }
}
