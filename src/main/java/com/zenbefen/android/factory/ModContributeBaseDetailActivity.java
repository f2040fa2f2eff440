/*
 * Shared base for a contribution detail screen: it loads one contribution, reports it to cloud
 * statistics, and pages through its comments in a recycler list, with helpers for sharing and
 * display text. getDataFromNet starts the flow. On success it caches the raw response, takes the
 * first parsed bean into detailBean, calls setDataToView to build statisticsShareBean, and then
 * calls onLoadMore with refresh set to fetch the first comment page into mListView. clickOnShare
 * reads detailBean, id_2 and statisticsShareBean, so it does nothing useful until a detail load
 * has filled them.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modcontributebase.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModContributeBaseDetailActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * Set by getDataFromNet from the first parsed item; clickOnShare does nothing while it is
     * null.
     */
    public ContributeBean detailBean;

    public RecyclerViewLayout mListView;
    /**
     * Id of the contribution, used both in the detail request and as the comment list's cid and
     * share-link id.
     */
    public String id_2;
    public CloudStatisticsShareBean statisticsShareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Maps the two literal client names to their localized labels; any other value, null included,
     * gets the "other" label, since equals is called on the literal.
     */
    protected String getNameText(String name) {
        if ("Android客户端".equals(name)) {
            return getString(R.string.user_android);
        } else if ("ios客户端".equals(name)) {
            return getString(R.string.user_ios);
        } else {
            return getString(R.string.user_other);
        }
    }

    /**
     * Builds the share bundle and opens the share screen. Pass "1" as isFromFull to add the
     * from_full_video flag; any other value, null included, leaves it out.
     */
    public void clickOnShare(String isFromFull) {
        if (detailBean != null) {
            String brief = detailBean.getBrief();
            String content = "";
            // The brief is cut to its first 25 characters, so a 40-character brief contributes
            // characters 0 to 24, and the client name is always appended, even when the brief is
            // empty.
            if (!TextUtils.isEmpty(brief)) {
                if (brief.length() > 25) {
                    content = brief.substring(0, 25);
                } else {
                    content = brief;
                }
            }
            content += ShareCommonUtil.getShareClientName();
            String sharelink = "";
            String url = detailBean.getContent_url();
            if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("?")) {
                        sharelink = url + "&_hgOutLink=contribute/contributeDetail&id=" + id_2;
                    } else {
                        sharelink = url + "?_hgOutLink=contribute/contributeDetail&id=" + id_2;
                    }
                } else {
                    sharelink = Variable.SHARE_URL_DEFAULT;
                }
            } else {
                // A configured share link takes precedence and points at the contribute page with
                // the same id.
                sharelink = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + id_2;
            }

            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putString("module", sign);
            bundle.putString("title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
            bundle.putString("content_url", sharelink);
            String pic = "";
            // The index picture wins; otherwise the first picture is used, and pic_url stays empty
            // if neither exists.
            if (!Util.isEmpty(detailBean.getIndexPic())) {
                pic = detailBean.getIndexPic();
            } else if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0) {
                if (detailBean.getPicList().get(0) != null) {
                    pic = detailBean.getPicImageDataLists().get(0).getUrl();
                }
            }
            bundle.putString("pic_url", pic);
            if (TextUtils.equals("1", isFromFull)) {
                bundle.putString("from_full_video", "1");
            }

            bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
            Go2Util.goShareActivity(mContext, sign, bundle, null);
        }
    }

    /**
     * Masks a phone number as its first three and last four characters, e.g. "13812345678" gives
     * "138****5678". Null or empty input returns "". Input shorter than four characters makes
     * substring throw, which is caught, so "" is returned as well.
     */
    public String getTelText(String tel) {
        String telStr = "";
        if (Util.isEmpty(tel)) {
            return telStr;
        }
        try {
            String prefix = tel.substring(0, 3);
            String suffix = tel.substring(tel.length() - 4, tel.length());
            telStr = prefix + "****" + suffix;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return telStr;
    }

    /**
     * Must run after detailBean is set. It derives the statistics bean that clickOnShare later
     * attaches to the share bundle, and reports the view.
     */
    public void setDataToView() {
        //云统计
        statisticsShareBean = ContributeJsonUtil.getCloudBean(detailBean);
        ContributeJsonUtil.onContributeStatic(mContext, statisticsShareBean);

    }

    public void getDataFromNet() {
        // The detail URL is also the cache key under which the raw response is saved.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_detail") + "&id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mActivity, response)) {
                    Util.save(fdb, DBDetailBean.class, response, url);
                    // Only the first parsed contribution is kept.
                    detailBean = ContributeJsonUtil.getSubmitList(response).get(0);
                    setDataToView();
                    if (detailBean != null) {
                        // Comments load only once the detail is known, and always as a refresh
                        // from offset 0 into mListView.
                        onLoadMore(mListView, true);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // A failed detail request leaves detailBean unchanged and shows the list's failure
                // state.
                mListView.showFailure();
            }
        });
    }


    /**
     * Empty here. onLoadMore calls it with false when a comment response is not valid data and
     * with true otherwise.
     */
    public void showCommentAndLineLayout(boolean isShow){

    }


    /**
     * Rotates a view about its own centre from x to y degrees over 300 ms. setFillAfter keeps the
     * final angle after the animation ends.
     */
    protected RotateAnimation getRotateAnim(Float x, Float y) {
        RotateAnimation rotateUAnim = new RotateAnimation(x, y,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUAnim.setDuration(300);
        rotateUAnim.setFillAfter(true);
        rotateUAnim.setStartOffset(0);
        return rotateUAnim;
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter != null) {
            int offset = isRefresh ? 0 : adapter.getAdapterItemCount();

            Map<String, String> map = new HashMap<>();
            map.put("cid", id_2);
            map.put("offset", offset + "");
            map.put("count", Variable.DEFAULT_COUNT + "");
            map.put("mod_uniqueid", "contribute");
            map.put("app_uniqueid", "contribute");

            // The URL includes the offset, so each page is cached under its own key. Only
            // refreshes save to it, at offset 0.
            final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);

            // On a refresh into an empty list, cached comments for the same URL are shown at once,
            // before the network reply replaces them.
            if (isRefresh) {
                if (recyclerLayout.getAdapter().isEmpty()) {
                    DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                    if (dbListBean != null) {
                        ArrayList<CommentBean> cbList = JsonUtil.getCommentBeanList(dbListBean.getData());
                        if (cbList != null && cbList.size() != 0) {
                            adapter.clearData();
                            adapter.appendData(cbList);
                            recyclerLayout.showData(false);
                        }
                    }
                }
            }

            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    try {

                        try {

                            // The third argument suppresses the usual invalid-data feedback. An
                            // invalid reply only hides the comment area, but the finally block
                            // still calls showData.
                            if (!ValidateHelper.isValidData(mActivity, response, false)) {
                                showCommentAndLineLayout(false);
                                return;
                            }
                            showCommentAndLineLayout(true);
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            ArrayList<CommentBean> beans = JsonUtil.getCommentBeanList(response);
                            // An empty page clears nothing. On load-more it tells the user there
                            // is no more data; on refresh any cached comments stay visible.
                            if (beans.size() == 0) {
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                                }
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                adapter.appendData(beans);
                            }

                            // Paging continues only while a full page comes back; e.g. with a page
                            // size of 20, a reply of 12 disables pull-to-load.
                            recyclerLayout.setPullLoadEnable(beans.size() < Variable.DEFAULT_COUNT ? false : true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } finally {
                        // Runs on every success path, including the early return and parse
                        // exceptions, so the loading state always ends.
                        recyclerLayout.showData(true);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    recyclerLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, error);
                }
            });
        }
    }

}
