/*
 * Holds one page of items with page number, page size and total kept as strings, and the items in
 * data. The getters return "" for missing strings and a new empty list for missing data.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerEntity implements Serializable {

    private String current_page;
    private String per_page;
    private String total;

    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly
     * and will see null where getData would give an empty list.
     */
    ArrayList<Item> data;

    /**
     * A non-static inner class: an Item can only be created through a BannerEntity instance
     * (entity.new Item()), and serializing an Item also writes that enclosing BannerEntity.
     */
    public class Item implements Serializable{
        private String cid;
        private String description;
        private String id;
        private String image;
        private String link;
        private String name;
        private String target;

        public String getCid() {
            return cid == null ? "" : cid;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getImage() {
            return image == null ? "" : image;
        }

        public String getLink() {
            return link == null ? "" : link;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getTarget() {
            return target == null ? "" : target;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }

    public String getCurrent_page() {
        return current_page == null ? "" : current_page;
    }

    /**
     * A null data yields a fresh list on each call, so items added to it are lost; store a list
     * with setData first.
     */
    public ArrayList<Item> getData() {
        return data == null ? new ArrayList<Item>() : data;
    }

    public String getPer_page() {
        return per_page == null ? "" : per_page;
    }

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public void setData(ArrayList<Item> data) {
        this.data = data;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
