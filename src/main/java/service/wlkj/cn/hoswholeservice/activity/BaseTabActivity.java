/*
 * Tab screens built on BaseActivity. getActivityHelper picks the hosting activity for permission
 * requests so the results reach the host's onRequestPermissionsResult. setTitleBarVisible hides
 * the title bar in layouts that have one.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.app.Activity;
import android.view.View;

import com.zunyi.school.R;

/**
 * Base of the screens shown as tabs inside TabMainActivity.
 */
public class BaseTabActivity extends BaseActivity {

    /**
     * The activity that asks for permissions: a tab's requests and their results belong to its
     * host, TabMainActivity, when it has one.
     */
    public Activity getActivityHelper() {
        return getParent() != null ? getParent() : this;
    }

    /** Shows or hides the layout's title bar (ll_title_layout), where it has one. */
    public void setTitleBarVisible(boolean visible) {
        View titleBar = findViewById(R.id.ll_title_layout);
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
