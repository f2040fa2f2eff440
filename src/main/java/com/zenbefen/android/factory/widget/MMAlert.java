/*
 * Builds and immediately shows four kinds of dialog: a two-button message alert, a list picker, a
 * window holding a caller-supplied view, and a single-line text input. Every method calls show()
 * itself and returns the dialog so the caller can dismiss it later. Message and input dialogs
 * report through OnDialogClick. onClickPreListener runs once before the dialog is created, then
 * onOkListener or onCancelListener runs when a button is pressed. Empty button labels fall back to
 * the app_ok and cancle string resources.
 */
package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;

/**
 * 提示框、列表选择框、输入框与自定义 view 弹框
 */
public class MMAlert {

    /**
     * Callbacks shared by the alert and the input dialog. The EditText arguments are null for the
     * alert and the input field for the input dialog.
     */
    public interface OnDialogClick {
        /**
         * 点击确定；输入框时为输入的内容，提示框时为 ""
         */
        void onOkListener(String content);

        /**
         * 显示前回调，可预填输入框；提示框时为 null
         */
        void onClickPreListener(EditText et);

        /**
         * Receives the input field, or null, when the negative button is pressed, so the caller
         * can still read what was typed.
         */
        void onCancelListener(EditText et);
    }

    public interface OnAlertSelectId {
        /**
         * whichButton is the zero-based index of the tapped item in the items array.
         */
        void onClick(int whichButton);
    }

    /**
     * 提示框：确定、取消两个按钮
     *
     * @param cancelable 能否用返回键关闭
     */
    public static Dialog showAlert(Context context, Bitmap icon, String message, String title, String ok, String cancel,
                                   OnDialogClick click, boolean cancelable) {
        // One flag drives both back-key and outside-touch dismissal.
        return showAlert(context, icon, message, title, ok, cancel, click, cancelable, cancelable);
    }

    /**
     * @param cancelable             能否用返回键关闭
     * @param canceledOnTouchOutside 能否点击外部关闭
     */
    public static Dialog showAlert(Context context, Bitmap icon, String message, String title, String ok, String cancel,
                                   final OnDialogClick click, boolean cancelable, boolean canceledOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        builder.setTitle(title);
        builder.setMessage(message);
        // TextUtils.isEmpty treats null and "" alike, so either one gives the default label.
        builder.setPositiveButton(TextUtils.isEmpty(ok) ? Util.getString(R.string.app_ok) : ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (click != null) {
                    click.onOkListener("");
                }
            }
        });
        builder.setNegativeButton(TextUtils.isEmpty(cancel) ? Util.getString(R.string.cancle) : cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (click != null) {
                    click.onCancelListener(null);
                }
            }
        });
        builder.setCancelable(cancelable);
        // Runs before create(), so the null argument leaves it useful only for setup that does not
        // touch the dialog.
        if (click != null) {
            click.onClickPreListener(null);
        }
        AlertDialog dialog = builder.create();
        // Set on the created dialog because the builder only exposes setCancelable.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * 列表选择框，点击第 i 项回调 onClick(i)；cancel 为取消按钮文字（null 时用默认）
     */
    public static Dialog showAlert(Context context, String title, String[] items, String cancel, OnAlertSelectId alertDo) {
        return showAlert(context, title, items, cancel, alertDo, null, false);
    }

    /**
     * @param cancelListener 关闭（取消）时回调
     * @param isNight        夜间模式用深色对话框
     */
    public static Dialog showAlert(Context context, String title, String[] items, String cancel, final OnAlertSelectId alertDo,
                                   DialogInterface.OnCancelListener cancelListener, boolean isNight) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                isNight ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        // With a null alertDo, tapping an item just closes the dialog with no callback.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (alertDo != null) {
                    alertDo.onClick(which);
                }
            }
        });
        // A null listener means the cancel button only closes the dialog, with no callback.
        builder.setNegativeButton(TextUtils.isEmpty(cancel) ? Util.getString(R.string.cancle) : cancel, null);
        // cancelListener may be null. Because touch-outside is enabled below, a tap outside the
        // dialog also counts as a cancel.
        builder.setOnCancelListener(cancelListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 显示自定义 view，宽高为 px（0 表示包裹内容）
     */
    public static Dialog showAlert(Context context, View view, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The window attributes are read after setContentView and written back with setAttributes
        // so the new size applies. For example, width 600 and height 0 give a 600 px wide window
        // whose height wraps the view.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        lp.height = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 录音弹框：透明背景、不变暗
     */
    public static Dialog showAudioAlert(Context context, View view, boolean cancelable, int width, int height) {
        // The dialog is already showing here, so the transparent background and undimmed backdrop
        // are applied to a visible window.
        Dialog dialog = showAlert(context, view, cancelable, width, height);
        // Color 0 is fully transparent and replaces the style's window background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    /**
     * 输入框，确定按钮用 color 着色（0 为默认色）
     */
    public static Dialog showInputDialog(Context context, String title, int color, OnDialogClick click) {
        return showInputDialog(context, null, title, null, color, click);
    }

    /**
     * 带图标的输入框，hint 为输入提示
     */
    public static Dialog showInputDialog(Context context, Bitmap icon, String hint, int color, OnDialogClick click) {
        return showInputDialog(context, icon, null, hint, color, click);
    }

    /**
     * click is dereferenced on every path, so unlike in showAlert it must not be null. Title and
     * hint are each null from one of the public overloads.
     */
    private static Dialog showInputDialog(Context context, Bitmap icon, String title, String hint, int color,
                                          final OnDialogClick click) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        builder.setTitle(title);
        final EditText et = new EditText(context);
        et.setHint(hint);
        builder.setView(et);
        // The button texts here always come from resources; there is no parameter for a custom
        // label.
        builder.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                click.onOkListener(et.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                click.onCancelListener(et);
            }
        });
        // Called before create() with the real EditText, so the caller can prefill text or set an
        // input type.
        click.onClickPreListener(et);
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only after show() has built the layout, which is why the
        // tint follows show().
        if (color != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        }
        return dialog;
    }
}
