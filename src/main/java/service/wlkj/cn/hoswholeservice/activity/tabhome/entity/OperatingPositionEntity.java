/*
 * Wraps a list of JumpEntity targets with a cache_time string; a null list reads as a new empty
 * list and a null cache_time as "".
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OperatingPositionEntity implements Serializable{
    private static final long serialVersionUID = 2894653006920669660L;

    private List<JumpEntity> list;
    private String cache_time;


    public String getCache_time() {
        return cache_time == null ? "" : cache_time;
    }

    /**
     * Items added to that fallback list are not stored; call setList instead.
     */
    public List<JumpEntity> getList() {
        return list == null ? new ArrayList<JumpEntity>() : list;
    }

    public void setCache_time(String cache_time) {
        this.cache_time = cache_time;
    }

    public void setList(List<JumpEntity> list) {
        this.list = list;
    }
}
