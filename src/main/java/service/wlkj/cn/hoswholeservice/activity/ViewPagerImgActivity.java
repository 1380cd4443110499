package service.wlkj.cn.hoswholeservice.activity;

/**
 * Guide screen that SplashActivity names for a first start; that branch is never taken
 * (SplashActivity.navigateNext), so the screen shows nothing of its own.
 */
public class ViewPagerImgActivity extends BaseActivity {
}
