/*
 * Splits service items into a top list and a bottom list, where each item has a name, view type,
 * remark, picture link and type. List getters return a new empty list when unset, and item getters
 * return "" for null.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceEntity implements Serializable{

    private ArrayList<ServiceEntityItem> topList;
    private ArrayList<ServiceEntityItem> bottomList;

    public ArrayList<ServiceEntityItem> getBottomList() {
        return bottomList == null ? new ArrayList<ServiceEntityItem>() : bottomList;
    }

    /**
     * The fallback list is new on every call and is not stored, so add items only to a list passed
     * to setTopList or setBottomList.
     */
    public ArrayList<ServiceEntityItem> getTopList() {
        return topList == null ? new ArrayList<ServiceEntityItem>() : topList;
    }

    public void setBottomList(ArrayList<ServiceEntityItem> bottomList) {
        this.bottomList = bottomList;
    }

    public void setTopList(ArrayList<ServiceEntityItem> topList) {
        this.topList = topList;
    }

    /**
     * Non-static inner class: an item needs a ServiceEntity instance to be constructed, and
     * serializing an item also writes its enclosing ServiceEntity.
     */
    public class ServiceEntityItem implements Serializable {

        private String name;
        private String view_type;
        private String remark;
        private String pic_link;
        private String type;

        public String getName() {
            return name == null ? "" : name;
        }

        public String getPic_link() {
            return pic_link == null ? "" : pic_link;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public String getView_type() {
            return view_type == null ? "" : view_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic_link(String pic_link) {
            this.pic_link = pic_link;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setView_type(String view_type) {
            this.view_type = view_type;
        }
    }

}
