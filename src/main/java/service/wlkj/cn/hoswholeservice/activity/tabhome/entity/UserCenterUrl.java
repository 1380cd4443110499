/*
 * Holds two link strings read by separate getters, each returning "" rather than null when the
 * value was never set.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.entity;

import java.io.Serializable;

public class UserCenterUrl implements Serializable {

    private String memberlist;
    private String myguahao;

    /**
     * 挂号
     */
    public String getMyguahao() {
        return myguahao == null ? "" : myguahao;
    }

    /**
     * 就诊人
     */
    public String getMemberlist() {
        return memberlist == null ? "" : memberlist;
    }

    public void setMemberlist(String memberlist) {
        this.memberlist = memberlist;
    }

    public void setMyguahao(String myguahao) {
        this.myguahao = myguahao;
    }



}
