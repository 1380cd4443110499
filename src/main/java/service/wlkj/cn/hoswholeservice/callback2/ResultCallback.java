/*
 * Passes back one result of type T with two boolean flags.
 */
package service.wlkj.cn.hoswholeservice.callback2;

public interface ResultCallback<T> {
    void onResult(T entity, boolean isSuccess, boolean isClearAll);
}
