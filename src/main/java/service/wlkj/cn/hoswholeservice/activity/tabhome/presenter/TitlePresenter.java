/*
 * Shows a static title row that has no data to load: loadData only adds the presenter to the
 * adapter, and binding attaches a click handler that opens CommonWebView without a url extra. The
 * only constructor passes a null context, a null adapter and view type 0. Those fields must
 * therefore be set, from this package or a subclass, before inflating or clicking can work; with a
 * null adapter, loadData does nothing.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.CommonWebView;
import service.wlkj.cn.hoswholeservice.activity.tabhome.adapter.RecyclerPresenterAdapter;

public class TitlePresenter extends BasePresenter{

    @Override
    public RecyclerPresenterAdapter.PresenterViewHolder createViewHolder(RecyclerView parent) {
        return buildHolder(parent);
    }

    @Override
    public void loadData() {
        refreshAdapter();
    }

    @Override
    public void onBind(RecyclerPresenterAdapter.PresenterViewHolder holder, int pos) {
        bindHolder((TitleViewHolder) holder,pos);
    }

    public void bindHolder(TitleViewHolder holder, int pos){
        // A new listener is set on every bind, replacing whatever the recycled view held before.
        holder.mRlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommonWebView.class);
                context.startActivity(intent);
            }
        });
    }

    public TitleViewHolder buildHolder(RecyclerView parent){
        // Inflated against the parent but not attached to it, so RecyclerView can add the view
        // itself.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_title, parent, false);
        return new TitleViewHolder(view);
    }

    static class TitleViewHolder extends RecyclerPresenterAdapter.PresenterViewHolder<LinearLayout>{
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_more)
        TextView mTvMore;

        @BindView(R.id.rl_title)
        RelativeLayout mRlTitle;

        public TitleViewHolder(LinearLayout view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Protected, so instances come only from subclasses or from code in this package.
     */
    protected TitlePresenter() {
        super(null, null, 0);
    }
}
