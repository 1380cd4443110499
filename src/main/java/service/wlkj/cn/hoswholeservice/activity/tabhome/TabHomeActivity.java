/*
 * Shows the home tab, with pull-to-refresh and a RecyclerView filled through PresenterManager.
 * onCreate binds the views, sets the activity field and calls initViews. initViews sets up the
 * refresh layout, attaches the adapter, builds and loads the presenters, and hands the header
 * views to ScrollHeaderController. The refresh listener uses presenterManager only inside
 * onRefresh, after initViews has assigned it.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.activity.BaseActivity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.adapter.RecyclerPresenterAdapter;
import service.wlkj.cn.hoswholeservice.activity.tabhome.ui.CustomSwipeRefreshLayout;
import service.wlkj.cn.hoswholeservice.activity.tabhome.ui.ScrollRecyclerView;
import service.wlkj.cn.hoswholeservice.utils.ScrollHeaderController;

public class TabHomeActivity extends BaseActivity {

    @BindView(R.id.btn_top_back)
    TextView mBtnTopBack;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.btn_top_right)
    TextView mBtnTopRight;
    @BindView(R.id.btn_top_right2)
    TextView mBtnTopRight2;
    @BindView(R.id.ll_title_layout)
    LinearLayout mLlTitleLayout;
    @BindView(R.id.rv_content)
    ScrollRecyclerView mRvContent;
    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.srl_refresh_layout)
    CustomSwipeRefreshLayout mSrlRefreshLayout;

    PresenterManager presenterManager;
    ScrollHeaderController headerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabhome);
        // Binding must come before initViews, because every step there reads the bound view
        // fields.
        ButterKnife.bind(this);
        // Set before initViews, which passes activity to every helper it builds.
        activity = this;
        initViews();
    }

    private void initViews() {
        setStatusBarPadding(activity, mViewStatus);
        // Registered before presenterManager is built; the listener reads that field only when a
        // refresh fires.
        initRefreshLayout();
        mRvContent.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerPresenterAdapter adapter = new RecyclerPresenterAdapter(activity, mRvContent);
        // The adapter gets the RecyclerView as well as the activity. The same adapter instance
        // reaches all three presenters through PresenterManager.
        mRvContent.setAdapter(adapter);

        //初始化presenter
        presenterManager = new PresenterManager(activity, adapter);
        // 根据顺序初始化和加载
        presenterManager.loadPresenters();

        // 管理顶部状态
        headerController = new ScrollHeaderController(activity, mViewStatus, mLlTitleLayout, mRvContent, mTvTopTitle);
        headerController.initPadding();
        headerController.setFullscreen(true);
    }


    private void initRefreshLayout() {
        //设置刷新进度条显示的颜色，可设置多个
        mSrlRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSrlRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSrlRefreshLayout.setScrollTarget(mRvContent);
        mSrlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenterManager.refresh(new Runnable() {
                    @Override
                    public void run() {
                        // unbind sets this field to null, so the check stops a late refresh
                        // callback from throwing.
                        if (mSrlRefreshLayout != null) {
                            mSrlRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

}
