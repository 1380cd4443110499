/*
 * Base for entities that carry an int type code, TYPE_ADS (0) or TYPE_ORDERS (1); the field
 * defaults to TYPE_ORDERS, and subclasses such as Banner may override getOrderType instead.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.entity;

import java.io.Serializable;

public abstract class RegistrationOrderBaseEntity implements Serializable {
    private static final long serialVersionUID = -2454236350501658645L;

    public final static int TYPE_ADS = 0x00;
    public final static int TYPE_ORDERS = 0x01;

    private int orderType = TYPE_ORDERS;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
