/*
 * Fills a service grid section from the repository's "top" list for the given area, with no
 * padding view. Results go through onDataLoaded, so a null or non-list payload is dropped there.
 * loadDataThen calls the optional onDone before the result or the error toast is handled.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.presenter;

import android.content.Context;

import service.wlkj.cn.hoswholeservice.activity.tabhome.adapter.RecyclerPresenterAdapter;
import service.wlkj.cn.hoswholeservice.activity.tabhome.model.HomeDataRepository;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;

public class HosServicePresenter extends BaseSixOperatePresenter{
    HomeDataRepository repository;

    public HosServicePresenter(Context context, RecyclerPresenterAdapter adapter, int viewType, String area) {
        super(context, adapter, viewType, area);
        repository = new HomeDataRepository(context);
    }

    @Override
    public void loadData() {
        repository.loadHosService("top",area, 3, false, new ResponseCallback() {
            @Override
            public void onSuccess(Object o,String msg) {
                onDataLoaded(o);
            }

            @Override
            public void onError(String errorMsg) {
                ToastHelper.showShort(context,errorMsg);
            }
        });
    }

    /**
     * The request matches loadData exactly; the only difference is that onDone runs first on both
     * success and error.
     */
    public void loadDataThen(final Runnable onDone){
        repository.loadHosService("top",area, 3, false, new ResponseCallback() {
            @Override
            public void onSuccess(Object o,String msg) {
                if(onDone != null) onDone.run();
                onDataLoaded(o);
            }

            @Override
            public void onError(String errorMsg) {
                if(onDone != null) onDone.run();
                ToastHelper.showShort(context,errorMsg);
            }
        });
    }

    @Override
    public boolean showPadding() {
        return false;
    }


}
