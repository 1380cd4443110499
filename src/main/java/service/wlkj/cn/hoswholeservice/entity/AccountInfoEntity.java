/*
 * Holds one account's profile as plain string fields. Each field is read through a getter that
 * maps null to an empty string and written through a setter that stores the value unchanged.
 * Because no getter returns null, callers can chain string calls without checks, but they cannot
 * tell a missing field from one set to "". The class is Serializable, so an instance can go
 * through Java serialization with these field values.
 */
package service.wlkj.cn.hoswholeservice.entity;

import java.io.Serializable;

/**
 * Description：账户信息
 */

public class AccountInfoEntity implements Serializable {
    /**
     * Every field is a String, so any parsing or comparison of values such as birthday, sex,
     * usertype, accountstatus or perfect is left to the caller.
     */
    private String birthday;
    private String card_type;
    private String f_id;
    private String usertype;
    private String accountstatus;
    private String sex;
    private String card;
    private String mobile;
    private String address;
    private String truename;
    private String avatar;
    private String perfect;

    public String getAccountstatus() {
        return accountstatus == null ? "" : accountstatus;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public String getCard() {
        return card == null ? "" : card;
    }

    public String getCard_type() {
        return card_type == null ? "" : card_type;
    }

    public String getF_id() {
        return f_id == null ? "" : f_id;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public String getPerfect() {
        return perfect == null ? "" : perfect;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public String getTruename() {
        return truename == null ? "" : truename;
    }

    public String getUsertype() {
        return usertype == null ? "" : usertype;
    }

    /**
     * Setters do no checks; passing null is allowed and later reads back as "".
     */
    public void setAccountstatus(String accountstatus) {
        this.accountstatus = accountstatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPerfect(String perfect) {
        this.perfect = perfect;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
