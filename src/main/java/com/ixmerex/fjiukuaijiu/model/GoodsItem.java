package com.ixmerex.fjiukuaijiu.model;

/**
 * 商品列表里的一件商品（首页、超值、榜单）。
 */
public class GoodsItem {

    private String id;
    private String numIid;
    private String title;
    private String picUrl;
    private String nowPrice;
    private String originPrice;
    private String discount;
    private String totalLoveNumber;
    private String loveNum;
    private String startDiscount;
    private String isOnsale;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNumIid() { return numIid; }
    public void setNumIid(String numIid) { this.numIid = numIid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getNowPrice() { return nowPrice; }
    public void setNowPrice(String nowPrice) { this.nowPrice = nowPrice; }
    public String getOriginPrice() { return originPrice; }
    public void setOriginPrice(String originPrice) { this.originPrice = originPrice; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
    public String getTotalLoveNumber() { return totalLoveNumber; }
    public void setTotalLoveNumber(String totalLoveNumber) { this.totalLoveNumber = totalLoveNumber; }
    public String getLoveNum() { return loveNum; }
    public void setLoveNum(String loveNum) { this.loveNum = loveNum; }
    public void setStartDiscount(String startDiscount) { this.startDiscount = startDiscount; }
    public void setIsOnsale(String isOnsale) { this.isOnsale = isOnsale; }
}
