/*
 * Connects AccountInfoActivity to its layout. The constructor looks up each id in the source view
 * and stores it in the matching activity field. The five clickable rows and buttons also get a
 * listener that forwards to the activity's onClick. unbind reverses this by clearing the fields
 * and listeners, and it may be called only once. Utils.findRequiredView fails with an exception
 * quoting the given description when the source lacks an id.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.view.MyButton;

public class AccountInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity being bound. It is null after unbind, which is how a second unbind is
     * detected.
     */
    private AccountInfoActivity target;

    /**
     * Keeps the views that received click listeners, so unbind can remove those listeners.
     */
    private View llZjlxView;
    private View llSexView;
    private View llBirthdayView;
    private View btnSaveView;
    private View btnTopBackView;

    @UiThread
    public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
        // findRequiredViewAsType also checks the view's class and fails if the layout uses a
        // different view type.
        target.mTvNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_name_title, "field 'mTvNameTitle'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", EditText.class);
        target.mLlName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'mLlName'", RelativeLayout.class);
        target.mTvZjlx = Utils.findRequiredViewAsType(source, R.id.tv_zjlx, "field 'mTvZjlx'", TextView.class);
        // Each clickable view is fetched once as a plain View, cast to its field type, kept for
        // unbind and given a listener. The description names both the field and onClick, so a
        // missing id reports both.
        view = Utils.findRequiredView(source, R.id.ll_zjlx, "field 'mLlZjlx' and method 'onClick'");
        target.mLlZjlx = Utils.castView(view, R.id.ll_zjlx, "field 'mLlZjlx'", RelativeLayout.class);
        llZjlxView = view;
        // ButterKnife's DebouncingOnClickListener drops a further click that arrives before the
        // current one has been handled, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on; AccountInfoActivity.onClick dispatches on its id.
                target.onClick(p0);
            }
        });
        target.mTvZjhmTitle = Utils.findRequiredViewAsType(source, R.id.tv_zjhm_title, "field 'mTvZjhmTitle'", TextView.class);
        target.mTvZjhm = Utils.findRequiredViewAsType(source, R.id.tv_zjhm, "field 'mTvZjhm'", EditText.class);
        target.mLlZjhm = Utils.findRequiredViewAsType(source, R.id.ll_zjhm, "field 'mLlZjhm'", RelativeLayout.class);
        target.mTextView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'mTextView5'", TextView.class);
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_sex, "field 'mLlSex' and method 'onClick'");
        target.mLlSex = Utils.castView(view, R.id.ll_sex, "field 'mLlSex'", RelativeLayout.class);
        llSexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'mLlBirthday' and method 'onClick'");
        target.mLlBirthday = Utils.castView(view, R.id.ll_birthday, "field 'mLlBirthday'", RelativeLayout.class);
        llBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
        // castView fails unless the save view is a MyButton.
        target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", MyButton.class);
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_top_back, "field 'mBtnTopBack' and method 'onClick'");
        target.mBtnTopBack = Utils.castView(view, R.id.btn_top_back, "field 'mBtnTopBack'", TextView.class);
        btnTopBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
        target.mBtnTopRight = Utils.findRequiredViewAsType(source, R.id.btn_top_right, "field 'mBtnTopRight'", TextView.class);
        target.mBtnTopRight2 = Utils.findRequiredViewAsType(source, R.id.btn_top_right2, "field 'mBtnTopRight2'", TextView.class);
        target.mLlTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title_layout, "field 'mLlTitleLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local, then nulls the field, so later calls see the bindings as
        // cleared.
        AccountInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewStatus = null;
        target.mTvNameTitle = null;
        target.mTvName = null;
        target.mLlName = null;
        target.mTvZjlx = null;
        target.mLlZjlx = null;
        target.mTvZjhmTitle = null;
        target.mTvZjhm = null;
        target.mLlZjhm = null;
        target.mTextView5 = null;
        target.mTvSex = null;
        target.mLlSex = null;
        target.mTvBirthday = null;
        target.mLlBirthday = null;
        target.mBtnSave = null;
        target.mBtnTopBack = null;
        target.mTvTopTitle = null;
        target.mBtnTopRight = null;
        target.mBtnTopRight2 = null;
        target.mLlTitleLayout = null;

        // Removes each listener before dropping its reference, so the views no longer call into
        // the activity.
        llZjlxView.setOnClickListener(null);
        llZjlxView = null;
        llSexView.setOnClickListener(null);
        llSexView = null;
        llBirthdayView.setOnClickListener(null);
        llBirthdayView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        btnTopBackView.setOnClickListener(null);
        btnTopBackView = null;
    }
}
