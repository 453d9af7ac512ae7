/*
 * Thin wrappers over fastjson for writing beans to JSON, filling beans from JSON and reading one
 * top-level field.
 */
package com.sdk.tysdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

/**
 * JSON 与 bean 互转（fastjson）
 */
public final class JsonUtil {

    public static String parseBeanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    /** 私有字段（如 NewInitSdkBean.paywebview）也按字段名填入 */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz, Feature.SupportNonPublicField);
    }

    /** 顶层字段的值（对象或数组为其 JSON 文本），没有该字段时为 "" */
    public static String getFieldValue(String json, String key) {
        // Parses the whole text into a JSONObject on each call. A key whose value is JSON null
        // also yields "".
        String value = JSON.parseObject(json).getString(key);
        return value == null ? "" : value;
    }
}
