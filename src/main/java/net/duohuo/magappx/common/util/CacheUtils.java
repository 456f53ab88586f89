/*
 * Reads and writes strings in the private preferences file named cache; getString gives null for
 * an unset key, and putString saves with apply, in the background.
 */
package net.duohuo.magappx.common.util;

import android.content.Context;

public class CacheUtils {

    public static final String commentKey = "comment";
    public static final String commentAtUsers = "comment_at_users";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("cache", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
