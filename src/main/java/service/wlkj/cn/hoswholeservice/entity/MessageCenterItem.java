/*
 * Holds one message-center entry as eight string fields. Unlike the other entities, its getters
 * return the raw field, so any of them can return null. Two items are equal when both carry the
 * same non-empty link, and hashCode follows the same rule, so a HashSet or List.contains treats
 * entries with a matching link as one item. @Keep stops shrinking tools from removing or renaming
 * the class.
 */
package service.wlkj.cn.hoswholeservice.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

import service.wlkj.cn.hoswholeservice.utils.CommonUtils;

@Keep
public class MessageCenterItem implements Serializable,Cloneable {
    private String content;
    private String create_time;
    private String event_type;
    private String is_read;
    private String link;
    private String msg_id;
    private String read_time;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        // Another MessageCenterItem matches only through its link; content, msg_id and the other
        // fields are ignored. When this item's own link is null or empty, the result is false.
        if (obj instanceof MessageCenterItem) {
            MessageCenterItem messageCenterItem = (MessageCenterItem) obj;
            if (CommonUtils.isNullOrEmpty(this.link)) {
                return false;
            }
            return this.link.equals(messageCenterItem.getLink());
        } else {
            // For any argument that is not a MessageCenterItem, including null, Object.equals
            // compares identity and so returns false.
            return super.equals(obj);
        }
    }

    /** From the link alone, as equals compares; an item without a link keeps its identity hash. */
    @Override
    public int hashCode() {
        return CommonUtils.isNullOrEmpty(this.link) ? super.hashCode() : this.link.hashCode();
    }
}
