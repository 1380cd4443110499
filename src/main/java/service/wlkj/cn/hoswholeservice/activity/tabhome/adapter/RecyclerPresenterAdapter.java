/*
 * Builds a RecyclerView list in which each row is one BasePresenter. The adapter keeps a presenter
 * list sorted by descending order and a map from view type to presenter. getItemCount is the
 * number of presenters, and getItemViewType asks the presenter at that position for its type.
 * onCreateViewHolder lets the presenter mapped to that type build the holder, and onBindViewHolder
 * hands the holder to the presenter at the position. Two nested presenters supply a loading row
 * and an empty-state row.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zunyi.school.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import service.wlkj.cn.hoswholeservice.activity.tabhome.presenter.BasePresenter;
import service.wlkj.cn.hoswholeservice.activity.tabhome.ui.ScrollRecyclerView;

public class RecyclerPresenterAdapter extends RecyclerView.Adapter {
    private Context context;
    private boolean loading;
    private List<BasePresenter> presenters;
    private SparseArray<BasePresenter> presentersByType;
    private RecyclerView.AdapterDataObserver externalObserver;
    private ScrollRecyclerView recyclerView;

    public static interface OnStateClickListener {
        void onStateClick(int newState);
    }

    public static class PresenterViewHolder<V extends View> extends RecyclerView.ViewHolder {
        public PresenterViewHolder(V v) {
            super(v);
        }
    }

    /**
     * Holders are built by the presenter registered for the view type, not the one at a position.
     * A second presenter added with the same type replaces the map entry and builds holders for
     * both. parent is the RecyclerView the adapter serves, so the cast holds.
     */
    public PresenterViewHolder createPresenterHolder(ViewGroup parent, int viewType) {
        BasePresenter presenter = presentersByType.get(viewType);
        RecyclerView view = (RecyclerView) parent;
        return presenter.createViewHolder(view);
    }

    /**
     * The row position is stored as the item view's tag before binding, so code holding only the
     * view can read its position through getTag.
     */
    public void bindPresenterHolder(PresenterViewHolder holder, int position) {
        BasePresenter presenter = presenters.get(position);
        holder.itemView.setTag(position);
        presenter.bindViewHolder(holder, position);
    }

    public boolean isLoading() {
        return loading;
    }

    static class LoadMorePresenter extends BasePresenter {

        static class LoadMoreHolder extends PresenterViewHolder<LinearLayout> {
            @BindView(R.id.pb_progress)
            ProgressBar pbProgress;

            @BindView(R.id.tv_loading_text)
            TextView tvLoadingText;

            @BindView(R.id.info_frag_loading)
            LinearLayout infoFragLoading;

            LoadMoreHolder(LinearLayout itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Passes null, null and order 0 to BasePresenter. onBind and loadData do nothing, so the
         * row stays exactly as inflated.
         */
        protected LoadMorePresenter() {
            super(null, null, 0);
        }

        @Override
        public PresenterViewHolder createViewHolder(RecyclerView view) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.view_loading, view, false);
            layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            return new LoadMoreHolder(layout);
        }

        @Override
        public void onBind(PresenterViewHolder holder, int position) {
        }

        @Override
        public void loadData() {
        }
    }

    static class NoDataPresenter extends BasePresenter {
        /**
         * 0 shows the no-data text and 1 the no-network text. Any other value leaves the hint text
         * as it was.
         */
        private int state;
        OnStateClickListener listener;
        /**
         * 0 keeps the height set in createNoDataViewHolder.
         */
        private int minHeight;

        static class NoDataViewHolder extends PresenterViewHolder {
            @BindView(R.id.ll_no_data_layout)
            LinearLayout llNoDataLayout;

            @BindView(R.id.iv_no_data)
            ImageView ivNoData;

            @BindView(R.id.tv_no_data_hint)
            TextView tvNoDataHint;

            public NoDataViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        protected NoDataPresenter() {
            super(null, null, 0);
        }

        @Override
        public void loadData() {
        }

        public void bindNoData(NoDataViewHolder holder, int position) {
            // Example: on a 1080 px wide screen the row starts 540 px tall. A minHeight of 800
            // sets it to 800 and requests layout, and later binds skip that because the height
            // already matches.
            if (minHeight != 0 && holder.itemView.getLayoutParams().height != minHeight) {
                holder.itemView.getLayoutParams().height = minHeight;
                holder.itemView.requestLayout();
            }
            // state 0: no data, state 1: no network
            switch (state) {
                case 0:
                    holder.tvNoDataHint.setText(context.getString(R.string.no_data));
                    break;
                case 1:
                    holder.tvNoDataHint.setText(context.getString(R.string.no_network_hint));
                    break;
            }

            // state is read when the tap happens, not at bind time. Without a listener the tap
            // does nothing.
            holder.llNoDataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onStateClick(state);
                    }
                }
            });
        }

        @Override
        public void onBind(PresenterViewHolder holder, int position) {
            bindNoData((NoDataViewHolder) holder, position);
        }

        public NoDataViewHolder createNoDataViewHolder(RecyclerView view) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.view_no_data, view, false);
            // The row is full width and half the screen width in pixels tall, for example 540 px
            // on a 1080 px wide display.
            layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    context.getResources().getDisplayMetrics().widthPixels / 2));
            layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            return new NoDataViewHolder(layout);
        }

        @Override
        public PresenterViewHolder createViewHolder(RecyclerView view) {
            return createNoDataViewHolder(view);
        }
    }

    public boolean hasPresenter(BasePresenter presenter) {
        return presenters.contains(presenter);
    }

    /**
     * No notify call is made, so the caller must refresh the RecyclerView after adding. The same
     * presenter can be added twice and then appears as two rows; hasPresenter lets callers check
     * first.
     */
    public void addPresenter(BasePresenter presenter) {
        presenters.add(presenter);
        // higher priority first
        Collections.sort(presenters, new Comparator() {
            public int compareByPriority(BasePresenter left, BasePresenter right) {
                // Example: orders 5, 0 and 3, added in that sequence, end up as 5, 3, 0.
                return left.order > right.order ? -1 : (left.order == right.order ? 0 : 1);
            }

            @Override
            public int compare(Object left, Object right) {
                return compareByPriority((BasePresenter) left, (BasePresenter) right);
            }
        });
        presentersByType.put(presenter.getViewType(), presenter);
    }

    public RecyclerPresenterAdapter(Context context, ScrollRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.presenters = new ArrayList<>(16);
        this.presentersByType = new SparseArray<>();
        // Only onChanged is forwarded. Range calls such as notifyItemInserted do not reach
        // externalObserver through this observer.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (externalObserver != null) {
                    externalObserver.onChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenters.size();
    }

    /**
     * The returned type must have a presentersByType entry, or createPresenterHolder gets null
     * from the map.
     */
    @Override
    public int getItemViewType(int position) {
        return presenters.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPresenterHolder((PresenterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPresenterHolder(parent, viewType);
    }

}
