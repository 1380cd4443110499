/*
 * Presents a hot-department section: a header with a more link above a four-column grid of
 * entries. loadData and loadDataThen fetch the list through HomeDataRepository using the stored
 * category. setItems then stores the list, adds the presenter to the page adapter once, and fills
 * the inner DepHotAdapter when the held row still matches. Tapping the more link goes through
 * TokenManager.ensureLoggedIn: a true result fetches a link and opens it in CommonWebView, and the
 * failure listener opens the login screen.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zunyi.school.R;

import java.util.ArrayList;

import service.wlkj.cn.hoswholeservice.CommonWebView;
import service.wlkj.cn.hoswholeservice.activity.LoginActivity;
import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.adapter.DepHotAdapter;
import service.wlkj.cn.hoswholeservice.activity.tabhome.adapter.RecyclerPresenterAdapter;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.DepHotEntity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.model.HomeDataRepository;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;
import service.wlkj.cn.hoswholeservice.utils.TokenManager;

public class DepHotPresenter extends BasePresenter{
    /**
     * Sent with every repository request, both for the grid entries and for the more link.
     */
    private String category;
    HomeDataRepository repository;

    public DepHotPresenter(Context context, RecyclerPresenterAdapter adapter, int viewType,String category) {
        super(context, adapter, viewType);
        repository = new HomeDataRepository(context);
        this.category = category;

    }

    /**
     * 点击更多加载网页链接
     */
    private void loadWebUrl(){
        // The success payload is cast to String and opened in CommonWebView as the "url" extra. A
        // failure only shows a toast, as in loadData.
        repository.loadDepHotMore(category,3,false,new ResponseCallback() {
            @Override
            public void onSuccess(Object o,String msg) {
                String url = (String) o;
                Intent intent = new Intent(context, CommonWebView.class);
                intent.putExtra("url",url);
                context.startActivity(intent);
            }

            @Override
            public void onError(String errorMsg) {
                ToastHelper.showShort(context,errorMsg);
            }
        });
    }

    @Override
    public RecyclerPresenterAdapter.PresenterViewHolder createViewHolder(RecyclerView parent) {
        return buildHolder(parent);
    }

    @Override
    public void loadData() {
        repository.loadDepHot(category, 3, false, new ResponseCallback() {
            @Override
            public void onSuccess(Object o,String msg) {
                setItems((ArrayList<DepHotEntity>) o);
            }

            @Override
            public void onError(String errorMsg) {
                ToastHelper.showShort(context,errorMsg);
            }
        });
    }

    /**
     * onDone runs before either outcome is handled, so the caller is notified even when the
     * request fails; the items are applied only after onDone returns.
     */
    public void loadDataThen(final Runnable onDone){
        repository.loadDepHot(category, 3, false, new ResponseCallback() {
            @Override
            public void onSuccess(Object o,String msg) {
                if(onDone != null) onDone.run();
                setItems((ArrayList<DepHotEntity>) o);
            }

            @Override
            public void onError(String errorMsg) {
                if(onDone != null) onDone.run();
                ToastHelper.showShort(context,errorMsg);
            }
        });
    }


    /**
     * Null results are ignored. Storing data first lets a bind started by refreshAdapter find the
     * list, and updateAdapter then fills a row that is already bound.
     */
    protected void setItems(ArrayList<DepHotEntity> entities){
        if(entities != null){
            data = entities;
            refreshAdapter();
            updateAdapter((ArrayList<DepHotEntity>) data);
        }
    }

    @Override
    public void onBind(RecyclerPresenterAdapter.PresenterViewHolder holder, int pos) {
        bindHolder((DepHotViewHolder) holder,pos);
    }

    public void bindHolder(DepHotViewHolder holder, int pos){
        // Each bind pushes the whole stored list into the inner adapter again; with no data yet,
        // updateAdapter changes nothing.
        updateAdapter((ArrayList<DepHotEntity>) data);
    }

    public DepHotViewHolder buildHolder(RecyclerView parent){
        // The inflated root must be a LinearLayout to satisfy the cast and the holder constructor.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_content_operations, parent, false);
        DepHotViewHolder holder = new DepHotViewHolder(view);
        holder.mRvContent.setLayoutManager(new GridLayoutManager(context, 4));
        // Every holder gets its own DepHotAdapter, and updateAdapter later casts back to this
        // exact type.
        holder.mRvContent.setAdapter(new DepHotAdapter(context));
        holder.mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boolean decides the path: true leads straight to loadWebUrl, while the
                // listener below handles the failed case by starting LoginActivity with
                // set_tab_after_login set to 2.
                if(TokenManager.ensureLoggedIn(context, true, new TokenManager.AuthFailedListener() {
                    @Override
                    public void onAuthFailed() {
                        Intent intent=new Intent(context,LoginActivity.class);
                        intent.putExtra("set_tab_after_login", 2);
                        context.startActivity(intent);
                        // A Handler created with no arguments uses the looper of the click thread.
                        // One second after the login screen starts, the main screen is switched to
                        // tab 0.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TabMainActivity.selectTab(0);
                            }
                        },1000L);
                    }
                })){
                    loadWebUrl();
                }
            }
        });
        return holder;
    }

    /**
     * 更新热门科室数据
     */
    public void updateAdapter(final ArrayList<DepHotEntity> entities) {
        if(context == null) return;
        // Same guard as the six-operation section. A null holder (no bind yet) or a holder whose
        // tag no longer equals the stored position skips the update; for example, a holder
        // recorded at position 4 and since retagged 7 is left untouched.
        if(entities != null && holder != null && position == (int) holder.itemView.getTag()){
            DepHotAdapter depHotAdapter = (DepHotAdapter) ((DepHotViewHolder)holder).mRvContent.getAdapter();
            depHotAdapter.setItems(entities);
            depHotAdapter.notifyDataSetChanged();
        }
    }


    static class DepHotViewHolder extends RecyclerPresenterAdapter.PresenterViewHolder<LinearLayout>{
        @BindView(R.id.iv_title)
        ImageView mIvTitle;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_more)
        TextView mTvMore;
        @BindView(R.id.rl_dep_hot_title)
        RelativeLayout mRlDepHotTitle;
        @BindView(R.id.rv_content)
        RecyclerView mRvContent;
        @BindView(R.id.ll_content_parent_layout)
        LinearLayout mLlContentParentLayout;

        public DepHotViewHolder(LinearLayout view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
