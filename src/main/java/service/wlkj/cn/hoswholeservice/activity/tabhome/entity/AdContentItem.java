/*
 * Groups five ids (province, city, unit, department, doctor) that Banner holds as its ad_content;
 * every getter returns "" in place of null, so callers can compare or join them without null
 * checks.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.entity;

import java.io.Serializable;

/**
 * Banner.getAd_content returns a new instance of this class when its field is null, so an absent
 * content block reads as all five ids equal to "".
 */
public class AdContentItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String city_id;
    private String dep_id;
    private String doctor_id;
    private String province_id;
    private String unit_id;

    public String getCity_id() {
        return city_id == null ? "" : city_id;
    }

    public String getDep_id() {
        return dep_id == null ? "" : dep_id;
    }

    public String getDoctor_id() {
        return doctor_id == null ? "" : doctor_id;
    }

    public String getProvince_id() {
        return province_id == null ? "" : province_id;
    }

    public String getUnit_id() {
        return unit_id == null ? "" : unit_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }
}
