/*
 * Message-center screen that shows the messages held by MessageViewModel in a RecyclerView through
 * MessageCenterAdapter. onCreate connects the view model's message and toast LiveData to the
 * adapter and to a long toast, builds the list, and starts the first fetch. Later fetches come
 * from an EventBus String event, or from a push message that sets needsRefresh so that the next
 * onResume reloads. Row delete and row tap call back into the view model, and their results return
 * through the same observers. The EventBus registration and the push listener are both undone in
 * onDestroy.
 */
package service.wlkj.cn.hoswholeservice.activity.message;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hooyee.getui.GetuiIntentService;
import com.hooyee.getui.PushMessageListener;
import com.liaoinstan.springview.widget.SpringView;
import com.zunyi.school.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import service.wlkj.cn.hoswholeservice.CommonWebView;
import service.wlkj.cn.hoswholeservice.activity.BaseListAdapter;
import service.wlkj.cn.hoswholeservice.activity.BaseTabActivity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.ScanHelper;
import service.wlkj.cn.hoswholeservice.entity.MessageCenterItem;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;
import service.wlkj.cn.hoswholeservice.utils.ViewUtils;
import service.wlkj.cn.hoswholeservice.view.ItemDividerDecoration;

public class MessageCenterActivity extends BaseTabActivity {

    /**
     * EventBus String payload that makes onRefreshMsg fetch the list again; the payload
     * event_clear_msg empties the list instead.
     */
    public static String REFRESH_MSG_EVENT="event_refresh_msg";

    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.btn_top_back)
    TextView btnTopBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.btn_top_right)
    TextView btnTopRight;
    @BindView(R.id.btn_top_right2)
    TextView btnTopRight2;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.spring_view)
    SpringView springView;


    private MessageViewModel viewModel;


    /**
     * Created in setupRecyclerView, after the message observer is registered; this works because
     * LiveData delivers values only once the activity is started, which is after onCreate has
     * finished.
     */
    MessageCenterAdapter adapter;

    /**
     * Held in a field so that the instance added in onCreate is the same one removed in onDestroy.
     */
    private PushMessageListener pushCallback;

    // Set when a push message arrives; the list is reloaded on the next resume
    private boolean needsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the status bar is not transparent, it gets the gray colour instead.
        if (!ViewUtils.isStatusBarTransparent(getWindow()))
            ViewUtils.setStatusBarColor(getWindow(), R.color.gray_cc);
        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);
        setStatusBarPadding(activity, viewStatus);
        tvTopTitle.setText(R.string.message_title);
        // INVISIBLE hides the back button but keeps its space in the bar.
        btnTopBack.setVisibility(View.INVISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        viewModel= ViewModelProviders.of(this).get(MessageViewModel.class);
        viewModel.getMessages().observe(this, new Observer<List<MessageCenterItem>>() {
            // Identity check: deleteMessage and markAsRead change the current list in place and
            // post that same instance again, so only a redraw is needed. A list from fetchMessages
            // or from the clear event is a new instance and is passed to setDataList.
            @Override
            public void onChanged(@Nullable List<MessageCenterItem> items) {
                if (items==adapter.getDataList()){
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.setDataList(items);
                }
            }
        });
        viewModel.getToastMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastHelper.showLong(MessageCenterActivity.this,s);
            }
        });
        setupRecyclerView();
        // First load, with the loading indicator shown because withLoading is true.
        loadMessages();
        EventBus.getDefault().register(this);
        // Registered with GetuiIntentService at the end of onCreate; a message only sets the flag,
        // and the reload waits for onResume.
        pushCallback=new PushMessageListener() {
            @Override
            public void onReceiveMessage(String s) {
                needsRefresh=true;
            }

            @Override
            public void onReceiveClientId(String s) {

            }
        };
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanHelper.checkLoginAndScan(activity,getActivityHelper());
            }
        });
        GetuiIntentService.addMessageListener(pushCallback);
    }

    /**
     * Undoes both registrations made in onCreate; an EventBus subscriber stays registered and
     * keeps receiving events until it is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GetuiIntentService.removeMessageListener(pushCallback);
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread; any payload other
     * than the two checked here is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMsg(String refreshType) {
        if (REFRESH_MSG_EVENT.equals(refreshType)) {
            // Fetches again without the loading indicator, using request code 3 like every fetch
            // in this activity.
            viewModel.fetchMessages(3,false);
        }else if ("event_clear_msg".equals(refreshType)){
            // A new empty list is not the adapter's current instance, so the observer passes it to
            // setDataList; an empty list makes the adapter show its single empty-state row.
            viewModel.getMessages().postValue(new ArrayList<MessageCenterItem>());
        }
    }
    private void setupRecyclerView(){
            rvContent.setLayoutManager(new LinearLayoutManager(this));

            // With change animations off, rows updated in place are redrawn directly instead of
            // with the default cross-fade.
            if (rvContent.getItemAnimator()instanceof SimpleItemAnimator){
                ((SimpleItemAnimator)rvContent.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            // The divider sizes are given in dp (10 and 1) and converted to pixels; the colours
            // come from resources.
            rvContent.addItemDecoration(new ItemDividerDecoration( ViewUtils.dp2px(activity,10),0, ViewUtils.dp2px(activity,1),getResources().getColor(R.color.white),getResources().getColor(R.color.bg_select_color)));
            adapter=new MessageCenterAdapter(this,rvContent);
            rvContent.setAdapter(adapter);
            // The SpringView is disabled, so the screen offers no pull-to-refresh gesture.
            springView.setEnable(false);
            // Returning false leaves every touch unconsumed, so the adapter's touch handler also
            // returns false and the row drawer handles the gesture itself.
            adapter.setOnDrawerTouchListener(new MessageCenterAdapter.OnDrawerTouchListener() {
                @Override
                public boolean onDrawerTouch(View view, MotionEvent motionEvent) {
                    switch (MotionEventCompat.getActionMasked(motionEvent)) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                    }
                    return false;
                }
            });
            // Called by a row's delete button; the view model removes the item from the list only
            // after the server confirms.
            adapter.setOnItemActionListener(new MessageCenterAdapter.OnItemActionListener() {
                @Override
                public void onItemAction(int position, Object data, View v) {
                    if (data instanceof MessageCenterItem){
                        MessageCenterItem item=(MessageCenterItem) data;
                        viewModel.deleteMessage(item.getMsg_id());
                    }
                }
            });
        // Row tap opens CommonWebView with the message link as the "url" extra and flags the item
        // read locally right away. It then tells the server, and on success the view model reposts
        // the list so the unread dot is redrawn hidden.
        adapter.setOnItemClickListener((new BaseListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, Object data, View v) {
                    if (data instanceof MessageCenterItem){
                        MessageCenterItem item=(MessageCenterItem) data;
                        Intent intent=new Intent(activity, CommonWebView.class);
                        intent.putExtra("url", item.getLink());
                        activity.startActivity(intent);
                        item.setIs_read("1");
                        viewModel.markAsRead(item.getMsg_id());
                    }
                }
            }));
    }
    private void loadMessages(){
        viewModel.fetchMessages(3,true);
    }

    /**
     * The flag is cleared before fetching, so several pushes that arrive while the screen is
     * paused still cause only one reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh){
            needsRefresh=false;
            viewModel.fetchMessages(3,false);
        }
    }
}
