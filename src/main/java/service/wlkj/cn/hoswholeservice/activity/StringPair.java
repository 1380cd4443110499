/*
 * Serializable holder for two mutable strings, first and second, each read and written through its
 * own getter and setter without checks; both start as null.
 */
package service.wlkj.cn.hoswholeservice.activity;

import java.io.Serializable;

public class StringPair implements Serializable {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
