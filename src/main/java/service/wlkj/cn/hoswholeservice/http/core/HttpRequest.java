/*
 * Builds and sends form or multipart POST requests and delivers each result on the main thread.
 * RequestBuilder collects the API name, params, files and options, and build() adds the stored
 * token. execute() shows an optional dialog, runs on the client's executor, reads or fills the
 * client's cache where enabled, parses the body and posts the outcome back. The listener is called
 * once per execute, with the parsed answer or an error message; failed connections, HTTP error
 * statuses and bad JSON all end in onError.
 */
package service.wlkj.cn.hoswholeservice.http.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import service.wlkj.cn.hoswholeservice.http.HttpClient;
import service.wlkj.cn.hoswholeservice.http.util.Logger;
import service.wlkj.cn.hoswholeservice.utils.AccountStore;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;
import service.wlkj.cn.hoswholeservice.utils.AppConstants;

/**
 * One POST to AppConfig.apiUrl?c=..&a=..; runs on its client's executor and calls the listener on
 * the main thread: onSuccess with the parsed answer (any code), onError on network/parse failure.
 */
public class HttpRequest {

    /**
     * Shared by every request that sets no client. Its cache is never used, because caching needs
     * a client set on the builder.
     */
    private static final HttpClient defaultClient = new HttpClient.ClientBuilder().build();

    private final RequestBuilder builder;

    private HttpRequest(RequestBuilder builder) {
        this.builder = builder;
    }

    public void execute() {
        final HttpClient client = builder.client != null ? builder.client : defaultClient;
        // Caching needs both an explicit client and a key; requests on the default client always
        // go to the network.
        final boolean useCache = builder.client != null && builder.cacheKey != null;
        // The listener and the dialog dismissal run on the main thread whatever thread execute is
        // called from. The dialog itself is shown on the calling thread, so showLoading needs
        // execute to be called from the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        final ProgressDialog dialog = builder.loading && builder.context instanceof Activity
                ? ProgressDialog.show(builder.context, null, "加载中...") : null;
        client.executor.execute(() -> {
            ApiResponse response = null;
            String error = null;
            // Starts as "fromCache" and turns into "fromNet" only when send() runs, so listeners
            // can tell where the body came from.
            String source = "fromCache";
            try {
                // Example: cacheTime 60000 with a body stored 10 s ago returns that body and skips
                // send(). Once 60 s have passed, getCached gives null and the request goes out.
                String body = useCache ? client.getCached(builder.cacheKey, builder.cacheTime) : null;
                if (body == null) {
                    body = send();
                    source = "fromNet";
                }
                response = ApiResponse.parse(body);
                // Only network answers with a positive code are stored, so error answers are never
                // reused. A body read from the cache is not stored again, so it keeps its original
                // time.
                if (useCache && "fromNet".equals(source) && response.getCode() > 0) {
                    client.putCached(builder.cacheKey, body);
                }
            } catch (Exception e) {
                // Any failure ends here: the connection, an HTTP error status or the JSON parse.
                // An exception without a message falls back to its toString.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            // Final copies so the main-thread lambda can capture them.
            final ApiResponse result = response;
            final String message = error;
            final String from = source;
            main.post(() -> {
                // Dismissed before the listener runs, on success and on error alike.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (result != null) {
                    builder.listener.onSuccess(result, from);
                } else {
                    builder.listener.onError(message);
                }
            });
        });
    }

    private String send() throws IOException {
        // c and a are URL-encoded into the query; the other params go in the body.
        String url = AppConfig.apiUrl + "?c=" + encode(builder.c) + "&a=" + encode(builder.a) + "&version=1.0.0&develop=1";
        Logger.log(builder.tag, builder.requestCode + " " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            byte[] body;
            // Without files the params are sent as a urlencoded form; a single file switches the
            // whole request to multipart.
            if (builder.files.isEmpty()) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> p : builder.params.entrySet()) {
                    // Example: params a=1 and b="x y" give a=1&b=x+y; the separator goes only
                    // before the second and later pairs.
                    form.append(form.length() > 0 ? "&" : "").append(encode(p.getKey())).append('=').append(encode(p.getValue()));
                }
                body = form.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                // The boundary is built from the current time. multipart() receives it with the
                // leading "--" already added, and its closing line adds a further "--".
                String boundary = "----form" + System.currentTimeMillis();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                body = multipart("--" + boundary);
            }
            // The whole body is built in memory first and written in one call.
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // Reading the input stream waits for the answer. A status of 400 or more makes
            // getInputStream throw, and execute reports that through onError.
            copy(conn.getInputStream(), answer);
            return new String(answer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs after success and after failure alike.
            conn.disconnect();
        }
    }

    /**
     * Writes each param as a text part, then each file as an octet-stream part carrying its file
     * name, then the closing boundary. Names, values and file names are written as they are, and a
     * null value becomes an empty part.
     */
    private byte[] multipart(String dashBoundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> p : builder.params.entrySet()) {
            write(out, dashBoundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n"
                    + (p.getValue() == null ? "" : p.getValue()) + "\r\n");
        }
        for (Map.Entry<String, String> f : builder.files.entrySet()) {
            File file = new File(f.getValue());
            write(out, dashBoundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            // copy closes the file stream when it is done. A missing file throws
            // FileNotFoundException, and the request ends in onError.
            copy(new FileInputStream(file), out);
            write(out, "\r\n");
        }
        write(out, dashBoundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The input is closed even when a read or write fails. The output stays open for the
            // caller.
            in.close();
        }
    }

    private static String encode(String value) throws IOException {
        // null is encoded as an empty string instead of failing.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    public static class RequestBuilder {

        private final Context context;
        private String c;
        private String a;
        private String tag = "http";
        /**
         * LinkedHashMap keeps insertion order, so params are sent in the order they were added.
         * Adding a key again replaces its value but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> files = new LinkedHashMap<>();
        private boolean withToken;
        /**
         * Defaults to true, so prepare() alone is enough to send the token.
         */
        private boolean tokenRequired = true;
        private boolean loading;
        private int requestCode;
        private HttpClient client;
        private String cacheKey;
        /**
         * In milliseconds, 0 by default. With 0 every cached entry counts as too old, so a key
         * without a cache time never reuses an answer.
         */
        private int cacheTime;
        /**
         * Must be set before execute; it receives every outcome.
         */
        private HttpResponseListener<ApiResponse> listener;

        public RequestBuilder(Context context) {
            this.context = context;
        }

        /** The API's controller c and action a. */
        public RequestBuilder setApi(String c, String a) {
            this.c = c;
            this.a = a;
            return this;
        }

        public RequestBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /** Sends the file at filePath as a multipart part named partName. */
        public RequestBuilder addFile(String partName, String filePath) {
            files.put(partName, filePath);
            return this;
        }

        /** Sends the stored access_token (unless one is added as a param or setFlag(false)). */
        public RequestBuilder prepare() {
            withToken = true;
            return this;
        }

        public RequestBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /** Adds the global AppConstants.extras as params. */
        public RequestBuilder extra() {
            // Copies the values present at call time. They replace params already added under the
            // same keys, and later changes to AppConstants.extras do not reach this request.
            params.putAll(AppConstants.extras);
            return this;
        }

        /** false: the request needs no access_token. */
        public RequestBuilder setFlag(boolean tokenRequired) {
            this.tokenRequired = tokenRequired;
            return this;
        }

        /** Log tag of the request. */
        public RequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Shows a loading dialog while the request runs, when the context is an Activity. */
        public RequestBuilder showLoading() {
            loading = true;
            return this;
        }

        /** Runs the request on client, which also holds the cache used by setCacheKey. */
        public RequestBuilder setClient(HttpClient client) {
            this.client = client;
            return this;
        }

        public RequestBuilder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        /** How long (ms) a cached answer is reused. */
        public RequestBuilder setCacheTime(int cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public RequestBuilder setListener(HttpResponseListener<ApiResponse> listener) {
            this.listener = listener;
            return this;
        }

        public HttpRequest build() {
            // The token is read at build time, so the request carries the token stored then. A
            // token added with addParam takes precedence. setFlag may come before or after
            // prepare, since both flags are checked only here.
            if (withToken && tokenRequired && !params.containsKey("access_token")) {
                params.put("access_token", AccountStore.getAccessToken(context));
            }
            return new HttpRequest(this);
        }
    }
}
