package com.ixmerex.fjiukuaijiu.model;

/**
 * 品牌专场详情里的一件商品。
 */
public class Item {

    private String numId;
    private String title;
    private String img;
    private String nowPrice;
    private String price;
    private String discount;

    public String getNumId() { return numId; }
    public void setNumId(String numId) { this.numId = numId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getNowPrice() { return nowPrice; }
    public void setNowPrice(String nowPrice) { this.nowPrice = nowPrice; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
}
