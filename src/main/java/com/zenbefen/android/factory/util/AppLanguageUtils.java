/*
 * Reads the app language from the main.json asset config into static fields, and on Android N or
 * later gives back a Context whose resources use the matching locale. attachBaseContext must call
 * getLanguage first, because updateResources chooses the locale only from the APP_LANGUAGE it
 * leaves behind.
 */
package com.zenbefen.android.factory.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.zenbefen.android.util.file.FileHelper;

import java.util.Locale;
import java.util.Map;

/**
 *
 * description: App语言多语言理解类
 *
 */
public class AppLanguageUtils {

    /**
     * Set by each getLanguage call; the code compares it with "Chinese", "Tibetan", "English" and
     * "Traditional".
     */
    public static String APP_LANGUAGE;//中文,繁体,英文,藏语
    /**
     * The parsed main.json config; each getLanguage call replaces it.
     */
    public static Map<String, String> config_map;

    public static Context attachBaseContext(Context context){
        getLanguage(context);
        // Before N, or when the value equals "Chinese", the context is returned unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.equals("Chinese",APP_LANGUAGE) ?
                updateResources(context) : context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context) {
        Resources res = context.getResources();
        // Any value that is not recognised keeps the device's default locale.
        Locale locale = Locale.getDefault();
        if (TextUtils.equals("Tibetan",APP_LANGUAGE)) {
            locale = new Locale("bo", "ZH");
        } else if(TextUtils.equals("English",APP_LANGUAGE)){
            locale = Locale.ENGLISH;
        } else if(TextUtils.equals("Traditional",APP_LANGUAGE)){
            locale = new Locale("zh", "TW");
        }

        Configuration configuration = res.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // Callers must use the returned context, because the locale change only applies through
        // it.
        context = context.createConfigurationContext(configuration);
        return context;
    }

    private static String getConfigString(Context mContext, String fileName) {
        String info = FileHelper.readAssetFile(mContext, "android/" + fileName);
        return ConfigureUtils.decodeJosn(info);
    }

    public static void getLanguage(Context mContext) {
        String sstr = getConfigString(mContext, "main.json");
        config_map = ConfigureUtils.toMap(sstr);
        // "Chinese" is passed to getMultiValue as the fallback for attrs/appLanguage.
        APP_LANGUAGE=ConfigureUtils.getMultiValue(config_map, "attrs/appLanguage","Chinese");
    }
}
