/*
 * Maps a card's module id to how it is presented: membership in a fixed set, a localized label
 * text, or a label icon. The text and icon helpers show their view when the id matches and hide it
 * otherwise. Both call module.equals, so module must not be null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardModuleUtil {

    /**
     * Returns true only for an exact, case-sensitive match with one of the five listed ids.
     */
    public static boolean isFooter(String module) {
        String libArr[] = new String[] { "live", "vod", "news", "special", "tuji" };
        List<String> list = new ArrayList<String>(Arrays.asList(libArr));
        return list.contains(module);
    }

    /**
     * "newfeature" gets a label here but is outside the isFooter set. "news" is in that set but
     * gets no label, so its view is hidden.
     */
    public static void getModuleLabModuleText(String module, TextView textview) {
        String labtext = "";
        if (module.equals("live")) {
            labtext = BaseApplication.getInstance().getString(R.string.card_live);
        } else if (module.equals("vod")) {
            labtext = BaseApplication.getInstance().getString(R.string.card_video);
        } else if (module.equals("special")) {
            labtext = BaseApplication.getInstance().getString(R.string.card_special);
        } else if (module.equals("tuji")) {
            labtext = BaseApplication.getInstance().getString(R.string.card_tuji);
        } else if (module.equals("newfeature")) {
            labtext = BaseApplication.getInstance().getString(R.string.card_newfuncation);
        }
        if (!TextUtils.isEmpty(labtext)) {
            textview.setText(labtext);
            textview.setVisibility(View.VISIBLE);
        } else {
            textview.setVisibility(View.GONE);
        }
    }

    /**
     * "live" and "vod" share one drawable. A labId of 0 means no match, and the view is hidden.
     */
    public static void getModuleLabModuleResource(Context mContext, String module, ImageView imageview) {
        int labId = 0;
        if (module.equals("live") || module.equals("vod")) {
            labId = R.drawable.card_newvideo_icon;
        } else if (module.equals("tuji")) {
            labId = R.drawable.card_newpic_icon;
        } else if (module.equals("special")) {
            labId = R.drawable.card_specialpic_icon;
        }

        if (labId == 0) {
            imageview.setVisibility(View.GONE);
        } else {
            ThemeUtil.setImageResource(mContext, imageview, labId);
            imageview.setVisibility(View.VISIBLE);
        }
    }

}
