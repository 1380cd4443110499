/*
 * Adapts a list of StringPair entries for a RecyclerView and always adds one extra row after them.
 * Positions below the list size use the member row layout with the pair's two strings. The last
 * position uses the add row layout. Both row kinds report taps to the base class's item click
 * listener, and the add row passes a null item.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.view.CircleImageView;

public class MemListAdapter extends BaseListAdapter<StringPair, RecyclerView.ViewHolder> {

    public MemListAdapter(Context context) {
        super(context);
    }

    /**
     * Displays one StringPair. First goes to the name view and second to the medical card view;
     * the avatar view is bound but not set here.
     */
    static class MemItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_avatar)
        CircleImageView mCivAvatar;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_medical_card)
        TextView mTvMedicalCard;

        public MemItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class AddItemViewHolder extends RecyclerView.ViewHolder {

        public AddItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public int getItemCount() {
        // The extra row is the add row, so an empty list still shows one row.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with two members, positions 0 and 1 are type 1 member rows and position 2
        // is the type 2 add row.
        return position == dataList.size() ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Uses the same position test as getItemViewType, so the cast to MemItemViewHolder matches
        // the holder created for type 1.
        if (position != dataList.size()) {
            final MemItemViewHolder itemViewHolder = (MemItemViewHolder) holder;
            final StringPair item = dataList.get(position);
            itemViewHolder.mTvName.setText(item.getFirst());
            itemViewHolder.mTvMedicalCard.setText(item.getSecond());
            // The listener is set again on every bind because holders are recycled between
            // positions.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, item, itemViewHolder.itemView);
                    }
                }
            });

        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // A null item tells the click listener that the add row was tapped.
                        itemClickListener.onItemClick(position, null, holder.itemView);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // getItemViewType only returns 1 or 2, so one of the two cases always assigns the holder.
        RecyclerView.ViewHolder holder = null;
        switch (itemType) {
            case 1:
                holder = new MemItemViewHolder(inflater.inflate(R.layout.memitem_layout, parent, false));
                break;
            case 2:
                holder = new AddItemViewHolder(inflater.inflate(R.layout.memadd_layout, parent, false));

        }
        return holder;
    }
}
