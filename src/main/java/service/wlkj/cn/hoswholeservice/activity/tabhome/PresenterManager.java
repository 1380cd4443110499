/*
 * Builds three home-screen section presenters that share one RecyclerPresenterAdapter, and drives
 * their loading. The constructor creates them and registers each under a fixed string key.
 * loadPresenters sets their orders, notifies the adapter and starts each load; refresh and
 * refreshDepHot reload through loadDataThen instead. Every lookup uses the value it gets from the
 * map directly, so the keys must match across methods.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import service.wlkj.cn.hoswholeservice.activity.tabhome.adapter.RecyclerPresenterAdapter;
import service.wlkj.cn.hoswholeservice.activity.tabhome.presenter.BasePresenter;
import service.wlkj.cn.hoswholeservice.activity.tabhome.presenter.DepHotPresenter;
import service.wlkj.cn.hoswholeservice.activity.tabhome.presenter.HosGuidePresenter;
import service.wlkj.cn.hoswholeservice.activity.tabhome.presenter.HosServicePresenter;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;

/** * Presenter管理类 */
public class PresenterManager {

    private Context context;
    private String unitType = "36";
    private int sortIndex = 0;
    /**
     * A mistyped key returns null, and the next call on that value throws a NullPointerException.
     */
    private Map<String, BasePresenter> presenters;
    private RecyclerPresenterAdapter adapter;

    public PresenterManager(Context context, RecyclerPresenterAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        initPresenters();
    }

    private void initPresenters() {
        presenters = new HashMap<>();
        // Each presenter gets the same context and adapter, a distinct int (1, 2 or 3) and the app
        // id from AppConfig.
        HosServicePresenter servicePresenter = new HosServicePresenter(context, adapter, 1, AppConfig.appId);
        DepHotPresenter depHotPresenter = new DepHotPresenter(context, adapter, 2, AppConfig.appId);
        HosGuidePresenter hosGuidePresenter = new HosGuidePresenter(context, adapter, 3, AppConfig.appId);

        presenters.put("key_hos_service", servicePresenter);
        presenters.put("key_dep_hot", depHotPresenter);
        presenters.put("key_hos_guide", hosGuidePresenter);
    }

    public void loadPresenters() {
        BasePresenter hosServicePresenter = presenters.get("key_hos_service");
        // Hos service gets order 100 and dep hot gets 99; hos guide keeps the order it was created
        // with.
        hosServicePresenter.setOrder(100);
        BasePresenter depHotPresenter = presenters.get("key_dep_hot");
        depHotPresenter.setOrder(99);
        BasePresenter hosGuidePresenter = presenters.get("key_hos_guide");

        // The adapter is notified after the orders are set and before any load starts.
        adapter.notifyDataSetChanged();

        // 依次开始加载各模块
        hosServicePresenter.loadData();
        depHotPresenter.loadData();
        hosGuidePresenter.loadData();
    }

    /**
     * 刷新所有模块 runnable通知刷新结束
     */
    public void refresh(Runnable runnable) {
        // These casts hold because initPresenters stores exactly these classes under these keys;
        // storing another BasePresenter type would throw ClassCastException here.
        DepHotPresenter depHotPresenter = (DepHotPresenter) presenters.get("key_dep_hot");
        HosServicePresenter hosServicePresenter = (HosServicePresenter) presenters.get("key_hos_service");
        HosGuidePresenter hosGuidePresenter = (HosGuidePresenter) presenters.get("key_hos_guide");
        // The same runnable goes to all three presenters. onRefreshFinished is called as soon as
        // the three calls return.
        hosServicePresenter.loadDataThen(runnable);
        depHotPresenter.loadDataThen(runnable);
        hosGuidePresenter.loadDataThen(runnable);

        onRefreshFinished();
    }

    public void onRefreshFinished() {
    }

    /**
     * 刷新科室热点
     */
    public void refreshDepHot() {
        DepHotPresenter depHotPresenter = (DepHotPresenter) presenters.get("key_dep_hot");

        // Passes null, so this reload gets no completion runnable.
        depHotPresenter.loadDataThen(null);
    }

}
