/*
 * Shows the app's dialogs from static helpers: a list chooser, a bottom action sheet, confirm and
 * cancel prompts, progress dialogs, a sign-in score popup and a location switch prompt. Most
 * helpers share the static mCusDialog slot. They first call dismissProgress to cancel whatever it
 * holds, then store their new dialog there, so a later call closes an earlier tracked one. The
 * second two-button showCustomDialog keeps its own mDialog slot, and the location prompt uses a
 * local dialog shown after a delay. Callers pass an Activity context. Helpers return early for a
 * destroyed activity, and some also return early for an Application context. All state is static
 * and unsynchronized, and Android dialogs must be shown from the UI thread.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.BaseSimpleAdapter;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.DialogOnClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;

public class DialogUtil {

    /**
     * Because this field is static, it keeps the dialog, and through it its Activity, reachable
     * until dismissProgress clears it.
     */
    private static Dialog mCusDialog;
    /**
     * Set to true when a progress helper stores its dialog. It is reset by dismissProgress whether
     * or not a dialog was held.
     */
    private static boolean isProgress = false;

    /**
     * Reports only the dialog in mCusDialog. A showing mDialog or location prompt does not count.
     */
    public static boolean isShowing() {
        if (mCusDialog != null && mCusDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Despite its name, this closes any dialog in mCusDialog, including lists, sheets and the
     * score popup. If cancel throws, the exception is swallowed and the field and flag keep their
     * old values.
     */
    public static void dismissProgress() {
        try {
            if (mCusDialog != null) {
                // cancel rather than dismiss, so an OnCancelListener set on the dialog also runs
                // before it is dismissed.
                mCusDialog.cancel();
                mCusDialog = null;
            }
            isProgress = false;
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any tracked dialog. The title row appears only for a non-empty title, and the
     * dialog closes on back or an outside touch.
     */
    public static void showListDialog(Context mContext, String title, String[] items, DialogInterface.OnClickListener mOnClickListener) {
        if (Util.isActivityDestory(mContext)) {
            return;
        }


        dismissProgress();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, mOnClickListener);
        builder.setCancelable(true);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);
        mCusDialog.show();
    }

    /**
     * Bottom action sheet. A color argument of 0 means the layout's own color is kept, so fully
     * transparent black can't be requested.
     */
    public static void showMoreDialog(final Context mContext, final String[] list, final String title, final int title_text_color, final int cancel_text_color, final int content_color, final DialogOnClickListener listener) {

        if (Util.isActivityDestory(mContext)) {
            return;
        }


        dismissProgress();

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_layout, null);

        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        // Only a non-zero color overrides the cancel text's layout color.
        if (cancel_text_color != 0) {
            cancle.setTextColor(cancel_text_color);
        }
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        View dialog_title_line = view.findViewById(R.id.dialog_title_line);
        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
            Util.setVisibility(dialog_title_line, View.VISIBLE);
            Util.setVisibility(dialog_title, View.VISIBLE);
            if (title_text_color != 0) {
                dialog_title.setTextColor(title_text_color);
            }
        } else {
            Util.setVisibility(dialog_title_line, View.GONE);
            Util.setVisibility(dialog_title, View.GONE);
        }

        ListView listView = (ListView) view.findViewById(R.id.dialog_more_list);
        listView.setAdapter(new BaseSimpleAdapter(mContext) {
            @Override
            public int getCount() {
                // A null list throws NullPointerException as soon as the ListView asks for its row
                // count.
                return list.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.dialog_more_with_cancle_item, null);
                }

                String title = list[position];

                TextView textView = ViewHolder.getView(convertView, R.id.dialog_more_list_tv);
                if (content_color != 0) {
                    textView.setTextColor(content_color);
                }
                textView.setText(title);

                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener, item taps do nothing and the sheet stays open. Otherwise
                // the sheet closes before the callback, so the callback can open another dialog
                // without this one cancelling it.
                if (listener != null) {
                    dismissProgress();
                    listener.onDialogClick(position);
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissProgress();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(view);
        builder.setCancelable(true);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);

        // The width is 90% of the stored screen width, for example 1080 becomes 972 px. The height
        // is the full display height in pixels, with the window anchored to the bottom.
        int minWidth = (int) (Variable.WIDTH * 0.9);
        Window mWindow = mCusDialog.getWindow();
        WindowManager.LayoutParams layoutparams = mWindow.getAttributes();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        layoutparams.width = minWidth;

        // For example, a display 1920 px high gives a window 1920 px high.
        layoutparams.height = metrics.heightPixels;
        mWindow.setAttributes(layoutparams);
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.DialogBottomAnim);
        mCusDialog.show();
    }

    public static void showMoreDialog(Context mContext, final String[] list, final String title, final int title_text_color, final int cancel_text_color, final DialogOnClickListener listener) {
        showMoreDialog(mContext, list, title, title_text_color, cancel_text_color, 0, listener);
    }

    /**
     * Defaults to an empty title, which hides the title row and its divider, and to 0 for all
     * colors, which keeps the layout colors.
     */
    public static void showMoreDialog(Context mContext, String[] list, final DialogOnClickListener listener) {
        showMoreDialog(mContext, list, "", 0, 0, listener);
    }

    /**
     * Same as the full overload with cancelable set to true.
     */
    public static void showCustomDialog(Context context, String title, String message, String confirmText, OnDialogClickListener confirmListener, boolean hasCancleButton, String cancleText, OnDialogClickListener cancleListener, int type) {
        showCustomDialog(context, true, title, message, confirmText, confirmListener, hasCancleButton, cancleText, cancleListener, type);
    }

    /**
     * An empty title falls back to the app_tip string, and empty button texts fall back to app_ok
     * and cancle. The cancel button is added only when hasCancleButton is true.
     */
    public static void showCustomDialog(final Context context, boolean cancleable, String title, String message, String confirmText, final OnDialogClickListener confirmListener, boolean hasCancleButton, String cancleText, final OnDialogClickListener cancleListener, int type) {
        if (context instanceof Application) {
            return;
        }

        if (Util.isActivityDestory(context)) {
            return;
        }


        dismissProgress();

        // The activity is checked a second time after dismissProgress, which can run cancel
        // callbacks, before a new dialog is built on it.
        if (Util.isActivityDestory(context)) {
            return;
        }


        // This CustomDialog is not stored in mCusDialog, so isShowing does not report it.
        CustomDialog mDialog = new CustomDialog(context).setTitle(TextUtils.isEmpty(title) ? Util.getString(R.string.app_tip) : title).setMessage(message);

        mDialog.setDialogCancleable(cancleable);

        mDialog.addButton(TextUtils.isEmpty(confirmText) ? Util.getString(R.string.app_ok) : confirmText, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
                dismissProgress();
            }
        });

        // A cancel button is added only when hasCancleButton is true.
        if (hasCancleButton) {
            mDialog.addButton(TextUtils.isEmpty(cancleText) ? Util.getString(R.string.cancle) : cancleText, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (cancleListener != null) {
                        cancleListener.onClick();
                    }
                    dismissProgress();
                }
            });
        }

        mDialog.show();

    }

    /**
     * An empty message falls back to "加载中..." ("Loading..."). The dialog is stored in mCusDialog,
     * so dismissProgress or a later helper closes it.
     */
    public static void showProgress(Context context, String message, boolean cancelable) {
        if (Util.isActivityDestory(context)) {
            return;
        }


        dismissProgress();
        if (TextUtils.isEmpty(message)) {
            message = "加载中...";
        }
        isProgress = true;
        // isProgress is set before the dialog is created and stored.
        mCusDialog = CustomDialog.showProgressDlg(context, null, message, false, cancelable, null);
    }

    /**
     * The cancel button works only when cancleClick is non-null. With null it does nothing when
     * tapped.
     */
    public static void showProgressWithCancle(Context context, String message, final OnDialogCancleListener cancleClick) {
        if (Util.isActivityDestory(context)) {
            return;
        }

        dismissProgress();
        if (TextUtils.isEmpty(message)) {
            message = "加载中...";
        }
        isProgress = true;
        CustomDialog mCustomDialog = new CustomDialog(context).setTitle(message).addButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancleClick != null) {
                    // The dialog closes before the callback, so inside cancel isShowing already
                    // reports false.
                    dismissProgress();
                    cancleClick.cancel();
                }
            }
        });
        // The underlying Dialog is stored so dismissProgress can close this progress prompt like
        // the others.
        mCusDialog = mCustomDialog.getDialog();
        mCustomDialog.setDialogCancleable(true);
        mCustomDialog.show();

    }

    /**
     * Sign-in popup that shows the score and a streak message, and closes by itself after a short
     * time.
     */
    public static void showScoreDialog(Context context, String score, String daynum) {
        if (context instanceof Application) {
            return;
        }

        if (Util.isActivityDestory(context)) {
            return;
        }


        dismissProgress();

        if (Util.isActivityDestory(context)) {
            return;
        }
        // A null or empty score is shown as blank text.
        if (Util.isEmpty(score)) {
            score = "";
        }


        View view = LayoutInflater.from(context).inflate(R.layout.score_toast_center2, null);

        TextView tv_title = (TextView) view.findViewById(R.id.score_toast_text);
        TextView tv_hint = (TextView) view.findViewById(R.id.score_toast_hint);

        tv_title.setText(score);

        // An empty daynum or "0" gives the plain "already signed in today" line. For example, "3"
        // gives "已连续签到3天…", meaning a three-day streak.
        if (Util.isEmpty(daynum) || "0".equals(daynum)) {
            tv_hint.setText("今日已签到，记得明天再来哦!");
        } else {
            tv_hint.setText("已连续签到" + daynum + "天，记得明天再来哦！");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        builder.setView(view);
        builder.setCancelable(false);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);
        Window mWindow = mCusDialog.getWindow();
        mWindow.setWindowAnimations(R.style.DialogCenterAnim);
        mCusDialog.show();
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = Util.toDip(375);
        lp.height = Util.toDip(667);
        mWindow.setAttributes(lp);
        mWindow.setGravity(Gravity.CENTER);

        // Dismisses this score dialog after 1800 ms, only if it is still the one mCusDialog holds.
        final Dialog scoreDialog = mCusDialog;
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If another helper replaced mCusDialog within the 1.8 s, the identity check keeps
                // this timer from closing that newer dialog.
                if (mCusDialog == scoreDialog && !Util.isActivityDestory(context)) {
                    dismissProgress();
                }

            }
        }, 1800);
    }

    /**
     * Runs only when the config value attrs/isShowLocationChangeView (default "0") converts to
     * true. The prompt then appears 5000 ms later.
     */
    public static void showLocationChangeDialog(final Context context, final boolean cancelable, final SharedPreferenceService mSharedPreferenceService) {

        String isShowLocationChangeView = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isShowLocationChangeView", "0");

        if (ConvertUtils.toBoolean(isShowLocationChangeView)) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Prompts only when a located district is known and the located city name does
                    // not contain the currently selected city name.
                    if (!Util.isEmpty(Variable.LOCATION_DISTRICT_NAME) && !Variable.LOCATION_CITY_NAME.contains(Variable.CITY_NAME)) {
                        String locationCityName = mSharedPreferenceService.get("LOCATION_DISTRICT_NAME", "");
                        // The district is saved before the dialog is built, so each new district
                        // prompts once. For example, stored "A" with current "B" saves "B" and
                        // shows the prompt, and the next call with "B" shows nothing.
                        if (Util.isEmpty(locationCityName) || !TextUtils.equals(locationCityName, Variable.LOCATION_DISTRICT_NAME)) {
                            mSharedPreferenceService.put("LOCATION_DISTRICT_NAME", Variable.LOCATION_DISTRICT_NAME);

                            final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
                            View view;
                            view = LayoutInflater.from(context).inflate(R.layout.location_change_layout, null);
                            view.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(4), Color.WHITE));
                            TextView location_change_name_tv = (TextView) view.findViewById(R.id.location_change_name_tv);
                            TextView location_change_cancle_tv = (TextView) view.findViewById(R.id.location_change_cancle_tv);
                            TextView location_change_switch_tv = (TextView) view.findViewById(R.id.location_change_switch_tv);
                            String sText = ResourceUtils.getString(R.string.location_tip);
                            String sCity = Variable.LOCATION_DISTRICT_NAME;
                            int colorScheme = ConfigureUtils.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#DB4035"));
                            SpannableString spannableString = new SpannableString(sText + sCity);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorScheme);
                            // Both spans run from index 5 to the end, so the first five characters
                            // keep default styling. The rest, including the appended city, gets
                            // colorScheme at 1.2x size.
                            spannableString.setSpan(colorSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
                            spannableString.setSpan(sizeSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            location_change_name_tv.setText(spannableString);
                            location_change_switch_tv.setTextColor(colorScheme);
                            dialog.setContentView(view);
                            dialog.setCancelable(cancelable);
                            // Multiplying before dividing keeps integer precision. For example,
                            // 1080 * 240 / 375 = 691 px after truncation.
                            int width = Variable.WIDTH * 240 / 375;
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
                            view.setLayoutParams(params);
                            location_change_cancle_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                }

                            });

                            location_change_switch_tv.setOnClickListener(new OnClickEffectiveListener() {
                                @Override
                                public void onClickEffective(View v) {
                                    // Switching needs both stored coordinates, otherwise a toast
                                    // is shown instead. The dialog closes in either case.
                                    if (!Util.isEmpty(Variable.LAT) && !Util.isEmpty(Variable.LNG)) {
                                        MultiAppsConfigureUtil.getAppUUID(context, Variable.LAT, Variable.LNG);
                                    } else {
                                        CustomToast.showToast(context, ResourceUtils.getString(R.string.no_harvest));
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }, 5000);


        }
    }


    /**
     * A separate slot for the two-button dialog below. dismissProgress and isShowing never touch
     * it.
     */
    private static CustomDialog mDialog;

    public static void showCustomDialog(Context context, boolean cancleable, String title, String message, String confirmText, final OnDialogClickListener confirmListener, String cancleText, final OnDialogClickListener cancleListener) {
        if (context instanceof Application) {
            return;
        }

        if (Util.isActivityDestory(context)) {
            return;
        }

        // While an earlier dialog in this slot is still showing, the call is ignored entirely, and
        // its new title, message and listeners are dropped.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new CustomDialog(context).setTitle(TextUtils.isEmpty(title) ? Util.getString(R.string.app_tip) : title).setMessage(message);
            mDialog.setDialogCancleable(cancleable);
            mDialog.addButton(TextUtils.isEmpty(confirmText) ? Util.getString(R.string.app_ok) : confirmText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick();
                    }
                    // The slot is cleared after the listener runs, so the next call builds a new
                    // dialog. The null check covers a listener that already re-entered and cleared
                    // it.
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
            mDialog.addButton(TextUtils.isEmpty(cancleText) ? Util.getString(R.string.cancle) : cancleText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancleListener != null) {
                        cancleListener.onClick();
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
            mDialog.show();
        }
    }

    /**
     * Callbacks with no arguments, used by the button handlers above.
     */
    public interface OnDialogClickListener {
        public void onClick();
    }

    public interface OnDialogCancleListener {
        public void cancel();
    }
}
