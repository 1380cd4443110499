/*
 * Each of the four public loaders builds an HttpRequest through a RequestBuilder chain and
 * attaches a listener. The chain sets the API module and method, unit_id, a tag, prepare, a
 * request code and an optional loading view; the request is then executed. loadHosService turns
 * the response into service items, keeps those for the requested position and sorts them by the
 * fixed order arrays. loadDepHot parses department hot entries and is the only loader given the
 * shared client and a cache key. loadBasicLink and loadDepHotMore pass the raw data string on.
 * Every error path casts context to Activity, so context must be an Activity.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.model;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.DepHotEntity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.ServiceEntity;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.http.HttpClient;
import service.wlkj.cn.hoswholeservice.http.core.ApiResponse;
import service.wlkj.cn.hoswholeservice.http.core.HttpRequest;
import service.wlkj.cn.hoswholeservice.http.core.HttpResponseListener;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;

/**
 * Loads home-screen data over HTTP and hands it to a ResponseCallback. Errors and most results are
 * posted through context's runOnUiThread.
 */
public class HomeDataRepository {

    /**
     * Cast to Activity inside the listeners to reach runOnUiThread.
     */
    Context context;
    /**
     * Built once per repository; only loadDepHot attaches it to its request.
     */
    HttpClient requestClient;

    /**
     * Membership is tested with String.contains on this comma-joined text. A type passes when it
     * occurs anywhere inside the text: "pay" and "report" match, and so would a fragment such as
     * "guahao".
     */
    private String topTypes = "yuyue_guahao,pay,report,hosptail,emedical_record,satisfied_check,takeNo,dangt_guahao";
    private String bottomTypes = "hos_microstate,guide_use,intelligent";

    /**
     * An item's index here is its sort rank, so dangt_guahao sorts first and satisfied_check last.
     * It lists the same eight names as topTypes.
     */
    private String[] topOrder = {"dangt_guahao", "yuyue_guahao", "pay", "takeNo", "report", "hosptail", "emedical_record", "satisfied_check"};
    private String[] bottomOrder = {"hos_microstate", "guide_use", "intelligent"};

    public HomeDataRepository(Context context) {
        this.context = context;
        requestClient = new HttpClient.ClientBuilder().build();
    }

    /**
     * viewType selects which position to keep, "top" or "bottom". Any other value removes every
     * item, so the callback is never called.
     */
    public void loadHosService(final String viewType, String unitId, int requestCode, boolean showLoading, final ResponseCallback callback) {
        HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder(context);
        requestBuilder.setApi("middle", "queryHosBasicIno")
                .addParam("unit_id", unitId)
                .setTag("hos_service")
                .prepare()
                .setRequestCode(requestCode)
                .extra();

        if (showLoading)
            requestBuilder.showLoading();

        requestBuilder.setListener(new HttpResponseListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result, String requestId) {
                if (result != null) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds
                    // ServiceEntityItem objects rather than maps.
                    Type listType = new TypeToken<ArrayList<ServiceEntity.ServiceEntityItem>>() {
                    }.getType();
                    ArrayList<ServiceEntity.ServiceEntityItem> entities = gson.fromJson(result.getData(), listType);
                    // Filtering and sorting change the list Gson returned in place. A null list is
                    // left untouched and then skipped by the size check below.
                    filterAndSort(entities, viewType);
                    // If nothing survives filtering, neither onSuccess nor onError is called.
                    // Unlike the other loaders, this result is not posted through runOnUiThread.
                    if (callback != null && entities != null && entities.size() > 0)
                        callback.onSuccess(entities, "from_network");
                }
            }

            @Override
            public void onError(final String error) {
                if (callback != null) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });

                }
            }
        });

        requestBuilder.build().execute();
    }

    /**
     * The only loader that sets a client, a cache key and a cache time before adding its listener.
     */
    public void loadDepHot(String unitId, int requestCode, boolean showLoading, final ResponseCallback callback) {
        HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder(context);
        requestBuilder.setApi("dep", "indexList")
                .addParam("unit_id", unitId)
                .setTag("dephot")
                .prepare()
                .setRequestCode(requestCode);
        // 是否开启加载动画
        if (showLoading) {
            requestBuilder.showLoading();
        }
        requestBuilder.setClient(requestClient);
        requestBuilder.setCacheKey("dep_hot_key");
        // The cache time is 1000 * 1000 = 1,000,000, passed as is; dep_hot_key names the cached
        // entry.
        requestBuilder.setCacheTime(1000 * 1000);
        requestBuilder.setListener(new HttpResponseListener<ApiResponse>() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(ApiResponse apiResponse, String requestId) {
                if (apiResponse != null) {
                    JSONArray jsonArray = null;
                    try {
                        // Data that is not a JSON array throws JSONException, which is only
                        // logged, so the caller gets neither result nor error. An empty array
                        // still reaches onSuccess as an empty list.
                        jsonArray = new JSONArray(apiResponse.getData());
                        // The array is turned back into text and parsed by Gson into DepHotEntity
                        // objects, with the TypeToken supplying the list element type.
                        ArrayList<DepHotEntity> depHotEntities = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<DepHotEntity>>() {
                        }.getType());
                        // A null list skips the callback; otherwise the Runnable posted to the UI
                        // thread captures the list.
                        if (depHotEntities != null && callback != null) {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(depHotEntities, "from_network");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        requestBuilder.build().execute();
    }

    public void loadBasicLink(String unitId, String token, String linkType, int requestCode,
                              boolean showLoading, final ResponseCallback callback) {
        HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder(context);
        // Unlike the other loaders, this request also carries access_token and type, and calls
        // setFlag(false) before prepare.
        requestBuilder.setApi("middle", "getBasicLink")
                .addParam("unit_id", unitId)
                .addParam("access_token", token)
                .addParam("type", linkType)
                .setTag("dephot")
                .setFlag(false)
                .prepare()
                .setRequestCode(requestCode);

        // 是否开启加载动画
        if (showLoading) {
            requestBuilder.showLoading();
        }

        requestBuilder.setListener(new HttpResponseListener<ApiResponse>() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(ApiResponse apiResponse, String requestId) {
                if (apiResponse != null) {
                    String result = apiResponse.getData();
                    // Only a non-empty data string reaches the callback, as plain text. An empty
                    // or missing one leads to neither success nor error.
                    if (!CommonUtils.isNullOrEmpty(result) && callback != null) {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, "from_network");
                            }
                        });
                    }
                }
            }
        });
        requestBuilder.build().execute();
    }

    /**
     * Removes items whose type is not in the list for viewType, tags the rest with top_view or
     * bottom_view, then sorts them. A null or empty list is left as it is.
     */
    private void filterAndSort(ArrayList<ServiceEntity.ServiceEntityItem> entities, String viewType) {
        if (entities != null && entities.size() > 0) {
            //过滤掉不属于当前位置的项
            Iterator<ServiceEntity.ServiceEntityItem> iterator = entities.iterator();
            while (iterator.hasNext()) {
                ServiceEntity.ServiceEntityItem it = iterator.next();
                // With viewType "top", an item of type "pay" gets top_view and one of type
                // "intelligent" is removed. An item with a null type makes contains throw a
                // NullPointerException.
                if ("top".equals(viewType) && topTypes.contains(it.getType())) {
                    it.setView_type("top_view");
                } else if ("bottom".equals(viewType) && bottomTypes.contains(it.getType())) {
                    it.setView_type("bottom_view");
                } else {
                    // Iterator.remove lets items be removed during the loop without a
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }

            //排序输出
            Collections.sort(entities, new Comparator<ServiceEntity.ServiceEntityItem>() {
                @Override
                public int compare(ServiceEntity.ServiceEntityItem item1, ServiceEntity.ServiceEntityItem item2) {
                    // When both items are top_view, each one's rank is its index in topOrder. For
                    // pay (2) against report (4), 2 - 4 = -2, so pay comes first. A type missing
                    // from the array keeps rank -1 and sorts ahead of every listed type.
                    if ("top_view".equals(item1.getView_type()) && "top_view".equals(item2.getView_type())) {
                        int item1Order = -1;
                        int item2Order = -1;
                        for (int i = 0; i < topOrder.length; i++) {
                            if (topOrder[i].equals(item1.getType())) {
                                item1Order = i;
                            }
                            if (topOrder[i].equals(item2.getType())) {
                                item2Order = i;
                            }
                            // Stops scanning once both ranks are found.
                            if (item1Order != -1 && item2Order != -1) {
                                break;
                            }
                        }
                        return item1Order - item2Order;
                    } else if ("bottom_view".equals(item1.getView_type()) && "bottom_view".equals(item2.getView_type())) {
                        int item1Order = -1;
                        int item2Order = -1;
                        for (int i = 0; i < bottomOrder.length; i++) {
                            if (bottomOrder[i].equals(item1.getType())) {
                                item1Order = i;
                            }
                            if (bottomOrder[i].equals(item2.getType())) {
                                item2Order = i;
                            }
                            if (item1Order != -1 && item2Order != -1) {
                                break;
                            }
                        }
                        return item1Order - item2Order;
                    } else {
                        // When the view types differ, the top_view item sorts after the other.
                        if ("top_view".equals(item1.getView_type())) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                }
            });
        }
    }

    /**
     * Has the same shape as loadBasicLink, but queries dep/indexMore with only unit_id and passes
     * the raw data string to the callback.
     */
    public void loadDepHotMore(String unitId, int requestCode, boolean showLoading, final ResponseCallback callback) {
        HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder(context);
        requestBuilder.setApi("dep", "indexMore")
                .addParam("unit_id", unitId)
                .setTag("dephot")
                .prepare()
                .setRequestCode(requestCode);
        // 是否开启加载动画
        if (showLoading) {
            requestBuilder.showLoading();
        }

        requestBuilder.setListener(new HttpResponseListener<ApiResponse>() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(ApiResponse apiResponse, String requestId) {
                if (apiResponse != null) {
                    String result = apiResponse.getData();
                    // A null or empty data string is dropped without calling either callback
                    // method.
                    if (!CommonUtils.isNullOrEmpty(result) && callback != null) {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, "from_network");
                            }
                        });
                    }
                }
            }
        });
        requestBuilder.build().execute();
    }
}
