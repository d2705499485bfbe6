/*
 * Shares one Gson instance with default settings across the app for JSON conversion. The instance
 * lives in InstanceHolder and is built when that holder class is first loaded; getInstance and
 * getGson both go through it, and fromJson and toJson delegate to its gson field.
 */
package com.soltalix.chat.yame.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonHelper {
    public Gson gson;

    public static GsonHelper getInstance() {
        return GsonHelper.InstanceHolder.getInstance();
    }

    public static Gson getGson() {
        return GsonHelper.InstanceHolder.getInstance().gson;
    }

    public static class InstanceHolder {
        public static final GsonHelper instance = new GsonHelper();
        public static GsonHelper getInstance() {
            return GsonHelper.InstanceHolder.instance;
        }
    }

    public GsonHelper() {
        // The constructor is public, so callers may also build separate instances, each with its
        // own Gson.
        gson = new GsonBuilder().create();
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> String toJson(T body){
        return gson.toJson(body);
    }


}
