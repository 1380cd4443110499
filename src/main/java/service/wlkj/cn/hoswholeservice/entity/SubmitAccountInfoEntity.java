/*
 * Plain holder for the account fields, with a getter and setter for each. Every value is a String
 * and stays null until it is set.
 */
package service.wlkj.cn.hoswholeservice.entity;

/**
 * The account values AccountInfoActivity submits through AccountApi.editAccount.
 */
public class SubmitAccountInfoEntity {
    private String name;
    private String sex;
    private String birthday;
    private String card;
    private String cardType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
