/*
 * Settings screen that shows whether the account is complete and its masked phone number, and
 * leads to phone change, account info and logout. initView registers with EventBus and asks
 * AccountPresenter for the account, which comes back through onAccountInfoLoaded. Any later
 * MessageEvent triggers a fresh fetch. Logout asks for confirmation and calls the server; only
 * when that call succeeds does it clear the stored session values and finish.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zunyi.school.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import service.wlkj.cn.hoswholeservice.CommonWebView;
import service.wlkj.cn.hoswholeservice.api.AccountApi;
import service.wlkj.cn.hoswholeservice.callback.AccountCallbacks;
import service.wlkj.cn.hoswholeservice.entity.AccountInfoEntity;
import service.wlkj.cn.hoswholeservice.entity.MessageEvent;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.presenter.AccountPresenter;
import service.wlkj.cn.hoswholeservice.utils.AppManager;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.ConfirmDialogHelper;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;
import service.wlkj.cn.hoswholeservice.utils.ViewUtils;
import service.wlkj.cn.hoswholeservice.view.animation.AnimatedDialog;

public class SettingActivity extends BaseActivity implements AccountCallbacks.AccountInfoListener {

    @BindView(R.id.view_status)
    View mViewStatus;

    @BindView(R.id.btn_top_back)
    TextView mBtnTopBack;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.btn_top_right)
    TextView mBtnTopRight;
    @BindView(R.id.btn_top_right2)
    TextView mBtnTopRight2;
    @BindView(R.id.ll_title_layout)
    LinearLayout mLlTitleLayout;

    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.layout_phone)
    RelativeLayout mLayoutPhone;
    @BindView(R.id.ll_login_out)
    LinearLayout mLlLoginOut;
    @BindView(R.id.layout_account_info)
    RelativeLayout mLayoutAccountInfo;
    @BindView(R.id.tv_account_info)
    TextView mTvAccountInfo;

    /**
     * Created in initView. logout uses it to blank the stored session values.
     */
    PrefsHelper prefs;

    AccountApi accountApi;
    /**
     * Null until the first onAccountInfoLoaded. The account info screen receives whatever value is
     * here at the moment of the tap.
     */
    AccountInfoEntity accountInfo;
    AccountPresenter accountPresenter;

    private void initView() {
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        accountApi = new AccountApi(activity);
        mTvTopTitle.setText(R.string.setting);
        prefs = new PrefsHelper(activity);
        accountPresenter = new AccountPresenter(activity, this);
        // The result arrives asynchronously through onAccountInfoLoaded, which fills the two text
        // views.
        accountPresenter.fetchAccountInfo();
    }

    /**
     * Runs only after the server logout has succeeded. Session strings are overwritten with empty
     * values rather than removed, while the last token check time key is removed.
     */
    private void logout(final Dialog dialog) {
        dialog.dismiss();

        AppManager.getInstance(activity).clear();

        prefs.putString("f_id", "");
        prefs.putString("access_token", "");
        prefs.putString("token_expire", "");
        prefs.putString("login_username", "");
        prefs.putString("avatar", "");
        prefs.putString("mobile", "");
        prefs.putString("user_state", "");

        EventBus.getDefault().post("clear_un_read");
        EventBus.getDefault().post("event_clear_msg");

        prefs.remove("last_check_access_token_time");


        finish();
    }

    private void showLogoutConfirm() {
        new ConfirmDialogHelper(activity).show(activity, "确定退出登录", new AnimatedDialog.DialogShowListener() {
            @Override
            public void onDialogShow(final AnimatedDialog dialog) {
                // Web cookies are cleared before the request is made, so they are gone even when
                // the server logout fails and the user stays logged in.
                CommonWebView.clearCookies(activity);
                accountApi.logout(3, true, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data, String info) {
                        logout(dialog);
                    }

                    @Override
                    public void onError(String msg) {
                        // Shows the server's message when there is one, otherwise the generic
                        // logout_failed string.
                        if(!CommonUtils.isNullOrEmpty(msg)){
                            ToastHelper.showShort(activity,msg);
                        }else {
                            ToastHelper.showShort(activity,activity.getString(R.string.logout_failed));
                        }
                    }
                });
            }
        }, new AnimatedDialog.DialogShowListener() {
            @Override
            public void onDialogShow(AnimatedDialog dialog) {
                // The cancel listener only closes the dialog.
                dialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg){
        accountPresenter.fetchAccountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from keeping a reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAccountInfoLoaded(AccountInfoEntity account) {
        this.accountInfo = account;
        // Only the exact string "1" counts as complete; null or any other value shows
        // is_not_perfect.
        if ("1".equals(account.getPerfect())) {
            mTvAccountInfo.setText(R.string.is_perfect);
        }
        else {
            mTvAccountInfo.setText(R.string.is_not_perfect);
        }
        // An empty or missing mobile leaves the phone label showing whatever it had before.
        if (!CommonUtils.isNullOrEmpty(account.getMobile())) {
            mTvPhone.setText(ViewUtils.maskPhone(account.getMobile()));
        }
    }

    @OnClick({R.id.btn_top_back, R.id.ll_login_out, R.id.layout_phone, R.id.layout_account_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_top_back:
                finish();
                break;
            case R.id.layout_phone:
                startActivity(new Intent(this, PhoneChangeActivity.class));
                break;
            case R.id.layout_account_info:
                Intent intentInfo = new Intent(this, AccountInfoActivity.class);
                Bundle bundle = new Bundle();
                // accountInfo is still null here if the fetch has not returned yet.
                bundle.putSerializable("account", accountInfo);
                intentInfo.putExtras(bundle);
                startActivity(intentInfo);
                break;
            case R.id.ll_login_out:
                showLogoutConfirm();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!ViewUtils.setLightStatusBar(getWindow())){
            ViewUtils.setStatusBarColor(getWindow(),R.color.gray_cc);
        }
        setContentView(R.layout.activity_setting);
        // bind must follow setContentView. initView runs last because it sets text on a bound view
        // and starts the fetch that fills the others.
        ButterKnife.bind(this);
        setStatusBarPadding(activity,mViewStatus);
        initView();
    }

}
