/*
 * Static helpers that create, show and return progress dialogs and close them again. The caller
 * keeps the returned dialog and later passes it to dismissProgress. The horizontal variant builds
 * its own ProgressDialog. The other variants go through ProgressDialog.show, and showProgress is
 * the shortest form.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 进度对话框
 */
public class MMProgress {

    /**
     * 横向进度条（下载等），进度由调用方 setMax / setProgress
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean cancelable) {
        // The dialog is shown before it is returned, so the caller only needs to call setMax and
        // setProgress on it and dismiss it when done.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Touches outside never close it, even when cancelable is true; only the back key can
        // cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }

    public static ProgressDialog showProgressDlg(Context context, String title, int messageId, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The resource id is turned into text here, so both overloads end in the same
        // ProgressDialog.show call.
        return showProgressDlg(context, title, context.getString(messageId), indeterminate, cancelable, cancelListener);
    }

    /**
     * 不确定进度的转圈对话框
     */
    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        // Passes no title and no cancel listener, and the spinner is always indeterminate.
        return showProgressDlg(context, null, message, true, cancelable, null);
    }

    public static void dismissProgress(Dialog dialog) {
        // Null and already-closed dialogs are both allowed, so callers may call this more than
        // once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
