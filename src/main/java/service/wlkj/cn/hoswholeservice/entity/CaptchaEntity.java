/*
 * Carries captcha data as string fields behind getters that turn null into "" and setters that
 * store values as given. It is Serializable with a fixed serialVersionUID.
 */
package service.wlkj.cn.hoswholeservice.entity;

import java.io.Serializable;

public class CaptchaEntity implements Serializable {
    /**
     * Keeping this value fixed lets a serialized instance still deserialize after compatible
     * changes to the class; changing it makes earlier serialized forms fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5864655447458404799L;
    private String title;
    private String rand_num;
    private String desc;
    private String captcha_url;
    private String captchaCode;
    /**
     * limitLength and is_opencapacha are Strings, not int or boolean, so a caller must parse or
     * compare them itself. An unset value reads as "", which Integer.parseInt rejects with
     * NumberFormatException.
     */
    private String limitLength;
    private String is_opencapacha;

    public String getCaptchaCode() {
        return captchaCode == null ? "" : captchaCode;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public String getCaptcha_url() {
        return captcha_url == null ? "" : captcha_url;
    }

    public void setCaptcha_url(String captcha_url) {
        this.captcha_url = captcha_url;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIs_opencapacha() {
        return is_opencapacha == null ? "" : is_opencapacha;
    }

    public void setIs_opencapacha(String is_opencapacha) {
        this.is_opencapacha = is_opencapacha;
    }

    public String getLimitLength() {
        return limitLength == null ? "" : limitLength;
    }

    public void setLimitLength(String limitLength) {
        this.limitLength = limitLength;
    }

    public String getRand_num() {
        return rand_num == null ? "" : rand_num;
    }

    public void setRand_num(String rand_num) {
        this.rand_num = rand_num;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
