/*
 * Holds three strings, a return URL, a title and a type, each read back as "" when unset, so
 * callers never receive null from these getters.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.entity;

import java.io.Serializable;

public class ScanEntity implements Serializable {

    private String return_url;
    private String title;
    private String type;

    public String getReturn_url() {
        return return_url == null ? "" : return_url;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
