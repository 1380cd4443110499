/*
 * Sends account requests to the server's user, sys and middle actions and reports each result
 * through a ResponseCallback tagged with the source "fromNet". Every method runs the same
 * sequence: build a request from the stored context with HttpRequest.RequestBuilder, name the
 * module and action with setApi, add parameters, call prepare and setRequestCode, optionally
 * showLoading, attach an HttpResponseListener, then build and execute. The listener checks the
 * ApiResponse code and then either passes a plain string or null on, or parses the data string as
 * a JSON object and maps it with Gson to an entity. Most callback deliveries are posted with
 * runOnUiThread on the context cast to Activity.
 */
package service.wlkj.cn.hoswholeservice.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.zunyi.school.R;

import org.json.JSONException;
import org.json.JSONObject;

import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.ScanEntity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.UserCenterUrl;
import service.wlkj.cn.hoswholeservice.entity.AccountInfoEntity;
import service.wlkj.cn.hoswholeservice.entity.SubmitAccountInfoEntity;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.http.core.ApiResponse;
import service.wlkj.cn.hoswholeservice.http.core.HttpRequest;
import service.wlkj.cn.hoswholeservice.http.core.HttpResponseListener;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;

public class AccountApi {

    /**
     * Used both to build each request and, cast to Activity, to post callbacks and toasts to the
     * UI thread; a context that is not an Activity makes those casts throw ClassCastException.
     */
    private Context context;

    public AccountApi(Context context) {
        this.context = context;
    }

    /**
     * 修改登陆手机号
     * @param reqCode
     * @param showLoading
     * @param phone
     * @param code
     * @param callback
     */
    public void updateAccountPhone(int reqCode, boolean showLoading, String phone, String code, final ResponseCallback callback){
        // Sends phone and code to user/updAccoutPhone. A code of 1 with empty data, or any other
        // code, produces no callback at all, only the server message toast if one was sent.
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(context);
        builder.setApi("user", "updAccoutPhone").addParam("phone", phone)
                .addParam("code", code).prepare().setRequestCode(reqCode);
       if(showLoading)
           builder.showLoading();

        // Transport errors are posted to the UI thread first and the callback null check runs
        // inside the Runnable, so a null callback is tolerated.
        builder.setListener(new HttpResponseListener<ApiResponse>() {
                      @Override
                      public void onError(final String message) {
                          ((Activity)context).runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  if (callback != null) {
                                      callback.onError(message);
                                  }
                              }
                          });
                      }

                      @Override
                      public void onSuccess(final ApiResponse data, String source) {
                          // A null response is ignored entirely: no callback and no toast.
                          if (data != null) {
                              // Only code 1 counts here, not any positive code. The raw data
                              // string is passed on as-is, and PhoneChangeActivity stores it as the
                              // new phone.
                              if (data.getCode() == 1) {
                                  final String newPhone = data.getData();
                                  if (callback != null && !CommonUtils.isNullOrEmpty(newPhone)) {
                                      ((Activity)context).runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              callback.onSuccess(newPhone, "fromNet");
                                          }
                                      });
                                  }
                              }
                              // The toast does not depend on the code, so a response with code 0
                              // and a non-empty message still shows that message.
                              if (!CommonUtils.isNullOrEmpty(data.getMessage())) {
                                  ((Activity)context).runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          ToastHelper.showShort(context, data.getMessage());
                                      }
                                  });
                              }
                          }
                      }
                  }
        );
        HttpRequest request = builder.build();
        request.execute();
    }

    /**
     * 上传用户头像
     * @param reqCode
     * @param showLoading
     * @param path
     * @param callback
     */
    public void uploadIcon(int reqCode, boolean showLoading, String path, final ResponseCallback callback) {
        // Attaches the file at path under the key icon, and the file param carries that same key
        // name.
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(context);
        builder.setApi("user", "doIcon").addParam("file", "icon").addFile("icon", path).prepare().setRequestCode(reqCode);
        if (showLoading) {
            builder.showLoading();
        }

        builder.setListener(new HttpResponseListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data, String source) {
                if (data != null) {
                    // img starts empty so the callback still fires when the code is 0 or below or
                    // parsing fails; for example, code 0 yields onSuccess("", "fromNet") rather
                    // than an error.
                    String img = "";
                    if (data.getCode() > 0) {
                        try {
                            // getString throws JSONException when the object has no img field; it
                            // is caught and printed, and img stays empty.
                            JSONObject jsonObject = new JSONObject(data.getData());
                            img = jsonObject.getString("img");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (callback != null) {
                        // Copied into a final local because the Runnable can only capture
                        // effectively final variables and img is reassigned above.
                        final String imgUrl = img;
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(imgUrl, "fromNet");
                            }
                        });
                    }
                    // This toast is shown on the listener's thread, without a runOnUiThread hop.
                    if (!CommonUtils.isNullOrEmpty(data.getMessage())) {
                        ToastHelper.showShort(context, data.getMessage());
                    }
                }
            }

            @Override
            public void onError(String message) {
                // The transport message is replaced by a fixed message whatever the cause, and the
                // callback runs directly on the listener's thread.
                if (callback != null) {
                    callback.onError("没有获取到数据~");
                }
            }
        });
        HttpRequest request = builder.build();
        request.execute();
    }

    /**
     * 获取用户信息
     * @param reqCode
     * @param showLoading
     * @param callback
     */
    public void getAccountInfo(int reqCode, boolean showLoading,  final ResponseCallback callback) {
        // Fetches the profile from user/getAcountInfo. A non-positive code or data that is not a
        // JSON object gives the caller no callback, and this method shows no toast.
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(context);
        builder.setApi("user", "getAcountInfo").prepare().setRequestCode(reqCode).extra();
        if (showLoading) {
            builder.showLoading();
        }

        builder.setListener(new HttpResponseListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data, String source) {
                if (data != null) {
                    if (data.getCode() > 0) {
                        try {
                            // Parsing through JSONObject first rejects non-object data with a
                            // JSONException, which is caught and only printed; the object is then
                            // re-serialized for Gson.
                            JSONObject jsonObject = new JSONObject(data.getData());
                            final AccountInfoEntity entity = new Gson().fromJson(jsonObject.toString(), AccountInfoEntity.class);
                            if (entity != null && callback != null) {
                                // Delivered directly on the listener's thread with no
                                // runOnUiThread hop, as is onError below.
                                callback.onSuccess(entity, "fromNet");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
        HttpRequest request = builder.build();
        request.execute();
    }

    public void editAccount(int reqCode, boolean showLoading, SubmitAccountInfoEntity submitAccountInfoEntity, final ResponseCallback callback) {
        // Sends the five profile fields from submitAccountInfoEntity to user/editAccout; the
        // entity must be non-null because its getters are called while the request is built.
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(context);
        builder.setApi("user", "editAccout").addParam("truename", submitAccountInfoEntity.getName())
                .addParam("sex", submitAccountInfoEntity.getSex()).addParam("birthday", submitAccountInfoEntity.getBirthday())
                .addParam("card", submitAccountInfoEntity.getCard()).addParam("card_type", submitAccountInfoEntity.getCardType()).prepare().setRequestCode(reqCode);
        if (showLoading) {
            builder.showLoading();
        }

        builder.setListener(new HttpResponseListener<ApiResponse>() {
                      @Override
                      public void onSuccess(final ApiResponse data, String source) {
                          if (data != null) {
                              // Any positive code counts as saved; the callback gets null data
                              // because the response body is not read.
                              if (data.getCode() > 0 && callback != null) {
                                  ((Activity)context).runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          callback.onSuccess(null, "fromNet");
                                      }
                                  });
                              }
                              // The message toast is shown for every code, directly on the
                              // listener's thread.
                              if (!CommonUtils.isNullOrEmpty(data.getMessage())) {
                                  ToastHelper.showShort(context, data.getMessage());
                              }
                          }
                      }

                      @Override
                      public void onError(final String message) {
                          ((Activity)context).runOnUiThread(new Runnable() {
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

    public void scanCode(int reqCode, boolean showLoading, String url, final ResponseCallback callback) {
        // Posts the scanned url as target_url to sys/codeScanner and expects code 1 with non-empty
        // JSON object data that Gson maps to a ScanEntity.
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(context);
        builder.setApi("sys", "codeScanner").addParam("target_url", url).prepare().setRequestCode(reqCode);
        if (showLoading) {
            builder.showLoading();
        }

        builder.setListener(new HttpResponseListener<ApiResponse>() {
                      @Override
                      public void onSuccess(final ApiResponse data, String source) {
                          if (data != null) {
                              // Any other code, or empty data, is routed to this listener's own
                              // onError with the server message; for example, code 0 with message
                              // m ends in callback.onError(m) on the UI thread.
                              if (data.getCode() == 1 && !CommonUtils.isNullOrEmpty(data.getData())) {
                                  try {
                                      JSONObject jsonObject = new JSONObject(data.getData());
                                      final ScanEntity entity = new Gson().fromJson(jsonObject.toString(), ScanEntity.class);
                                      if (callback != null && entity != null) {
                                          ((Activity)context).runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  callback.onSuccess(entity, "fromNet");
                                              }
                                          });
                                      }
                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                  }

                                  ((Activity)context).runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          // Runs even when parsing failed above, so a code 1
                                          // response with data always toasts its non-empty
                                          // message.
                                          if (!CommonUtils.isNullOrEmpty(data.getMessage())) {
                                              ToastHelper.showShort(context, data.getMessage());
                                          }
                                      }
                                  });
                              } else {
                                  onError(data.getMessage());
                              }
                          }
                      }

                      @Override
                      public void onError(final String message) {
                          ((Activity)context).runOnUiThread(new Runnable() {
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

    public void logout(int reqCode, boolean showLoading, final ResponseCallback callback) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(context);
        // Calls user/logout with no parameters; only code 1 reaches callback.onSuccess, with null
        // data, while other codes lead to a toast but no callback.
        builder.setApi("user", "logout").prepare().setRequestCode(reqCode);
        if (showLoading) {
            builder.showLoading();
        }

        builder.setListener(new HttpResponseListener<ApiResponse>() {
                      @Override
                      public void onSuccess(final ApiResponse data, String source) {
                          if (data != null) {
                              // Success here is code 1 only, so a code such as 2 counts as
                              // failure, unlike the positive-code rule in editAccount.
                              if (data.getCode() == 1 && callback != null) {
                                  ((Activity)context).runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          callback.onSuccess(null, "fromNet");
                                      }
                                  });
                              }
                              ((Activity)context).runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      // The message toast appears for every code. An empty message
                                      // falls back to the logout_failed string unless the code is 1.
                                      if (!CommonUtils.isNullOrEmpty(data.getMessage())) {
                                          ToastHelper.showShort(context, data.getMessage());
                                      } else if (data.getCode() != 1) {
                                          ToastHelper.showShort(context, context.getString(R.string.logout_failed));
                                      }
                                  }
                              });
                          }
                      }

                      @Override
                      public void onError(final String message) {
                          ((Activity)context).runOnUiThread(new Runnable() {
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

    /**
     * 登陆获取用户中心URL
     * @param reqCode
     * @param showLoading
     * @param unitId
     * @param callback
     */
    public void getUserCenterItems(int reqCode, boolean showLoading, String unitId, final ResponseCallback callback) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(context);
        // Requests user/userCenterItems for unit_id. Only code 1 with non-empty JSON object data
        // reaches the caller, as a UserCenterUrl; every other response, including a parse failure,
        // is dropped with neither a callback nor a toast.
        builder.setApi("middle", "userCenterItems").addParam("unit_id", unitId).prepare().setRequestCode(reqCode);
        if (showLoading) {
            builder.showLoading();
        }

        builder.setListener(new HttpResponseListener<ApiResponse>() {
                      @Override
                      public void onSuccess(ApiResponse data, String source) {
                          if (data != null && data.getCode() == 1) {
                              if (!CommonUtils.isNullOrEmpty(data.getData())) {
                                  try {
                                      JSONObject jsonObject = new JSONObject(data.getData());
                                      final UserCenterUrl userCenterUrl = new Gson().fromJson(jsonObject.toString(), UserCenterUrl.class);
                                      if (callback != null && userCenterUrl != null) {
                                          ((Activity)context).runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  callback.onSuccess(userCenterUrl, "fromNet");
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
                      public void onError(final String message) {
                          ((Activity)context).runOnUiThread(new Runnable() {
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
