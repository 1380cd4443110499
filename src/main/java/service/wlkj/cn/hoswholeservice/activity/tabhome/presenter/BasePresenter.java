/*
 * Abstract base for one section of a RecyclerView page: each presenter builds its own view holder,
 * loads its own data and binds it when asked. Binding goes through bindViewHolder, which records
 * the holder, its itemView tag and the adapter position, then hands off to the subclass's onBind.
 * Subclasses call refreshAdapter once data arrives, so a presenter joins the adapter only when it
 * has something to show. The stored holder and position let a later data update reach the row that
 * is already bound.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import service.wlkj.cn.hoswholeservice.activity.tabhome.adapter.RecyclerPresenterAdapter;

public abstract class BasePresenter<V extends RecyclerPresenterAdapter.PresenterViewHolder, D> {
    /**
     * Written only through setOrder or directly, since it is public; nothing in this class reads
     * it.
     */
    public int order;
    protected Context context;
    protected RecyclerPresenterAdapter adapter;
    protected int viewType;
    /**
     * Stays null until a subclass's load callback stores its list here; subclasses cast it to
     * their own concrete list type.
     */
    protected D data;
    /**
     * These are overwritten on every bind, so they describe the most recently bound row;
     * subclasses compare position with holder.itemView's tag to see whether that row still belongs
     * to this presenter.
     */
    protected V holder;
    protected int holderTag;

    protected int position;

    public BasePresenter(Context context, RecyclerPresenterAdapter adapter, int viewType){
        this.context = context;
        this.adapter = adapter;
        this.viewType = viewType;
    }

    public abstract V createViewHolder(RecyclerView parent);
    public abstract void loadData();

    public void setOrder(int order) {
        this.order = order;
    }

    public abstract void onBind(V holder,int position);

    /**
     * The casts to V are unchecked, so a holder of another type fails only when onBind uses it.
     * itemView must carry an Integer tag before binding: with no tag, unboxing null throws
     * NullPointerException, and a non-Integer tag throws ClassCastException.
     */
    public void bindViewHolder(RecyclerPresenterAdapter.PresenterViewHolder holder,int pos){
        this.holder = (V)holder;
        this.holderTag = (int) holder.itemView.getTag();
        this.position = pos;
        onBind((V)holder,pos);
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Adds this presenter to the adapter at most once, guarded by hasPresenter, and only then
     * redraws the whole list. Later data loads leave the adapter alone and rely on the subclass
     * updating its bound row. With a null adapter it does nothing.
     */
    protected void refreshAdapter(){
        if(adapter != null){
            if(!adapter.hasPresenter(this)){
                adapter.addPresenter(this);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
