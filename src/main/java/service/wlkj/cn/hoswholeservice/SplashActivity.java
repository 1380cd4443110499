package service.wlkj.cn.hoswholeservice;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hooyee.getui.GeTuiPushService;
import com.hooyee.getui.GetuiIntentService;
import com.igexin.sdk.PushManager;
import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.activity.BaseActivity;
import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.activity.ViewPagerImgActivity;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.iv_img)
    ImageView ivImg;
    /**
     * Set in onCreate before initSplash, which uses it as the context for Glide.
     */
    SplashActivity splashActivity;
    @BindView(R.id.button)
    Button mButton;

    PrefsHelper prefs;

    /*
     * 得到资源uri
     */
    private static Uri getResourceUri(Context context, int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://"
                + context.getPackageName()
                + "/"
                + resourceId);
    }

    private void initSplash() {

        // Opens TabMainActivity at once and finishes the splash screen, so the timer below opens
        // nothing more.
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        SplashActivity.this,
                        TabMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Uri resUri = getResourceUri(splashActivity, R.drawable.bg_splash);
        Glide.with(splashActivity).load(resUri).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImg);

        //延时2秒后跳转
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    navigateNext();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private void navigateNext() {
        // A splash already left (skip button, back key) opens nothing.
        if (isFinishing()) {
            return;
        }
        if (prefs.getStringOrDefault("isShowGuide", "0").equals("0")) {
            startActivity(new Intent(this, ViewPagerImgActivity.class));
        } else {
            startActivity(new Intent(this, TabMainActivity.class));
        }
        // Written as "1" after the check, so only the first launch shows the guide.
        prefs.putString("isShowGuide", "1");
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        splashActivity = this;
        initSplash();
        // Created after initSplash starts the timer; the 2-second delay lets navigateNext find
        // prefs already set.
        prefs = new PrefsHelper(splashActivity);

        // The push SDK is initialised with the application context, then the intent service that
        // receives messages is registered.
        PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);// 注册个推消息Service

    }
}
