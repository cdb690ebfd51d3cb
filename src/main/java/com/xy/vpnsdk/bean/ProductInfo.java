/*
 * Describes a purchasable product: price, name, description, state flags, line count and a
 * duration with its unit, plus a promotion slogan, image and state. It is a plain holder with
 * getters and setters. getDay is the only method that derives a value, reading a day count out of
 * the Duration text.
 */
package com.xy.vpnsdk.bean;

import com.ltlib.common.ConvertHelper;
import com.ltlib.common.StringUtils;

public class ProductInfo {
    private double Price;
    private String ProductName;
    private String Desc;
    private int State;
    private int ProductID;
    private int LineCount;
    /**
     * Kept as text and separate from DurUnit; getDay reads only this field.
     */
    private String Duration;
    private String DurUnit;
    private int IsMultiple;
    private String PromotionSlogan;
    private String PromotionMImg;
    private int PromotionState;
    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    public int getLineCount() {
        return LineCount;
    }

    public void setLineCount(int LineCount) {
        this.LineCount = LineCount;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getDurUnit() {
        return DurUnit;
    }

    public void setDurUnit(String DurUnit) {
        this.DurUnit = DurUnit;
    }

    public int getIsMultiple() {
        return IsMultiple;
    }

    public void setIsMultiple(int IsMultiple) {
        this.IsMultiple = IsMultiple;
    }

    /**
     * Takes the text before the first "d" and converts it with ConvertHelper, so "7d" gives "7"
     * and then 7. A null or empty Duration, or one with no "d" such as "12m", gives 0 without any
     * conversion.
     */
    public int getDay() {
        if (StringUtils.isEmpty(Duration)) return 0;
        if (Duration.contains("d")) {
            String s = Duration.substring(0, Duration.indexOf("d"));
            return ConvertHelper.Instance().getInt(s);
        } else {
            return 0;
        }
    }

    public int getPromotionState() {
        return PromotionState;
    }

    public void setPromotionState(int promotionState) {
        PromotionState = promotionState;
    }

    public String getPromotionSlogan() {
        return PromotionSlogan;
    }

    public void setPromotionSlogan(String promotionSlogan) {
        PromotionSlogan = promotionSlogan;
    }

    public String getPromotionMImg() {
        return PromotionMImg;
    }

    public void setPromotionMImg(String promotionMImg) {
        PromotionMImg = promotionMImg;
    }
}
