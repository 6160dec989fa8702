package com.ixmerex.fjiukuaijiu.model;

/**
 * 折扣页的一条折扣信息。
 */
public class Coupon {

    private String id;
    private String title;
    private String info;
    private String discount;
    private String date;
    private String logo;
    private String pic;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
}
