/*
 * Skins images by file name: a png in the theme directory under the app's files dir, named after a
 * drawable's resource entry, is preferred over the packaged resource by every set method.
 * getNewTheme fills that directory from assets/theme, and restoreDefaultTheme empties it so later
 * lookups fall back to the apk. The class also builds rounded solid or outline backgrounds and
 * pressed or checked selectors, loads asset images by trying extensions, applies the Calligraphy
 * default font and plays gifs through Glide.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * 主题（换肤）工具：图片资源优先取主题目录中同名的 png（files/theme/&lt;资源名&gt;.png），没有则用 apk 中的资源；
 * 另有纯色/描边背景、按钮选择器、assets 图片与 gif 的设置方法
 */
public class ThemeUtil {
    private static final String THEME_DIR = "theme";
    private static final String THEME_ASSETS_DIR = "theme";
    /**
     * Filled once from the application context on first use; every later call reuses it regardless
     * of the context passed.
     */
    private static File sThemeDir;

    private static File getThemeDir(Context context) {
        if (sThemeDir == null) {
            sThemeDir = new File(context.getApplicationContext().getFilesDir(), THEME_DIR);
        }
        return sThemeDir;
    }

    /**
     * 主题目录中与资源同名的图片，没有则为 null
     */
    private static Drawable getThemeDrawable(Context context, int rid) {
        File dir = getThemeDir(context);
        // Id 0 has no entry name, and a missing directory means no theme is installed.
        if (rid == 0 || !dir.isDirectory()) {
            return null;
        }
        try {
            // The file name is the resource entry name plus ".png", so R.drawable.icon_back is
            // looked up as theme/icon_back.png.
            File file = new File(dir, context.getResources().getResourceEntryName(rid) + ".png");
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    return new BitmapDrawable(context.getResources(), bitmap);
                }
            }
        } catch (Exception e) {
        }
        // Reached when the file is absent, cannot be decoded, or the id has no resource entry;
        // callers then use the packaged resource.
        return null;
    }

    public static void setImageResource(Context context, ImageView imageView, int rid) {
        Drawable drawable = getThemeDrawable(context, rid);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(rid);
        }
    }

    public static void setBackground(Context context, View view, int rid) {
        Drawable drawable = getThemeDrawable(context, rid);
        if (drawable != null) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackgroundResource(rid);
        }
    }

    public static void setDrawableRight(Context context, TextView textView, int rid) {
        Drawable drawable = getThemeDrawable(context, rid);
        if (drawable == null) {
            // setCompoundDrawables draws nothing without explicit bounds, so the intrinsic size is
            // set before the drawable is placed on the right.
            drawable = context.getResources().getDrawable(rid);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 显示 assets 中的图片，读取失败时显示 defaultRid（为 0 则不处理）
     */
    public static void setAssetsDrawable(Context context, ImageView imageView, String path, int defaultRid) {
        Drawable drawable = getDrawableFromAssets(context, path);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else if (defaultRid != 0) {
            // Routing the default through setImageResource lets a theme image replace it as well.
            setImageResource(context, imageView, defaultRid);
        }
    }

    /**
     * 读取 assets 中的图片，name 可不带扩展名（依次尝试 .png、.jpg）
     */
    public static Drawable getDrawableFromAssets(String name) {
        return getDrawableFromAssets(BaseApplication.getInstance(), name);
    }

    private static Drawable getDrawableFromAssets(Context context, String name) {
        // Names are tried in order, so "logo" tries "logo", then "logo.png", then "logo.jpg". The
        // first one that opens and decodes wins, and a failed open just moves on to the next name.
        String[] names = {name, name + ".png", name + ".jpg"};
        for (String n : names) {
            InputStream in = null;
            try {
                in = context.getAssets().open(n);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    return new BitmapDrawable(context.getResources(), bitmap);
                }
            } catch (IOException e) {
            } finally {
                // Each stream is closed before the next name is tried, including after a
                // successful decode.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * 应用配置了新字体（非中文界面）时，给代码中创建的 TextView 设置默认字体
     */
    public static void setTextFont(Context context, TextView textView) {
        // When HAS_NEW_FONT is false the TextView keeps its current typeface.
        if (Variable.HAS_NEW_FONT) {
            CalligraphyUtils.applyFontToTextView(context, textView, CalligraphyConfig.get(), null);
        }
    }

    public static void setGifResource(Context context, ImageView imageView, int rid) {
        // Glide decodes the resource as an animated gif and plays it in the view.
        Glide.with(context).asGif().load(rid).into(imageView);
    }

    public static void loadGif(Context context, ImageView imageView, int rid) {
        Glide.with(context).asGif().load(rid).into(imageView);
    }

    /**
     * 按下/正常两态的背景
     */
    public static StateListDrawable getButtonSelector(Drawable pressed, Drawable normal) {
        return getButtonSelector(pressed, normal, false);
    }

    /**
     * @param isChecked true 时以选中态（checked）代替按下态，用于 RadioButton 等
     */
    public static StateListDrawable getButtonSelector(Drawable pressed, Drawable normal, boolean isChecked) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first matching state, so the pressed or checked entry must
        // be added before the empty catch-all.
        drawable.addState(new int[]{isChecked ? android.R.attr.state_checked : android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * 圆角纯色
     */
    public static GradientDrawable getDrawableOfSolide(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 圆角纯色背景（带按下变暗效果）
     */
    public static void setSolideBg(View view, int color, int radius) {
        GradientDrawable pressed = getDrawableOfSolide(color, radius);
        // The pressed copy is the same shape drawn at alpha 180 of 255, so it appears dimmer while
        // touched.
        pressed.setAlpha(180);
        view.setBackgroundDrawable(getButtonSelector(pressed, getDrawableOfSolide(color, radius)));
    }

    /**
     * 圆角纯色背景（无按下效果）
     */
    public static void setSolideBgWithoutPush(View view, int color, int radius) {
        view.setBackgroundDrawable(getDrawableOfSolide(color, radius));
    }

    /**
     * 圆角描边背景，描边为 1px
     */
    public static void setStrokeBg(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        // Fill color 0 leaves the inside transparent, so only the 1px stroke shows.
        drawable.setColor(0);
        drawable.setCornerRadius(radius);
        drawable.setStroke(1, color);
        view.setBackgroundDrawable(drawable);
    }

    /**
     * 启用新主题：把 assets/theme 中的图片复制到主题目录
     */
    public static void getNewTheme(Context context) {
        File dir = getThemeDir(context);
        // The directory is created first so FileOutputStream can create files inside it.
        dir.mkdirs();
        AssetManager assets = context.getAssets();
        try {
            // Each asset is copied in 8 KB chunks and overwrites any file of the same name. The
            // first IOException ends the whole loop, and files copied before it stay in place.
            String[] files = assets.list(THEME_ASSETS_DIR);
            if (files == null) {
                return;
            }
            for (String name : files) {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = assets.open(THEME_ASSETS_DIR + "/" + name);
                    out = new FileOutputStream(new File(dir, name));
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // Both streams are closed even when a read or write throws.
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复默认主题：清空主题目录
     */
    public static void restoreDefaultTheme(Context context) {
        // Deletes only the entries directly inside the directory. Afterwards getThemeDrawable
        // finds no file, and images come from the apk again.
        File[] files = getThemeDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
