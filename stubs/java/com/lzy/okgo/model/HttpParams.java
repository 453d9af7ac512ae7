// Stand-in for the com.lzy.okgo 2.x HTTP library: only the members this SDK calls, done with okhttp3.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters in insertion order. put replaces any earlier value of the same key; each value
 * list is an ArrayList (callers cast to it).
 */
public class HttpParams {
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<String, List<String>>();

    public HttpParams() {
    }

    public void put(String key, String value) {
        List<String> values = new ArrayList<String>();
        values.add(value);
        urlParamsMap.put(key, values);
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void remove(String key) {
        urlParamsMap.remove(key);
    }

    public void clear() {
        urlParamsMap.clear();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : urlParamsMap.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}
