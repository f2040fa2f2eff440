/*
 * Hands out one lazily created instance that builds TranslateAnimation objects whose offsets are
 * multiples of the animated view's own width and height.
 */
package com.zenbefen.android.factory.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 分享面板动画
 */
public class AnimManager {

    private static AnimManager instance;

    public static AnimManager get() {
        if (instance == null) {
            instance = new AnimManager();
        }
        return instance;
    }

    /**
     * 相对自身尺寸的位移动画：从 (fromX, fromY) 倍自身宽高处移动到 (toX, toY) 倍处，
     * 例如 (0, 8, 0, 0, 300) 表示 300ms 内从右侧 8 倍自身宽度处移回原位
     */
    public Animation getRelativeSelfTranslateAnimation(float toX, float fromX, float toY, float fromY, long duration) {
        // Parameters arrive with each to value before its from value, while TranslateAnimation
        // takes from then to, so the order is swapped here. For example, toY 0 and fromY 1 slide
        // the view up from one view height below.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }
}
