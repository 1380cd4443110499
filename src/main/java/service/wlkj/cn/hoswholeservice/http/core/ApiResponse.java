/*
 * Turns a JSON response body into code, message and data. A missing or non-numeric code becomes 0
 * through optInt. Nested objects or arrays in data stay as JSON text for the caller to parse.
 */
package service.wlkj.cn.hoswholeservice.http.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API's answer {code, message, data}. data is kept as raw JSON text (or the plain string),
 * "" when null or missing.
 */
public class ApiResponse {

    private int code;
    private String message;
    private String data;

    public ApiResponse(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Throws JSONException when body is not a JSON object; HttpRequest.execute reports that
     * through onError.
     */
    public static ApiResponse parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        return new ApiResponse(json.optInt("code"), text(json.opt("message")), text(json.opt("data")));
    }

    private static String text(Object value) {
        // JSONObject.NULL is checked on its own because its toString gives "null".
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
