/*
 * Shared logic for sections that show service items in a three-column grid; subclasses supply the
 * data source and whether the padding view appears. Fetched data enters through onDataLoaded,
 * which passes it to setItems. setItems stores the list, adds the presenter to the adapter once,
 * and pushes the list into the inner HosServiceAdapter if the held row still matches. Binding
 * repeats that push, so the grid fills whether the data or the bind comes first.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zunyi.school.R;

import java.util.ArrayList;

import service.wlkj.cn.hoswholeservice.activity.tabhome.adapter.HosServiceAdapter;
import service.wlkj.cn.hoswholeservice.activity.tabhome.adapter.RecyclerPresenterAdapter;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.ServiceEntity;

public abstract class BaseSixOperatePresenter extends BasePresenter{
    /**
     * Passed to every HosServiceAdapter built in buildHolder; subclasses also send it with their
     * load request.
     */
    public String area;

    public BaseSixOperatePresenter(Context context, RecyclerPresenterAdapter adapter, int viewType, String area){
        super(context,adapter,viewType);
        this.area = area;
    }

    @Override
    public RecyclerPresenterAdapter.PresenterViewHolder createViewHolder(RecyclerView parent) {
        return buildHolder(parent);
    }

    /**
     * Accepts the untyped callback payload and ignores null. A payload that fails the cast to
     * ArrayList is caught and only printed, so this call neither stores it nor adds the presenter
     * to the adapter.
     */
    public void onDataLoaded(Object data){
        if(data != null){
            try {
                setItems((ArrayList<ServiceEntity.ServiceEntityItem>) data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新六宫格数据
     */
    public void updateServiceList(final ArrayList<ServiceEntity.ServiceEntityItem> entities) {
        if(context == null) return;
        // Updates only when the holder's itemView tag still equals the position recorded at bind
        // time. For example, a holder bound at position 2 whose tag is still 2 gets the list, but
        // one recycled and retagged 5 is left alone. Before the first bind, holder is null and the
        // update waits for binding.
        if(entities != null && holder != null && position == (int) holder.itemView.getTag()){
            // The cast relies on buildHolder having installed a HosServiceAdapter on this
            // RecyclerView.
            HosServiceAdapter serviceAdapter = (HosServiceAdapter) ((SixOperateHolder)holder).rvSecondContentOperations.getAdapter();
            serviceAdapter.setItems(entities);
            serviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBind(RecyclerPresenterAdapter.PresenterViewHolder holder,int pos){
        bindHolder((SixOperateHolder) holder,pos);
    }

    public void bindHolder(SixOperateHolder holder,int pos){
        // With no data loaded yet, data is null and updateServiceList returns without touching the
        // grid.
        updateServiceList((ArrayList<ServiceEntity.ServiceEntityItem>) data);
    }

    public SixOperateHolder buildHolder(RecyclerView parent){
        // The layout's root must be a LinearLayout, because the cast and the SixOperateHolder
        // constructor both require one.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_second_content_operations, parent, false);
        SixOperateHolder holder = new SixOperateHolder(view);
        holder.rvSecondContentOperations.setLayoutManager(new GridLayoutManager(context, 3));
        holder.rvSecondContentOperations.setAdapter(new HosServiceAdapter(context,area));
        // The padding view is only ever switched on here, never hidden, so when showPadding
        // returns false the layout's own visibility applies.
        if(showPadding()){
            holder.mViewPadding.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    public abstract boolean showPadding();


    /**
     * Order matters: data is stored before refreshAdapter, so any bind that follows the adapter
     * change sees the list, and the direct update fills a row that is already bound.
     */
    protected void setItems(ArrayList<ServiceEntity.ServiceEntityItem> entities){
        if(entities != null){
            this.data = entities;
            refreshAdapter();
            updateServiceList((ArrayList<ServiceEntity.ServiceEntityItem>) data);
        }
    }

    static class SixOperateHolder extends RecyclerPresenterAdapter.PresenterViewHolder<LinearLayout>{
        @BindView(R.id.rv_second_content_operations)
        RecyclerView rvSecondContentOperations;
        @BindView(R.id.view_padding)
        View mViewPadding;

        SixOperateHolder(LinearLayout view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

}
