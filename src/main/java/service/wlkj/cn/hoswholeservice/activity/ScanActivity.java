/*
 * Hosts a code scanner: onCreate places a camera fragment with a custom layout, and text decoded
 * from the camera or from a gallery image is sent to the server through AccountApi.scanCode. When
 * the reply's type is "3", a CommonWebView opens on the returned URL; other types do nothing. A
 * server error or failed camera decode shows the retry panel, and tapping retry hides it and
 * restarts the camera preview. The torch button toggles the flash through a static flag, which
 * turnOffLight resets before opening the gallery and when the screen is destroyed.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.CommonWebView;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.ScanEntity;
import service.wlkj.cn.hoswholeservice.api.AccountApi;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.utils.UriUtil;
import service.wlkj.cn.hoswholeservice.utils.ViewUtils;

/**
 * Initial the camera
 *
 */
public class ScanActivity extends FragmentActivity {

    /**
     * 照相机
     */
    private CaptureFragment captureFragment;
    private TextView titleView;
    LinearLayout lightLayout;
    ImageView lightImage;
    /**
     * Static, so the torch state is shared by every ScanActivity; onDestroy switches the torch off.
     */
    public static boolean isLightOn = false;
    LinearLayout photoLayout;
    ImageView photoImage;
    private LinearLayout parseFailLayout;
    private TextView againView;
    /**
     * Created in initViews, which onCreate calls right after committing the camera fragment. The
     * commit runs later on the main thread, so the fragment's decode callback finds this already
     * set.
     */
    AccountApi accountApi;

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback captureCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            // The decoded text goes to the server. Only a reply whose type is exactly "3" leads
            // anywhere; any other type leaves the screen as it is.
            accountApi.scanCode(3, false, result, new ResponseCallback() {
                @Override
                public void onSuccess(Object data, String info) {
                    ScanEntity scanEntity = (ScanEntity) data;
                    if ("3".equals(scanEntity.getType())) {
                        Intent intent = new Intent(ScanActivity.this, CommonWebView.class);
                        intent.putExtra("url", scanEntity.getReturn_url());
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(String msg) {
                    parseFailLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onAnalyzeFailed() {
           // A camera frame that fails to decode shows the same retry panel as a server error.
           parseFailLayout.setVisibility(View.VISIBLE);
        }
    };

    private void initViews() {
        accountApi = new AccountApi(this);
        lightLayout = findViewById(R.id.ll_light);
        photoLayout = findViewById(R.id.ll_photo);
        lightImage = findViewById(R.id.iv_light);
        photoImage = findViewById(R.id.iv_photo);
        titleView = findViewById(R.id.tv_top_title);
        parseFailLayout = findViewById(R.id.ll_parse_fail);
        againView = findViewById(R.id.tv_again);


        // Each branch updates the library flash, the icon and the static flag together, so the
        // three stay in step.
        lightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLightOn) {
                    CodeUtils.isLightEnable(true);
                    lightImage.setImageResource(R.drawable.light_open);
                    isLightOn = true;
                }
                else {
                    CodeUtils.isLightEnable(false);
                    lightImage.setImageResource(R.drawable.light_close);
                    isLightOn = false;
                }

            }
        });

        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The torch is switched off before leaving for the gallery. The picked image comes
                // back to onActivityResult under request code 112.
                turnOffLight();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 112);
            }
        });

        againView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parseFailLayout.setVisibility(View.GONE);
                // Hides the panel and asks the capture fragment's handler to resume previewing, so
                // a new frame can be decoded.
                captureFragment.getHandler().sendEmptyMessage(R.id.restart_preview);
            }
        });

        titleView.setText(R.string.scan_code);
        // The retry panel starts hidden and is shown only after a failed camera decode or a failed
        // server call.
        parseFailLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the torch is already off, so both the photo picker and onDestroy can call
     * it without turning the torch back on.
     */
    private void turnOffLight() {
        if (isLightOn) {
            CodeUtils.isLightEnable(false);
            lightImage.setImageResource(R.drawable.light_close);
            isLightOn = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery request is handled, and a null data intent is ignored.
        if (requestCode == 112 && data != null) {
            Uri uri = data.getData();
            try {
                // The picked image is decoded from its file path. A decode failure shows a toast
                // here instead of the retry panel, and a server failure shows the retry panel.
                // Exceptions, for example from resolving the path, show the decode toast.
                CodeUtils.analyzeBitmap(UriUtil.getPath(ScanActivity.this, uri), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeFailed() {
                        Toast.makeText(ScanActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAnalyzeSuccess(Bitmap bmp, String result) {
                        // Same server handling as the camera callback: type "3" opens the web
                        // view, and an error shows the retry panel.
                        accountApi.scanCode(3, false, result, new ResponseCallback() {
                            @Override
                            public void onSuccess(Object data, String info) {
                                ScanEntity scanEntity = (ScanEntity) data;
                                if ("3".equals(scanEntity.getType())) {
                                    Intent intent = new Intent(ScanActivity.this, CommonWebView.class);
                                    intent.putExtra("url", scanEntity.getReturn_url());
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                parseFailLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ScanActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a light status bar can't be set, the bar gets the gray_cc color instead.
        if(!ViewUtils.setLightStatusBar(getWindow())){
            ViewUtils.setStatusBarColor(getWindow(),R.color.gray_cc);
        }
        setContentView(R.layout.activity_scan);

        // The fragment is fully set up before it is added: first its custom camera layout, then
        // the decode callback, and finally replace puts it into fl_my_container.
        captureFragment = new CaptureFragment();
        /**
         * 设置扫描时，自定义布局界面
         */
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        /**
         * 扫描解析回调
         */
        captureFragment.setAnalyzeCallback(captureCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        initViews();

        findViewById(R.id.btn_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so the activity closes the usual way and
                // onDestroy switches the torch off.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The next scan screen starts with the torch off and its icon showing off.
        turnOffLight();
        super.onDestroy();
    }
}
