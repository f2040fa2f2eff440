/*
 * Parses the server's advertising JSON into static fields on Variable and copies the launch ad
 * into shared preferences. It also holds helpers for the module list and for recursive file
 * deletion. parseWelcomeAd reads the optional pull-down ad first, then the launch ad: its image
 * URL, force flag, timing parameters and a CustomAdBean. When the response is empty, the launch
 * block is missing, or parsing throws, clearCacheData resets the in-memory fields and the stored
 * keys instead. When a listener is given, its onNext is called exactly once at the end of each
 * path, so the caller can move on whether or not an ad was found.
 */
package com.zenbefen.android.factory.util.appdata;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.interfaces.AdDownLoadListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理APP专属数据的Json解析工具类
 *
 */
public class AppJsonUtil {


    /**
     * 解析欢迎页广告
     *
     * @param response
     * @param mAdDownLoadListener
     */
    public static void parseWelcomeAd(String response, final AdDownLoadListener mAdDownLoadListener) {
        if (TextUtils.isEmpty(response)) {
            clearCacheData();
            if (mAdDownLoadListener != null) {
                mAdDownLoadListener.onNext();
            }
            return;
        }
        try {
            JSONObject adObj = new JSONObject(response);
            //解析下拉头部广告
            parsePullAd(adObj);
            JSONObject launchObj = null;
            try {
                if (adObj.has("launch")) {
                    launchObj = adObj.getJSONObject("launch");
                }
            } catch (Exception e) {
            }
            // A missing launch block means there is no welcome ad, so the stored values are
            // cleared rather than left over from an earlier response.
            if (launchObj == null) {
                clearCacheData();
                if (mAdDownLoadListener != null) {
                    mAdDownLoadListener.onNext();
                }
                return;
            }
            JSONObject materialObj = null;
            try {
                if (launchObj.has("material")) {
                    materialObj = launchObj.getJSONObject("material");
                }
            } catch (Exception e) {
                Variable.adimg = "";
            }

            if (materialObj != null) {
                // The image URL is the plain concatenation of host, dir, filepath and filename; no
                // separators are added here.
                Variable.adimg = JsonUtil.parseJsonBykey(materialObj, "host") + JsonUtil.parseJsonBykey(materialObj, "dir") +
                        JsonUtil.parseJsonBykey(materialObj, "filepath") + JsonUtil.parseJsonBykey(materialObj, "filename");
            } else {
                Variable.adimg = "";
            }

            Variable.adforce = JsonUtil.parseJsonBykey(launchObj, "force");

            JSONObject paramObj = null;
            try {
                if (launchObj.has("param")) {
                    paramObj = launchObj.getJSONObject("param");
                }
            } catch (Exception e) {

            }
            // paramObj stays null when "param" is absent, and it is passed to parseJsonBykey as it
            // is.
            Variable.adtime = JsonUtil.parseJsonBykey(paramObj, "time");
            Variable.is_over = JsonUtil.parseJsonBykey(paramObj, "is_over");

            //是否强制使用默认图片
            Variable.forceShowAdImage = JsonUtil.parseJsonBykey(paramObj, "forceShowAdImage");
            //然后check下参数中没获取到   再从外层获取一次
            if (Util.isEmpty(JsonUtil.parseJsonBykey(paramObj, "forceShowAdImage"))) {
                Variable.forceShowAdImage = JsonUtil.parseJsonBykey(launchObj, "forceShowAdImage");
            }

            //解析json
            Variable.adBean = new CustomAdBean();
            // The bean is rebuilt on every successful parse; the "link" key fills its outlink
            // field.
            Variable.adBean.setAd_id(JsonUtil.parseJsonBykey(launchObj, "ad_id"));
            Variable.adBean.setAd_title(JsonUtil.parseJsonBykey(launchObj, "title"));
            Variable.adBean.setAd_brief(JsonUtil.parseJsonBykey(launchObj, "brief"));
            Variable.adBean.setImptracker(JsonUtil.parseJsonBykey(launchObj, "imptracker"));
            Variable.adBean.setClktracker(JsonUtil.parseJsonBykey(launchObj, "clktracker"));
            Variable.adBean.setAd_outlink(JsonUtil.parseJsonBykey(launchObj, "link"));
        } catch (Exception e) {
            clearCacheData();
            // With a listener, the failure path ends here; without one, execution falls through
            // and writes the just-cleared values again, skipping AD_BEAN because adBean is null.
            if (mAdDownLoadListener != null) {
                mAdDownLoadListener.onNext();
                return;
            }
        }

        SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        if (Util.isEmpty(Variable.adimg)) {
            Variable.adimg = "";
        }

        // Only the image, time, is_over and the bean are persisted; adforce and forceShowAdImage
        // stay in memory only.
        mSharedPreferenceService.put("AD_IMG", Variable.adimg);
        mSharedPreferenceService.put("AD_TIME", Variable.adtime);
        mSharedPreferenceService.put("AD_ISOVER", Variable.is_over);
        if (Variable.adBean != null) {
            // The bean is stored as a JSON string built from the object.
            String adBean = JsonUtil.getJsonFromObject(Variable.adBean);
            mSharedPreferenceService.put("AD_BEAN", adBean);
        }
        if (mAdDownLoadListener != null) {
            mAdDownLoadListener.onNext();
        }
    }


    /**
     * 数据异常情况下或者无广告情况下 切数据更新成功  需要清除数据
     */
    private static void clearCacheData() {
        // Cleared values become empty strings rather than null; only the bean becomes null.
        Variable.adimg = "";
        Variable.adforce = "";
        Variable.adtime = "";
        Variable.is_over = "";
        Variable.forceShowAdImage = "";

        //实体类清除
        Variable.adBean = null;

        SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        mSharedPreferenceService.put("AD_IMG", Variable.adimg);
        mSharedPreferenceService.put("AD_TIME", Variable.adtime);
        mSharedPreferenceService.put("AD_ISOVER", Variable.is_over);
        // AD_BEAN is written as null rather than as an empty string.
        mSharedPreferenceService.put("AD_BEAN", null);
    }


    /**
     * 解析下拉头部广告
     */
    private static void parsePullAd(JSONObject adObj) {
        try {
            JSONObject jsonObject = null;
            // When "pull_down_adv" is absent, PULL_DOWN_AD keeps whatever value it had before.
            if (adObj.has("pull_down_adv")) {
                jsonObject = adObj.getJSONObject("pull_down_adv");
            }
            if (jsonObject != null) {
                // getJSONObject throws if "material" is missing; the catch below logs the failure
                // and leaves PULL_DOWN_AD unchanged.
                JSONObject pulladObj = jsonObject.getJSONObject("material");
                Variable.PULL_DOWN_AD = JsonUtil.parseJsonBykey(pulladObj, "host") +
                        JsonUtil.parseJsonBykey(pulladObj, "dir") +
                        JsonUtil.parseJsonBykey(pulladObj, "filepath") +
                        JsonUtil.parseJsonBykey(pulladObj, "filename");
            }
        } catch (Exception e) {
            LogUtil.e("下拉刷新广告解析失败");
        }
    }


    /**
     * 获取自定义模板列表
     *
     * @param response
     * @return 模板列表，解析失败时为 null
     */
    public static ArrayList<ModuleBean> getCustomModuleList(String response) {
        // Returns null rather than an empty list on any failure, such as an unparsable response, a
        // missing "module" array, or a parsed list that is not an ArrayList, so callers must check
        // for null.
        ArrayList<ModuleBean> list = null;
        try {
            JSONObject json = new JSONObject(response);
            JSONArray moduleobj = json.getJSONArray("module");
            list = (ArrayList<ModuleBean>) JsonUtil.parseModuleList(moduleobj);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return list;
    }

    /**
     * Deletes a single file, or a whole directory tree depth first; a path that is neither a file
     * nor a directory, such as one that does not exist, is left alone, and the results of the
     * deletes are ignored.
     */
    public static void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            // 如果是文件，则直接删除
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be read; in that case, as with an
            // empty directory, only the directory itself is deleted.
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            // Runs after the children are removed because File.delete only removes empty
            // directories.
            file.delete();
        }

    }

}
