/*
 * Sends login and verification-code requests, each method building, configuring and executing its
 * own HttpRequest and reporting through a ResponseCallback with the source tag "fromNet". The
 * constructor also builds an HttpClient with default ClientBuilder settings and keeps it in
 * client. requestAuthCode and updatePhoneCode hand the raw ApiResponse to the caller so it can
 * branch on the code. codeLogin and checkAccessToken require a positive code and map the data with
 * Gson to a LoginEntity or a TokenEntity. Some results are posted with runOnUiThread on the
 * context cast to Activity, while others reach the callback on the listener's thread.
 */
package service.wlkj.cn.hoswholeservice.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import service.wlkj.cn.hoswholeservice.MyApplication;
import service.wlkj.cn.hoswholeservice.entity.LoginEntity;
import service.wlkj.cn.hoswholeservice.entity.TokenEntity;
import service.wlkj.cn.hoswholeservice.http.HttpClient;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.http.core.ApiResponse;
import service.wlkj.cn.hoswholeservice.http.core.HttpRequest;
import service.wlkj.cn.hoswholeservice.http.core.HttpResponseListener;
import service.wlkj.cn.hoswholeservice.http.util.Logger;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;

public class AuthApi {

    private Context context;

    HttpClient client;

    public AuthApi(Context context) {
        this.context = context;
        this.client = new HttpClient.ClientBuilder().build();
    }

    /**
     * 获取登陆短信验证码
     *
     * @param reqCode
     * @param showLoading
     * @param phone
     * @param verify
     * @param randCode
     * @param callback
     */
    public void requestAuthCode(int reqCode, boolean showLoading, String phone, String verify, String randCode, final ResponseCallback callback) {
        // Asks user/authCode for an SMS code, sending the image captcha answer verify with its
        // randCode. Every non-null response goes to the caller unchanged whatever its code,
        // directly on the listener's thread, so code handling and toasts are left to the caller.
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(context);
        builder.setApi("user", "authCode").addParam("phone", phone)
                .addParam("verify", verify).addParam("randCode", randCode).prepare().setRequestCode(reqCode).extra().setFlag(false);
        if (showLoading)
            builder.showLoading();

        builder.setListener(new HttpResponseListener<ApiResponse>() {
                      @Override
                      public void onSuccess(ApiResponse data, String source) {
                          if (data != null) {
                              if (callback != null) {
                                  callback.onSuccess(data, "fromNet");
                              }
                          }
                      }

                      @Override
                      public void onError(String message) {
                          if (callback != null) {
                              callback.onError(message);
                          }
                      }
                  }

        );
        HttpRequest request = builder.build();
        request.execute();
    }


    /**
     * 验证码方式登陆
     *
     * @param reqCode
     * @param showLoading
     * @param phone
     * @param code
     * @param callback
     */
    public void codeLogin(int reqCode, boolean showLoading, String phone, String code, final ResponseCallback callback) {
        // Logs in with phone and SMS code and also sends the clientid held by MyApplication. A
        // positive code with JSON object data yields a LoginEntity on the UI thread, and the
        // server message is toasted for any code.
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(context);
        builder.setApi("user", "codeLogin").addParam("phone", phone)
                .addParam("code", code).addParam("clientid", MyApplication.getInstance().clientId).prepare().setRequestCode(reqCode);
        if (showLoading) {
            builder.showLoading();
        }
        builder.setListener(new HttpResponseListener<ApiResponse>() {
            @Override
            public void onSuccess(final ApiResponse data, String source) {
                if (data != null) {
                    if (data.getCode() > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(data.getData());
                            final LoginEntity loginEntity = new Gson().fromJson(jsonObject.toString(), LoginEntity.class);
                            if (callback != null && loginEntity != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(loginEntity, "fromNet");
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!CommonUtils.isNullOrEmpty(data.getMessage())) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showShort(context, data.getMessage());
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(final String message) {
                // Transport errors are only toasted, and only when the message is non-empty; this
                // method never calls callback.onError, so the caller gets no failure signal.
                if (!CommonUtils.isNullOrEmpty(message)) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showShort(context, message);
                        }
                    });
                }
            }
        });
        HttpRequest request = builder.build();
        request.execute();
    }

    /**
     * Checks token against user/checkAccessToken. A positive code yields a TokenEntity on the UI
     * thread, while a non-positive code or data that is not a JSON object produces no callback and
     * no toast.
     */
    public void checkAccessToken(int reqCode, boolean showLoading, String token, final ResponseCallback callback) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(context);
        Logger.log("test", "checkAccessTokenReq");
        builder.setApi("user", "checkAccessToken").addParam("access_token", token).prepare().setRequestCode(reqCode);
        if (showLoading) {
            builder.showLoading();
        }
        builder.setListener(new HttpResponseListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data, String source) {
                if (data != null) {
                    if (data.getCode() > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(data.getData());
                            final TokenEntity tokenEntity = new Gson().fromJson(jsonObject.toString(), TokenEntity.class);
                            if (callback != null && tokenEntity != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(tokenEntity, "fromNet");
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                // The transport message is replaced with a fixed message and delivered on the
                // listener's thread without runOnUiThread.
                if (callback != null) {
                    callback.onError("没有获取到数据~");
                }
            }
        });
        HttpRequest request = builder.build();
        request.execute();
    }


    /**
     * 修改手机号获取验证码
     * @param reqCode
     * @param showLoading
     * @param phone
     * @param verify
     * @param randCode
     * @param callback
     */
    public void updatePhoneCode(int reqCode, boolean showLoading, String phone, String verify, String randCode, final ResponseCallback callback) {
        // Takes the same parameters as requestAuthCode but targets user/updPhoneCode, without
        // extra or setFlag. Every non-null response is posted unchanged to the UI thread, and
        // LoginPresenter.loginByPhone then branches on codes 1, 2 and 3.
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(context);
        builder.setApi("user", "updPhoneCode").addParam("phone", phone)
                .addParam("verify", verify).addParam("randCode", randCode).prepare().setRequestCode(reqCode);
        if (showLoading)
            builder.showLoading();

        builder.setListener(new HttpResponseListener<ApiResponse>() {
                      @Override
                      public void onSuccess(final ApiResponse data, String source) {
                          if (data != null && callback != null) {
                              ((Activity) context).runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      callback.onSuccess(data, "fromNet");
                                  }
                              });
                          }
                      }

                      @Override
                      public void onError(final String message) {
                          ((Activity) context).runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  if (callback != null) {
                                      callback.onError(message);
                                  }
                              }
                          });
                      }
                  }

        );
        HttpRequest request = builder.build();
        request.execute();
    }

}
