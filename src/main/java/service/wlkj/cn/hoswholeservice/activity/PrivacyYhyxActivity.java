/*
 * Shows the activity_privacy_yhxy layout under the title 用户协议 with a back button that closes it.
 * onCreate inflates the layout, binds the views and pads the status view, and only then sets the
 * title on the bound text view.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zunyi.school.R;

public class PrivacyYhyxActivity extends BaseActivity {

    @BindView(R.id.view_status)
    View mViewStatus;

    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;

    private void initView() {
        mTvTopTitle.setText("用户协议");
    }

    /**
     * Only the back button is wired here, so finish is the only action.
     */
    @OnClick({R.id.btn_top_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_top_back:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_yhxy);
        ButterKnife.bind(this);
        setStatusBarPadding(activity, mViewStatus);
        initView();
    }
}
