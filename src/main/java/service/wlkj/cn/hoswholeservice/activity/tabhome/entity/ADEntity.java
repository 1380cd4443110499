/*
 * Carries a list of Banner rows with cache and show time strings; each getter turns a null field
 * into "" or, for rows, an empty list.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告位
 */

public class ADEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Banner> rows;

    private String cache_time;
    private String show_time;

    public String getCache_time() {
        return cache_time == null ? "" : cache_time;
    }

    /**
     * A null rows yields a fresh list on each call, so items added to it are not kept; use setRows
     * to store a list.
     */
    public ArrayList<Banner> getRows() {
        return rows == null ? new ArrayList<Banner>() : rows;
    }

    public String getShow_time() {
        return show_time == null ? "" : show_time;
    }

    public void setCache_time(String cache_time) {
        this.cache_time = cache_time;
    }

    public void setRows(ArrayList<Banner> rows) {
        this.rows = rows;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }
}
