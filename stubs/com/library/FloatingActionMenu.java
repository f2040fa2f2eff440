// Stand-in for the project's radial FloatingActionMenu: open() places the item views on an arc around the
// action view in the activity's content view, close() removes them; the listener hears both. No animation.
package com.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionMenu {
    private final View mainActionView;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    private final List<Item> subActionItems;
    private MenuStateChangeListener stateChangeListener;
    private boolean open;

    /**
     * animationHandler, animated and systemOverlay are all ignored, so items always go into the
     * activity content view; the menu this imitates can put them in a system overlay window when
     * systemOverlay is true.
     */
    public FloatingActionMenu(View mainActionView, int startAngle, int endAngle, int radius, List<Item> subActionItems,
                              MenuAnimationHandler2 animationHandler, boolean animated,
                              MenuStateChangeListener stateChangeListener, boolean systemOverlay) {
        this.mainActionView = mainActionView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.subActionItems = new ArrayList<>(subActionItems);
        this.stateChangeListener = stateChangeListener;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(boolean animated) {
        ViewGroup content = getContentView();
        if (content == null) {
            return;
        }
        int[] actionLocation = new int[2];
        int[] contentLocation = new int[2];
        mainActionView.getLocationOnScreen(actionLocation);
        content.getLocationOnScreen(contentLocation);
        int centerX = actionLocation[0] - contentLocation[0] + mainActionView.getWidth() / 2;
        int centerY = actionLocation[1] - contentLocation[1] + mainActionView.getHeight() / 2;

        int count = subActionItems.size();
        // a full circle spreads the items over count steps, an arc puts the first and last on its ends
        int divisions = (endAngle - startAngle) % 360 == 0 || count == 1 ? count : count - 1;
        for (int i = 0; i < count; i++) {
            Item item = subActionItems.get(i);
            double angle = Math.toRadians(startAngle + (endAngle - startAngle) * (double) i / divisions);
            int x = centerX + (int) Math.round(radius * Math.cos(angle)) - item.width / 2;
            int y = centerY + (int) Math.round(radius * Math.sin(angle)) - item.height / 2;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item.width, item.height, Gravity.TOP | Gravity.LEFT);
            params.setMargins(x, y, 0, 0);
            if (item.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
            content.addView(item.view, params);
        }
        open = true;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    public void close(boolean animated) {
        for (Item item : subActionItems) {
            if (item.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
        }
        open = false;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    private ViewGroup getContentView() {
        Context context = mainActionView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context that is not an Activity gives null here, so open() adds nothing, leaves the
        // menu closed and tells no listener; the menu this imitates throws ClassCastException
        // instead.
        if (!(context instanceof Activity)) {
            return null;
        }
        return (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public static class Item {
        private final View view;
        private final int width;
        private final int height;

        public Item(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }
}
