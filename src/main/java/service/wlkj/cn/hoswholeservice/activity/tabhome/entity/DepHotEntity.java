/*
 * Describes one department entry: unit and department ids, full and short names, an icon link, a
 * category number, a link and the creating user. All eight getters substitute "" for a null field,
 * so callers never see null from them.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.entity;

import java.io.Serializable;

public class DepHotEntity implements Serializable {

    private String unit_id;
    private String dep_id;
    private String dep_name;
    private String short_name;
    private String ico_link;
    private String cat_no;
    private String link;
    private String create_user;

    public String getCat_no() {
        return cat_no == null ? "" : cat_no;
    }

    public String getCreate_user() {
        return create_user == null ? "" : create_user;
    }

    public String getDep_id() {
        return dep_id == null ? "" : dep_id;
    }

    /**
     * dep_name and short_name are kept separately and neither getter falls back to the other, so
     * an absent short_name reads as "" even when dep_name is set.
     */
    public String getDep_name() {
        return dep_name == null ? "" : dep_name;
    }

    public String getIco_link() {
        return ico_link == null ? "" : ico_link;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public String getShort_name() {
        return short_name == null ? "" : short_name;
    }

    public String getUnit_id() {
        return unit_id == null ? "" : unit_id;
    }

    public void setCat_no(String cat_no) {
        this.cat_no = cat_no;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public void setIco_link(String ico_link) {
        this.ico_link = ico_link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }
}
