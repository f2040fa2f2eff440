/*
 * Static helpers that build the player's shaped backgrounds in code, style a SeekBar's three
 * progress layers, tint it, and put an image over one character of a string. Every call creates
 * new drawables except setSeekBarColor, which tints the bar's current ones, so it should follow
 * setSeekBarBg when both are used.
 */
package com.zenbefen.android.factory.player.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.SeekBar;

/**
 * 播放器界面用到的背景、进度条样式和截图回调
 */
public class VideoPlayerUtil {

    /**
     * 截图结果
     */
    public interface ICaptureCallBack {
        void onSuccess(String path);

        void onFaild();
    }

    /**
     * 实心圆
     */
    public static Drawable getOvalDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 直播按钮背景：color 描边的透明圆角矩形
     */
    public static Drawable getLiveCornerDrawable(int corner, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // Corner radius and stroke width are raw pixels, not dp.
        drawable.setCornerRadius(corner);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(1, color);
        return drawable;
    }

    /**
     * 视角按钮背景：color 描边的半透明黑色圆角矩形
     */
    public static Drawable getVisualCornerDrawable(int color, int corner) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(corner);
        // An alpha of 0x66 is 102 of 255, a black about 40% opaque.
        drawable.setColor(0x66000000);
        drawable.setStroke(1, color);
        return drawable;
    }

    /**
     * 提示按钮背景：color 填充的圆角矩形
     */
    public static Drawable getTipShapeDrawable(int color, int corner) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(corner);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 进度条：灰色底、浅灰缓冲、白色进度
     */
    public static void setSeekBarBg(SeekBar seekBar) {
        // The background is white at alpha 0x4D (77/255, about 30%), the buffer white at 0x80
        // (about 50%) and the progress opaque white.
        Drawable background = new ColorDrawable(0x4DFFFFFF);
        // ClipDrawable shows only a left-anchored share set by its level, which SeekBar sets from
        // the progress; a plain ColorDrawable here would always fill the whole bar.
        Drawable secondary = new ClipDrawable(new ColorDrawable(0x80FFFFFF), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable progress = new ClipDrawable(new ColorDrawable(0xFFFFFFFF), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layer = new LayerDrawable(new Drawable[]{background, secondary, progress});
        // SeekBar finds the layers to update by these ids; without them the progress would not be
        // drawn.
        layer.setId(0, android.R.id.background);
        layer.setId(1, android.R.id.secondaryProgress);
        layer.setId(2, android.R.id.progress);
        seekBar.setProgressDrawable(layer);
    }

    /**
     * 进度和滑块用主题色
     */
    public static void setSeekBarColor(SeekBar seekBar, int color) {
        Drawable progress = seekBar.getProgressDrawable();
        if (progress != null) {
            // SRC_ATOP recolors only the pixels already drawn, so transparency is kept; the filter
            // is set on the whole layer drawable, so all three layers take the color.
            progress.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * 把文字中下标 index 处的一个字符换成图片
     */
    public static SpannableString getImageSpannableString(String text, int width, int height, Drawable drawable,
                                                          int verticalAlignment, int index) {
        SpannableString spannableString = new SpannableString(text);
        // A null drawable or an out-of-range index returns the text unchanged instead of throwing.
        // For "AB", index 1 replaces B and index 2 is ignored.
        if (drawable != null && index >= 0 && index < text.length()) {
            // ImageSpan draws the drawable at its bounds, so the bounds must be set before the
            // span is created.
            drawable.setBounds(0, 0, width, height);
            spannableString.setSpan(new ImageSpan(drawable, verticalAlignment), index, index + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
