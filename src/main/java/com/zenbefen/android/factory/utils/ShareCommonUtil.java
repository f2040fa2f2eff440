/*
 * Copies sharing settings from the app-wide Variable fields and the configuration map into the
 * static ShareVariable fields, and offers small view and size helpers. init must run before
 * getShareClientName, whose fallback label uses ShareVariable.APP_NAME. initScreenSize must run
 * before toDip, which scales by ShareVariable.DENSITY.
 */
package com.zenbefen.android.factory.utils;

import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ResourceUtils;

public class ShareCommonUtil {
    public static void init(){
        ShareVariable.SHARE_URL_DEFAULT=Variable.SHARE_URL_DEFAULT;
        ShareVariable.SHARE_PLATS=ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/share_plant", "");
        ShareVariable.APP_NAME= ConfigureUtils.config_map.get("app_name");
        ShareVariable.APP_LOGO=R.drawable.app_logo;

        ShareVariable.SINA_SUNSUMER_KEY=Variable.SINA_SUNSUMER_KEY;
        ShareVariable.SINA_REDIRECT_URL=Variable.SINA_REDIRECT_URL;
        ShareVariable.SINA_APP_SECRET=Variable.SINA_APP_SECRET;
        ShareVariable.WEIXIN_APP_ID=Variable.WEIXIN_APP_ID;
        ShareVariable.WEIXIN_SECRET=Variable.WEIXIN_SECRET;
        ShareVariable.TENCENT_ZONE_APP_ID=Variable.TENCENT_ZONE_APP_ID;
        ShareVariable.TENCENT_ZONE_APP_KEY=Variable.TENCENT_ZONE_APP_KEY;
        ShareVariable.SHARE_PREIX_CONMENT=Variable.SharePrefixforContent;
    }


    public static String getShareClientName(){
        // A configured attrs/shareLabel value wins; otherwise the label is built from two string
        // resources placed around the app name.
        String shareFrom= ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/shareLabel","");
        if(TextUtils.isEmpty(shareFrom)){
            shareFrom= ResourceUtils.getString(R.string.share_from)+ ShareVariable.APP_NAME + ResourceUtils.getString(R.string.share_client);
        }
        return shareFrom;
    }
    public static void initScreenSize(){
        ShareVariable.DENSITY=Variable.DESITY;
        ShareVariable.WIDTH=Variable.WIDTH;
        ShareVariable.HEIGHT=Variable.HEIGHT;
    }
    public static void setVisibility(View view,int visibility){
        // Skips null views and calls that would not change the current visibility.
        if(view!=null && view.getVisibility()!=visibility)
            view.setVisibility(visibility);
    }
    public static int toDip(float px){
        // Multiplies by the density and truncates the result: density 1.5 and 15 give 22.5,
        // returned as 22.
        return (int)(ShareVariable.DENSITY*px);
    }
}
