/*
 * Asks the server for the credit earned by a share and shows it to the user as a custom toast near
 * the middle of the screen. shareCallBack sends the request through the shared DataRequestUtil,
 * reads the first object of the array it gets back, and then calls a showScoreAnimofCenterText
 * overload, either at once or after two seconds. The other show methods inflate a small score
 * layout, optionally load an icon into it, and show it with chosen gravity and duration. Each
 * showScoreAnimofCenterText overload replaces a null or finishing Activity with the application
 * context first.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareCallBack {

    /**
     * 抽取分享成功后积分的获取和展示
     */
    public static void shareCallBack(final Context c, String opration) {
        // The operation sent is always "share", whatever value is passed in.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member_credit_rules_update")
                + "&operation=" + "share";
        DataRequestUtil mDataRequestUtil = DataRequestUtil.getInstance(BaseApplication.getInstance());
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only a response accepted by ValidateHelper is parsed. The string resource passed
                // with it is the message shown when the response is rejected.
                if (ValidateHelper.isHogeValidData(c, response, Util.getString(R.string.get_score_failure), false)) {
                    try {

                        JSONArray array = new JSONArray(response);
                        // An empty array or a non-array response throws JSONException here, which
                        // the outer catch handles, so nothing is shown.
                        JSONObject obj = array.getJSONObject(0);
                        String img = "", credit = "";
                        boolean updatecredit = false;
                        String id = "";
                        try {
                            credit = JsonUtil.parseJsonBykey(obj, "copywriting_credit");
                            id = JsonUtil.parseJsonBykey(obj, "id");
                            // credit and id are read before this line. A missing or non-boolean
                            // "updatecredit" therefore ends the inner try with both already set
                            // and updatecredit left false.
                            updatecredit = obj.getBoolean("updatecredit");
                            String lasted = JsonUtil.parseJsonBykey(obj, "lasted");
                            try {
                                ConvertUtils.toInt(lasted);
                            } catch (Exception e) {
                            }
                            // getJSONObject throws when "credit_type" or "credit1" is missing. The
                            // fields read above are kept, because the catch only logs.
                            JSONObject credit_obj = obj.getJSONObject("credit_type");
                            if (credit_obj != null) {
                                JSONObject credit1 = credit_obj.getJSONObject("credit1");
                                if (credit1 != null) {
                                    String title = JsonUtil.parseJsonBykey(credit1, "title");
                                    JSONObject img_obj = credit1.getJSONObject("img");
                                    if (img_obj != null && img_obj.has("host")) {
                                        img = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(img_obj, "dir") + JsonUtil.parseJsonBykey(img_obj, "filepath") + JsonUtil.parseJsonBykey(img_obj, "filename");

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Three cases. With updatecredit true and credit text present, the credit
                        // shows after 2000 ms. With only credit text present, it shows at once,
                        // and the icon is hidden when id equals "suc". With empty credit, nothing
                        // is shown.
                        if (updatecredit && !TextUtils.isEmpty(credit)) {
                            // credit is reassigned above, so it is not effectively final. The
                            // anonymous Runnable needs this final copy to capture it.
                            final String credit2 = credit;
                            Util.getHandler(c).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showScoreAnimofCenterText(c, credit2, "", 0, true);
                                }
                            }, 2000);

                        } else if (!TextUtils.isEmpty(credit)) {
                            showScoreAnimofCenterText(c, credit, "", 0, true, TextUtils.equals("suc", id));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    /**
     * 在底部显示积分Toast
     */
    public static void showScoreAnim(Context c, String score, String img, int duration) {

        // Shows "+score " in the score_toast layout at the bottom center, shifted 12 px across and
        // 40 px up. The icon is loaded only when img is non-empty; otherwise the layout's own
        // image stays.
        LayoutInflater inflater1 = LayoutInflater.from(c);
        View layout1 = inflater1.inflate(R.layout.score_toast, null);
        ImageView image = layout1.findViewById(R.id.score_toast_img);
        if (!TextUtils.isEmpty(img)) {
            ImageLoaderUtil.loadingImg(c, img, image);
        }
        TextView title = layout1.findViewById(R.id.score_toast_text);
        title.setText("+" + score + " ");
        Toast toast = new Toast(c);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 12, 40);
        toast.setDuration(duration);
        toast.setView(layout1);
        toast.show();
    }

    /**
     * 在屏幕中间显示积分Toast
     */
    public static void showScoreAnimofCenter(Context c, String score, String img, int duration) {
        // Same as showScoreAnim but uses the score_toast_center layout and centered gravity with
        // the same 12/40 px offsets.
        LayoutInflater inflater1 = LayoutInflater.from(c);
        View layout1 = inflater1.inflate(R.layout.score_toast_center, null);
        ImageView image = layout1.findViewById(R.id.score_toast_img);
        if (!TextUtils.isEmpty(img)) {
            ImageLoaderUtil.loadingImg(c, img, image);
        }
        TextView title = layout1.findViewById(R.id.score_toast_text);
        title.setText("+" + score + " ");
        Toast toast = new Toast(c);
        toast.setGravity(Gravity.CENTER, 12, 40);
        toast.setDuration(duration);
        toast.setView(layout1);
        toast.show();
    }

    public static void showScoreAnimofCenterText(Context c, String score, String daynum, String img, int duration, boolean showImg) {
        // A null context, or an Activity that is finishing, is replaced by the application context
        // so the dialog does not depend on a closing screen.
        if (c == null) {
            c = BaseApplication.getInstance();
        }
        if (c instanceof Activity) {
            if (((Activity) c).isFinishing()) {
                c = BaseApplication.getInstance();
            }
        }
        // This overload shows the score and day count through DialogUtil.showScoreDialog instead
        // of a toast.
        DialogUtil.showScoreDialog(c, score, daynum);
    }


    public static void showScoreAnimofCenterText(Context c, String score, String img, int duration, boolean showImg, boolean showCore) {
        if (c == null) {
            c = BaseApplication.getInstance();
        }
        if (c instanceof Activity) {
            if (((Activity) c).isFinishing()) {
                c = BaseApplication.getInstance();
            }
        }
        // The vertical offset below is taken from the full screen height in pixels. For example,
        // 1920 gives 1920 / 8 = 240 px below center.
        DisplayMetrics dm = c.getApplicationContext().getResources()
                .getDisplayMetrics();
        int height = dm.heightPixels;

        LayoutInflater inflater1 = LayoutInflater.from(c);
        View layout1 = inflater1.inflate(R.layout.score_toast_center, null);
        ImageView image = layout1.findViewById(R.id.score_toast_img);
        // showCore hides the icon entirely. Otherwise the icon loads only when img is non-empty
        // and showImg is true.
        if (showCore) {
            Util.setVisibility(image, View.GONE);
        } else {
            if (!TextUtils.isEmpty(img) && showImg) {
                ImageLoaderUtil.loadingImg(c, img, image);
            }
        }

        TextView title = layout1.findViewById(R.id.score_toast_text);
        // Unlike showScoreAnim, no "+" is added, so score is shown as the caller formatted it.
        title.setText(score + " ");
        Toast toast = new Toast(c);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, height / 8);
        toast.setView(layout1);
        // The custom animation is applied to the toast before show().
        CustomToast.setToastAnim(toast);
        toast.show();
    }

    /**
     * 在屏幕中间偏下显示积分Toast
     */
    public static void showScoreAnimofCenterText(Context c, String score, String img, int duration, boolean showImg) {
        // Same context fallback as the other overloads, so that a Toast is never built on a
        // finishing Activity.
        if (c == null) {
            c = BaseApplication.getInstance();
        }
        if (c instanceof Activity) {
            if (((Activity) c).isFinishing()) {
                c = BaseApplication.getInstance();
            }
        }
        DisplayMetrics dm = c.getApplicationContext().getResources()
                .getDisplayMetrics();
        int height = dm.heightPixels;

        LayoutInflater inflater1 = LayoutInflater.from(c);
        View layout1 = inflater1.inflate(R.layout.score_toast_center, null);
        ImageView image = layout1.findViewById(R.id.score_toast_img);
        // Same as the showCore overload with showCore false: the icon loads only when img is
        // non-empty and showImg is true.
        if (!TextUtils.isEmpty(img) && showImg) {
            ImageLoaderUtil.loadingImg(c, img, image);
        }
        TextView title = layout1.findViewById(R.id.score_toast_text);
        title.setText(score + " ");
        Toast toast = new Toast(c);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, height / 8);
        toast.setView(layout1);
        CustomToast.setToastAnim(toast);
        toast.show();
    }

}
