/*
 * Shows the detail of one scene post, whose id comes from the launching bundle. The detail JSON is
 * parsed into a RoadScenceBean and drawn into a header view that sits above a paged comment list.
 * onCreate builds the header, the list and the listeners, then requests the detail; onResume
 * reloads the first comment page and the comment count. The like button updates a local praise
 * record in fdb, then calls the praise endpoint and refetches the detail on success. Action-bar
 * items open the camera, whose shot leads to a publish page, and the share page. LoginUtil
 * registration in onCreate is matched by unregistration in onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.RoadLiveCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.RoadCommentBean;
import com.zenbefen.android.factory.bean.RoadPraiseBean;
import com.zenbefen.android.factory.bean.RoadScenceBean;
import com.zenbefen.android.factory.constants.RoadApi;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommentCountProcessor;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.RoadDBUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.HotShotAutoNextLineLinearlayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 实景详情
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class ModNewRoadStyle1SceneDetailActivity extends BaseSimpleActivity implements DataLoadListener {
    // Scene id taken from the launching bundle; used in every request URL, in the local praise
    // lookup, in the comment and user-list pages and in the share link.
    private String id_2;
    // Menu ids passed to actionBar.addMenu in initActionBar and matched in onMenuClick.
    public static final int LIVE_PHOTO = 112;
    public static final int LIVE_SHARE = 113;
    public static final int REPLYCREATECALLBACK = 46;
    private View detailHeaderView;
    private CircleImageView header_user_photo;
    private TextView header_user_name;
    private TextView header_time;
    private TextView header_commentNum;
    private TextView header_content;
    private ImageView header_content_pic;
    private TextView header_location_tv;
    private LinearLayout header_attention_ll;
    private HotShotAutoNextLineLinearlayout header_attention_autoll;
    private ImageView detailFooterLike;
    private TextView detailFooterComment;
    // Holds the last comment page parsed in onLoadMore, from the cache or the network; each load
    // replaces it rather than adding to it.
    private ArrayList<RoadCommentBean> commentList;
    // Set by startTakenPic just before the camera starts and checked for an existing file in
    // onActivityResult.
    private String imgPath;
    // Stays null until a detail response parses; a failed parse keeps the earlier value, so the
    // menu and the header code both test it for null.
    private RoadScenceBean scenceBean;
    // Starts from the local praise rows in initView and is flipped by clickPraiseAction;
    // setJointData uses it to pick the heart icon.
    private boolean isLike = false;
    private RoadLiveCommentAdapter adapter;
    private ListViewLayout mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.road_live_detail_layout);

        commentList = new ArrayList<>();
        // The id is read before initView, because the adapter constructor and the praise lookup
        // there both use it.
        id_2 = bundle.getString("id");
        // The header must be inflated before initView hands it to the list, and setLisetents needs
        // views from both, so this order is required.
        initHeaderView();
        initView();
        setLisetents();
        getDataFromNet();
        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("详情");
        // Sizes are given in dp and converted through Util.toDip, so the icons keep the same
        // physical size on every screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(28f), Util.toDip(22f));
        lp.setMargins(0, 0, Util.toDip(15f), 0);
        ImageView back = new ImageView(mContext);
        back.setLayoutParams(lp);
        ThemeUtil.setImageResource(mContext,back,R.drawable.road_live_detail_photo);
        actionBar.addMenu(LIVE_PHOTO, back);


        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(Util.toDip(30f), Util.toDip(24f));
        lp1.setMargins(0, 0, Util.toDip(12f), 0);
        ImageView shareImg = new ImageView(mContext);
        shareImg.setLayoutParams(lp1);
        ThemeUtil.setImageResource(mContext,shareImg,R.drawable.road_condition_share);
        // The share item is added only when the module attribute isOpenShare equals "1"; otherwise
        // LIVE_SHARE can never reach onMenuClick.
        if(TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", ""))) {
            actionBar.addMenu(LIVE_SHARE, shareImg);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case LIVE_PHOTO:
                // With no user token, RoadDBUtil.onSubmitAction runs first, and the camera starts
                // only through its success callback.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    RoadDBUtil.onSubmitAction(mContext, sign, new RoadDBUtil.OnSuccessResultListener() {
                        @Override
                        public void success() {
                            startTakenPic();
                        }

                    });
                } else {
                    startTakenPic();
                }
                break;
            case LIVE_SHARE:
                // Nothing is shared until the detail has loaded and carries a content URL.
                if(scenceBean==null || Util.isEmpty(scenceBean.getContent_url())){
                    break;
                }

                String outlink;
                // The link parameter starts with "&" when the URL already has a query and with "?"
                // otherwise; for example, a URL ending in "?a=1" with id 7 gets
                // "&_hgOutLink=scence/scenceDetail&id=7" appended.
                if (scenceBean.getContent_url().contains("?")) {
                    outlink = "&_hgOutLink=" + "scence/scenceDetail&id=" + id_2;
                } else {
                    outlink = "?_hgOutLink=" + "scence/scenceDetail&id=" + id_2;
                }

                Bundle bundle = new Bundle();
                // When there is no index picture, pic_url is set to an empty string instead of
                // being left out.
                if(scenceBean.getIndexpic() == null || scenceBean.getIndexpic().getUrl() == null) {
                    bundle.putString("pic_url", "");
                }else{
                    bundle.putString("pic_url", scenceBean.getIndexpic().getUrl());
                }
                bundle.putString("content", scenceBean.getContent());
                bundle.putString("content_url", scenceBean.getContent_url() + outlink);
                Go2Util.goShareActivity(mContext, sign, bundle, null);
                break;

            default:
                break;
        }
    }

    private static final int IMAGE_CAPTURE_CODE = 12;

    // The output file is named from the current time with the pattern yyyyMMdd_HHmmss plus ".jpg"
    // under StorageUtils.getPath, so two shots taken within the same second get the same path.
    private void startTakenPic() {
        // 使用系统自带相机，需要指定拍摄后图片的保存位置
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 图片文件路径
        imgPath = StorageUtils.getPath(mContext) + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";

        File file = new File(imgPath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //Android7.0以上,通过FileProvider获取Uri
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }

        startActivityForResult(intent, IMAGE_CAPTURE_CODE);
    }

    /**
     * 初始化头部视图
     */
    private void initHeaderView() {

        // Inflated with no parent because the list attaches it later as its header view.
        detailHeaderView = mLayoutInflater.inflate(R.layout.road_live_detail_header_layout, null);
        assignViews(detailHeaderView);
    }

    /**
     * 头部包含视图
     */
    private void assignViews(View detailHeaderView) {
        header_user_photo = (CircleImageView) detailHeaderView.findViewById(R.id.header_user_photo);
        header_user_name = (TextView) detailHeaderView.findViewById(R.id.header_user_name);
        header_time = (TextView) detailHeaderView.findViewById(R.id.header_time);
        header_commentNum = (TextView) detailHeaderView.findViewById(R.id.header_commentNum);
        header_content = (TextView) detailHeaderView.findViewById(R.id.header_content);
        header_content_pic = (ImageView) detailHeaderView.findViewById(R.id.header_content_pic);
        header_location_tv = (TextView) detailHeaderView.findViewById(R.id.header_location_tv);
        header_attention_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_attention_ll);
        header_attention_autoll = (HotShotAutoNextLineLinearlayout) detailHeaderView.findViewById(R.id.header_attention_autoll);
    }

    /**
     * 初始化视图
     */
    private void initView() {

        mListView = (ListViewLayout) findViewById(R.id.listView);
        mListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
        // List load events come back to this activity's onLoadMore.
        mListView.setListLoadCall(this);
        mListView.getListView().init(0,0);
        mListView.setHeaderView(detailHeaderView);
        adapter = new RoadLiveCommentAdapter(mContext, sign,id_2);
        mListView.setAdapter(adapter);
        // Paging starts off; onLoadMore turns it on again once a full page of 10 comments arrives.
        mListView.getListView().setPullLoadEnable(false);

        detailFooterLike = (ImageView) findViewById(R.id.roadlive_detail_footer_like);
        detailFooterComment = (TextView) findViewById(R.id.roadlive_detail_footer_comment);
        // The initial like state comes only from local database rows for this user and this scene,
        // not from the server.
        ArrayList<RoadPraiseBean> praiselist = RoadDBUtil.getPraiseDate(fdb, sign, Variable.SETTING_USER_ID, id_2);
        if (praiselist != null && praiselist.size() > 0) {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.road_detail_footer_like_active);
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.road_detail_footer_like);
            isLike = false;
        }
    }

    private void setLisetents() {
        detailFooterComment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!Util.isEmpty(id_2)) {
                    Bundle bundle = new Bundle();
                    // The content id and the app and module ids here match those used by
                    // getCommentCount and the comment list URL.
                    bundle.putString("content_id", id_2);
                    bundle.putString("app_uniqueid", "road");
                    bundle.putString("mod_uniqueid", "scence");
                    Go2Util.goToComment(mContext, sign, true, bundle);

                }
            }
        });
        detailFooterLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same login check as the camera item: clickPraiseAction runs right away when
                // a token exists, otherwise only after onSubmitAction succeeds.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                    RoadDBUtil.onSubmitAction(mContext, sign, new RoadDBUtil.OnSuccessResultListener() {
                        @Override
                        public void success() {
                            clickPraiseAction();
                        }
                    });
                }else{
                    clickPraiseAction();
                }
            }
        });
        header_attention_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Util.isEmpty(id_2)){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id_2);
                    // Opens the user-list page for this scene id when the liked-users row is
                    // tapped.
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModNewRoadStyle1UserList", null), "", "", bundle);
                }
            }
        });
    }

    // The icon, the animation and the local praise record change first, then the network request
    // is sent; if any step throws, only a failure toast is shown, and isLike changes only when
    // every step before it succeeded.
    private void clickPraiseAction() {
        if (isLike){
            try {
                ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.road_detail_footer_like);
                detailFooterLike.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale));
                RoadDBUtil.deletePraiseDate(fdb, sign, Variable.SETTING_USER_ID, id_2);
                isLike = false;
                cancleLikeAction();
                CustomToast.showToast(mContext, "取消点赞成功", 0);
            }catch(Exception e){
                CustomToast.showToast(mContext, "取消点赞失败", 0);
            }
        }else{
            try {
                ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.road_detail_footer_like_active);
                detailFooterLike.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale));
                RoadDBUtil.savePraiseDate(fdb, sign, id_2,Variable.SETTING_USER_ID);
                isLike = true;
                clickLikeAction();
                CustomToast.showToast(mContext, "点赞成功",0);
            }catch(Exception e){
                CustomToast.showToast(mContext, "点赞失败",0);
            }
        }
    }

    private void cancleLikeAction() {
        // The same praise endpoint is used for both actions; op=del removes the like and op=add in
        // clickLikeAction adds it.
        String url = ConfigureUtils.getUrl(api_data,
                "scence_praise_create") + "&id=" + id_2 + "&op=del";
        mDataRequestUtil.request(url,
                new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        // An empty response, or one containing "ErrorCode", is ignored; any other
                        // response triggers a detail refetch, so the liked-users row and the
                        // praise count are redrawn.
                        if (TextUtils.isEmpty(response) || response.contains(
                                "ErrorCode")) {
                            return;
                        }
                        getDataFromNet();
                    }
                },
                new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        ValidateHelper.showFailureError((Activity) mContext, error);
                    }
                });
    }

    private void clickLikeAction() {
        String url = ConfigureUtils.getUrl(api_data,
                "scence_praise_create") + "&id=" + id_2 + "&op=add";
        mDataRequestUtil.request(url,
                new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        if (TextUtils.isEmpty(response) || response.contains(
                                "ErrorCode")) {
                            return;
                        }
                        getDataFromNet();
                    }
                },
                new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        ValidateHelper.showFailureError((Activity) mContext, error);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, including the first one after onCreate, reloads the first
        // comment page and the count, for example after the user comes back from the comment page.
        onLoadMore(mListView,true);
        getCommentCount();
    }
    public void getCommentCount(){
        Map<String, String> map = new HashMap<>();
        map.put("cid", id_2);
        map.put("app_uniqueid", "road");
        map.put("mod_uniqueid", "scence");
        CommentCountProcessor commentCountProcessor = new CommentCountProcessor();
        // The Handler is created on the main thread, so handleMessage runs there and may touch
        // views; message code 2000 carries the count in arg1.
        commentCountProcessor.getCommentCount(mContext, map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2000) {
                    // Only a positive count is written, so a count of zero leaves the header text
                    // as it was.
                    if (msg.arg1 > 0) {
                        header_commentNum.setText(""+msg.arg1);
                    }
                }
            }
        });
    }

    private void setDataToView() {
        if(scenceBean != null) {
            if (scenceBean.getAvatar() != null && !Util.isEmpty(scenceBean.getAvatar().getUrl())) {
                ImageLoaderUtil.loadingImg(mContext, scenceBean.getAvatar().getUrl(), header_user_photo, R.drawable.info_user_avatar_right, Util.toDip(30), Util.toDip(30));
            }
            header_user_name.setText(scenceBean.getUser_name());
            if(!TextUtils.isEmpty(scenceBean.getCreate_time())) {
                // create_time holds seconds as a string and is multiplied by 1000 for
                // milliseconds, so "1000" becomes 1000000; a non-numeric value throws
                // NumberFormatException.
                header_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(scenceBean.getCreate_time())*1000, "yyyy-MM-dd"));
            }
            if(!Util.isEmpty(scenceBean.getContent())) {
                // The content view is made visible only when content is present, and nothing here
                // hides it again.
                header_content.setVisibility(View.VISIBLE);
                header_content.setText(scenceBean.getContent());
            }

            header_location_tv.setText(scenceBean.getAddress());
            if(scenceBean.getIndexpic()!=null) {
                // The picture is sized to the screen width minus 24dp.
                RoadApi.setImgView(scenceBean.getIndexpic(), Variable.WIDTH - Util.toDip(24), mContext, sign, header_content_pic, false);
            }
            // Collects the user_name of each userinfo entry; an empty list makes setJointData hide
            // the whole row.
            ArrayList<String> list = new ArrayList<>();
            if(scenceBean.getUserinfo() != null && scenceBean.getUserinfo().size() > 0){
                int length = scenceBean.getUserinfo().size();
                for(int i = 0; i < length; i++){
                    list.add(scenceBean.getUserinfo().get(i).getUser_name());
                }
            }
            setJointData(list);
        }
    }

    // Draws each liked-user name as its own coloured HTML text view. The first view gets a heart
    // icon chosen by isLike, and the views before the last end with a comma.
    private void setJointData(ArrayList<String> data) {
        if (data != null && data.size() > 0) {
            Util.setVisibility(header_attention_ll, View.VISIBLE);
            header_attention_autoll.removeAllViews();
            int praiseNum;
            try {
                // A praise_num that does not parse counts as 0, so the "more people" branch below
                // is skipped.
                praiseNum = Integer.parseInt(scenceBean.getPraise_num());
            }catch (Exception e){
                praiseNum = 0;
            }
            int size = data.size();
            for (int i = 0; i < size; i++) {
                TextView tv = Util.getNewTextView(mContext);
                if(i == 0) {
                    Drawable img;
                    Resources res = getResources();
                    if(isLike) {
                        img= res.getDrawable(R.drawable.road_detail_like_active);
                    }else{
                        img= res.getDrawable(R.drawable.road_detail_like);
                    }
                    // The icon is scaled to four fifths of its minimum size; setCompoundDrawables
                    // needs these bounds set, or the icon is not drawn.
                    img.setBounds(0, 0, img.getMinimumWidth() * 4 / 5, img.getMinimumHeight() * 4 / 5);
                    tv.setCompoundDrawables(img, null, null, null);
                        if(size == 1){
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + data.get(i) + "</font>"));
                        }else{
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + data.get(i) + "</font><font color=\"#000000\">,</font>"));
                        }
                }else{
                    tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font><font color=\"#000000\">,</font>"));
                }
                // With 3 names and praise_num 15, the last view reads the name followed by the
                // "等15人觉得很赞" text. With praise_num 5 (more than 3 but not over 10), it shows only
                // the name. When praise_num is no larger than the name count and there are at
                // least two names, the last one just loses its comma; a single name keeps the
                // first-view text.
                if(praiseNum>size){
                    if(size - 1 == i){
                        if(ConvertUtils.toInt(scenceBean.getPraise_num(),0) >10) {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>" + "等" + scenceBean.getPraise_num() + "人觉得很赞"));
                        }else{
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>"));
                        }
                    }
                } else if (size - 1 == i) {
                    if(size>1) {
                        tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>"));
                    }
                }
                tv.setTextSize(12);
                header_attention_autoll.addView(tv);
            }
        } else {
            header_attention_autoll.removeAllViews();
            Util.setVisibility(header_attention_ll, View.GONE);
        }
    }

    private void getDataFromNet() {
        // The detail request uses the scene_detail API URL from api_data with the scene id
        // appended.
        String url = ConfigureUtils.getUrl(api_data, "scence_detail") + "&id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // Invalid data closes the page through goBackFI_SR, and the views are not updated.
                if (!ValidateHelper.isValidData(mActivity, t)) {
                    goBackFI_SR();
                    return;
                }
                try {
                    // A parse error is swallowed; setDataToView then draws the earlier bean, or
                    // nothing if it is still null.
                    scenceBean = JSON.parseObject(t,new TypeReference<RoadScenceBean>(){});
                }catch (Exception e) {}
                setDataToView();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // On failure the loading layout is hidden and the failure layout is shown; tapping
                // it swaps them back and retries the request.
                Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
                Util.setVisibility(mListView.getmFailureLayout(), View.VISIBLE);
                mListView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Util.setVisibility(mListView.getmRequestLayout(), View.VISIBLE);
                        Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
                        getDataFromNet();
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter != null) {
            // A refresh always starts at offset 0; loading more starts at the current adapter
            // count, so with 20 comments shown the request asks for offset=20&count=10.
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getCount();
            }
            final String url = ConfigureUtils.getUrl(api_data,
                    "road_comment") + "&app_uniqueid=road&mod_uniqueid=scence&cid=" + id_2 + "&offset="
                    + offset + "&count=" + 10;
            // On a refresh with an empty adapter, the response cached in fdb under this same URL
            // is shown at once, and the network request below still runs.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    try {
                        commentList = JsonUtil.getJsonList(bean.getData(),RoadCommentBean.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    adapter.clearData();
                    adapter.appendData(commentList);
                    xListLayout.setRefreshTime(bean.getSave_time());
                    xListLayout.showData(false);
                }
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        // Invalid data turns off paging and shows whatever the list already holds.
                        xListLayout.setPullLoadEnable(false);
                        xListLayout.showData(true);
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are cached, keyed by the offset-0 URL that the
                        // cache lookup above also uses.
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    commentList = JsonUtil.getJsonList(response,RoadCommentBean.class);
                    if (commentList == null || commentList.size() == 0) {
                        // An empty page clears the list on a refresh and shows a "no more data"
                        // toast when loading more.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();//更新刷新时间
                        }
                        adapter.appendData(commentList);
                    }
                    xListLayout.setRefreshTime("" + System.currentTimeMillis());
                    // Paging stays on only while a page comes back full; fewer than the 10
                    // requested means the end has been reached.
                    xListLayout.setPullLoadEnable(commentList.size() >= 10);
                    xListLayout.showData(true);
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // Request failure switches the list to its failure view.
                    xListLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, error);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not compared, so any RESULT_OK result opens the publish page while
        // imgPath names an existing file, passing that path as "filepath".
        if (Activity.RESULT_OK == resultCode) {
            if (!Util.isEmpty(imgPath) && new File(imgPath).exists()) {
                Bundle bundle = new Bundle();
                bundle.putString("filepath", imgPath);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModNewRoadStyle1ScenePublishDetail", null), "",
                        "", bundle);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
