package com.ixmerex.fjiukuaijiu.model;

/**
 * 品牌专场的一个品牌。
 */
public class BrandItem {

    private String title;
    private String content;
    private String brandImg;
    private String maxImg;
    private String brand;
    private String daysLeft;
    private String brandName;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getBrandImg() { return brandImg; }
    public void setBrandImg(String brandImg) { this.brandImg = brandImg; }
    public String getMaxImg() { return maxImg; }
    public void setMaxImg(String maxImg) { this.maxImg = maxImg; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getDaysLeft() { return daysLeft; }
    public void setDaysLeft(String daysLeft) { this.daysLeft = daysLeft; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
}
