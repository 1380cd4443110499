/*
 * Receives one request's outcome: the parsed data with its source, or an error message.
 */
package service.wlkj.cn.hoswholeservice.http.core;

/**
 * Answer of one HttpRequest, called on the main thread.
 */
public interface HttpResponseListener<T> {

    void onSuccess(T data, String source);

    void onError(String message);
}
