/*
 * Receives RESULT_OK request codes other than 0, 1 and 12 from PhotoPicker.
 */
package service.wlkj.cn.hoswholeservice.popup;

/**
 * 接收PhotoPicker未处理的请求码
 */
public interface ResultCallback {
    void onResult(int requestCode);
}
