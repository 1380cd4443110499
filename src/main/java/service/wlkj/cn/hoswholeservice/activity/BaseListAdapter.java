/*
 * Base RecyclerView adapter that holds the item list and an inflater made from the constructor's
 * context. Subclasses supply the view holder creation, binding and item count. They also invoke
 * itemClickListener themselves, since this class never calls it.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, with one item-click listener for the subclasses to call.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface ItemClickListener {
        void onItemClick(int position, Object item, View view);
    }

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Starts as an empty list rather than null, so subclasses can size and index it before
     * setDataList runs. setDataList replaces it as a whole.
     */
    protected List<T> dataList = new ArrayList<>();
    protected ItemClickListener itemClickListener;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** Keeps the given list itself (getDataList returns the same instance) and redraws. */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
