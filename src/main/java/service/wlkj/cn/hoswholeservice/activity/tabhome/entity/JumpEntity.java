/*
 * Describes a tap target: display text, an image, a jump URL, a login flag, site and type strings,
 * and a nested Params of ids. Every getter turns null into "" and a missing Params into a new
 * empty one. equals and hashCode are built on those getters, so a missing value and an empty one
 * compare alike. OperatingPositionEntity carries a list of these.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.entity;

import android.content.Context;

import java.io.Serializable;
import java.util.Objects;

public class JumpEntity implements Serializable {
    private static final long serialVersionUID = -757537047652849904L;

    private String describe;
    private String imgUrl;
    private String inline_type;
    private String jumpUrl;
    private String needLogin;
    private String site;
    private String title;
    private String type;
    private Params params;

    /**
     * Static nested, so a Params can be created and serialized without a JumpEntity.
     */
    public static class Params implements Serializable{
        private static final long serialVersionUID = -2637228474172039378L;
        private String ask_id;
        private String business_id;
        private String doctor_id;
        private String unit_name;

        @Override
        public boolean equals(Object obj) {
            if(obj instanceof Params){
                Params p = (Params)obj;
                if(!p.getAsk_id().equals(getAsk_id())){
                    return false;
                }else if(!p.getBusiness_id().equals(getBusiness_id())){
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return Objects.hash(getAsk_id(), getBusiness_id());
        }

        public String getAsk_id() {
            return ask_id == null ? "" : ask_id;
        }

        public String getBusiness_id() {
            return business_id == null ? "" : business_id;
        }

        public String getDoctor_id() {
            return doctor_id == null ? "" : doctor_id;
        }

        public String getUnit_name() {
            return unit_name == null ? "" : unit_name;
        }

        public void setAsk_id(String ask_id) {
            this.ask_id = ask_id;
        }

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        public void setDoctor_id(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(obj != this){
            if(obj instanceof JumpEntity){
                JumpEntity e = (JumpEntity)obj;
                if(!e.getDescribe().equals(getDescribe())){
                    return false;
                }else if(!e.getImgUrl().equals(getImgUrl())){
                    return false;
                }else if(!e.getInline_type().equals(getInline_type())){
                    return false;
                }else if(!e.getJumpUrl().equals(getJumpUrl())){
                    return false;
                }else if(!e.getNeedLogin().equals(getNeedLogin())){
                    return false;
                }else if(!e.getSite().equals(getSite())){
                    return false;
                }else if(!e.getTitle().equals(getTitle())){
                    return false;
                }else if(!e.getType().equals(getType())){
                    return false;
                }else if(!e.getParams().equals(getParams())){
                    return false;
                }
            }else{
                return false;
            }
        }
        return true;
    }

    /** From the fields that equals compares. */
    @Override
    public int hashCode() {
        return Objects.hash(getDescribe(), getImgUrl(), getInline_type(), getJumpUrl(), getNeedLogin(), getSite(),
                getTitle(), getType(), getParams());
    }

    public String getDescribe() {
        return describe == null ? "" : describe;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public String getInline_type() {
        return inline_type == null ? "" : inline_type;
    }

    public String getJumpUrl() {
        return jumpUrl == null ? "" : jumpUrl;
    }

    /**
     * needLogin is kept as a string, not a boolean, and is compared and hashed as text, so "1" and
     * "true" are different values.
     */
    public String getNeedLogin() {
        return needLogin == null ? "" : needLogin;
    }

    /**
     * Returns a fresh Params on each call when none is stored, so setting ids on the result does
     * not change this entity; use setParams.
     */
    public Params getParams(){
        return params == null ? new Params() : params;
    }

    public String getSite() {
        return site == null ? "" : site;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInline_type(String inline_type) {
        this.inline_type = inline_type;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static void handlerJump(Context context, JumpEntity entity){
    }

    private static boolean handlerLogin(Context context, JumpEntity entity) {
        return true;
    }

}
