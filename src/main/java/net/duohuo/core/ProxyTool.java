/*
 * Fills an activity's Extra-marked fields from its Intent extras, each from the extra named like
 * the field; fields with no such extra keep their values.
 */
package net.duohuo.core;

import android.app.Activity;
import android.os.Bundle;

import java.lang.reflect.Field;

import net.duohuo.core.annotation.Extra;

public class ProxyTool {

    public static void inject(Activity activity) {
        Bundle extras = activity.getIntent().getExtras();
        // getDeclaredFields sees only fields of the activity's own class, so inherited fields are
        // never filled.
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (extras != null && field.isAnnotationPresent(Extra.class) && extras.containsKey(field.getName())) {
                try {
                    field.setAccessible(true);
                    field.set(activity, extras.get(field.getName()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
