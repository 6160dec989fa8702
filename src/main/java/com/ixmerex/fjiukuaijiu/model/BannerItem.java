package com.ixmerex.fjiukuaijiu.model;

/**
 * 首页轮播图的一项。image 为空串表示没有图片；全为数字时是本地 drawable 的 id，否则是图片地址。
 */
public class BannerItem {

    private String image = "";
    private String title;
    private String link;
    private String target;

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public void setTarget(String target) { this.target = target; }

    public boolean isLocalImage() { return image.matches("\\d+"); }
}
