/*
 * A tab screen that shows the signed-in user's name, masked phone number and avatar, all read from
 * stored preferences, and routes taps to scanning, avatar picking, web pages and settings.
 * onCreate binds the views, builds the helpers and registers with EventBus before the first
 * refresh; onDestroy unregisters. A picked avatar comes back through onActivityResult, is
 * uploaded, and the returned link is shown and stored. The registration and member list taps
 * request user center URLs, which return through onUserCenterUrl and open in a web view. onResume
 * either loads account info or sends the user to LoginActivity.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zunyi.school.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import service.wlkj.cn.hoswholeservice.CommonWebView;
import service.wlkj.cn.hoswholeservice.activity.tabhome.ScanHelper;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.UserCenterUrl;
import service.wlkj.cn.hoswholeservice.api.AccountApi;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.callback.AccountCallbacks;
import service.wlkj.cn.hoswholeservice.callback.UserCenterUrlListener;
import service.wlkj.cn.hoswholeservice.callback2.ResultCallback;
import service.wlkj.cn.hoswholeservice.entity.AccountInfoEntity;
import service.wlkj.cn.hoswholeservice.entity.MessageEvent;
import service.wlkj.cn.hoswholeservice.popup.PhotoPicker;
import service.wlkj.cn.hoswholeservice.presenter.AccountPresenter;
import service.wlkj.cn.hoswholeservice.presenter.UserCenterPresenter;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;
import service.wlkj.cn.hoswholeservice.utils.TokenManager;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;
import service.wlkj.cn.hoswholeservice.utils.ViewUtils;
import service.wlkj.cn.hoswholeservice.view.CircleImageView;

public class MyActivity extends BaseTabActivity
	implements AccountCallbacks.AccountInfoListener, UserCenterUrlListener
{
	/**
	 * Each of these five helpers is created in onCreate, so every method that uses them needs
	 * onCreate to have run first.
	 */
	PhotoPicker imagePicker;
	PrefsHelper prefs;
	AccountApi fileUploader;
	UserCenterPresenter urlNavigator;
	AccountPresenter userInfoLoader;

	/**
	 * Filled by MyActivity_ViewBinding when ButterKnife.bind runs in onCreate.
	 */
	@BindView(R.id.civ_avatar)
	CircleImageView mCivAvatar;
	@BindView(R.id.tv_name)
	TextView mTvName;
	@BindView(R.id.tv_phone)
	TextView mTvPhone;
	@BindView(R.id.iv_family_member_manage_arrow)
	ImageView mIvFamilyMemberManageArrow;
	@BindView(R.id.ll_family_member_manage_layout)
	LinearLayout mLlFamilyMemberManageLayout;
	@BindView(R.id.ll_health_manage_layout)
	LinearLayout mLlHealthManageLayout;
	@BindView(R.id.ll_setting_layout)
	LinearLayout mLlSettingLayout;
	@BindView(R.id.iv_scan)
	ImageView mIvScan;

	@BindView(R.id.ll_my_registration_layout)
	LinearLayout mLlMyRegistrationLayout;
	@BindView(R.id.iv_my_registration_arrow)
	ImageView mIvMyRegistrationArrow;

	/**
	 * Fills the header from three preference keys: the name view is hidden when no username is
	 * stored, and the avatar falls back to the bundled header drawable when no link is stored.
	 */
	private void refreshUserInfo() {
		/*昵称显示和隐藏*/
		if (!CommonUtils.isNullOrEmpty(prefs.getString("login_username"))) {
			mTvName.setText(prefs.getString("login_username"));
			mTvName.setVisibility(View.VISIBLE);
		} else {
			mTvName.setVisibility(View.GONE);
		}
		// An empty mobile leaves the phone view's earlier text in place. onMessageEvent, by contrast,
		// always overwrites it.
		if (!CommonUtils.isNullOrEmpty(prefs.getString("mobile"))) {
			mTvPhone.setText(ViewUtils.maskPhone(prefs.getString("mobile")));
		}

		if (!CommonUtils.isNullOrEmpty(prefs.getString("avatar"))){
			// The placeholder shows the header drawable while the remote image is still loading.
			Glide.with(activity).load(prefs.getString("avatar"))
					.placeholder(R.drawable.header)
					.into(mCivAvatar);
		} else {
			Uri resourceUri = ViewUtils.getResourceUri(activity, R.drawable.header);
			Glide.with(activity).load(resourceUri).into(mCivAvatar);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result, whatever its request code, is handed to the picker with cropping
		// enabled.
		imagePicker.enableCrop()
			.onActivityResult(requestCode, resultCode, data,
				new ResultCallback<String>() {
					@Override
					public void onResult(String imagePath, boolean success, boolean canceled) {
						// The picture's file is what uploadIcon sends.
						fileUploader.uploadIcon(3, false, imagePath,
							new ResponseCallback() {
								@Override
								public void onSuccess(Object entity, String message) {
									// The entity is cast to String, so a non-String entity would
									// throw ClassCastException here.
									String link = (String)entity;
									// Only a non-empty returned link replaces the avatar. It is
									// also saved under "avatar" so later refreshes show it. An
									// upload error changes nothing but is shown.
									if (!CommonUtils.isNullOrEmpty(link)) {
										Glide.with(activity).load(link).into(mCivAvatar);
										prefs.putString("avatar", link);
									}
								}
								@Override
								public void onError(String message) {
									ToastHelper.showShort(activity, message);
								}
							});
					}
				}, null);
	}

	/**
	 * Each id listed here must also have a case in the switch below, or its tap does nothing.
	 */
	@OnClick({R.id.iv_scan, R.id.civ_avatar
		, R.id.ll_my_registration_layout, R.id.ll_health_manage_layout
		, R.id.ll_family_member_manage_layout ,R.id.ll_setting_layout})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_scan:
				ScanHelper.checkLoginAndScan(activity, getActivityHelper());
				break;
			case R.id.civ_avatar:
				imagePicker.showPickerMenu(mCivAvatar, getActivityHelper());
				break;
			case R.id.ll_my_registration_layout:
				// The type string has to match a branch in onUserCenterUrl, which uses it to pick
				// which URL to open.
				urlNavigator.loadUserCenter("myguahao", AppConfig.appId);
				break;
			case R.id.ll_health_manage_layout:
				// Opens the web view with no "url" extra, unlike the path taken through
				// onUserCenterUrl.
				startActivity(new Intent(this, CommonWebView.class));
				break;
			case R.id.ll_family_member_manage_layout:
				urlNavigator.loadUserCenter("memberlist", AppConfig.appId);
				break;
			case R.id.ll_setting_layout:
				startActivity(new Intent(this, SettingActivity.class));
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		// Must come before any bound view is touched; refreshUserInfo below also depends on prefs,
		// which is created a few lines later.
		ButterKnife.bind(this);
		setTitleBarVisible(false);
		imagePicker = new PhotoPicker(activity);
		fileUploader = new AccountApi(activity);
		urlNavigator = new UserCenterPresenter(activity, this);
		userInfoLoader = new AccountPresenter(activity, this);
		prefs = new PrefsHelper(activity);
		// Paired with unregister in onDestroy; from here on, a MessageEvent such as the one posted
		// after a phone change refreshes the header.
		EventBus.getDefault().register(this);
		refreshUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Account info is fetched only when ensureLoggedIn returns true; otherwise the listener
		// below may send the user to log in.
		if (TokenManager.ensureLoggedIn(activity, true, new TokenManager.AuthFailedListener() {
			@Override
			public void onAuthFailed() {
				Intent goToLogin = new Intent(activity, LoginActivity.class);
				goToLogin.putExtra("set_tab_after_login", 2);
				startActivity(goToLogin);
				// One second after the login screen starts, the main tab host is switched to tab
				// 0, so this screen is no longer the selected tab.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						TabMainActivity.selectTab(0);
					}
				}, 1000);
			}
		})) {
			userInfoLoader.fetchAccountInfo();
		}
	}

	/**
	 * The loaded entity is not used here; the header is filled from preferences instead.
	 */
	@Override
	public void onAccountInfoLoaded(AccountInfoEntity entity) {
	}

	/**
	 * Runs on the main thread because it touches views. The event's contents are ignored and the
	 * preferences are read again. Unlike refreshUserInfo, this always sets the phone text and
	 * loads the avatar without a placeholder.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)//必须加
	public void onMessageEvent(MessageEvent event) {
		if (!CommonUtils.isNullOrEmpty(prefs.getString("login_username"))) {
			mTvName.setText(prefs.getString("login_username"));
			mTvName.setVisibility(View.VISIBLE);
		} else {
			mTvName.setVisibility(View.GONE);
		}
		mTvPhone.setText(ViewUtils.maskPhone(prefs.getString("mobile")));
		if (!CommonUtils.isNullOrEmpty(prefs.getString("avatar"))){
			Glide.with(activity)
					.load(prefs.getString("avatar"))
					.into(mCivAvatar);
		} else {
			Uri resourceUri = ViewUtils.getResourceUri(activity, R.drawable.header);
			Glide.with(activity).load(resourceUri).into(mCivAvatar);
		}
	}

	@Override
	public void onUserCenterUrl(UserCenterUrl userCenterUrl, String type) {
		// Any other type leaves this empty, and then nothing is opened.
		String requestUrl = "";
		if ("memberlist".equals(type)) {
			requestUrl = userCenterUrl.getMemberlist();
		}
		else if ("myguahao".equals(type)) {
			requestUrl = userCenterUrl.getMyguahao();
		}
		// A null or empty URL from the response opens nothing.
		if (!CommonUtils.isNullOrEmpty(requestUrl)) {
			Intent toWebView = new Intent(this, CommonWebView.class);
			toWebView.putExtra("url", requestUrl);
			startActivity(toWebView);
		}
	}
}
