package com.ixmerex.fjiukuaijiu.model;

/**
 * 相似商品、逛一逛、宝贝列表和主题分类共用的条目。
 */
public class Product {

    private String id;
    private String title;
    private String picUrl;
    private String nowPrice;
    private String originPrice;
    private String discount;
    private String flag;
    private String url;
    private String dealUrl;
    private String imageUrl;
    private String listPrice;
    private String price;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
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
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getDealUrl() { return dealUrl; }
    public void setDealUrl(String dealUrl) { this.dealUrl = dealUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getListPrice() { return listPrice; }
    public void setListPrice(String listPrice) { this.listPrice = listPrice; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
