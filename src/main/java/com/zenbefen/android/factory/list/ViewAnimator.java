/*
 * Chainable wrapper that sets a view's translation at once, with no animation; a null view turns
 * every call into a no-op.
 */
package com.zenbefen.android.factory.list;

import android.view.View;

/**
 * 直接设置视图的平移位置：ViewAnimator.putOn(view).translationY(y)
 */
public class ViewAnimator {

    private final View view;

    private ViewAnimator(View view) {
        this.view = view;
    }

    /**
     * Returns a new wrapper on every call; nothing is cached.
     */
    public static ViewAnimator putOn(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationX(float x) {
        if (view != null) {
            view.setTranslationX(x);
        }
        return this;
    }

    public ViewAnimator translationY(float y) {
        if (view != null) {
            view.setTranslationY(y);
        }
        return this;
    }
}
