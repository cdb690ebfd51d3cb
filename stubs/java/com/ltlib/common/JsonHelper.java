// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.common;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonHelper {
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            return JSON.parseArray(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }
}
