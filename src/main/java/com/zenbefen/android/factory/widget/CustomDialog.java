/*
 * Wraps a Dialog in two modes. The one-argument constructor builds a white rounded card with a
 * title, a message and a row of equal-width buttons, filled through chained setTitle, setMessage
 * and addButton calls before show. The view constructors show the caller's view instead; there the
 * title, message and button fields stay null, so only show, the showOf positioning methods, the
 * cancel setting and dismiss apply.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 通用对话框：标题、内容与一排按钮（点击按钮后关闭）；或显示调用方给出的 view
 */
public class CustomDialog {
    private Context mContext;
    private Dialog mDialog;
    /**
     * Set only by the one-argument constructor.
     */
    private TextView mTitleTv;
    private TextView mMessageTv;
    private LinearLayout mButtonLayout;

    public CustomDialog(Context context) {
        this.mContext = context;
        mDialog = new Dialog(context, R.style.CustomDialogStyle);
        // Window features must be requested before content is set, so this comes first.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(ThemeUtil.getDrawableOfSolide(Color.WHITE, Util.toDip(8)));
        int padding = Util.toDip(16);

        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(17);
        mTitleTv.setTextColor(Color.parseColor("#333333"));
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setPadding(padding, padding, padding, padding / 2);
        // Hidden until setTitle gets non-empty text, so an untitled dialog leaves no gap.
        mTitleTv.setVisibility(View.GONE);
        layout.addView(mTitleTv);

        mMessageTv = new TextView(context);
        mMessageTv.setTextSize(15);
        mMessageTv.setTextColor(Color.parseColor("#666666"));
        mMessageTv.setGravity(Gravity.CENTER);
        mMessageTv.setPadding(padding, padding / 2, padding, padding);
        // Hidden in the same way until setMessage gets text.
        mMessageTv.setVisibility(View.GONE);
        layout.addView(mMessageTv);

        mButtonLayout = new LinearLayout(context);
        mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The button row has a fixed height and spans the card's full width.
        layout.addView(mButtonLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(48)));

        // The card is 80% of Variable.WIDTH wide and as tall as its content.
        mDialog.setContentView(layout, new ViewGroup.LayoutParams((int) (Variable.WIDTH * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public CustomDialog(Context context, View view) {
        this(context, view, R.style.CustomDialogStyle);
    }

    public CustomDialog(Context context, View view, int theme) {
        this.mContext = context;
        mDialog = new Dialog(context, theme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
    }

    public CustomDialog setTitle(String title) {
        mTitleTv.setText(title);
        // Null or empty text hides the view again, so a title can be cleared.
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog setMessage(String message) {
        mMessageTv.setText(message);
        mMessageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog addButton(String text, View.OnClickListener listener) {
        return addButton(text, 16, listener);
    }

    /**
     * @param textSize 按钮文字大小（sp）
     */
    public CustomDialog addButton(String text, int textSize, final View.OnClickListener listener) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextSize(textSize);
        button.setGravity(Gravity.CENTER);
        // The first button added gets the accent colour and later ones a grey, so the order of
        // addButton calls decides which looks primary.
        button.setTextColor(mButtonLayout.getChildCount() == 0 ? Color.parseColor("#007aff") : Color.parseColor("#666666"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the caller's listener runs; a null listener makes the button
                // just close the dialog.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Zero width with weight 1 shares the row equally; two buttons each take half.
        mButtonLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    /**
     * One flag controls both back-key cancel and outside-touch cancel.
     */
    public void setDialogCancleable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * 标题、内容与两个按钮：buttons[0] 对应 firstListener，buttons[1] 对应 secondListener
     */
    public void show(String title, String message, String[] buttons, View.OnClickListener firstListener,
                     View.OnClickListener secondListener) {
        setTitle(title);
        setMessage(message);
        // buttons needs at least two entries; because addButton appends, calling this again on the
        // same instance adds two more buttons.
        addButton(buttons[0], firstListener);
        addButton(buttons[1], secondListener);
        show();
    }

    /**
     * 自定义 view 靠右全高显示（横屏播放器中的选集、更多）
     */
    public void showOfTypeTwoView() {
        showWindow(Gravity.RIGHT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 自定义 view 贴底全宽显示（评论输入）
     */
    public void showOfCommentPopDialogView() {
        showWindow(Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 自定义 view 居中显示（进度）
     */
    public void showOfProgressView() {
        showWindow(Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gravity and size are written into the window attributes before show, so they take effect
     * when it appears.
     */
    private void showWindow(int gravity, int width, int height) {
        Window window = mDialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public static void dissmissDialog(Dialog dialog) {
        // Null-safe, and ignores a dialog that is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static Dialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                         boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The returned dialog is not tracked here; the caller must dismiss it, for example with
        // dissmissDialog.
        return MMProgress.showProgressDlg(context, title, message, indeterminate, cancelable, cancelListener);
    }
}
