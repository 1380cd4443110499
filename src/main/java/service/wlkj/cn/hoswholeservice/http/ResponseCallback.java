/*
 * Two outcomes: success with data and a source label, or failure with a message.
 */
package service.wlkj.cn.hoswholeservice.http;

/**
 * Result of an api/repository call, handed to presenters and screens.
 */
public interface ResponseCallback {

    void onSuccess(Object data, String source);

    void onError(String message);
}
