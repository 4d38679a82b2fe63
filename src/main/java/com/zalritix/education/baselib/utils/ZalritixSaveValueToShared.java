/*
 * Wraps one private SharedPreferences file, named by spName, behind a lazily created singleton
 * with typed get and save methods. Each call looks the file up again through the Context passed
 * in, so no Context is kept by the object. Each save writes one key and commits with apply(),
 * which returns before the value reaches disk. Reads fall back to the default given, or to false
 * for the two-argument boolean read, when the key is absent.
 */
package com.zalritix.education.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单数据存储类
 */
public class ZalritixSaveValueToShared {

    /**
     * Created by the first getInstance() call and returned by every later call.
     */
    private static ZalritixSaveValueToShared instance = null;
    /**
     * The one preferences file every method reads and writes; renaming it leaves values saved
     * under the old name out of reach of this class.
     */
    private String spName = "shijia_education_sp";

    /**
     * 得到本类对象
     */
    public static ZalritixSaveValueToShared getInstance() {
        if (instance == null) {
            instance = new ZalritixSaveValueToShared();
        }
        return instance;
    }


    public void clear(Context context) {
        // clear() removes every key in this file, not just one, and apply() returns before the
        // disk write finishes.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * 得到Boolean值
     */
    public Boolean getBooleanFromSP(Context context, String key) {
        // An absent key reads as false, so a stored false and a missing key look the same here.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public Boolean getBooleanFromSP(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public float getFloatFromSP(Context context, String key, float defValue) {
        // Reading a key that was stored with another type, for example an int saved through
        // saveToSP and read here as float, throws ClassCastException from SharedPreferences.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public int getIntFromSP(Context context, String key, int defValue) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public long getLongFromSP(Context context, String key, long defValue) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public String getStringFromSP(Context context, String key, String defValue) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Java picks the overload from the static type of value: saveToSP(ctx, "k", 1) stores an int,
     * 1L a long and 1f a float, and each must be read back with the matching getter.
     */
    public void saveToSP(Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void saveToSP(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void saveToSP(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void saveToSP(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        // The Boolean is unboxed for putBoolean, so a null value fails with NullPointerException
        // here.
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void saveToSP(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        // SharedPreferences treats a null String as removing the key, so a later read returns the
        // default.
        editor.putString(key, value);
        editor.apply();
    }

}
