package service.wlkj.cn.hoswholeservice.activity.message;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import service.wlkj.cn.hoswholeservice.http.core.ApiResponse;
import service.wlkj.cn.hoswholeservice.http.core.HttpRequest;
import service.wlkj.cn.hoswholeservice.http.core.HttpResponseListener;
import service.wlkj.cn.hoswholeservice.entity.MessageCenterItem;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;

/**
 * Holds the message list and a toast text as LiveData for the message screen, and talks to the
 * server through HttpRequest. fetchMessages replaces the list with a new one parsed from the
 * response. deleteMessage and markAsRead change the current list in place and post that same
 * instance again, which the screen's observer treats as a redraw only. Both LiveData objects are
 * created lazily by their getters, and updates use postValue, which may be called from any thread.
 * Confirmed deletes and reads also post the String "refresh_un_read" on the default EventBus.
 */
public class MessageViewModel extends AndroidViewModel {
    private MutableLiveData<List<MessageCenterItem>> messages;
    private MutableLiveData<String> toastMessage;

    public MessageViewModel(@NonNull Application app) {
        super(app);
    }

    public MutableLiveData<List<MessageCenterItem>> getMessages() {
        if (messages == null) {
            messages = new MutableLiveData<List<MessageCenterItem>>();
        }
        return messages;
    }

    /**
     * requestCode is passed through to the request; withLoading only decides whether showLoading
     * is called.
     */
    public void fetchMessages(int requestCode, boolean withLoading) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(getApplication());
        // Requests only page 1 with up to 100 messages; later pages are never requested.
        builder.setApi("sys", "msgList").addParam("pageSize", "100")
                .addParam("page", "1").prepare().setRequestCode(requestCode);
        if (withLoading) {
            builder.showLoading();
        }
        builder.setListener(new HttpResponseListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse, String msg) {
                if (apiResponse != null) {
                    try {
                        // The response data must be a JSON object whose "rows" field holds the
                        // message array. A missing field or malformed JSON throws JSONException,
                        // which is printed and leaves the list unchanged.
                        JSONObject jsonObject = new JSONObject(apiResponse.getData());
                        String rows = jsonObject.getString("rows");
                        // A null or empty rows value posts nothing, so the previous list stays on
                        // screen.
                        if (!CommonUtils.isNullOrEmpty(rows)) {
                            List<MessageCenterItem> items = new Gson().fromJson(rows, new TypeToken<List<MessageCenterItem>>() {
                            }.getType());
                            getMessages().postValue(items);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
        builder.build().execute();

    }

    /**
     * After the server confirms, removes every entry with this id from the current list,
     * duplicates included. It then reposts the same list and shows the server's message as a
     * toast.
     */
    public void deleteMessage(final String msgId) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(getApplication());
        builder.setApi("sys", "deleteMsg").prepare().addParam("msg_id", msgId).setRequestCode(3);
        builder.setListener(new HttpResponseListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse, String msg) {
                if (apiResponse != null) {
                    if (getMessages().getValue() != null) {
                        Iterator<MessageCenterItem> iterator = getMessages().getValue().iterator();
                        while (iterator.hasNext()) {
                            MessageCenterItem item = iterator.next();
                            if (msgId.equals(item.getMsg_id())) {
                                iterator.remove();
                            }
                        }
                    }
                    getMessages().postValue(getMessages().getValue());
                    getToastMessage().postValue(apiResponse.getMessage());
                    EventBus.getDefault().post("refresh_un_read");
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
        builder.build().execute();

    }

    public MutableLiveData<String> getToastMessage() {
        if (toastMessage == null) {
            toastMessage = new MutableLiveData<String>();
        }
        return toastMessage;
    }

    /**
     * Asks the server to mark one message read; on success, the matching local items get is_read
     * "1".
     */
    public void markAsRead(final String msgId) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(getApplication());
        builder.setApi("sys", "readMsg").prepare().addParam("msg_id", msgId).setRequestCode(3);
        builder.setListener(new HttpResponseListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse, String msg) {
                if (apiResponse != null) {
                    List<MessageCenterItem> all = getMessages().getValue();
                    // Before any list has been delivered there is nothing to flag, as in
                    // deleteMessage.
                    if (all != null) {
                        // Each match is flagged and the list reposted; several postValue calls
                        // made before the main thread runs deliver only the last value.
                        for (MessageCenterItem item : all) {
                            if (msgId.equals(item.getMsg_id())) {
                                item.setIs_read("1");
                                getMessages().postValue(getMessages().getValue());
                            }

                        }
                    }
                    EventBus.getDefault().post("refresh_un_read");
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
        builder.build().execute();
    }
}
