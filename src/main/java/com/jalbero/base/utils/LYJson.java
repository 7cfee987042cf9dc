/*
 * Wraps one shared Gson instance that parses JSON into objects or lists and serializes objects
 * back to JSON.
 */
package com.jalbero.base.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gson 封装，字段名即 JSON 键名
 */
public class LYJson {
    private static final Gson gson = new Gson();

    public static <T> T parseObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * @return null when the json holds no array
     */
    public static <T> List<T> parseArray(String json, Class<T[]> clazz) {
        T[] array = gson.fromJson(json, clazz);
        // Copying into an ArrayList makes the list resizable, since Arrays.asList returns a
        // fixed-size view of the array.
        return array == null ? null : new ArrayList<>(Arrays.asList(array));
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
