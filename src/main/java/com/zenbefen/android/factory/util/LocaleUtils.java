/*
 * Switches the app's resource locale by setting it on the current Configuration and pushing that
 * back with updateConfiguration. Only resources loaded afterwards reflect the new language.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 更新应用的语言
 */
public class LocaleUtils {

    public static void updateLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
