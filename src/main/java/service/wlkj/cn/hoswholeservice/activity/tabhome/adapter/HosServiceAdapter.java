/*
 * Shows service entries in a RecyclerView in two row styles, chosen by each item's view_type.
 * "top_view" rows have an icon and a name; "bottom_view" rows have a title, a remark and an image.
 * getItemViewType maps view_type to a type constant, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder checks view_type again to pick the holder cast. A tap on either
 * style runs the same login check. On success, openServiceUrl asks
 * HomeDataRepository.loadBasicLink for the link of that service type and opens the result in
 * CommonWebView. The clickLocked flag is shared by all rows.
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
import service.wlkj.cn.hoswholeservice.activity.tabhome.model.HomeDataRepository;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.ServiceEntity;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.utils.AccountStore;
import service.wlkj.cn.hoswholeservice.utils.TokenManager;

public class HosServiceAdapter extends RecyclerView.Adapter {
    Context context;
    List<ServiceEntity.ServiceEntityItem> items;
    /**
     * hosId is fixed at construction and sent with every link request, together with the access
     * token read at tap time.
     */
    String hosId;
    /**
     * One repository per adapter, built with the adapter's context and reused for every tap.
     */
    HomeDataRepository loader;
    /**
     * The flag is not per row: while any row's request is in progress, taps on every row are
     * dropped.
     */
    private boolean clickLocked = false;

    public HosServiceAdapter(Context context, String hosId) {
        this.context = context;
        items = new ArrayList<>();
        this.hosId = hosId;
        loader =new HomeDataRepository(context);
    }

    /**
     * A call made while clickLocked is true returns without sending a request. The lock is
     * released only from onSuccess and onError, each time 500 ms later.
     */
    private void openServiceUrl(final View view, final String serviceType) {
        if (clickLocked) {
            return;
        }
        // The lock is set before the request starts, so a second tap that arrives before either
        // callback already finds it set.
        clickLocked = true;
        // AccountStore.getAccessToken is read on each tap, so a token saved after the adapter was
        // built is still used.
        loader.loadBasicLink(hosId, AccountStore.getAccessToken(context), serviceType,
                3, true, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data, String source) {
                        // data is cast to String. Any other type throws ClassCastException here,
                        // before the unlock is posted below.
                        String link = (String) data;
                        Intent intent = new Intent(context, CommonWebView.class);
                        intent.putExtra("url", link);
                        context.startActivity(intent);
                        // The unlock waits 500 ms after startActivity, so repeated taps while the
                        // web page is opening are still dropped. The runnable is posted through
                        // the tapped view.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickLocked = false;
                            }
                        }, 500);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // An error shows nothing to the user. It only releases the lock after the
                        // same 500 ms delay.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickLocked = false;
                            }
                        }, 500);
                    }
                });
    }

    /**
     * A null argument keeps the current items. Otherwise the list is cleared and refilled with a
     * copy. No notify call is made here, so the caller must refresh the RecyclerView.
     */
    public void setItems(List<ServiceEntity.ServiceEntityItem> items) {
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

    /**
     * ITEM_NOTHING_TYPE and ITEM_TOP_TYPE both inflate view_hos_service_item with MyViewHolder.
     * Only ITEM_BOTTOM_TYPE uses the guide layout.
     */
    static final int ITEM_NOTHING_TYPE = -1;
    static final int ITEM_TOP_TYPE = 1;
    static final int ITEM_BOTTOM_TYPE = 2;

    /**
     * equals is called on the literal, so a null view_type does not throw. Example: "bottom_view"
     * gives 2, "top_view" gives 1, and null or any other string gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        String viewType = items.get(position).getView_type();
        if ("top_view".equals(viewType)) {
            return ITEM_TOP_TYPE;
        }
        if ("bottom_view".equals(viewType)) {
            return ITEM_BOTTOM_TYPE;
        }
        return ITEM_NOTHING_TYPE;
    }

    /**
     * Items whose view_type is neither string still get a MyViewHolder from onCreateViewHolder. No
     * branch here sets their text, image or listener, so a recycled holder keeps whatever a
     * previous bind put on it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // final so the click listeners below capture this bind's item. Rebinding a holder replaces
        // its listener.
        final ServiceEntity.ServiceEntityItem serviceEntityItem = items.get(position);
        if ("top_view".equals(serviceEntityItem.getView_type())) {
            // The cast holds because getItemViewType returned ITEM_TOP_TYPE for this same
            // view_type, and that type is built as MyViewHolder.
            MyViewHolder itemViewHolder = (MyViewHolder) holder;
            itemViewHolder.mTvService.setText(serviceEntityItem.getName());

            // R.drawable.header is shown until Glide finishes loading pic_link, and stays if
            // loading fails.
            Glide.with(context).load(serviceEntityItem.getPic_link()).placeholder(R.drawable.header).into(itemViewHolder.mIvService);
            itemViewHolder.mLlSecondOperatingParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if(TokenManager.ensureLoggedIn(context,true,new TokenManager.AuthFailedListener() {
                        @Override
                        public void onAuthFailed() {
                            final Intent loginIntent = new
                                    Intent(context, LoginActivity.class);
                            loginIntent.putExtra("set_tab_after_login", 2);
                            context.startActivity(loginIntent);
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
                        // The tapped view is passed on so the lock release can be posted on it.
                        // The item's type is sent to the repository as the service type.
                        openServiceUrl(view, serviceEntityItem.getType());
                    }
                }
            });
        } else if ("bottom_view".equals(serviceEntityItem.getView_type())) {
            // view_type "bottom_view" made getItemViewType return ITEM_BOTTOM_TYPE, which
            // onCreateViewHolder builds as a GuideViewHolder, so this cast holds.
            GuideViewHolder guideViewHolder = (GuideViewHolder) holder;

            guideViewHolder.mTvGuideTitle.setText(serviceEntityItem.getName());
            guideViewHolder.mTvGuideTips.setText(serviceEntityItem.getRemark());

            Glide.with(context).load(serviceEntityItem.getPic_link()).placeholder(R.drawable.header).into(guideViewHolder.mIvGuide);
            guideViewHolder.mLlSecondOperatingParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if(TokenManager.ensureLoggedIn(context,true,new TokenManager.AuthFailedListener() {
                        @Override
                        public void onAuthFailed() {
                            final Intent loginIntent = new
                                    Intent(context, LoginActivity.class);
                            loginIntent.putExtra("set_tab_after_login", 2);
                            context.startActivity(loginIntent);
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
                        // Guide rows use the same openServiceUrl path and shared lock as top rows.
                        openServiceUrl(view, serviceEntityItem.getType());
                    }

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;
        View view = null;
        // viewType comes from getItemViewType. Each of its three possible values has a case here,
        // so the null initial holder is not returned for them.
        switch (viewType) {
            case ITEM_TOP_TYPE:
                view = LayoutInflater.from(context).inflate(R.layout.view_hos_service_item, parent, false);
                itemViewHolder = new MyViewHolder(view);
                break;
            // Unmatched view types reuse the top-row layout and holder. Their rows have the same
            // shape but are not filled by onBindViewHolder.
            case ITEM_NOTHING_TYPE:
                view = LayoutInflater.from(context).inflate(R.layout.view_hos_service_item, parent, false);
                itemViewHolder = new MyViewHolder(view);
                break;
            case ITEM_BOTTOM_TYPE:
                view = LayoutInflater.from(context).inflate(R.layout.view_hos_guide_item, parent, false);
                itemViewHolder = new GuideViewHolder(view);
                break;
        }
        return itemViewHolder;
    }

    /**
     * ButterKnife.bind fills these fields through HosServiceAdapter$MyViewHolder_ViewBinding. This
     * holder serves both top rows and unmatched rows.
     */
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

    /**
     * Built only for ITEM_BOTTOM_TYPE. Its fields are filled by ButterKnife.bind through
     * HosServiceAdapter$GuideViewHolder_ViewBinding.
     */
    public class GuideViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_guide_title)
        TextView mTvGuideTitle;
        @BindView(R.id.tv_guide_tips)
        TextView mTvGuideTips;
        @BindView(R.id.iv_guide)
        ImageView mIvGuide;
        @BindView(R.id.ll_second_operating_parent_layout)
        LinearLayout mLlSecondOperatingParentLayout;


        public GuideViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
