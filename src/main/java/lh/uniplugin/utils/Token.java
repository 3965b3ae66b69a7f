/*
 * Stores and reads the token and the YuQi list as strings in a private SharedPreferences file.
 */
package lh.uniplugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Token and YuQi list in the "Token" preferences file, which the keyboard page reads too.
 */
public class Token {
    private static final String FILE = "Token";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_YUQI_LIST = "yuqiList";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setToken(Context context, String token) {
        // commit writes synchronously and returns only after the file is saved.
        preferences(context).edit().putString(KEY_TOKEN, token).commit();
    }

    public static String getToken(Context context) {
        // A missing token reads as an empty string.
        return preferences(context).getString(KEY_TOKEN, "");
    }

    public static void setYuQiList(Context context, String yuqiList) {
        preferences(context).edit().putString(KEY_YUQI_LIST, yuqiList).commit();
    }

    public static String getYuQiList(Context context) {
        return preferences(context).getString(KEY_YUQI_LIST, "");
    }

    public static void clearToken(Context context) {
        // Removes only the token; the YuQi list stays.
        preferences(context).edit().remove(KEY_TOKEN).commit();
    }
}
