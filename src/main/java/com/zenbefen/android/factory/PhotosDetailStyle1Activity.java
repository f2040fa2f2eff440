/*
 * Shows a photo-gallery detail screen: it fetches one gallery by id, pages through its images with
 * a caption panel that can be dragged taller, and lets the user share, comment, favorite or save
 * the current image. onCreate reads config, binds views and, after 200 ms, calls loadData; its
 * success fills photosBean and setDataToView installs PhotoPagerAdapter, while each page change
 * calls setData to refresh the caption and briefTotalHeight, which bounds updateLayout. When the
 * user reaches the middle page, related galleries are fetched once, size grows by one and the
 * adapter rebuilds with a grid page at the end. Tapping an image toggles the action bar, caption,
 * bottom bar and save button through showBottom/hideBottom, with flag remembering which state is
 * active.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.CommentCountProcessor;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NestViewPager;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.NewsRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle1;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.NewsDetailBottomStyle2;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.security.EncodeUtils;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses lint warnings for inflating without a parent and for the anonymous Handler built in
 * getCommentCount.
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class PhotosDetailStyle1Activity extends BaseSimpleActivity {

    // Caption panel; its height is driven through lp by updateLayout and resetLayout.
    private LinearLayout mContentLayout;
    private TextView mTitle;
    private TextView mIndex;
    // Shows "/" plus the image total, next to mIndex's one-based current number.
    private TextView mIndexTotal;
    private TextView mBrief;
    // Main pager; its PhotoPagerAdapter is only installed after the detail request succeeds, so
    // listeners that call getAdapter run on a populated pager.
    private NestViewPager mPager;
    private ScrollView mScrollView;
    private LinearLayout mRequestLayout;
    private LinearLayout mLoadingFailureLayout;
    // Either NewsDetailBottomStyle2 or NewsDetailBottomStyle1, chosen in getViews from
    // buttom_comment_style2; favorite-state callbacks only reach the Style2 variant.
    private NewsDetailBottomBaseView detailBottomLayout6;
    // Page count reported by PhotoPagerAdapter: the image count, plus one once related content has
    // arrived.
    private int size;
    private PhotosBean photosBean;
    // picUrl is the current image's URL, used by share and download; content_url first holds the
    // detail request URL and is later overwritten by setData with the gallery's own content URL.
    private String picUrl = "", content_url = "";
    // Local view of the favorite state, refreshed in onResume and flipped by the favorite
    // callbacks; it decides whether faver adds or removes.
    private boolean isFavor = false;
    private String id_2;
    private String isCloudCollection;
    private Animation anim_top_in, anim_top_out, anim_bottom_in, anim_bottom_out;
    private Map<String, String> detail_api_data;
    private NewsDetailUtil mNewsDetailUtil;
    private LinearLayout save_layout;
    // Raw Y of the last touch event on the caption, used to turn each move into a height delta.
    private float lastY;
    // Layout params of mContentLayout, reused and mutated on every resize rather than recreated.
    private RelativeLayout.LayoutParams lp;
    // Layout params of the inner ScrollView; its height is fixed while scrollEnable is true and
    // WRAP_CONTENT otherwise.
    private LinearLayout.LayoutParams sclp;
    private String brief;//简介
    private String moduleSignForApi;
    private final int MENU_6 = 6;
    // True once the caption has hit its two-thirds-of-screen cap and the ScrollView has taken over
    // scrolling.
    private boolean scrollEnable = false;
    // Upper bound for dragging the caption taller, recomputed per image in setData.
    private int briefTotalHeight;
    // Extra space reserved for the bottom bar; setFooterLayout resets it to 0 and loadData
    // restores it only when comments are enabled.
    private int bottomLayout = Util.toDip(49);
    // True while the caption and bottom bar are showing; decides what onPageSelected shows when
    // moving to another image.
    private boolean flag = true;
    private ArrayList<PhotosBean> relateListData;
    // Set once related content has been added as the last page, so the extra page is appended only
    // once and the fetch is not repeated.
    private boolean relateFlag = false;
    private List<String> share_plat;
    private TextView commentCount;
    // Current image index; left2Right reads it to act only on the first image.
    private int postion = 0;
    // One grid view per page of the related-content pager.
    private List<View> mModuleViews = new ArrayList<>();
    // Indicator dots for the related-content pager, one per grid page, kept in page order.
    private ArrayList<ImageView> mPointViews = new ArrayList<>();

    // Index 0 is the inactive circle and index 1 the active dot; initModulePoint and
    // scrollModulePoint pick between them by page.
    private Drawable[] page_indicatorId = new Drawable[]{
            SliderIndicatorDrawable.getCircleDrawable(Color.parseColor("#d9d9d9")),
            SliderIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5"))};//指示小点

    private String buttom_comment_style2;
    private ImageView menuOf6;

    // Order matters: initConfig must run before getViews, because getViews chooses the bottom bar
    // from buttom_comment_style2, and setFooterLayout must create menuOf6 before
    // showBottom/hideBottom touch it. The detail request is posted 200 ms later through Util's
    // handler, and the event-bus registration pairs with the unregister in onDestroy.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_detail_style1, false);
        mNewsDetailUtil = new NewsDetailUtil(mContext, null, null, false);
        initConfig();
        getViews();
        share_plat = ConfigureUtils.readSharePlat();
        layout_4.setBackgroundColor(Color.BLACK);
        setActionBar();
        setFooterLayout();
        setHeaderLayout();
        setListeners();

        getStyle();
        Util.getHandler(mContext).postDelayed(new Runnable() {
            public void run() {
                loadData();
            }
        }, 200);

        EventUtil.getInstance().register(this);
    }


    // Style "1" shows only an alternative back icon with no title; any other value shows the white
    // back selector and a fixed title.
    private void setActionBar() {
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        if (TextUtils.equals("1", buttom_comment_style2)) {
            actionBar.setBackView(R.drawable.mix_photo_icon_backimg);
        } else {
            actionBar.setBackView(R.drawable.nav_white_back_selector);
            actionBar.setTitle("图集");
        }

        actionBar.setDividerColor(Color.TRANSPARENT);
    }

    // Reads the gallery id and module sign from the launch bundle, then resolves the module's own
    // API map; detail_api_data stays null when there is no sign or no module data, and loadData
    // and loadRelateDataFromNet then fall back to the global api_map.
    @SuppressWarnings("unchecked")
    private void initConfig() {
        if (bundle != null) {
            id_2 = bundle.getString("id");
            moduleSignForApi = bundle.getString("moduleSignForApi");
        }

        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> module_data = ConfigureUtils.getModuleData(moduleSignForApi);
            detail_api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        }

        // Both flags default to "0" when missing from config; only the exact value "1" switches
        // behavior.
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        buttom_comment_style2 = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/buttom_comment_style2", "0");
    }

    // Builds the share/more icon for the action bar; with buttom_comment_style2 equal to "1" it is
    // created but never added, so sharing is reached only through the bottom bar.
    private void setFooterLayout() {
        // Starts with no bottom-bar space; loadData sets it back to 49 dip when the loaded gallery
        // allows comments.
        bottomLayout = 0;
        menuOf6 = new ImageView(mContext);
        menuOf6.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, menuOf6, R.drawable.content_6_more_2x);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        menuOf6.setLayoutParams(lp);
        if (!TextUtils.equals(buttom_comment_style2, "1"))
            actionBar.addMenu(MENU_6, menuOf6, false);

        Util.setVisibility((findViewById(R.id.empty_space)), View.GONE);
    }

    private void setHeaderLayout() {

    }

    // Id -2 finishes the activity; MENU_6 is the share icon added in setFooterLayout.
    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case -2:
                finish();
                break;
            case MENU_6:
                goShareActivity();
                break;
            default:
                break;
        }
    }

    // Builds the share bundle for the current gallery and image; nothing happens before photosBean
    // has loaded.
    private void goShareActivity() {
        if (photosBean != null) {
            // Prefers the share bean's content URL and otherwise uses content_url, which after
            // setData holds the gallery's content URL.
            String sharelink;
            if (photosBean.getShareBean() != null && !TextUtils.isEmpty(photosBean.getShareBean().getContent_url()))
                sharelink = photosBean.getShareBean().getContent_url();
            else
                sharelink = content_url;

            // Without a default share link, the out-link marker and id are appended to the
            // existing link using "&" if it already has a query and "?" if not; with one, a fixed
            // gallery page under that base is used with the id.
            if (TextUtils.isEmpty(Variable.SHARE_Default_Link))
                sharelink = sharelink.contains("?") ? sharelink + "&_hgOutLink=tuji/PhotosDetail&id=" + id_2 : sharelink + "?_hgOutLink=tuji/PhotosDetail&id=" + id_2;
            else
                sharelink = Variable.SHARE_Default_Link + "pages/tuji/index.html?id=" + id_2;

            Bundle bundle = new Bundle();
            bundle.putString("content", ShareUtils.getShareContent(brief));
            bundle.putString("content_url", sharelink);
            bundle.putString("title", photosBean.getTitle());
            // Shares a 640 by 480 dip variant of the image currently shown, not the gallery's
            // index picture.
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(picUrl, Util.toDip(640), Util.toDip(480)));
            // Collect state is only offered to the share page in the default style; it reports a
            // collect back as a share_action_collect event handled in onEventMainThread.
            if (!TextUtils.equals("1", buttom_comment_style2)) {
                bundle.putString("show_other_menu", "1");
                bundle.putString("share_collect_state", isFavor ? "1" : "0");
            }
            bundle.putString("id", id_2);
            bundle.putString("from_full_photo", "1");
            String showCopyLink = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showCopyLink", "0");
            bundle.putString("show_copylink", showCopyLink);
            if (photosBean.getShareBean() != null)
                bundle.putSerializable("mxushare_bean", photosBean.getShareBean());
            bundle.putSerializable("CloudStatisticsbean", mNewsDetailUtil.getCloudPhotoBean(photosBean));
            Go2Util.goShareActivity(mContext, sign, bundle, photosBean.getShareMap());
        }
    }

    // toCreate true opens the comment editor path and false the comment list, both keyed by the
    // gallery id; nothing happens until photosBean and id_2 are present.
    private void goCommentActivity(boolean toCreate) {
        if (photosBean != null && !TextUtils.isEmpty(id_2)) {
            Bundle bundle = new Bundle();
            bundle.putString("cmid", id_2);
            bundle.putString("app_uniqueid", photosBean.getBundle_id());
            bundle.putString("content_id", photosBean.getContent_fromid());
            bundle.putString("column_id", photosBean.getColumn_id());
            bundle.putString("mod_uniqueid", photosBean.getModule_id());
            bundle.putSerializable("CloudStatisticsbean", mNewsDetailUtil.getCloudPhotoBean(photosBean));
            bundle.putString("moduleSignForApi", moduleSignForApi);
            Go2Util.goToComment(mContext, sign, toCreate, bundle);
        }
    }

    private void getStyle() {
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, "myStyleUrl");
    }

    // Toggles the favorite for this gallery: with cloud collection set to "1" it goes through the
    // network API, otherwise through the local database. In both paths the current isFavor decides
    // whether the call adds or removes, and the callbacks flip isFavor and refresh the Style2
    // bottom bar.
    private void faver() {
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            FavorBean favorBean = new FavorBean();
            favorBean.setApp_uniqueid("tuji");
            favorBean.setMod_uniqueid("tuji");
            favorBean.setContent_id(id_2);
            favorBean.setTitle(photosBean.getTitle());
            favorBean.setIndexpic(photosBean.getIndexpicBean());
            favorBean.setChild_num(photosBean.getChild_num());
            favorBean.setModule_id(photosBean.getModule_id());
            favorBean.setBrief(photosBean.getBrief());
            favorBean.setContent_url(photosBean.getContent_url());

            // The first listener handles the add outcome and also sends the collect statistics;
            // the second handles removal, and on removal failure it re-sends the unchanged state
            // so the bar falls back.
            FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, favorBean,
                    new FavoriteUtil.FavorListener() {
                        @Override
                        public void success(String response) {
                            ThirdStatisticsReflectUtil
                                    .onEventMAgent(mContext,
                                            "shoucang", sign);
                            UploadCloudStatitic(String
                                    .valueOf(CloudEvent.collect));
                            isFavor = true;
                            CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                            if (detailBottomLayout6 instanceof NewsDetailBottomStyle2) {
                                ((NewsDetailBottomStyle2) detailBottomLayout6).favorCallBack(isFavor);
                            }
                        }

                        @Override
                        public void error() {
                            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                        }
                    }, new FavoriteUtil.FavorListener() {

                        @Override
                        public void success(String response) {
                            isFavor = false;
                            CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                            if (detailBottomLayout6 instanceof NewsDetailBottomStyle2) {
                                ((NewsDetailBottomStyle2) detailBottomLayout6).favorCallBack(isFavor);
                            }
                        }

                        @Override
                        public void error() {
                            CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
                            if (detailBottomLayout6 instanceof NewsDetailBottomStyle2) {
                                ((NewsDetailBottomStyle2) detailBottomLayout6).favorCallBack(isFavor);
                            }
                        }
                    });
        } else {
            // Local favorite: the record is keyed by id and module "tuji", with the comment count
            // defaulting to "0".
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id_2);
            map.put("module_id", "tuji");
            if (photosBean != null) {
                map.put("comment_count", TextUtils.isEmpty(photosBean.getComment_num()) ? "0"
                        : photosBean.getComment_num());
                // A gallery without an image list or title cannot be saved locally and reports an
                // add failure.
                if (photosBean.getImgs() == null || TextUtils.isEmpty(photosBean.getTitle())) {
                    CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                    return;
                }
                map.put("title", photosBean.getTitle());
                if (photosBean.getImgs() != null && photosBean.getImgs().size() > 0
                        && !TextUtils.isEmpty(photosBean.getTitle())) {
                    map.put("count", photosBean.getImgs().size() + "");
                    int l = photosBean.getImgs().size();
                    // Fills pic1 to pic3 from image indexes 0 to 2; null or empty entries are
                    // skipped without shifting, so with images [a, empty, c] only pic1=a and
                    // pic3=c are stored, and the loop stops after index 2.
                    for (int i = 0; i < l; i++) {
                        ImageData imageData = photosBean.getImgs().get(i);
                        if (imageData == null || TextUtils.isEmpty(imageData.url)) {
                            continue;
                        }
                        if (i == 0) {
                            map.put("pic1", imageData.url);
                        } else if (i == 1) {
                            map.put("pic2", imageData.url);
                        } else if (i == 2) {
                            map.put("pic3", imageData.url);
                            break;
                        }
                    }
                }

                FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {
                    @Override
                    public void removeFavorite() {
                        isFavor = false;
                        CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                        if (detailBottomLayout6 instanceof NewsDetailBottomStyle2) {
                            ((NewsDetailBottomStyle2) detailBottomLayout6).favorCallBack(isFavor);
                        }
                    }

                    @Override
                    public void addFavorite() {
                        ThirdStatisticsReflectUtil.onEventMAgent(mContext,
                                "shoucang", sign);
                        UploadCloudStatitic(String.valueOf(CloudEvent.collect));
                        isFavor = true;
                        CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                        if (detailBottomLayout6 instanceof NewsDetailBottomStyle2) {
                            ((NewsDetailBottomStyle2) detailBottomLayout6).favorCallBack(isFavor);
                        }
                    }
                });
            }
        }
    }

    // Saves the current image as md5(picUrl)+".png" in the app's picture folder, creating the
    // folder first; an existing file is only reported, otherwise it is downloaded and then
    // registered with the gallery so it shows up there.
    private void download() {
        if (!TextUtils.isEmpty(picUrl)) {
            final String path = Util.getPicSavePath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File filePic = new File(path + EncodeUtils.md5(picUrl)
                    + ".png");
            if (filePic.exists()) {
                CustomToast
                        .showToast(
                                mActivity,
                                getResources().getString(
                                        R.string.news_detail_saved_as)
                                        + filePic.getAbsolutePath(),
                                0);
            } else {
                CustomToast
                        .showToast(
                                mActivity,
                                getResources().getString(
                                        R.string.news_detail_downloading), 0);
                mDataRequestUtil.downLoad(picUrl, path, EncodeUtils.md5(
                        picUrl) + ".png", new DataRequestUtil.FileResponseListener() {
                    public void successResponse(File file) {
                        CustomToast.showToast(mActivity,
                                getResources().getString(R.string.news_detail_saved_as)
                                        + file.getAbsolutePath(), 0);
                        Util.updateGallery(mContext, path + EncodeUtils.md5(picUrl) + ".png");
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    public void errorResponse(String error) {
                        CustomToast.showToast(mActivity, R.string.download_fail, 0);
                    }
                }, null);
            }
        }
    }

    // Unregisters from the event bus registered in onCreate and drops the held page views and
    // indicator dots.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        if (mPointViews != null) {
            mPointViews.clear();
        }

        if (mModuleViews != null) {
            mModuleViews.clear();
        }
    }

    // Binds views and wires the bottom bar; runs after initConfig because the style flag picks
    // which bottom-bar view is used.
    private void getViews() {
        mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
        mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout, R.raw.request_layout_photo_gif);
        mPager = (NestViewPager) findViewById(R.id.photo_pager);
        mContentLayout = (LinearLayout) findViewById(R.id.text_layout);
        save_layout = (LinearLayout) findViewById(R.id.save_layout);
        // Kept so updateLayout and resetLayout can change the caption height in place.
        lp = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        mTitle = (TextView) findViewById(R.id.photo_pager_title);
        mIndex = (TextView) findViewById(R.id.photo_pager_index_postion);
        mIndexTotal = (TextView) findViewById(R.id.photo_pager_index_total);
        mBrief = (TextView) findViewById(R.id.photo_pager_description);
        anim_top_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        anim_top_out = AnimationUtils
                .loadAnimation(this, R.anim.slide_out_top);
        anim_bottom_in = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_bottom);
        anim_bottom_out = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_bottom);

        if (TextUtils.equals("1", buttom_comment_style2)) {
            detailBottomLayout6 = (NewsDetailBottomStyle2) findViewById(R.id.detail_bottom_style2);
            ((NewsDetailBottomStyle2) detailBottomLayout6).setIsPhoto(true);
        } else {
            detailBottomLayout6 = (NewsDetailBottomStyle1) findViewById(R.id.detail_bottom_layout6);
        }

        // Every bottom-bar action routes to the same methods the action bar and save button use,
        // so behavior does not depend on which bar is shown.
        detailBottomLayout6.setCallBackListener(new MixBottomLayoutListener() {

            @Override
            public void onShareAction() {
                goShareActivity();
            }

            @Override
            public void onCommentAction() {
                goCommentActivity(true);
            }

            @Override
            public void onDownloadPicAction() {
                download();
            }

            @Override
            public void goCommentList() {
                goCommentActivity(false);
            }

            @Override
            public void onFaverAction() {
                faver();
            }
        });
        detailBottomLayout6.initPhotoView();

        mScrollView = (ScrollView) findViewById(R.id.text_scroll);
        // The ScrollView starts without intercepting touches so that the caption's own touch
        // listener can resize the panel; updateLayout releases this once the panel is at full
        // height.
        mScrollView.requestDisallowInterceptTouchEvent(true);
        sclp = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
    }

    // Fetches related galleries using the current gallery's column, id, keywords, title and
    // bundle; the values are concatenated as they are.
    private void loadRelateDataFromNet() {
        String url;
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "related_content_url");
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url");
        }

        url = url + "&column_id=" + photosBean.getColumn_id() + "&exclude_id=" + photosBean.getContent_id() + "&keywords=" + photosBean.getKeywords() + "&title=" + photosBean
                .getTitle() + "&bundle_id=" + photosBean.getBundle_id();
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    relateListData = DetailJsonUtil.getRelateList(response);
                    // Appends the extra last page only once and only for a non-empty list; a later
                    // response while relateFlag is true just replaces relateListData.
                    if (!relateFlag && relateListData != null && relateListData.size() > 0) {
                        size++;
                        // PhotoPagerAdapter returns POSITION_NONE, so this notify makes the pager
                        // rebuild its pages and create the related page at the new last index.
                        mPager.getAdapter().notifyDataSetChanged();
                        relateFlag = true;
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error relateFlag stays false, so reaching the middle page again retries the
                // fetch.
                relateFlag = false;
            }
        });
    }

    private void setListeners() {
        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });

        // The failure view acts as a retry: it reissues the detail request and shows the loading
        // view again.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadData();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Three cases: the related page, when present, hides the caption and save button but
            // shows the action bar with a recommend title; otherwise the caption and bottom bar
            // are shown or kept hidden according to flag, and the caption is refreshed for the new
            // image.
            @Override
            public void onPageSelected(final int postion) {
                if (postion == (mPager.getAdapter().getCount() - 1) && relateFlag) {
                    hideBottom(false);
                    enabledActionBar(true);
                    actionBar.setTitle(getResources().getString(R.string.news_detail_recommend));
                    actionBar.setTitleColor(Color.parseColor("#999999"));
                } else if (flag) {
                    showBottom();
                    actionBar.setTitle("");
                    setData(postion);
                } else {
                    hideBottom(true);
                    enabledActionBar(false);
                    actionBar.setTitle("");
                    setData(postion);
                }

                // Triggers the related fetch when the selected index is count / 2; with 7 images
                // that is index 3, which fetches after 200 ms, and unless the fetch fails it is
                // not repeated.
                if (postion == (mPager.getAdapter().getCount() / 2)) {
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        public void run() {
                            if (!relateFlag) {
                                loadRelateDataFromNet();
                            }
                        }
                    }, 200);
                }
            }
        });

        // Dragging on the caption text resizes the panel: each move sends lastY minus the new raw
        // Y, so dragging up by 30 px sends +30 and grows it. Returning true consumes every event,
        // so the text never passes touches on.
        mBrief.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int deltaY = (int) (lastY - event.getRawY());
                        lastY = event.getRawY();
                        updateLayout(deltaY);
                        break;
                }
                return true;
            }
        });
    }

    // Grows or shrinks the caption by height pixels within two limits. If the panel is not yet in
    // scroll mode and would pass two thirds of the screen, it is clamped there (a 1800 px screen
    // gives 1200), the ScrollView is given a fixed height and may intercept touches, and scroll
    // mode starts. Otherwise, while the ScrollView is at its top, the new height is applied only
    // if it stays above the collapsed height and at most briefTotalHeight, and scroll mode is left
    // with the ScrollView back to WRAP_CONTENT.
    private void updateLayout(int height) {
        if (!scrollEnable && (lp.height + height) > 2 * Variable.HEIGHT / 3) {
            lp.height = 2 * Variable.HEIGHT / 3;
            mContentLayout.setLayoutParams(lp);
            mScrollView.requestDisallowInterceptTouchEvent(false);
            sclp.height = 2 * Variable.HEIGHT / 3 - Util.toDip(25) - bottomLayout;
            mScrollView.setLayoutParams(sclp);
            scrollEnable = true;
        } else if (mScrollView.getScrollY() <= 0 && (lp.height + height) > (Util.toDip(108) + bottomLayout) && (lp.height + height) <= briefTotalHeight) {
            lp.height = lp.height + height;
            mContentLayout.setLayoutParams(lp);
            mScrollView.requestDisallowInterceptTouchEvent(true);
            if (scrollEnable) {
                scrollEnable = false;
                sclp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mScrollView.setLayoutParams(sclp);
            }
        }
    }

    // Collapses the caption to 108 dip plus any bottom-bar space; setData calls it so every new
    // image starts collapsed.
    private void resetLayout() {
        lp.height = Util.toDip(108) + bottomLayout;
        mContentLayout.setLayoutParams(lp);
    }

    // Builds the detail URL from the module's API map or the global one, with the id appended, and
    // requests it.
    private void loadData() {
        if (detail_api_data != null) {
            content_url = ConfigureUtils.getUrl(detail_api_data, "detail_url") + "&id=" + id_2;
        } else {
            content_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id_2;
        }
        mDataRequestUtil.request(content_url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (ValidateHelper.isValidData(mActivity, t)) {
                    try {
                        photosBean = DetailJsonUtil.getPhotosBean(t);
                        if (photosBean != null) {
                            // Any isComment value other than "0" shows the bottom bar and reserves
                            // its 49 dip under the caption; "0" hides the bar and leaves
                            // bottomLayout at 0.
                            if (!TextUtils.equals("0", photosBean.getIsComment())) {
                                bottomLayout = Util.toDip(49);
                                Util.setVisibility(detailBottomLayout6, View.VISIBLE);
                                Util.setVisibility(findViewById(R.id.empty_space), View.VISIBLE);
                            } else {
                                Util.setVisibility(detailBottomLayout6, View.GONE);
                            }

                            setDataToView();
                            getCommentCount();
                        }
                        // Stores the raw response keyed by the request URL, even when parsing gave
                        // no bean.
                        Util.save(fdb, DBDetailBean.class, t, content_url);

                        mRequestLayout.setVisibility(View.GONE);
                        mLoadingFailureLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    // Sizes the pager from the image list, installs the adapter, shows image 0 and sends the click
    // statistics once per load.
    private void setDataToView() {
        if (photosBean.getImgs() != null) {
            size = photosBean.getImgs().size();
        }
        mPager.setAdapter(new PhotoPagerAdapter());
        setData(0);
        mPager.setCurrentItem(0);
        UploadCloudStatitic(String.valueOf(CloudEvent.click));
        NewsRequestUtil.onClickAction(photosBean.getContent_fromid(), photosBean.getTitle(), photosBean.getBundle_id(), photosBean.getModule_id(), photosBean.getColumn_id());
    }

    // Sends a content statistic of the given operation type for the loaded gallery; it does
    // nothing before photosBean is set.
    public void UploadCloudStatitic(String op_type) {
        if (photosBean != null) {
            CloudStatisticsUtil.sendContent(mContext, mNewsDetailUtil.getCloudPhotoBean(photosBean), op_type);
        }
    }

    // Requests the comment count for this gallery; it runs after each load and on every onResume,
    // so returning from the comment screen refreshes the number.
    private void getCommentCount() {
        if (photosBean != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("cmid", id_2);
            map.put("app_uniqueid", photosBean.getBundle_id());
            map.put("content_id", photosBean.getContent_fromid());
            map.put("column_id", photosBean.getColumn_id());
            map.put("mod_uniqueid", photosBean.getModule_id());

            new CommentCountProcessor().getCommentCount(mContext, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only messages with what 2000 and a positive count update the display, so a
                    // count of zero leaves the bar untouched.
                    if (msg.what == 2000 && msg.arg1 > 0) {
                        detailBottomLayout6.setCommentNum(msg.arg1 + "");
                        if (commentCount != null) {
                            commentCount.setVisibility(View.VISIBLE);
                            commentCount.setText((msg.arg1) + " " + getResources().getString(R.string.news_detail_comment));
                        }
                    }
                }
            });
        }
    }

    // Points the caption, counter and share fields at the image at position, which must be a valid
    // index into getImgs(); the related page never calls it.
    private void setData(int position) {
        resetLayout();
        postion = position;
        ImageData imageData = photosBean.getImgs().get(position);
        picUrl = imageData.url;
        mTitle.setText(ConvertUtils.outFirstNotEmpty(photosBean.getTitle()));
        brief = ConvertUtils.outFirstNotEmpty(imageData.content);
        mBrief.setText(getSourceAndAuthor(brief));
        content_url = photosBean.getContent_url();
        mIndex.setText(String.valueOf(position + 1));
        mIndexTotal.setText("/" + photosBean.getImgs().size());

        // Estimates the fully expanded caption height from the line count the TextView reports now
        // plus one extra line, line height, 20 dip of padding and the bottom-bar space (5 dip when
        // there is none). With 3 lines, a 40 px line height, toDip(20) at 60 and bottomLayout at
        // 147: 4 * 40 + 60 + 147 = 367.
        int i = mBrief.getLineCount() + 1;
        int j = mBrief.getLineHeight();
        int k = Util.toDip(20);
        briefTotalHeight = i * j + k + (bottomLayout == 0 ? Util.toDip(5) : bottomLayout);
    }

    // Falls back to the gallery brief when the image has no text, then appends source and author
    // on a second line when either exists. Example: brief "A", source "S", author "W" gives "A", a
    // newline, then the source label with "S", three spaces, and the author label with "W".
    private String getSourceAndAuthor(String brief) {
        if (TextUtils.isEmpty(brief)) {
            brief = photosBean.getBrief();
        }
        String str = "";
        if (!TextUtils.isEmpty(photosBean.getSource())) {
            str = str + getResources().getString(R.string.news_detail_source) + photosBean.getSource() + "   ";
        }
        if (!TextUtils.isEmpty(photosBean.getAuthor())) {
            str = str + getResources().getString(R.string.news_detail_author) + photosBean.getAuthor();
        }
        if (!TextUtils.isEmpty(str)) {
            return brief + "\n" + str;
        } else {
            return brief + str;
        }
    }

    // Passes the gesture to the base class only while the first image is shown; on any other page
    // the call does nothing.
    @Override
    protected void left2Right() {
        if (postion == 0) {
            super.left2Right();
        }
    }

    // Refreshes isFavor every time the screen returns, from the network when cloud collection is
    // "1" and otherwise from the local database, so changes made elsewhere are picked up.
    @Override
    protected void onResume() {
        super.onResume();
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            checkFavor();
        } else {
            FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                @Override
                public void isFavorite() {
                    if (FavoriteUtil.isFavor(fdb, id_2, "tuji")) {
                        isFavor = true;
                    } else {
                        isFavor = false;
                    }
                }
            });
        }
        getCommentCount();
    }

    // Asks the server whether this gallery is collected; any non-empty response containing "1"
    // counts as favorite, and errors leave isFavor unchanged.
    private void checkFavor() {
        FavorBean favorBean = new FavorBean();
        favorBean.setContent_id(id_2);
        favorBean.setMod_uniqueid("tuji");
        FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String response) {
                if (!TextUtils.isEmpty(response) && response.contains("1")) {
                    isFavor = true;
                } else {
                    isFavor = false;
                }
                if (detailBottomLayout6 instanceof NewsDetailBottomStyle2) {
                    ((NewsDetailBottomStyle2) detailBottomLayout6).favorCallBack(isFavor);
                }
            }

            @Override
            public void error() {
            }
        });
    }

    // Hides the caption, the share icon and, when comments are enabled, the bottom bar, each
    // animating only if it was visible. b true marks the hidden state in flag and shows the save
    // button; b false, used for the related page, hides the save button and leaves flag unchanged.
    private void hideBottom(boolean b) {
        if (mContentLayout.getVisibility() == View.VISIBLE) {
            mContentLayout.setVisibility(View.GONE);
            mContentLayout.startAnimation(anim_bottom_out);
        }
        if (menuOf6 != null && menuOf6.getVisibility() == View.VISIBLE) {
            menuOf6.setVisibility(View.GONE);
        }

        // Reads photosBean, so this must only run after the detail has loaded.
        if (!TextUtils.equals("0", photosBean.getIsComment())) {
            if (detailBottomLayout6.getVisibility() == View.VISIBLE) {
                detailBottomLayout6.setVisibility(View.GONE);
                detailBottomLayout6.startAnimation(anim_bottom_out);
            }
        }

        if (b) {
            flag = false;
            if (save_layout.getVisibility() == View.GONE) {
                Util.setVisibility(save_layout, View.VISIBLE);
                save_layout.startAnimation(anim_bottom_in);
            }
        } else {
            if (save_layout.getVisibility() == View.VISIBLE) {
                Util.setVisibility(save_layout, View.GONE);
                save_layout.startAnimation(anim_bottom_out);
            }
        }
    }

    // Restores the caption, the share icon and, when comments are enabled, the bottom bar, sets
    // flag, and hides the save button; each animation runs only when visibility actually changes.
    private void showBottom() {
        flag = true;
        if (mContentLayout.getVisibility() == View.GONE) {
            mContentLayout.setVisibility(View.VISIBLE);
            mContentLayout.startAnimation(anim_bottom_in);
        }

        if (menuOf6 != null && menuOf6.getVisibility() == View.GONE) {
            menuOf6.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.equals("0", photosBean.getIsComment())) {
            if (detailBottomLayout6.getVisibility() == View.GONE) {
                Util.setVisibility(detailBottomLayout6, View.VISIBLE);
                detailBottomLayout6.startAnimation(anim_bottom_in);
            }
        }
        if (save_layout.getVisibility() == View.VISIBLE) {
            save_layout.setVisibility(View.GONE);
            save_layout.startAnimation(anim_bottom_out);
        }
    }

    // Serves image pages for indexes below the image count and, once size exceeds that count, a
    // related-content grid as the last page.
    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        @SuppressLint("NewApi")
        public Object instantiateItem(View collection, int position) {
            View view;
            // The last index is the related page only when size is larger than the image count;
            // before related data arrives the last index is a normal image.
            if (position == getCount() - 1 && photosBean.getImgs() != null && getCount() > photosBean.getImgs().size()) {
                view = LayoutInflater.from(mContext).inflate(R.layout.photo_detail_related_pic_style1, null);
                NestViewPager photodetail_pagerview = (NestViewPager) view.findViewById(R.id.photodetail_pagerview);
                RelativeLayout photodetail_item_layout = (RelativeLayout) view.findViewById(R.id.photodetail_item_layout);
                LinearLayout indicator_layout = (LinearLayout) view.findViewById(R.id.photodetail_indicator_layout);
                initModuleGridViews(photodetail_pagerview, indicator_layout, photodetail_item_layout);
                ((ViewPager) collection).addView(view, 0);
            } else {
                view = mLayoutInflater.inflate(R.layout.photo_pager, null);
                PhotoView img = (PhotoView) view.findViewById(R.id.photo_pager_img);
                ImageData bean = photosBean.getImgs().get(position);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.url, img, R.drawable.transparence);
                // PhotoView reports tap-to-show and tap-to-hide; these toggle the action bar and
                // bottom chrome, and hiding passes true so the save button appears.
                img.setOnImageViewShowListener(new OnImageViewShowListener() {
                    @Override
                    public void show() {
                        enabledActionBar(true);
                        actionBar.startAnimation(anim_top_in);
                        showBottom();
                    }
                });
                img.setOnImageViewHideListener(new OnImageViewHideListener() {
                    @Override
                    public void hide() {
                        enabledActionBar(false);
                        actionBar.startAnimation(anim_top_out);
                        hideBottom(true);
                    }
                });
                ((ViewPager) collection).addView(view, 0);
            }

            return view;
        }

        /**
         * Marks every page as changed, so after notifyDataSetChanged all pages are rebuilt, which
         * is how the related page gets added at the end.
         */
        @Override
        public int getItemPosition(Object arg0) {
            return POSITION_NONE;
        }

        /**
         * No pager state is saved.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    // Builds the related-content pager inside the last page: relateListData is split with a chunk
    // size of 4, each chunk becomes one two-column grid page, the container height is set from the
    // first chunk, and one indicator dot is made per page. It does nothing when there is no
    // related data.
    private void initModuleGridViews(final NestViewPager photodetail_pagerview, LinearLayout indicator_layout, RelativeLayout photodetail_item_layout) {
        if (relateListData != null && relateListData.size() > 0) {
            // Cleared first because the adapter can rebuild the last page more than once, and
            // stale grids would otherwise pile up.
            mModuleViews.clear();
            List<List> pagerList = Util.splitList(relateListData, 4);
            int tCount = 0;
            if (pagerList != null) {
                tCount = pagerList.size();
            }
            int grid_height = 0;
            int l = pagerList.size();

            for (int i = 0; i < l; i++) {
                final ArrayList<PhotosBean> item_list = (ArrayList<PhotosBean>) pagerList.get(i);
                final View gridpic = LayoutInflater.from(mContext).inflate(
                        R.layout.photo_detail_related_style1, null);

                final NoScrollGridView relatePhotoList = (NoScrollGridView) gridpic.findViewById(R.id.photo_pager_relate_list);

                // Column width is half the screen after 15 dp of margin on each side; a 1080 px
                // screen with density 3 gives (1080 - 90) / 2 = 495.
                final int width = (int) ((Variable.WIDTH - 15 * 2 * Variable.DESITY) / 2f);

                // The height is computed only for the first chunk. With several pages it assumes
                // two full rows (2 * 495 plus 56 dp); with one page it uses the rows actually
                // needed, so 3 items give 2 rows and 1 item gives 1.
                if (grid_height == 0) {
                    if (l > 1)
                        grid_height = width * 2 + Util.dip2px(56);
                    else {
                        grid_height = width
                                * (item_list.size() % 2 == 0 ? item_list.size() / 2
                                : item_list.size() / 2 + 1)
                                + Util.dip2px(56);
                    }
                }
                if (item_list != null && item_list.size() > 0) {
                    ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
                    for (PhotosBean module : item_list) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("name", module.getTitle());
                        if (module.getRelateImg() != null) {
                            map.put("img", module.getRelateImg().url);
                        }
                        data.add(map);
                    }

                    relatePhotoList.setAdapter(new SimpleAdapter(mContext, data,
                            R.layout.photo_pager_relate_list_item_style1, new String[]{"name", "img"},
                            new int[]{R.id.photo_pager_relate_list_pic_text, R.id.photo_pager_relate_list_pic}) {

                        @Override
                        public void setViewImage(ImageView v, String value) {
                            // Images keep a 29:22 aspect, so a 495 px column gives 495 * 22 / 29 =
                            // 375 px of height after integer division.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    width, width * 22 / 29);
                            v.setLayoutParams(lp);
                            ImageLoaderUtil.loadingImg(mContext, value, v, ImageLoaderUtil.loading_400,
                                    width, width * 22 / 29);
                        }

                        @Override
                        public void setViewText(TextView v, String text) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    width, LinearLayout.LayoutParams.WRAP_CONTENT);
                            v.setText(text);
                            v.setLayoutParams(lp);
                        }
                    });

                    relatePhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        // Opens the tapped related item by its module, id and title, passing its
                        // outlink; item_list is the chunk shown on this grid page, so position
                        // indexes into it directly.
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id", item_list.get(position).getId());
                            map.put("title", item_list.get(position).getTitle());
                            Go2Util.goTo(mContext, Go2Util.join(item_list.get(position).getModule_id(), "", map), item_list.get(position).getOutlink(), "", null);
                        }
                    });
                }
                mModuleViews.add(gridpic);
            }

            // Adds 5 dp to the grid height so the container fits the grid and the indicator.
            RelativeLayout.LayoutParams layoutpar = (RelativeLayout.LayoutParams) photodetail_item_layout.getLayoutParams();
            layoutpar.height = Util.dip2px(5) + grid_height;
            photodetail_item_layout.setLayoutParams(layoutpar);

            MyPagerAdapter mMyPagerAdapter = new MyPagerAdapter(mModuleViews);
            photodetail_pagerview.setAdapter(mMyPagerAdapter);
            photodetail_pagerview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    scrollModulePoint(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

            });
            initModulePoint(indicator_layout, tCount);
        }
    }

    // Rebuilds one 6 dip dot per grid page with 3 dip margins on both sides; the first dot uses
    // the active drawable and the others the inactive one.
    private void initModulePoint(LinearLayout indicator_layout, int tCount) {
        indicator_layout.removeAllViews();
        mPointViews.clear();
        if (tCount != 0) {
            for (int count = 0; count < tCount; count++) {
                ImageView pointView = new ImageView(mContext);
                LinearLayout.LayoutParams pointpar = new LinearLayout.LayoutParams(Util.toDip(6),	Util.toDip(6));
                pointpar.leftMargin = Util.toDip(3);
                pointpar.rightMargin = Util.toDip(3);

                final Drawable page_indicator;
                if (mPointViews.isEmpty()) {
                    page_indicator = page_indicatorId[1];
                } else {
                    page_indicator = page_indicatorId[0];
                }
                pointView.setBackgroundDrawable(page_indicator);
                mPointViews.add(pointView);
                indicator_layout.addView(pointView, pointpar);
            }
        }
    }

    // Marks only the dot at position as active and resets all others, so exactly one dot is active
    // after any page change.
    private void scrollModulePoint(int position) {
        for (int i = 0; i < mPointViews.size(); i++) {
            if (position != i) {
                mPointViews.get(i).setBackgroundDrawable(page_indicatorId[0]);
            } else {
                mPointViews.get(position).setBackgroundDrawable(page_indicatorId[1]);
            }
        }
    }

    // A collect action from the share page toggles the favorite only when it carries this screen's
    // sign and gallery id, so other open detail screens ignore it.
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (TextUtils.equals(event.action, "share_action_collect")) {
            if (TextUtils.equals(event.sign, sign) && TextUtils.equals(id_2, (CharSequence) event.object)) {
                faver();
            }
        }
    }
}
