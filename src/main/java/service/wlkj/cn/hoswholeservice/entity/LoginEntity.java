/*
 * Holds login fields as strings, such as an access token, its expiry, f_id and several *_num
 * values. Getters return "" in place of null and setters store values unchanged, so the class
 * never exposes null but cannot tell unset from empty. Being Serializable lets an instance pass
 * through Java serialization.
 */
package service.wlkj.cn.hoswholeservice.entity;

import java.io.Serializable;

public class LoginEntity implements Serializable {
    private String access_token;
    private String avatar;
    private String f_id;
    private String f_state;
    private String truename;
    private String mydoc_num;
    private String phone;
    private String plus_num;
    /**
     * mydoc_num, plus_num and thks_num are strings. A value never set reads as "", so
     * Integer.parseInt on the getter result throws NumberFormatException rather than giving zero.
     */
    private String thks_num;
    /**
     * token_expire is kept as text in whatever form it was set, so any comparison with the clock
     * must parse it first.
     */
    private String token_expire;

    public String getAccess_token() {
        return access_token == null ? "" : access_token;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getF_id() {
        return f_id == null ? "" : f_id;
    }

    public String getF_state() {
        return f_state == null ? "" : f_state;
    }

    public String getMydoc_num() {
        return mydoc_num == null ? "" : mydoc_num;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getPlus_num() {
        return plus_num == null ? "" : plus_num;
    }

    public String getThks_num() {
        return thks_num == null ? "" : thks_num;
    }

    public String getToken_expire() {
        return token_expire == null ? "" : token_expire;
    }

    public String getTruename() {
        return truename == null ? "" : truename;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public void setF_state(String f_state) {
        this.f_state = f_state;
    }

    public void setMydoc_num(String mydoc_num) {
        this.mydoc_num = mydoc_num;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlus_num(String plus_num) {
        this.plus_num = plus_num;
    }

    public void setThks_num(String thks_num) {
        this.thks_num = thks_num;
    }

    public void setToken_expire(String token_expire) {
        this.token_expire = token_expire;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }
}
