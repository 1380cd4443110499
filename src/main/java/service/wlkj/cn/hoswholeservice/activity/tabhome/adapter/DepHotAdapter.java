/*
 * Shows a list of DepHotEntity items in a RecyclerView, each as an icon loaded by Glide with a
 * name beside it. A tap runs TokenManager.ensureLoggedIn first. If that returns true, the item's
 * link opens in CommonWebView. Otherwise the auth-failed listener starts LoginActivity and selects
 * tab 0 a second later. setItems only replaces the backing list, so rows change on screen only
 * after the caller notifies the adapter.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zunyi.school.R;

import java.util.ArrayList;
import java.util.List;

import service.wlkj.cn.hoswholeservice.CommonWebView;
import service.wlkj.cn.hoswholeservice.activity.LoginActivity;
import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.DepHotEntity;
import service.wlkj.cn.hoswholeservice.utils.TokenManager;

public class DepHotAdapter extends RecyclerView.Adapter {

    Context context;
    List<DepHotEntity> items;

    public DepHotAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * A null argument leaves the current items in place. Otherwise the adapter's list is cleared
     * and refilled with a copy, so later changes to the caller's list do not reach the adapter.
     */
    public void setItems(List<DepHotEntity> items) {
        if (items != null) {
            if (this.items == null) this.items = new ArrayList<>(items.size());
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder itemViewHolder = (MyViewHolder) holder;
        // position is below getItemCount, which reads this same list, so get does not go out of
        // range while the list is unchanged.
        final DepHotEntity depHotEntity = items.get(position);
        itemViewHolder.mTvService.setText(depHotEntity.getDep_name());
        Glide.with(context).load(depHotEntity.getIco_link()).into(itemViewHolder.mIvService);
        itemViewHolder.mLlSecondOperatingParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is handed to ensureLoggedIn, which may call it. The web page opens
                // only when ensureLoggedIn returns true, so a failed check opens the login screen
                // alone.
                if (TokenManager.ensureLoggedIn(context, true, new TokenManager.AuthFailedListener() {
                    @Override
                    public void onAuthFailed() {
                        final Intent loginIntent = new
                                Intent(context, LoginActivity.class);
                        // The value 2 travels to LoginActivity under set_tab_after_login, while
                        // tab 0 is selected below.
                        loginIntent.putExtra("set_tab_after_login", 2);
                        context.startActivity(loginIntent);
                        // new Handler() uses the looper of the current thread, here the click
                        // thread. After 1000 ms TabMainActivity.selectTab(0) runs.
                        new Handler().postDelayed(new
                                                          Runnable() {

                                                              @Override

                                                              public void run() {

                                                                  TabMainActivity.selectTab(0);

                                                              }

                                                          },
                                1000);
                    }
                })){
                    Intent intent = new Intent(context, CommonWebView.class);
                    // depHotEntity is final and captured by this listener. A holder rebound to
                    // another position gets a fresh listener with that position's entity.
                    intent.putExtra("url", depHotEntity.getLink());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params and leaves
        // attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_tvandiv_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_service)
        ImageView mIvService;
        @BindView(R.id.tv_service)
        TextView mTvService;
        @BindView(R.id.ll_second_operating_parent_layout)
        LinearLayout mLlSecondOperatingParentLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
