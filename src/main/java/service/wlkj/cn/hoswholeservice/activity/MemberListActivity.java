/*
 * Shows a titled list of members through MemListAdapter, which adds an add row after them.
 * initView sets up the title, adapter and click handling and then fills the list. initMembers adds
 * two hard-coded StringPair entries and switches between the list and the error layout by whether
 * any entries exist. Taps on a member or on the add row only show toasts. initView must run after
 * ButterKnife.bind in onCreate.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zunyi.school.R;

import java.util.ArrayList;

import service.wlkj.cn.hoswholeservice.utils.ToastHelper;

public class MemberListActivity extends BaseActivity {


    @BindView(R.id.btn_top_back)
    TextView mBtnTopBack;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.btn_top_right)
    TextView mBtnTopRight;
    @BindView(R.id.btn_top_right2)
    TextView mBtnTopRight2;
    @BindView(R.id.rv_paylist)
    RecyclerView mRvPaylist;
    @BindView(R.id.tv_empty)
    TextView mEmpty;
    @BindView(R.id.fl_error_data_layout)
    FrameLayout mFlErrorDataLayout;
    @BindView(R.id.ll_title_layout)
    LinearLayout mLlTitleLayout;
    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;
    @BindView(R.id.tv_no_data_hint)
    TextView mTvNoDataHint;
    @BindView(R.id.ll_no_data_layout)
    LinearLayout mLlNoDataLayout;
    @BindView(R.id.rl_no_data_layout)
    RelativeLayout mRlNoDataLayout;

    MemListAdapter adapter;
    /**
     * The same list is passed to the adapter; the click handler compares positions against its
     * size.
     */
    ArrayList<StringPair> members;

    private void initView() {


        setStatusBarPadding(activity, mViewStatus);

        mTvTopTitle.setText(getString(R.string.mem_list_title));


        members = new ArrayList<>();
        adapter = new MemListAdapter(activity);

        adapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item, View view) {
                // A member tap has a position below members.size() and a non-null item, while the
                // add row sits at position members.size(). With two members, position 2 shows the
                // add toast. This relies on members matching the adapter's list in size.
                if (position != members.size() && item != null) {
                    ToastHelper.showShort(activity,"点击了人员");
                } else if (position == members.size()) {
                    ToastHelper.showShort(activity,"点击了添加");
                }
            }
        });
        mRvPaylist.setLayoutManager(new LinearLayoutManager(activity));
        mRvPaylist.setAdapter(adapter);

        initMembers();
    }

    private void initMembers() {
        // Two sample entries; first is shown as the name and second as the medical card text.
        StringPair one = new StringPair();
        one.setFirst("王小明");
        one.setSecond("11111111111");
        members.add(one);

        StringPair two = new StringPair();
        two.setFirst("李华");
        two.setSecond("22222222222");
        members.add(two);

        // members is created in initView, so it is never null here. A non-empty list shows the
        // list; an empty one shows the error layout rather than the no-data layout.
        if (members != null && members.size() > 0) {
            mRvPaylist.setVisibility(View.VISIBLE);
            mRlNoDataLayout.setVisibility(View.GONE);
            mFlErrorDataLayout.setVisibility(View.GONE);
            // Hands the entries to the adapter, which then shows them plus the add row.
            adapter.setDataList(members);
        } else {
            mRvPaylist.setVisibility(View.GONE);
            mRlNoDataLayout.setVisibility(View.GONE);
            mFlErrorDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_top_back, R.id.btn_top_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memlist);
        ButterKnife.bind(this);
        // Runs after binding because initView uses the bound RecyclerView and layouts.
        initView();
    }
}
