/*
 * Stores favourite content in two places: a local FinalDb table of FavorBean rows matched by
 * content id plus module id, and a remote cloud collection reached over HTTP. The local helpers
 * build quoted where clauses after doubling single quotes with escapeSql. handlerFavor either
 * deletes the row or builds a new FavorBean from a string map and saves it, then calls
 * HandleFavor. The network helpers pack bean fields into request parameters, send them through
 * DataRequestUtil and report through FavorListener. When no user token is stored, add and remove
 * show a login prompt and start login, but only add sends its request after login, guarded by the
 * static isFirst flag.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ExtraBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

public class FavoriteUtil {
    /**
     * Map keys read by handlerFavor, so callers must fill the map under these names; _ID fills
     * both content id and data id, and _COUNT goes to the tuji count.
     */
    public static final String _ID = "id";
    public static final String _COMMENT_COUNT = "comment_count";
    public static final String _OUTLINK = "outlink";
    public static final String _MODULE_ID = "module_id";
    public static final String _TITLE = "title";
    public static final String _COUNT = "count";
    public static final String _PIC1 = "pic1";
    public static final String _PIC2 = "pic2";
    public static final String _PIC3 = "pic3";
    public static final String _FAVOR_COUNT = "favor_count";

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // A value like O'Neil becomes O''Neil, so it stays inside the single-quoted literal the
        // callers build; null comes back as null, and string concatenation then writes it into the
        // clause as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 保存新增的喜欢的内容
     */
    public static void addFavor(FinalDb fdb, FavorBean bean) {
        // Deleting the matching content and module pair first means saving the same item again
        // through here replaces its row instead of adding a second one.
        fdb.deleteByWhere(FavorBean.class, "content_id='" + escapeSql(bean.getContent_id()) + "' and module_id='" + escapeSql(bean.getModule_id()) + "'");
        fdb.save(bean);
    }

    /**
     * 删除喜欢曾经喜欢的新闻
     */
    public static void removeFavor(FinalDb fdb, String id, String module_id) {
        // Deletes every row matching both ids; when nothing matches, nothing happens.
        fdb.deleteByWhere(FavorBean.class, "content_id='" + escapeSql(id) + "' and module_id='" + escapeSql(module_id) + "'");
    }

    /**
     * 删除某些数据
     */
    public static void removeFavors(FinalDb fdb, List<String> ids, String module_id) {
        // A null or empty list does nothing; otherwise each id is deleted by its own statement,
        // all under the same module id.
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                removeFavor(fdb, ids.get(i), module_id);
            }
        }
    }


    /**
     * 判断当前新闻是否存在
     */
    public static boolean isFavor(FinalDb fdb, String id, String module_id) {
        // Any exception from the query is printed and the method falls through to false, so a
        // failing lookup reads as not favourited.
        try {
            List<FavorBean> list = fdb.findAllByWhere(FavorBean.class, "content_id='" + escapeSql(id) + "' and module_id='" + escapeSql(module_id) + "'");
            if (list != null && list.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 返回当前存在的喜欢的新闻
     */
    public static List<FavorBean> getFavorList(FinalDb fdb) {


        // A null where clause selects rows of every module, ordered by the save_time column.
        return fdb.findAllByWhere(FavorBean.class, (String) null, " save_time ");

    }

    public static List<FavorBean> getFavorListByModule(FinalDb fdb, String module_id) {
        // A null or empty module id leaves the clause as an empty string, which is passed on
        // unchanged instead of filtering by module.
        String where = "";
        if (!TextUtils.isEmpty(module_id)) {
            where = "module_id='" + escapeSql(module_id) + "'";
        }

        return getFavorListByWhere(fdb, where);
    }

    /**
     * 根据module_id获取收藏列表
     */
    public static List<FavorBean> getFavorListByModule(FinalDb fdb, String module_id1, String module_id2) {
        // Both ids are always inserted, so a null second id still adds a condition comparing
        // against the text null.
        final String where = "module_id='" + escapeSql(module_id1) + "' or module_id='" + escapeSql(module_id2) + "'";
        return getFavorListByWhere(fdb, where);
    }

    public static List<FavorBean> getFavorListByWhere(FinalDb fdb, String where) {
        // Every list query ends here ordered by save_time; the where string is used as given, so
        // callers must quote and escape values themselves.
        return fdb.findAllByWhere(FavorBean.class, where, " save_time ");

    }

    /**
     * Callback that isFavor(IsFavor) invokes directly.
     */
    public interface IsFavor {
        public void isFavorite();
    }

    /**
     * 处理喜欢逻辑
     */
    public static void handlerFavor(boolean isFavor, FinalDb fdb,
                                    Map<String, String> map, HandleFavor handleFavor) {
        // isFavor is the current state, so true deletes the local row and false saves a new one;
        // the HandleFavor callback runs after the database call returns.
        if (isFavor) {
            removeFavor(fdb, map.get(_ID), map.get(_MODULE_ID));
            handleFavor.removeFavorite();


        } else {
            // Each timestamp takes its own currentTimeMillis call, stored as a decimal string, so
            // the three values can differ by a millisecond.
            FavorBean favorBean = new FavorBean();
            favorBean.setCreate_time(System.currentTimeMillis() + "");
            favorBean.setUpdate_time(System.currentTimeMillis() + "");
            favorBean.setSave_time(System.currentTimeMillis() + "");
            favorBean.setTitle(map.get(_TITLE));
            // Pictures, comment count and outlink are set only when non-empty, while title, module
            // id, ids and count below are copied even when missing.
            if (!TextUtils.isEmpty(map.get(_PIC1))) {
                favorBean.setPic1(map.get(_PIC1));
            }
            if (!TextUtils.isEmpty(map.get(_PIC2))) {
                favorBean.setPic2(map.get(_PIC2));
            }
            if (!TextUtils.isEmpty(map.get(_PIC3))) {
                favorBean.setPic3(map.get(_PIC3));
            }
            if (!TextUtils.isEmpty(map.get(_COMMENT_COUNT))) {
                favorBean.setComment_count(map.get(_COMMENT_COUNT));
            }
            if (!TextUtils.isEmpty(map.get(_OUTLINK))) {
                favorBean.setOutlink(map.get(_OUTLINK));
            }

            favorBean.setModule_id(map.get(_MODULE_ID));
            favorBean.setContent_id(map.get(_ID));
            favorBean.setTuji_Count(map.get(_COUNT));
            // Data id mirrors content id, which lets removeNetFavor fall back to it when content
            // id is empty.
            favorBean.setData_id(map.get(_ID));

            addFavor(fdb, favorBean);
            handleFavor.addFavorite();

        }


    }

    /**
     * Callbacks handlerFavor calls after the local delete or save.
     */
    public interface HandleFavor {
        public void addFavorite();

        public void removeFavorite();
    }

    /**
     * success receives the raw response for add and remove, and "1" or "0" for queryNetFavor.
     */
    public interface FavorListener {
        void success(String data);

        void error();
    }

    /**
     * Static and shared by every addNetFavor call: set before login starts and cleared on the
     * first onLoginSuccess, so a listener that fires again does not post a second time.
     */
    private static boolean isFirst;

    //网络收藏
    public static void addNetFavor(final Context mContext, final String sign, final FavorBean favorBean, final FavorListener mFavorListener) {
        // A missing bean is reported as an error before any request or login prompt.
        if (favorBean == null) {
            if (mFavorListener != null)
                mFavorListener.error();
            return;
        }
        // The parameters are built before the token check so the same map can be posted after
        // login; indexpic and extra are sent as JSON strings, extra carrying child count, module
        // id, outlink, brief and content url.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app_uniqueid", favorBean.getApp_uniqueid());
        params.put("mod_uniqueid", favorBean.getMod_uniqueid());
        params.put("content_id", favorBean.getContent_id());
        params.put("title", favorBean.getTitle());
        params.put("indexpic", JsonUtil.getJsonFromObject(favorBean.getIndexpic()));
        ExtraBean extraBean = new ExtraBean();
        extraBean.setTuji_Count(favorBean.getChild_num());
        extraBean.setModule_id(favorBean.getModule_id());
        extraBean.setOutLink(favorBean.getOutlink());
        extraBean.setBrief(favorBean.getBrief());
        extraBean.setContent_url(favorBean.getContent_url());
        params.put("extra", JsonUtil.getJsonFromObject(extraBean));

        // Without a token the method prompts, starts login and returns at once; the post then
        // happens only inside the login callback.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            isFirst = true;
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    if (isFirst) {
                        isFirst = false;
                        // Uses the same endpoint and the same validation and callbacks as the
                        // direct path below.
                        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_create", null);
                        DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
                            @Override
                            public void successResponse(String data) {
                                // A response that fails the ValidateHelper check goes to error,
                                // not success.
                                if (!ValidateHelper.isHogeValidData(mContext, data)) {
                                    if (mFavorListener != null)
                                        mFavorListener.error();
                                    return;
                                }
                                if (mFavorListener != null)
                                    mFavorListener.success(data);
                            }
                        }, new DataRequestUtil.ErrorResponseListener() {

                            @Override
                            public void errorResponse(String message) {
                                if (mFavorListener != null)
                                    mFavorListener.error();
                            }
                        }, params);
                    }
                }
            });
            return;
        }
        // Token present: post immediately.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_create", null);
        DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                if (!ValidateHelper.isHogeValidData(mContext, data)) {
                    if (mFavorListener != null)
                        mFavorListener.error();
                    return;
                }
                if (mFavorListener != null)
                    mFavorListener.success(data);
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String message) {
                if (mFavorListener != null)
                    mFavorListener.error();
            }
        }, params);
    }


    public static void removeNetFavor(Context mContext, String sign, FavorBean favorBean, final FavorListener mFavorListener) {
        // Unlike addNetFavor, a missing bean is reported as success with null data.
        if (favorBean == null) {
            if (mFavorListener != null)
                mFavorListener.success(null);
            return;
        }

        // The login listener here is empty, so after logging in the removal is not sent; the
        // caller has to call again.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {

                }
            });
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // An empty content id falls back to data id, which handlerFavor sets to the same value.
        params.put("content_id", TextUtils.isEmpty(favorBean.getContent_id()) ? favorBean.getData_id() : favorBean.getContent_id());
        params.put("mod_uniqueid", favorBean.getMod_uniqueid());
        params.put("app_uniqueid", favorBean.getApp_uniqueid());

        // Deletion passes its parameters in the URL and uses request rather than post.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_delete", params);
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    String eCode = JsonUtil.parseJsonBykey(json, "ErrorCode");
                    // ErrorCode is turned into a boolean, and only true counts as success; a body
                    // that cannot be parsed as JSON is reported as error.
                    if (ConvertUtils.toBoolean(eCode)) {
                        if (mFavorListener != null)
                            mFavorListener.success(data);
                    } else {
                        if (mFavorListener != null)
                            mFavorListener.error();
                    }
                } catch (Exception e) {
                    if (mFavorListener != null)
                        mFavorListener.error();
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (mFavorListener != null)
                    mFavorListener.error();
            }
        });


    }

    /**
     * No null check on the bean and no login check here; only content_id is sent.
     */
    public static void queryNetFavor(Context mContext, String sign, FavorBean favorBean, final FavorListener mFavorListener) {
        HashMap<String, String> urlparams = new HashMap<>();
        urlparams.put("content_id", favorBean.getContent_id());
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_has", urlparams);
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    String eCode = JsonUtil.parseJsonBykey(json, "ErrorCode");
                    // The outcome is reduced to "1" or "0"; unparseable data also yields "0", and
                    // only a transport failure calls error.
                    if (ConvertUtils.toBoolean(eCode)) {
                        if (mFavorListener != null)
                            mFavorListener.success("1");
                    } else {
                        if (mFavorListener != null)
                            mFavorListener.success("0");
                    }
                } catch (Exception e) {
                    if (mFavorListener != null)
                        mFavorListener.success("0");
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mFavorListener != null)
                    mFavorListener.error();
            }
        });
    }


    /**
     * Runs the callback synchronously on the caller's thread.
     */
    public static void isFavor(IsFavor isFavor) {
        isFavor.isFavorite();
    }

    /**
     * Same state convention as handlerFavor: true removes through deleteFavorListener, false adds
     * through addFavorListener.
     */
    public static void handlerNetFavor(boolean isFavor, Context mContext, String sign, FavorBean favorBean, FavorListener addFavorListener, FavorListener deleteFavorListener) {
        if (isFavor) {
            removeNetFavor(mContext, sign, favorBean, deleteFavorListener);
        } else {
            addNetFavor(mContext, sign, favorBean, addFavorListener);
        }
    }
}
