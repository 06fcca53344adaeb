/*
 * Wraps one private SharedPreferences file, opened per call from the given Context, behind typed
 * get and put helpers. Key names are instance fields, some public and some reached through
 * getters. Callers create a PreUtils and pass its keys back into putString, getBoolean and the
 * rest. Writes use apply, so they return before reaching disk, but later reads of the same file
 * already see them. putArray and getArray keep a list as a JSON array string under one key.
 */
package com.lanlatra.lianks.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SharedPreferences 工具类。键名既可作字段读（PreUtils().SP_KEY_TOKEN），也可用 get 方法读（getSP_USER()）。
 */
public class PreUtils {
    /**
     * Name of the one preferences file that every method here reads and writes.
     */
    private static final String SP_NAME = "lianks_sp";

    /** 登录 token，未登录时不存在 */
    public final String SP_KEY_TOKEN = "sp_key_token";
    private final String SP_USER_ID = "sp_user_id";
    private final String USER_SIG = "user_sig";
    /** 昵称 */
    private final String SP_USER = "sp_user";
    /** 头像 */
    public final String USER_PIC = "user_pic";
    /** 是否已同意隐私政策（首次启动） */
    public final String SP_FIRST_LOGIN = "sp_first_login";
    /** 推送注册 id */
    public final String SP_REGISTER_D = "sp_register_id";
    private final String SP_LANGUAGE = "sp_language";

    public String getSP_KEY_TOKEN() {
        return SP_KEY_TOKEN;
    }

    public String getSP_USER_ID() {
        return SP_USER_ID;
    }

    public String getUSER_SIG() {
        return USER_SIG;
    }

    public String getSP_USER() {
        return SP_USER;
    }

    public String getUSER_PIC() {
        return USER_PIC;
    }

    private SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未登录时返回 null
     */
    public String getToken(Context context) {
        return getSp(context).getString(SP_KEY_TOKEN, null);
    }

    /**
     * 接口与网页使用的语言，默认中文
     */
    public String getLanguage(Context context) {
        return getSp(context).getString(SP_LANGUAGE, "zh");
    }

    /**
     * value 为 null 时删除该键
     */
    public void putString(Context context, String key, String value) {
        // Removing the key means a later read returns its default. For example, getToken returns
        // null after the token key is put with null.
        if (value == null) {
            remove(context, key);
        } else {
            getSp(context).edit().putString(key, value).apply();
        }
    }

    public String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    /**
     * 把一条记录追加到 key 下的 JSON 数组；已有的记录不再重复保存（与搜索页只加新记录一致）
     */
    public void putArray(Context context, String key, String value) {
        JSONArray array;
        try {
            // A missing key starts from an empty array. Stored text that isn't valid JSON is
            // replaced by a fresh array, which drops the old records.
            array = new JSONArray(getSp(context).getString(key, "[]"));
        } catch (JSONException e) {
            array = new JSONArray();
        }
        // Linear scan by string equality. With [a, b] stored, putArray with b changes nothing, and
        // putArray with c saves [a, b, c].
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return;
            }
        }
        array.put(value);
        getSp(context).edit().putString(key, array.toString()).apply();
    }

    /**
     * 返回 JSON 数组字符串，没有记录时返回 defValue
     */
    public String getArray(Context context, String key, String defValue) {
        // Returns the raw JSON text, not a parsed list.
        return getSp(context).getString(key, defValue);
    }

    /**
     * Removes the whole key, so getArray then returns its defValue.
     */
    public void clearArray(Context context, String key) {
        remove(context, key);
    }
}
