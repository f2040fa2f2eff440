/*
 * Screen for writing a contribution. The user types text, picks a topic tag, can attach images
 * (the picker is refused once nine are held) plus one video or audio clip, can add a location, and
 * posts everything as one multipart request. Image paths live in the shared Bimp.drr list and
 * media thumbnails in videoList. GridViewAdapter shows both lists, images first, and the text
 * box's minimum height shrinks as thumbnail rows appear. Topic tags load at start and must arrive
 * before the topic popup exists. Submission runs through onSubmitAction, an optional phone dialog
 * and upLoadData, whose callbacks post codes to the Handler, which drives the progress bar,
 * reports the outcome and closes the screen on success.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.AudioRecordView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ContributePopupWindow;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModContributeStyle3EditActivity extends BaseSimpleActivity {
    private static final String TAG = "ModContributeStyle1EditActivity";
    /**
     * Menu id under which initActionBar registers the tick icon; onMenuClick matches the same
     * value to submit.
     */
    private final int MENU_SUBMIT = 1;
    private RelativeLayout contribute_edit_main_layout, contribute_send_title_layout, contribute_edit_record_ll, post_edit_function_footer_layout;
    private TextView contribute_send_title, contribute_detail_location, contribute_send_commit_but;
    private LinearLayout contribute_edit_operater_layout, contribute_detail_location_layout, contribute_send_commit_layout;
    private ProgressBar contribute_send_location_loading_progress;
    private ImageView contribute_edit_video_img, contribute_edit_record_img, contribute_edit_camera_img, send_arrow;
    private ImageView submitView;
    private View viewline1;
    private EditText contribute_edit_content;
    private NoScrollGridView noScrollgridview;
    private GridViewAdapter gridViewAdapter;
    /**
     * Edge length in pixels of each attachment thumbnail: a quarter of the screen width after a
     * 40dp margin. GridViewAdapter applies it to both the width and height of every cell image.
     */
    private int picWidth;//图片宽高
    private SelectAdapter selectAdapter;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度
    private int btnColor;
    /**
     * Thumbnails for the video or audio attachment. The grid draws them after every image path,
     * and audio uses a fixed placeholder bitmap instead of a real frame.
     */
    private ArrayList<Bitmap> videoList = new ArrayList<Bitmap>();
    private int currentVideoType = -1;//1  音频  0 视频   -1 图片
    private UploadActionUtil uploadUtil;
    private ArrayList<ContributeTagBean> tagList;
    /**
     * True once an address is shown. A tap on the location area then offers to clear it instead of
     * fetching a new fix.
     */
    protected boolean location_is_add = false;
    protected File dir;
    /**
     * Sent as baidu_latitude and baidu_longitude. Empty when the user clears the location, "0.0"
     * when a fix succeeded but Variable held no coordinates.
     */
    protected String latitude = "";
    protected String longitude = "";
    protected String fileDir;
    /**
     * videoUrl and audioUrl start empty; while either is non-empty the video and record buttons
     * refuse a new media attachment. sortId is the dataId of the chosen tag, and tel holds the
     * text accepted by the phone dialog.
     */
    private String isNeedPhoneNum, tel, sortId, videoUrl = "", audioUrl = "";
    /**
     * Raised while a post is in flight; the camera, video, record, delete, topic and submit
     * handlers check it and only show a toast. Handler codes 0, 1 and 3 lower it again.
     */
    protected boolean isUploading = false;
    /**
     * Last progress value pushed to the action bar. upLoadData resets it for each post, and
     * Handler code 2 advances it.
     */
    private int currentCount = 0;
    private boolean showAudioButton;
    /**
     * Position of the selected topic in tagList, -1 until initPopWindows preselects the first
     * entry.
     */
    private int city_cur_position = -1;
    /**
     * Whether the topic popup counts as open. It decides the direction of the arrow icon and which
     * branch the title click takes.
     */
    private boolean isSelect = false;
    ScrollView post_edit_layout;
    /**
     * Height budget for the text box when nothing is attached. initViews computes it, and
     * setRealContentHeight subtracts one thumbnail row per four attachments.
     */
    private int real_height = 0;//内容的实际高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute3_send_layout);

        initActionBarProgressBar();
        // Paired with the unregister call in onDestroy.
        EventUtil.getInstance().register(this);
        // Views must be looked up before initViews and setListener touch them. Location is
        // requested right away; the topic popup is only built once getTagFromNet's response
        // arrives.
        assignViews();
        initViews();
        setListener();
        onGetLocation();
        getTagFromNet();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes the path left in CameraConfig.video_url whenever the activity receives a new
        // intent; an empty path leaves the grid unchanged.
        videoUrl = CameraConfig.video_url;
        if (!TextUtils.isEmpty(videoUrl)) {
            // Builds the thumbnail 200 ms later on the handler's thread: a MINI_KIND frame scaled
            // to 200x200, with OPTIONS_RECYCLE_INPUT freeing the full-size frame. A null result is
            // not added, but the grid is refreshed either way.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bmp = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND), 200, 200,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    if (bmp != null) {
                        videoList.add(bmp);
                    }
                    gridViewAdapter.update();
                }
            }, 200);
        }
    }

    private void assignViews() {
        contribute_edit_main_layout = (RelativeLayout) findViewById(R.id.contribute_edit_main_layout);
        contribute_send_title_layout = (RelativeLayout) findViewById(R.id.contribute_send_title_layout);
        send_arrow = (ImageView) findViewById(R.id.send_arrow);
        contribute_send_title = (TextView) findViewById(R.id.contribute_send_title);
        viewline1 = findViewById(R.id.viewline1);
        contribute_edit_content = (EditText) findViewById(R.id.contribute_edit_content);
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        post_edit_function_footer_layout = (RelativeLayout) findViewById(R.id.post_edit_function_footer_layout);
        contribute_edit_operater_layout = (LinearLayout) findViewById(R.id.contribute_edit_operater_layout);
        contribute_detail_location_layout = (LinearLayout) findViewById(R.id.contribute_detail_location_layout);
        contribute_send_location_loading_progress = (ProgressBar) findViewById(R.id.contribute_send_location_loading_progress);
        contribute_detail_location = (TextView) findViewById(R.id.contribute_detail_location);
        contribute_edit_camera_img = (ImageView) findViewById(R.id.contribute_edit_camera_img);
        contribute_edit_video_img = (ImageView) findViewById(R.id.contribute_edit_video_img);
        contribute_edit_record_img = (ImageView) findViewById(R.id.contribute_edit_record_img);
        contribute_send_commit_layout = (LinearLayout) findViewById(R.id.contribute_send_commit_layout);
        contribute_send_commit_but = (TextView) findViewById(R.id.contribute_send_commit_but);
        contribute_edit_record_ll = (RelativeLayout) findViewById(R.id.contribute_edit_record_ll);
        post_edit_layout = (ScrollView) findViewById(R.id.post_edit_layout);
        // The hint is a format string filled with the module's name taken from module_data.
        contribute_edit_content.setHint(String.format(getResources().getString(R.string.contribute_edit_hint), module_data.get("name")));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我要报料");

        // The submit tick is a plain ImageView wrapped in a 60dp-wide layout and registered as
        // MENU_SUBMIT; afterTextChanged later swaps its drawable between the normal and pressed
        // icons.
        submitView = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, submitView, R.drawable.contribute3_icon_sure);
        LinearLayout submitLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(60), LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, Util.toDip(9), Util.toDip(5), Util.toDip(9));
        submitLayout.setLayoutParams(lp);
        submitLayout.addView(submitView);
        actionBar.addMenu(MENU_SUBMIT, submitLayout, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Id -2 is routed to goBack.
            case -2:
                goBack();
                break;
            case MENU_SUBMIT:
                // The action-bar tick submits only when the text is non-empty; the bottom commit
                // button calls onSubmitAction without this text check.
                if (!Util.isEmpty(contribute_edit_content.getText().toString())) {
                    onSubmitAction();
                    Util.hideSoftInput(contribute_edit_content);
                }
                break;
            default:
                break;
        }
    }

    private void initViews() {
        // Screen height less a fixed 200dp and the action bar and status bar heights, each passed
        // through dip2px. It must run after the action bar exists, since it reads its height.
        real_height = Variable.HEIGHT - Util.dip2px(200) - Util.dip2px(actionBar.getHeight()) - Util.dip2px(ScreenUtil.getStatusBarHeight((Activity) mContext));
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // A third of the display height, taken as the height the soft keyboard occupies.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3  
        // For a 1080 px wide screen where 40dp is 120 px, each cell is (1080 - 120) / 4 = 240 px
        // square.
        picWidth = (Variable.WIDTH - Util.dip2px(40)) / 4;
        uploadUtil = new UploadActionUtil(this);
        // Module button colour, falling back to the app-wide colorScheme and then to white. The
        // commit button's selector is built from a light grey rounded drawable and a btnColor
        // rounded drawable.
        btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));
        contribute_detail_location_layout.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#f2f2f2"), Util.toDip(15)));
        contribute_send_commit_but.setBackgroundDrawable(ThemeUtil.getButtonSelector(ThemeUtil.getDrawableOfSolide(Color.parseColor("#f2f2f2"), Util.toDip(5)),
                ThemeUtil.getDrawableOfSolide(btnColor, Util.toDip(5))));
        // Any value other than "1", including the empty default, makes onSubmitAction ask for a
        // phone number before uploading.
        isNeedPhoneNum = ConfigureUtils.getMultiValue(module_data, "attrs/isNeedPhoneNum", "");
        // Defaults to "1", so the record entry is shown unless the module turns it off; this is
        // the only place its visibility is changed.
        showAudioButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAudioButton", "1"));
        if (showAudioButton) {
            contribute_edit_record_ll.setVisibility(View.VISIBLE);
        }
        // Creates the app storage folder up front; the audio recorder later writes its files into
        // the same path.
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A transparent selector removes the press highlight from the thumbnail grid.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridViewAdapter = new GridViewAdapter();
        noScrollgridview.setAdapter(gridViewAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid 300 ms after resuming, so additions made to the shared lists while
        // another screen was in front are drawn.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                gridViewAdapter.notifyDataSetChanged();
            }
        }, 300);

        //根据返回图片数目决定布局高度
        checkImageListCount();
    }

    /**
     * Number of attachments, images plus media thumbnails, used to pick how many thumbnail rows to
     * reserve.
     */
    private int countnum = 0;

    private void checkImageListCount() {
        // Zeroed first because CheckCurrentCount replaces the count only when images exist and
        // then adds the media count on top.
        countnum = 0;
        CheckCurrentCount();
    }

    private void CheckCurrentCount() {
        // With 3 image paths and 1 video thumbnail, countnum becomes 3 and then 4, and the height
        // is recomputed from that.
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            countnum = Bimp.drr.size();
        }
        if (videoList != null && videoList.size() > 0) {
            countnum += videoList.size();
        }
        setRealContentHeight();
    }

    private int real_content_height;

    private void setRealContentHeight() {
        // The row height here uses a 54dp margin, the same as the topic cells, so it is slightly
        // smaller than the picWidth field used for the grid.
        int picWidth = (Variable.WIDTH - Util.dip2px(54)) / 4;
        // Rows hold four items. 1–4 attachments reserve one row, 5–8 two rows plus 5dp, and 9 or
        // more three rows plus 10dp. For example, with real_height 1500 and a local picWidth of
        // 229, six attachments leave 1500 - 458 - dip2px(5) px.
        if (countnum > 0) {
            if (countnum > 8) {
                real_content_height = real_height - picWidth * 3 - Util.dip2px(10);
            } else if (countnum > 4) {
                real_content_height = real_height - picWidth * 2 - Util.dip2px(5);
            } else {
                real_content_height = real_height - picWidth;
            }
        } else {
            real_content_height = real_height;
        }
        contribute_edit_content.setMinHeight(real_content_height);
        // Posted rather than run at once, so the scroll to the bottom follows the new minimum
        // height.
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                post_edit_layout.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }


    //动态加载线性布局layout
    private View operateView;
    private NoScrollGridView choose_plate_grid;
    private PopupWindow moreOperatePop;
    //设置选择栏目的popWindows
    private void initPopWindows() {
        // Inflated without a parent; the popup below becomes its only holder.
        operateView = LayoutInflater.from(mContext).inflate(R.layout.contribute3_edit_pop_layout, null);
        LinearLayout root_layout = (LinearLayout) operateView.findViewById(R.id.contribute_pop_root_layout);
        choose_plate_grid = (NoScrollGridView) operateView.findViewById(R.id.choose_plate_grid);
        root_layout.setAlpha(127.5f);

        // The popup spans Variable.WIDTH by Variable.HEIGHT and is focusable and
        // outside-touchable, so it overlays the whole screen while open.
        moreOperatePop = new ContributePopupWindow(operateView, Variable.WIDTH, Variable.HEIGHT, true);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setFocusable(true);

        operateView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that reaches the content view closes the popup and resets the arrow and
                // isSelect; returning false leaves the event unconsumed.
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                isSelect = false;
                ThemeUtil.setImageResource(mContext, send_arrow, R.drawable.contribute3_send_arrow_down);
                return false;
            }
        });

        // The adapter wraps tagList itself, so getItem positions match tagList indexes.
        selectAdapter = new SelectAdapter(tagList);
        choose_plate_grid.setAdapter(selectAdapter);

        choose_plate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a tag stores its position, closes the popup, and copies the tag's dataId
                // into sortId and its name into the title. upLoadData later sends sortId as
                // sort_id.
                if (selectAdapter != null) {
                    selectAdapter.setSelectedItem(position);
                    city_cur_position = position;
                    if (moreOperatePop != null && moreOperatePop.isShowing()) {
                        moreOperatePop.dismiss();
                    }
                    isSelect = false;
                    ContributeTagBean bean = (ContributeTagBean) selectAdapter.getItem(position);
                    if (bean != null) {
                        sortId = bean.getDataId();
                        contribute_send_title.setText(bean.getName());
                    }
                    ThemeUtil.setImageResource(mContext, send_arrow, R.drawable.contribute3_send_arrow_down);

                }
            }
        });
        // Preselects the first tag, so sortId is set even if the user never opens the popup.
        // tagList is non-empty here because getTagFromNet checks its size before calling this
        // method.
        if (tagList.get(0) != null) {
            sortId = tagList.get(0).getDataId();
            contribute_send_title.setText(tagList.get(0).getName());
            if (selectAdapter != null) {
                selectAdapter.setSelectedItem(0);
                city_cur_position = 0;
            }
        }
    }

    private void setListener() {
        contribute_edit_camera_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isUploading) {
                    showToast("正在上传", 0);
                } else {
                    // Refuses new images once Bimp.drr holds nine paths. Otherwise it asks for
                    // camera permission under request code 0 and lets UploadActionUtil supply the
                    // intent and request code; the result comes back through onActivityResult.
                    if (Bimp.drr != null && Bimp.drr.size() >= 9) {
                        showToast("为保证上传效率，每次提交仅限9张图片", 0);
                    } else {
                        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                            @Override
                            public void permissionsGranted() {
                                uploadUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
                                    @Override
                                    public void onUploadAction(String timeAdd, Intent intent, int RESULT, Boolean isCamera) {
                                        startActivityForResult(intent, RESULT);
                                    }
                                }, false);
                            }

                            @Override
                            public void permissionsDenied() {

                            }
                        });
                    }
                }
            }
        });

        // Toggles the location: it fetches a fix when none is shown, and offers to clear it when
        // one is.
        contribute_detail_location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetLocation();
            }
        });

        contribute_edit_video_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploading) {
                    showToast("正在上传", 0);
                    return;
                }
                // Only one streaming attachment is allowed: if a video or an audio path is already
                // set, the button only shows a toast. Request code 18 asks for camera and
                // microphone together.
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            loadVideo();
                        }

                        @Override
                        public void permissionsDenied() {

                        }
                    });
                } else {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                }
            }
        });

        contribute_edit_record_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploading) {
                    showToast(getResources().getString(R.string.comment_reply_uploading), 0);
                    return;
                }
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    // Request code 1 asks for microphone permission only; a refusal shows a toast,
                    // unlike the camera and video buttons, which stay silent.
                    requestPermission(1, PermissionUtil.getAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            //录音
                            final AudioRecordView recordView = new AudioRecordView(mContext);
                            // Each recording goes into the app storage folder, named by the
                            // current time in milliseconds with an .amr suffix.
                            dir = new File(StorageUtils.getPath(mContext));
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            if (dir != null) {
                                recordView.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr");
                            }
                            final Dialog dialog = MMAlert.showAudioAlert(mActivity, recordView, true, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            recordView.setOnFinishedRecordListener(new AudioRecordView.OnFinishedRecordListener() {
                                @Override
                                public void onFinishedRecord(String audioPath) {
                                    audioUrl = audioPath;
                                    Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.audio_2x);
                                    currentVideoType = 1;
                                    videoList.add(bm);
                                    CheckCurrentCount();
                                    gridViewAdapter.update();
                                }

                                @Override
                                public void goFinish() {
                                    // The recorder asks for its hosting dialog to close through
                                    // this callback.
                                    dialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void permissionsDenied() {
                            showToast(ResourceUtils.getString(R.string.permission_camera_audio));
                        }
                    });
                } else {
                    showToast(getResources().getString(R.string.comment_reply_tip), 0);
                }
            }
        });

        contribute_send_commit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits without the non-empty text check that the action-bar tick applies.
                onSubmitAction();
            }
        });

        contribute_send_title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploading) {
                    showToast("正在上传", 0);
                } else {
                    // Second tap while open: it closes the popup and points the arrow down again.
                    if (isSelect) {
                        isSelect = false;
                        if (moreOperatePop != null && moreOperatePop.isShowing()) {
                            moreOperatePop.dismiss();
                        }
                        ThemeUtil.setImageResource(mContext, send_arrow, R.drawable.contribute3_send_arrow_down);
                    } else {
                        isSelect = true;
                        // When no tags have loaded, isSelect still flips to true although nothing
                        // opens, so the next tap only flips it back.
                        if (tagList != null && tagList.size() > 0) {
                            // Drops the popup below the divider under the title and hides the
                            // keyboard so it does not cover the tags.
                            moreOperatePop.showAsDropDown(viewline1);
                            Util.hideSoftInput(contribute_edit_content);
                            if (selectAdapter == null) {
                                selectAdapter.setSelectedItem(city_cur_position);
                            }
                            ThemeUtil.setImageResource(mContext, send_arrow, R.drawable.contribute3_send_arrow_up);
                        }
                    }
                }
            }
        });

        contribute_edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of only whitespace counts as empty; the tick shows its pressed icon only
                // while there is real content.
                if (s.length() != 0 && !s.toString().trim().equals("")) {
                    if (submitView != null) {
                        ThemeUtil.setImageResource(mContext, submitView, R.drawable.contribute3_icon_sure_pressed);
                    }
                } else {
                    if (submitView != null) {
                        ThemeUtil.setImageResource(mContext, submitView, R.drawable.contribute3_icon_sure);
                    }
                }
            }
        });
    }

    private void onGetLocation() {
        if (location_is_add) {
            // Confirming clears both coordinates, resets the label and lowers location_is_add.
            // Variable.LOCATION_ADDRESS is not changed, and upLoadData still sends it as addr.
            MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示",
                    null, null,
                    new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String msg) {
                            latitude = "";
                            longitude = "";
                            contribute_detail_location.setText("显示位置");
                            location_is_add = false;
                        }

                        @Override
                        public void onClickPreListener(EditText editText) {

                        }

                        @Override
                        public void onCancelListener(EditText editText) {

                        }
                    }, true);
        } else {
            // Without a network connection no request is made, only a toast.
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
            } else {
                LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                    @Override
                    public void onReceiveLocationFail() {
                        contribute_send_location_loading_progress.setVisibility(View.GONE);
                        contribute_detail_location.setText("显示位置");
                    }

                    @Override
                    public void onReceiveLocationSuccess(BDLocation location) {
                        contribute_send_location_loading_progress.setVisibility(View.GONE);
                        // Coordinates and address come from the shared Variable fields, not from
                        // the BDLocation argument. The label and location_is_add change only when
                        // an address is present; with no coordinates both values become "0.0".
                        if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
                            latitude = Variable.LAT;
                            longitude = Variable.LNG;
                            if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                                contribute_detail_location.setText(Variable.LOCATION_ADDRESS);
                                location_is_add = true;
                            }
                        } else {
                            latitude = "0.0";
                            longitude = "0.0";
                        }
                    }
                });
            }
        }
    }

    private void onSubmitAction() {
        if (isUploading) {
            showToast("正在上传", 0);
        } else {
            // A topic is required. sortId stays empty until the tag list arrives and
            // initPopWindows selects the first entry.
            if (TextUtils.isEmpty(sortId)) {
                showToast("请选择报料主题", 0);
            } else {
                // Only the value "1" skips the phone dialog and uploads directly with an empty
                // tel.
                if (!TextUtils.equals(isNeedPhoneNum, "1")) {
                    showDialog();
                } else {
                    Util.hideSoftInput(contribute_edit_content);
                    // The flag is raised before the request so repeated taps are refused while it
                    // runs.
                    isUploading = true;
                    upLoadData();
                }
            }
        }

    }

    protected void showDialog() {
        MMAlert.showInputDialog(mContext, ImageUtils.getBitMapFromResource(mContext, R.drawable.dialog_mobile_2x),
                "请输入手机号码",
                0,
                new MMAlert.OnDialogClick() {
                    @Override
                    public void onClickPreListener(EditText et) {
                        // Prefills the input with the global mobile number, or else with a number
                        // saved in preferences under the user's id.
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
                            et.setText(Variable.SETTING_USER_MOBILE);
                            et.setSelection(Variable.SETTING_USER_MOBILE.length());
                        } else if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                            String tel = mSharedPreferenceService.get(Variable.SETTING_USER_ID, "");
                            if (!TextUtils.isEmpty(tel)) {
                                et.setText(tel);
                                et.setSelection(tel.length());
                            }
                        }
                    }

                    @Override
                    public void onOkListener(String msg) {
                        // tel keeps whatever was typed, even when it fails the check; an invalid
                        // entry only shows a toast.
                        tel = msg;
                        if (isMobileNO(msg)) {
                            // A valid number is saved under the user id, if there is one, for the
                            // next prefill, and the upload starts; isUploading is raised right
                            // after the request is issued.
                            if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                                mSharedPreferenceService.put(Variable.SETTING_USER_ID, msg);
                            }
                            Util.hideSoftInput(contribute_edit_content);
                            upLoadData();
                            isUploading = true;
                        } else {
                            showToast("请输入正确的电话号码", 0);
                        }
                    }

                    @Override
                    public void onCancelListener(EditText et) {
                        Util.hideSoftInput(et);
                    }
                });
    }

    protected boolean isMobileNO(String mobiles) {
        // An empty string is rejected without calling checkPHONE.
        return TextUtils.isEmpty(mobiles) ? false : CheckUtil.checkPHONE(mobiles);
    }

    private void upLoadData() {
        // Restarts the progress stepping used by Handler code 2 for this post.
        currentCount = 0;
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(videoUrl)) {
            map.put("videofile", new File(videoUrl));
        }

        int size = Bimp.drr.size();
        // Each image goes out as photos[i] using its index in Bimp.drr; an empty path is skipped
        // and leaves a gap in the numbering.
        for (int i = 0; i < size; i++) {
            String photoPath = Bimp.drr.get(i);
            if (!TextUtils.isEmpty(photoPath)) {
                map.put("photos[" + i + "]", new File(photoPath));
            }
        }

        // Audio uses the same videofile key as video and is put after it, so when both paths are
        // set the audio file is the one sent.
        if (!TextUtils.isEmpty(audioUrl)) {
            map.put("videofile", new File(audioUrl));
        }

        String url = ConfigureUtils.getUrl(api_data, "contribute");
        String content = contribute_edit_content.getText().toString().trim();
        map.put("content", content);
        // sort_id falls back to "0" and tel to an empty string. The coordinates may be empty,
        // "0.0" or the values set by onGetLocation.
        map.put("sort_id", TextUtils.isEmpty(sortId) ? "0" : sortId);
        map.put("tel", TextUtils.isEmpty(tel) ? "" : tel);
        map.put("baidu_latitude", latitude);
        map.put("baidu_longitude", longitude);
        map.put("addr", Variable.LOCATION_ADDRESS);
        mDataRequestUtil.postWithProgress(
                url,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String serverResponse) {
                        try {
                            // Response shapes are tried in order: an array of objects, an object
                            // carrying ErrorCode and ErrorText, an object with msg, and anything
                            // else counts as failure. Each outcome is posted to the Handler as
                            // what 0 for success or 3 for failure, with obj carrying the credit
                            // text or the message to show.
                            if (!TextUtils.isEmpty(serverResponse) && serverResponse.contains("[{")) {
                                JSONObject obj = new JSONArray(serverResponse).getJSONObject(0);
                                String id = JsonUtil.parseJsonBykey(obj, "id");
                                String ms = JsonUtil.parseJsonBykey(obj, "msg");
                                String mark1 = JsonUtil.parseJsonBykey(obj, "copywriting_credit");
                                // In the array form, either the fixed success text or any
                                // non-empty id counts as success, and copywriting_credit travels
                                // in obj for the score animation.
                                if (ms.equals("提交成功")) {
                                    Message msg1 = new Message();
                                    msg1.obj = mark1;
                                    msg1.what = 0;
                                    handler.sendMessage(msg1);
                                } else if (!TextUtils.isEmpty(id)) {
                                    Message msg1 = new Message();
                                    msg1.obj = mark1;
                                    msg1.what = 0;
                                    handler.sendMessage(msg1);
                                } else {
                                    Message msg1 = new Message();
                                    msg1.obj = getString(R.string.upload_fail);
                                    msg1.what = 3;
                                    handler.sendMessage(msg1);
                                }
                            } else if (!TextUtils.isEmpty(serverResponse) && serverResponse.contains("ErrorCode") && serverResponse.contains("ErrorText")) {
                                JSONObject obj = new JSONObject(serverResponse);
                                String errorText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                                String errorCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                                Message msg = new Message();
                                // Prefers ErrorText, then ErrorCode, skipping empty values, the
                                // literal null and a pair of quote marks; if neither qualifies,
                                // the generic failure string is shown.
                                if (!TextUtils.isEmpty(errorText) && !errorText.equalsIgnoreCase("null") && !errorText.equals("\"\"")) {
                                    msg.obj = errorText;
                                } else if (!TextUtils.isEmpty(errorCode) && !errorCode.equalsIgnoreCase("null") && !errorCode.equals("\"\"")) {
                                    msg.obj = errorCode;
                                } else {
                                    msg.obj = getString(R.string.upload_fail);
                                }
                                msg.what = 3;
                                handler.sendMessage(msg);
                            } else if (!TextUtils.isEmpty(serverResponse) && serverResponse.contains("msg")) {
                                JSONObject obj = new JSONObject(serverResponse);
                                String msg = JsonUtil.parseJsonBykey(obj, "msg");
                                if (msg.equals("提交成功")) {
                                    // Success without obj, so the Handler skips the score
                                    // animation.
                                    handler.sendEmptyMessage(0);
                                } else {
                                    Message msg1 = new Message();
                                    msg1.obj = getString(R.string.upload_fail);
                                    msg1.what = 3;
                                    handler.sendMessage(msg1);
                                }
                            } else {
                                Message msg = new Message();
                                msg.obj = getString(R.string.upload_fail);
                                msg.what = 3;
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON ends like any other failure: a code 3 message with
                            // the generic text, which clears isUploading.
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.obj = getString(R.string.upload_fail);
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    }
                },
                new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        Message msg = new Message();
                        msg.obj = getString(R.string.upload_fail);
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                },
                new DataRequestUtil.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int progress) {
                        // Every progress callback is forwarded as what 2 with the value in arg1;
                        // the Handler decides which values reach the bar.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = progress;
                        handler.sendMessage(msg);
                    }
                },
                map);
    }

    protected void upLoadSuccessCallBack(String mark1, String mark2) {
        // Only a non-empty credit that is neither "false" nor "0" triggers the centred score
        // animation; mark2 is not read.
        if (!Util.isEmpty(mark1) && !TextUtils.equals("false", mark1) && !TextUtils.equals("0", mark1)) {
            ShareCallBack.showScoreAnimofCenterText(mContext, mark1, "", 0, true);
        }
    }

    /**
     * Adapter for the topic grid in the popup. Exactly one cell, the one at selectedItem, is drawn
     * with the module's button colour.
     */
    private class SelectAdapter extends BaseAdapter {
        private List<ContributeTagBean> selectList = new ArrayList<>();
        /**
         * -1 means no cell is highlighted until initPopWindows or a tap sets a position.
         */
        private int selectedItem = -1;
        private int defaultColor;
        private int selectColor;

        public SelectAdapter(List<ContributeTagBean> selectList) {
            super();
            this.selectList = selectList;
            defaultColor = Color.parseColor("#d3d3d3");
            // Highlight colour: the module's button colour, with a fixed hex colour as fallback.
            selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        }

        @Override
        public int getCount() {
            return selectList != null ? selectList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is absent; otherwise List.get throws for an out-of-range
            // position.
            return selectList != null ? selectList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Stores the index and redraws, so the old cell loses its coloured stroke and the new one
         * gains it.
         */
        public void setSelectedItem(int index) {
            this.selectedItem = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.contribute3_edit_pop_item, null);
                holder.selectTv = (TextView) view.findViewById(R.id.contribute_edit_pop_item_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (holder.selectTv.getLayoutParams() != null) {
                // Cell width uses the same (width - 54dp) / 4 formula as setRealContentHeight, so
                // four topics fit per row.
                holder.selectTv.getLayoutParams().width = (Variable.WIDTH - Util.dip2px(54)) / 4;
            }
            holder.selectTv.setText(selectList.get(position).getName());
            // The selected cell gets the highlight colour for both text and stroke; the others get
            // grey text and a light grey stroke.
            if (position == selectedItem) {
                holder.selectTv.setTextColor(selectColor);
                ThemeUtil.setStrokeBg(holder.selectTv, selectColor, Util.toDip(3));
            } else {
                holder.selectTv.setTextColor(Color.parseColor("#999999"));
                ThemeUtil.setStrokeBg(holder.selectTv, defaultColor, Util.toDip(3));
            }
            return view;
        }

        class ViewHolder {
            TextView selectTv;
        }
    }

    /**
     * Adapter for the attachment grid. Positions 0 to Bimp.drr.size() - 1 are image paths, and the
     * next position shows the media thumbnail.
     */
    private class GridViewAdapter extends BaseAdapter {

        /**
         * Defers notifyDataSetChanged to a runnable posted on Util.getHandler, so callbacks such
         * as the recorder's can request a refresh.
         */
        public void update() {
            Util.getHandler(mContext).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // Both lists are read live, so a change to either must be followed by a refresh or the
            // grid's count goes stale.
            return Bimp.drr.size() + videoList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute3_edit_pic_grid_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.contribute_edit_pic);
                holder.imgDel = (ImageView) convertView.findViewById(R.id.contribute_pic_del);
                holder.video_image_play = (ImageView) convertView.findViewById(R.id.contribute_list_vimg_play);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder.image.getLayoutParams() != null) {
                holder.image.getLayoutParams().width = picWidth;
                holder.image.getLayoutParams().height = picWidth;
            }
            // The first position past the images shows videoList.get(0); the play badge is shown
            // for video and hidden for audio.
            if (position == Bimp.drr.size()) {
                if (currentVideoType == 0) {
                    holder.video_image_play.setVisibility(View.VISIBLE);
                } else if (currentVideoType == 1) {
                    holder.video_image_play.setVisibility(View.GONE);
                }
                holder.image.setImageBitmap(videoList.get(0));
            } else {
                // Image cells load the file path through ImageLoaderUtil with a placeholder and
                // never show the play badge.
                holder.image.setVisibility(View.VISIBLE);
                holder.video_image_play.setVisibility(View.GONE);
                ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)), holder.image, ImageLoaderUtil.loading_50);
            }
            holder.imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUploading) {
                        showToast("正在上传", 0);
                    } else {
                        // Deleting the media cell removes its thumbnail, clears both paths and the
                        // type so the video and record buttons work again, and empties
                        // CameraConfig. Deleting an image removes its path from Bimp.drr. In both
                        // cases the count and editor height are recomputed.
                        if (videoList != null && position >= Bimp.drr.size()) {
                            videoList.remove(position - Bimp.drr.size());
                            currentVideoType = -1;
                            audioUrl = "";
                            videoUrl = "";
                            gridViewAdapter.update();
                            CameraConfig.cleanContainer();
                        } else {
                            Bimp.drr.remove(position);
                            notifyDataSetChanged();
                        }
                        CheckCurrentCount();
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            private ImageView image;
            private ImageView imgDel;
            private ImageView video_image_play;
        }
    }


    /**
     * UploadActionUtil either supplies an intent to start for a result, or calls videoUpload,
     * which hands over to Go2Util.goCamera with this screen's sign and fixed camera arguments.
     */
    public void loadVideo() {
        uploadUtil.onUploadVideoAction(new UploadActionUtil.OnUploadActionListener() {
            @Override
            public void onUploadAction(String timeAdd, Intent intent, int RESULT,
                                       Boolean isCamera) {
                startActivityForResult(intent, RESULT);
            }
        }, new UploadActionUtil.VideoUploadListener() {
            @Override
            public void videoUpload() {
                Go2Util.goCamera(mContext, sign, 0, 180, 0, false, true, false, 1, false, "ModContributeStyle3Edit", true, true, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Shared containers are emptied before the base teardown, so the next screen that uses
        // them starts empty.
        clearCurrentPics();
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back empties the shared lists before leaving through goBackFI_SR. The method returns
        // true for every key, so every key press is reported as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCurrentPics();
            goBackFI_SR();
        }
        return true;
    }

    public void clearCurrentPics() {
        // Bimp and CameraConfig are shared across screens, so their contents would outlive this
        // activity unless cleared here.
        Bimp.clearContainer();
        CameraConfig.cleanContainer();
        Util.hideSoftInput(contribute_edit_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (-1 == resultCode) {
            uploadUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {
                @Override
                public void onSaveVideoResult(String videoUrl, Bitmap bmp, Boolean isPhotograph) {
                    // The qualified name is needed because the parameter shadows the field.
                    ModContributeStyle3EditActivity.this.videoUrl = videoUrl;
                    if (bmp != null) {
                        videoList.add(bmp);
                    }
                    currentVideoType = 0;
                    gridViewAdapter.update();
                    contribute_edit_record_img.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSaveRecordResult(String records, Bitmap bmp) {
                    audioUrl = records;
                    contribute_edit_record_img.setVisibility(View.VISIBLE);
                    // A picked recording also uses the audio placeholder bitmap. No refresh is
                    // posted here; the delayed refresh in onResume draws it.
                    Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.audio_2x);
                    currentVideoType = 1;
                    videoList.add(bm);
                }

                @Override
                public void onSaveImageResult(String paths, Bitmap bmp, Boolean isPhotograph) {
                    // Only paths whose isPhotograph flag is false are appended to Bimp.drr and
                    // shown.
                    if (!isPhotograph) {
                        Bimp.drr.add(paths);
                        gridViewAdapter.update();
                    }
                }
            });
        }
    }

    /**
     * Receives upload outcomes from upLoadData's callbacks: 0 success, 1 and 3 failure, 2
     * progress. Every outcome except progress hides the bar and lowers isUploading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Success shows a toast, runs the credit animation when obj is present, posts
                    // a refresh event tagged with sign, and closes the screen.
                    showToast(R.string.upload_success, 102);
                    actionBar.hideProgress();
                    if (msg.obj != null) {
                        upLoadSuccessCallBack((String) msg.obj, "");
                    }
                    isUploading = false;
                    EventUtil.getInstance().post(sign, "refrshList", "success");
                    finish();
                    break;
                case 1:
                    // Failure with the fixed upload-fail text and no custom message.
                    showToast(R.string.upload_fail, 101);
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
                case 2:
                    // The bar moves in steps of exactly five. With currentCount 0, a value of 5 is
                    // shown and stored, 7 is ignored, and 10 is shown next; any value that skips
                    // past the next step is never shown.
                    if (msg.arg1 == currentCount + 5) {
                        currentCount = msg.arg1;
                        actionBar.setProgress(currentCount);
                    }
                    break;
                case 3:
                    // Failure with the message chosen by upLoadData: server error text, error code
                    // or the generic string.
                    if (msg.obj != null) {
                        showToast((String) msg.obj, 100);
                    }
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
                default:
                    break;
            }
        }
    };

    private void getTagFromNet() {
        // Topic tags come from the contribute_sort API entry in api_data.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_sort");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (!TextUtils.isEmpty(t)) {
                    // The raw response is stored in the local database under its URL before
                    // parsing.
                    Util.save(fdb, DBAppBean.class, t, url);
                    try {
                        // A parse error is only printed, leaving tagList without a popup and
                        // sortId empty, so submission keeps asking for a topic.
                        tagList = ContributeJsonUtil.getSubmitTag(t);
                        if (tagList != null && tagList.size() > 0) {
                            initPopWindows();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The toast tells a server or connection error apart from having no network at
                // all.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }
}
