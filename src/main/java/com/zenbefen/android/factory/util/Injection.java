/*
 * Fills fields marked @InjectByName by resolving each field name as a layout id and assigning the
 * found view through reflection. It walks from the concrete class up to, but excluding, Activity,
 * so base-class fields are filled too.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 给标了 @InjectByName 的字段赋值：字段名即布局中的 id 名，须在 setContentView 之后调用
 */
public class Injection {

    public static void init(Activity activity) {
        Class<?> clazz = activity.getClass();
        while (clazz != null && clazz != Activity.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (!field.isAnnotationPresent(InjectByName.class)) {
                    continue;
                }
                // getIdentifier returns 0 when no id has that name; for example, a field named
                // titleBar needs R.id.titleBar. Such fields, and those whose view is absent, stay
                // unchanged.
                int id = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
                if (id == 0) {
                    continue;
                }
                View view = activity.findViewById(id);
                if (view == null) {
                    continue;
                }
                try {
                    // Needed because annotated fields are usually private.
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
