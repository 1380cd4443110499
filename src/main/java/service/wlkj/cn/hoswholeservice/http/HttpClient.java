/*
 * Pairs a cached pool of daemon threads named "http" with an in-memory cache of response bodies.
 * The two maps are read and written only inside synchronized methods, so a body and its time are
 * always stored and read together.
 */
package service.wlkj.cn.hoswholeservice.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the requests handed to it (off the main thread) and keeps the answers they cache by key.
 */
public class HttpClient {

    public final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "http");
        // Daemon threads do not keep the process's JVM alive on their own.
        thread.setDaemon(true);
        return thread;
    });

    private final Map<String, String> cache = new HashMap<>();
    private final Map<String, Long> cacheTimes = new HashMap<>();

    /** The body cached under key if it is younger than maxAge ms, else null. */
    public synchronized String getCached(String key, long maxAge) {
        Long time = cacheTimes.get(key);
        // Example: with maxAge 60000 and an entry stored 30 s ago, the body comes back. After 60
        // s, or for an unknown key, the result is null.
        return time != null && System.currentTimeMillis() - time < maxAge ? cache.get(key) : null;
    }

    public synchronized void putCached(String key, String body) {
        cache.put(key, body);
        cacheTimes.put(key, System.currentTimeMillis());
    }

    public static class ClientBuilder {

        public HttpClient build() {
            return new HttpClient();
        }
    }
}
