/*
 * Adds a home-screen shortcut for a given Intent, name and remote icon. createShortCut first calls
 * hasShortcut, which looks up the launcher's favorites table for a row with the same title,
 * finding the provider authority through getAuthorityFromPermission or a fallback based on SDK
 * level. If no match is found, the icon is loaded at 100x100. Both loader callbacks then either
 * send a pin request through ShortcutManager on API 26 and above, or send the legacy install
 * broadcast with a bitmap or the app logo. shortCutBeforeCreate separately loads the configuration
 * when it is still empty and reports back through IShortCutListener.
 */
package com.zenbefen.android.factory.util;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.List;

public class ShortCutUtil {

    /**
     * Scans installed packages, but only the entry whose package name equals this app's own is
     * checked. It returns the authority of the first provider whose read or write permission
     * equals permission, and null when there is none.
     */
    private static String getAuthorityFromPermission(Context context, String permission) {
        if (permission == null) return null;
        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packs != null) {
            for (PackageInfo pack : packs) {
                if (TextUtils.equals(context.getPackageName(), pack.packageName)) {
                    ProviderInfo[] providers = pack.providers;
                    if (providers != null) {
                        for (ProviderInfo provider : providers) {
                            if (permission.equals(provider.readPermission))
                                return provider.authority;
                            if (permission.equals(provider.writePermission))
                                return provider.authority;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static boolean hasShortcut(Context context, String shortCutName) {
        boolean isInstallShortcut = false;
        ContentResolver cr = context.getContentResolver();
        // When no authority is found, the fallback is picked by SDK level: below 8, below 19, or
        // 19 and above.
        String AUTHORITY = getAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
        if (TextUtils.isEmpty(AUTHORITY)) {
            if (Build.VERSION.SDK_INT < 8) {
                AUTHORITY = "com.android.launcher.settings";
            } else if (Build.VERSION.SDK_INT < 19) {
                AUTHORITY = "com.android.launcher2.settings";
            } else {
                AUTHORITY = "com.android.launcher3.settings";
            }
        }

        // The query asks for favorites rows whose title equals shortCutName exactly, so a shortcut
        // with another title counts as absent.
        Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
        Cursor c;
        try {
            c = cr.query(CONTENT_URI,
                    new String[]{"title"}, "title=?",
                    new String[]{shortCutName}, null);
        } catch (SecurityException e) {
            // A SecurityException from the provider is treated as "no shortcut", so creation goes
            // ahead.
            c = null;
        }
        if (c != null && c.getCount() > 0) {
            // 游标不为空表示已经存在
            isInstallShortcut = true;
        }
        // The cursor is closed whether or not a match was found.
        if (c != null) {
            c.close();
        }
        return isInstallShortcut;
    }


    /**
     * This mutates the caller's Intent, adding the launcher category and the NEW_TASK and
     * CLEAR_TOP flags. Creation happens asynchronously inside the image callbacks, so the method
     * returns before the shortcut exists.
     */
    public static void createShortCut(final Context mContext, Intent shortCutIntent, String shortCutName, String shortCutIcon) {
        boolean isInstallShortcut = hasShortcut(mContext, shortCutName);
        if (isInstallShortcut) {
            CustomToast.showToast(mContext.getApplicationContext(), "快捷方式已存在", 0);
        } else {
            shortCutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The current time in milliseconds serves as the ShortcutInfo id, so each call asks
            // for a separately identified pinned shortcut.
            final String notifyId = System.currentTimeMillis() + "";
            final Intent shortcut = new Intent();
            shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
            // The "duplicate" extra is set to true on the legacy broadcast.
            shortcut.putExtra("duplicate", true);
            shortcut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Util.getImageUrlByWidthHeight builds the icon URL for a 100x100 image.
            ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(shortCutIcon, 100, 100), new CoreImageLoaderUtil.LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T t) {
                    // SDK_INT above 25 means API 26 or later, where pinning goes through
                    // ShortcutManager. Earlier versions use the INSTALL_SHORTCUT broadcast.
                    if (Build.VERSION.SDK_INT > 25) {
                        ShortcutManager shortcutManager = (ShortcutManager) mContext.getSystemService(Context.SHORTCUT_SERVICE);
                        if (shortcutManager.isRequestPinShortcutSupported()) {
                            // The generic loader result is cast to Bitmap, so the loader must
                            // deliver a Bitmap here.
                            ShortcutInfo info = new ShortcutInfo.Builder(mContext, notifyId)
                                    .setIcon(Icon.createWithBitmap((Bitmap) t))
                                    .setShortLabel(shortCutName)
                                    .setIntent(shortCutIntent)
                                    .build();
                            // Android requires a mutability flag on PendingIntents from API 31, so
                            // FLAG_IMMUTABLE is set. Request code 0 with FLAG_UPDATE_CURRENT
                            // reuses any matching PendingIntent and updates its extras.
                            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(mContext, 0, shortCutIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            shortcutManager.requestPinShortcut(info, shortcutCallbackIntent.getIntentSender());
                        }
                    } else {
                        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, (Bitmap) t);
                        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
                        mContext.getApplicationContext().sendBroadcast(shortcut);
                    }
                    // The success toast appears after either branch runs.
                    CustomToast.showToast(mContext.getApplicationContext(), "创建成功", 0);
                }

                @Override
                public void onLoadFailed() {
                    // The failure path mirrors onResourceReady but uses the app_logo drawable as
                    // the icon in both branches.
                    if (Build.VERSION.SDK_INT > 25) {
                        ShortcutManager shortcutManager = (ShortcutManager) mContext.getSystemService(Context.SHORTCUT_SERVICE);
                        if (shortcutManager.isRequestPinShortcutSupported()) {
                            ShortcutInfo info = new ShortcutInfo.Builder(mContext, notifyId)
                                    .setIcon(Icon.createWithResource(mContext, R.drawable.app_logo))
                                    .setShortLabel(shortCutName)
                                    .setIntent(shortCutIntent)
                                    .build();
                            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(mContext, 0, shortCutIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            shortcutManager.requestPinShortcut(info, shortcutCallbackIntent.getIntentSender());
                        }
                    } else {
                        // On old launchers the icon is passed as a resource reference instead of a
                        // bitmap.
                        Parcelable icon = Intent.ShortcutIconResource.fromContext(mContext, R.drawable.app_logo);
                        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
                        mContext.getApplicationContext().sendBroadcast(shortcut);

                    }
                    CustomToast.showToast(mContext.getApplicationContext(), "创建成功", 0);
                }
            });
        }
    }

    /**
     * Wraps the action string in a new Intent and follows the same path as the Intent overload.
     */
    public static void createShortCut(Context mContext, String action, String shortCutName, String shortCutIcon) {
        createShortCut(mContext, new Intent(action), shortCutName, shortCutIcon);
    }

    /**
     * Runs only when param is non-empty and the configured "app_id" is still empty. It then calls
     * ConfigureUtils.init() and notifies the listener, if one is given. Any exception is only
     * logged.
     */
    public static void shortCutBeforeCreate(String param, IShortCutListener listener) {
        try {
            if (!TextUtils.isEmpty(param)
                    && TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", ""))) {
                ConfigureUtils.init();
                if (listener != null) {
                    listener.initConfigureDate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once ConfigureUtils.init() has run inside shortCutBeforeCreate.
     */
    public interface IShortCutListener {
        void initConfigureDate();
    }
}
