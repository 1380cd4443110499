package service.wlkj.cn.hoswholeservice.activity.message;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.activity.BaseListAdapter;
import service.wlkj.cn.hoswholeservice.entity.MessageCenterItem;
import service.wlkj.cn.hoswholeservice.view.DrawerLayout;
import service.wlkj.cn.hoswholeservice.view.roundedimageview.RoundedImageView;

/**
 * RecyclerView adapter for the message list. It places the header holders first, then either one
 * row per MessageCenterItem or a single empty-state row when the list is null or empty. Adapter
 * positions are reduced by getHeaderCount to get dataList indexes. View types 0 (message row) and
 * 1 (empty state) sit beside the header types, which are the keys of headerViews. Each message row
 * wraps its content in a DrawerLayout whose maximum offset is the width of its delete button, and
 * touching one row closes the drawers of the other visible rows through resetOtherDrawers. Taps,
 * long presses, delete presses and drawer touches go to listeners set by the owning screen.
 */
public class MessageCenterAdapter extends BaseListAdapter<MessageCenterItem, RecyclerView.ViewHolder> {

    /**
     * Used only by resetOtherDrawers to reach the layout manager and the visible row views; when
     * it is null, that method does nothing.
     */
    private RecyclerView recyclerView;

    private AdapterView.OnItemLongClickListener itemLongClickListener;

    private OnItemActionListener itemActionListener;
    private OnDrawerTouchListener drawerTouchListener;


    /**
     * Size of the parent at the last onCreateViewHolder; it is used to measure the delete button
     * and to make the empty-state row fill the list.
     */
    private int parentHeight, parentWidth;


    public interface OnItemActionListener {
        void onItemAction(int position, Object data, View v);
    }

    public void setOnItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setOnDrawerTouchListener(OnDrawerTouchListener drawerTouchListener) {
        this.drawerTouchListener = drawerTouchListener;
    }

    public interface OnDrawerTouchListener {
        boolean onDrawerTouch(View view, MotionEvent motionEvent);
    }

    /**
     * Maps a header's view type to a prebuilt holder; onCreateViewHolder returns that same holder
     * instead of inflating a new one.
     */
    private SparseArrayCompat<RecyclerView.ViewHolder> headerViews = new SparseArrayCompat<>();

    public MessageCenterAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }


    /**
     * Walks the rows that the LinearLayoutManager reports as visible and skips excludePosition.
     * For each row that has a dl_drawer, it calls settleToEdge when isClose is true, and otherwise
     * jumpToEdge followed by a relayout and redraw. When nothing is visible, both bounds are
     * RecyclerView.NO_POSITION (-1), the single lookup returns null, and nothing happens. Other
     * layout managers are ignored.
     */
    public void resetOtherDrawers(boolean isClose, int excludePosition) {
        if (recyclerView == null)
            return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;

            int first = llm.findFirstVisibleItemPosition();
            int last = llm.findLastVisibleItemPosition();

            for (int i = first; i <= last; i++) {
                if (i == excludePosition)
                    continue;
                View child = llm.findViewByPosition(i);
                if (child != null) {
                    DrawerLayout itemDrawer = child.findViewById(R.id.dl_drawer);
                    if (itemDrawer != null) {
                        if (isClose) {
                            itemDrawer.settleToEdge();
                        } else {
                            itemDrawer.jumpToEdge();
                            itemDrawer.requestLayout();
                            itemDrawer.invalidate();
                        }
                    }
                }

            }
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * Example: two headers and three messages give 5; no headers and an empty list give 1.
     */
    @Override
    public int getItemCount() {
        int headerCount = getHeaderCount();
        // A null or empty list counts as one row, the empty-state view; headers are always counted.
        return (dataList == null || dataList.isEmpty() ? 1 : dataList.size()) + headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A header position uses its headerViews key as the view type; for example, the first
        // header gets keyAt(0).
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        }
        // Without messages the one row left is the empty-state view.
        return dataList == null || dataList.isEmpty() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Recorded on every creation, so a later change in the list's size is picked up the next
        // time a holder is created.
        parentHeight = parent.getHeight();
        parentWidth = parent.getWidth();
        if (headerViews.get(viewType) != null) {
            viewHolder = headerViews.get(viewType);
        } else {
            switch (viewType) {
                case 0:
                    viewHolder = new ViewHolder(inflater.inflate(R.layout.item_message_center, parent, false));
                    ViewHolder holder = (ViewHolder) viewHolder;
                    // The button is measured once for each new row so that its width can serve as
                    // the drawer's maximum offset; recycled rows keep the value set here.
                    holder.btnDelete.measure(parentWidth, parentHeight);
                    holder.dlDrawer.setMaxOffset(holder.btnDelete.getMeasuredWidth());
                    break;
                case 1:
                    viewHolder = new NoDataViewHolder(inflater.inflate(R.layout.view_no_data, parent, false));
                    break;
            }
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are prebuilt and need no binding.
        if (isHeaderPosition(position)) {
            return;
        }
        switch (getItemViewType(position)) {
            case 0:
                // Subtracting the header count turns the adapter position into a dataList index;
                // with one header, adapter position 3 binds dataList.get(2).
                bindMessageHolder(holder, position - getHeaderCount());
                break;
            case 1:
                bindNoDataHolder(holder, position - getHeaderCount());
                break;
        }
    }

    /**
     * The listeners capture the position and item at the time of this bind, and every rebind
     * replaces them, so a recycled row does not act on its previous item.
     */
    private void bindMessageHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) baseHolder;
        final MessageCenterItem item = dataList.get(position);
        Glide.with(context).load(R.drawable.ic_message).into(viewHolder.rivIcon);
        viewHolder.tvMessageTitle.setText(item.getTitle());
        viewHolder.tvMessageContent.setText(item.getContent());
        viewHolder.tvMessageTime.setText(item.getCreate_time());
        // Only is_read "0" shows the unread dot; "1", null and any other value hide it.
        if ("0".equals(item.getIs_read())) {
            viewHolder.unReadIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unReadIv.setVisibility(View.GONE);
        }
        viewHolder.llParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item, v);
                }
            }
        });
        viewHolder.llParentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    // Forwarded as an AdapterView long-click with no parent view and id -1, since
                    // no AdapterView is involved.
                    return itemLongClickListener.onItemLongClick(null, v, position, -1);
                }
                return false;
            }
        });
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onItemAction(position, item, v);
                }
            }
        });
        // jumpToEdge is called on every bind, so a recycled row does not keep the drawer state of
        // its previous item.
        viewHolder.dlDrawer.jumpToEdge();
        viewHolder.dlDrawer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Close the drawers of the other visible items when this one is touched
                if (MotionEventCompat.getActionIndex(motionEvent) == 0) {
                    resetOtherDrawers(true, position);
                }
                // Returns false unless a drawerTouchListener exists and consumes the event; false
                // lets the drawer's own touch handling run.
                return drawerTouchListener != null && drawerTouchListener.onDrawerTouch(viewHolder.dlDrawer, motionEvent);
            }

        });
    }

    private void bindNoDataHolder(RecyclerView.ViewHolder baseHolder, int pos) {
        final NoDataViewHolder noDataViewHolder = (NoDataViewHolder) baseHolder;
        // The cast requires llNoDataLayout to be the root of view_no_data, because only item roots
        // carry RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) noDataViewHolder.llNoDataLayout.getLayoutParams();
        // Sized to the parent's last recorded size so that the empty state fills the list area.
        layoutParams.height = parentHeight;
        layoutParams.width = parentWidth;
        noDataViewHolder.llNoDataLayout.requestLayout();
        noDataViewHolder.tvNoDataHint.setText("暂无消息数据");
    }

    /**
     * Holder for one message row; ButterKnife.bind fills the annotated fields through the
     * generated MessageCenterAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_icon)
        RoundedImageView rivIcon;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_message_title)
        TextView tvMessageTitle;
        @BindView(R.id.tv_message_content)
        TextView tvMessageContent;
        @BindView(R.id.rl_parent_layout)
        RelativeLayout rlParentLayout;
        @BindView(R.id.iv_unread)
        ImageView unReadIv;
        @BindView(R.id.ll_parent_layout)
        LinearLayout llParentLayout;
        @BindView(R.id.btn_delete)
        Button btnDelete;
        @BindView(R.id.dl_drawer)
        DrawerLayout dlDrawer;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the single empty-state row; its fields are filled through
     * MessageCenterAdapter$NoDataViewHolder_ViewBinding.
     */
    static class NoDataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_no_data)
        ImageView ivNoData;
        @BindView(R.id.tv_no_data_hint)
        TextView tvNoDataHint;
        @BindView(R.id.ll_no_data_layout)
        LinearLayout llNoDataLayout;

        NoDataViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
