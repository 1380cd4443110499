/*
 * Models one ad slot entry: image, text, link, ad type, a time window and an AdContentItem of ids,
 * tagged as an ad through the base class type code. Most getters turn null into "", the title
 * getter into a fixed default and the content getter into an empty AdContentItem, while the three
 * time-like fields come back raw. equals builds on those getters, so missing and empty values
 * match.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.entity;

import android.text.TextUtils;

/**
 * 广告位
 */

public class Banner extends RegistrationOrderBaseEntity {
    private static final long serialVersionUID = 7613339237290363365L;

    private String image;
    private String start_time;
    private String title;
    private String unit_id;
    private String ad_type;
    private String link;
    private String ad_id;
    private String end_time;
    private String is_lasting;
    private String sub_ad_title;
    private String url;
    private AdContentItem ad_content;

    public String getImage() {
        return image == null ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Unlike most getters, start_time, end_time and is_lasting are returned as stored and may be
     * null, which is why equals compares them with TextUtils.equals.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * A null title reads as the fixed default string, so equals treats a banner with no title as
     * equal to one whose title is exactly that default.
     */
    public String getTitle() {
        return title == null ? "健康160" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit_id() {
        return unit_id == null ? "" :unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getAd_type() {return ad_type == null ? "" : ad_type;}

    public void setAd_type(String ad_type) {this.ad_type = ad_type;}

    public String getLink() {return link == null ? "" : link;}

    public void setLink(String link) {this.link = link;}

    public String getAd_id() {
        return ad_id == null ? "" : ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getIs_lasting() {
        return is_lasting;
    }

    public void setIs_lasting(String is_lasting) {
        this.is_lasting = is_lasting;
    }

    public String getSub_ad_title() {
        return sub_ad_title == null ? "" : sub_ad_title;
    }

    public void setSub_ad_title(String sub_ad_title) {
        this.sub_ad_title = sub_ad_title;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns a new empty AdContentItem when none was set; changes to it are not kept on this
     * banner.
     */
    public AdContentItem getAd_content() {
        return ad_content == null ? new AdContentItem() : ad_content;
    }

    public void setAd_content(AdContentItem ad_content) {
        this.ad_content = ad_content;
    }

    /**
     * Always returns TYPE_ADS and ignores the orderType field inherited from the base class, so
     * setOrderType has no effect on what this reports.
     */
    @Override
    public int getOrderType() {
        return TYPE_ADS;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj != this){
            if(obj instanceof Banner){
                Banner b = (Banner)obj;
                if(!b.getImage().equals(getImage())){
                    return false;
                }else if(!b.getAd_type().equals(getAd_type())){
                    return false;
                }else if(!b.getLink().equals(getLink())){
                    return false;
                }else if(!b.getTitle().equals(getTitle())){
                    return false;
                }else if(!b.getAd_id().equals(getAd_id())){
                    return false;
                }else if(!TextUtils.equals(b.getEnd_time(), getEnd_time())){
                    return false;
                }else if(!TextUtils.equals(b.getIs_lasting(), getIs_lasting())){
                    return false;
                }else if(!b.getSub_ad_title().equals(getSub_ad_title())){
                    return false;
                }else if(!b.getUrl().equals(getUrl())){
                    return false;
                }else if(!b.getUnit_id().equals(getUnit_id())){
                    return false;
                }else if(!TextUtils.equals(b.getStart_time(), getStart_time())){
                    return false;
                }
            }else{
                return false;
            }
        }else{
            return true;
        }
        return true;
    }
}
