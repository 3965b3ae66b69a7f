/*
 * Parses JSON strings into objects through one shared Gson instance.
 */
package com.solvorio.rainbow.utils.gson;

import com.google.gson.Gson;

//json字符串转对象，解析失败返回null
public class GSONUtil<T> {
    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    public T JsonStrToObject(String json, Class<?> clazz) {
        try {
            // The cast to T is unchecked, so a mismatched clazz only fails at the caller.
            return (T) GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
