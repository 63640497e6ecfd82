/*
 * Stores strings, booleans, ints and Gson-serialized objects in one private SharedPreferences
 * file. Object methods derive the key from the type, serialize to JSON and go through putString,
 * getString and remove. Every write uses commit, which writes synchronously on the calling thread.
 */
package com.solvorio.fight.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * SharedPreferences 封装
 */
public class SpUtils {
    /**
     * Every method reads and writes this single file, so keys from all callers share one
     * namespace.
     */
    private static final String DEFAULT_SP_NAME = "ihanchen_sign";

    //读取对象
    public static <T> T getObject(Context context, Class<T> clazz) {
        String key = getKey(clazz);
        String data = getString(context, key, null);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(data, clazz);
        } catch (Exception e) {
        }
        return null;
    }
    //读取对象
    public static <T> T getObject(Context context, Type type) {
        String key = getKey(type);
        String data = getString(context, key, null);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(data, type);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The key comes from the runtime class, so a subclass instance is stored under the subclass
     * name and must be read back with that class; a null object throws NullPointerException.
     */
    public static void putObject(Context context, Object object) {
        Class<?> clazz = object.getClass();
        String key = getKey(clazz);
        Gson gson = new Gson();
        String data = gson.toJson(object);
        putString(context, key, data);
    }
    public static void putObject(Context context, Object object, Type type) {
        String key = getKey(type);
        Gson gson = new Gson();
        String data = gson.toJson(object);
        putString(context, key, data);
    }

    public static void removeObject(Context context, Class<?> clazz) {
        String key = getKey(clazz);
        remove(context, key);
    }
    public static void removeObject(Context context, Type type) {
        String key = getKey(type);
        remove(context, key);
    }

    public static String getKey(Class<?> clazz) {
        return clazz.getName();
    }
    public static String getKey(Type type) {
        return type.toString();
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        edit.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The editor treats a null value as removing the key, which getObject then reads as
        // absent.
        edit.putString(key, value);
        edit.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }


    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE);
        // Reading a key that was stored with a different type throws ClassCastException; the same
        // holds for getString and getInt.
        return sp.getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.commit();
    }


    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }
}
