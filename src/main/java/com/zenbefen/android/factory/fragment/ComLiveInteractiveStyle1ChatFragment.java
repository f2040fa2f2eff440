/*
 * Runs the chat panel of a live-interactive screen: it loads a chat room for a channel, polls its
 * messages into a list, and posts text, a photo, a recording or a video with an optional location.
 * A `Handler` loop keeps polling. `refreshChatList` queues a message, the handler calls
 * `onLoadMore`, and every completed request calls `refreshChatList(false)` again, for as long as
 * `canAutoRefresh` is true. Attachments are held in the path fields `filepath`, `audio_url` and
 * `video_url`. The picker, camera and recorder callbacks fill them, `checkSendButton` reads them,
 * `sendMsg` uploads them and `resetSendDate` clears them. A second handler drives voice playback
 * for the adapter through one shared `MediaPlayer`.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.LiveInteractiveChatTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveCompereBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveMessageBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MultiMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.RecordButton;
import com.zenbefen.android.factory.views.emoji.EmojiSelectFaceHelper;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ComLiveInteractiveStyle1ChatFragment extends BaseFragment implements DataLoadListener {

    /**
     * Request codes for `startActivityForResult`, matched in `onActivityResult`. `IMAGE_CODE` is
     * the gallery picker, `IMAGE_CAPTURE_CODE` is the system camera and `RECORD_CODE` is an audio
     * pick.
     */
    public static final int IMAGE_CAPTURE_CODE = 0x0b;
    public static final int IMAGE_CODE = 0x15;
    public static final int RECORD_CODE = 0x17;
    /**
     * Message codes for `record_handler`: start playing a URL, resume or start, and pause.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;

    private static final int MSG_REFRESH = 0;
    /**
     * Poll interval in milliseconds. It is static, so every instance uses the value set by
     * whichever two-argument-style constructor ran last.
     */
    private static int REFRESH_TIME = 10 * 1000;

    /**
     * Attachment paths; an empty string means "no attachment". `checkSendButton` treats any
     * non-empty one as sendable content, and `resetSendDate` sets them back to "".
     */
    private String audio_url = "";
    private String video_url = "";
    /**
     * Local path of the chosen image, shared by the gallery and camera flows, so only one image
     * can be attached at a time.
     */
    private String filepath = "";
    private String send_url = "";
    /**
     * Channel id given to the constructor; `getChatRoomData` sends it as `channel_id` to look up
     * `chatroom_id`.
     */
    private String id_2 = "";
    /**
     * Empty until `getChatRoomData` succeeds; `onLoadMore` fetches the room again instead of
     * messages while it is empty.
     */
    private String chatroom_id = "";
    private String url;
    private String play = "";
    private String duration = "";
    private String channle_name;

    private File dir;
    /**
     * True on API 19 and up, where gallery URIs are resolved through `ImagePathUtil` instead of a
     * direct `MediaStore` query.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= 19;
    private boolean isPrivate = false;
    /**
     * True while the input row shows the record button instead of the text box; the panel toggles
     * use it to swap the row back.
     */
    private boolean isRecord = false;
    private boolean isMediaShow = false;
    private boolean isEmojiShow = false;
    /**
     * Gate for the polling loop: `refreshChatList` schedules nothing while it is false. It is set
     * in `onResume` and cleared in `onPause` and `onDestroyView`.
     */
    private boolean canAutoRefresh = true;
    /**
     * Music-stream volume saved when a recording starts. -1 means nothing was saved, and
     * `onDestroy` checks for that before restoring.
     */
    private int currentVolume = -1;

    private LinearLayout compere_layout, media_layout;
    private ListViewLayout live_chat_list_layout;
    private CircleImageView compere_header;
    private TextView compere_name, compere_brief, send_btn;
    private ImageView camear_selected, photo_selected, audio_selected, video_selected;
    private ImageView reply_emoji, show_btn, input_loc, audio_top_bg;
    private View emoji_layout;
    private EmojiSelectFaceHelper mFaceHelper;
    private LiveInteractiveChatTypeTwoAdapter adapter;
    /**
     * Static and public, so it is read here, never assigned here. In private mode its fields fill
     * the host header once, on the first refresh that finds it non-null.
     */
    public static ComLiveInteractiveCompereBean/*--主持人信息--*/ comperebean;
    private FrameLayout camera_btn, photo_btn, audio_btn, video_btn;

    /**
     * Folder for video thumbnails; the name of the current thumbnail is kept in `video_pic_name`.
     */
    private String video_pic_path = Variable.FILE_PATH + "video/";
    private String video_pic_name = null;
    /**
     * The one player used for voice messages; `playRecord` releases the old one before creating a
     * new one.
     */
    private MediaPlayer player = null;

    /**
     * Polling handler: every `MSG_REFRESH` reloads the list with `isRefresh` false, which
     * re-fetches as many messages as are shown and replaces them.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    onLoadMore(live_chat_list_layout, false);
                    break;
                default:
                    break;
            }
        }
    };

    public ComLiveInteractiveStyle1ChatFragment() {

    }

    private VideoPlayerBase video_layout;/*--播放器--*/
    private Handler audio_handler;
    private AudioManager mAM;/*--音频管理类--*/
    private CloudStatisticsShareBean cloudStatisticsShareBean;

    /**
     * The lint check is suppressed because the system instantiates fragments through the
     * no-argument constructor. Values passed here exist only for instances built with this one.
     */
    @SuppressLint("ValidFragment")
    public ComLiveInteractiveStyle1ChatFragment(Map<String, String> module_data, CloudStatisticsShareBean cloudStatisticsShareBean, String id, String channle_name, boolean isPrivate, VideoPlayerBase video_layout, Handler audio_handler, ImageView audio_top_bg) {
        this.id_2 = id;
        this.channle_name = channle_name;
        this.isPrivate = isPrivate;
        this.module_data = module_data;
        this.video_layout = video_layout;
        this.audio_handler = audio_handler;
        this.audio_top_bg = audio_top_bg;
        this.cloudStatisticsShareBean = cloudStatisticsShareBean;

        // Private chats poll every 60 s (60 × 1000 = 60000 ms), and the public room every 10 s.
        int cached_time = isPrivate ? 60 : 10;
        REFRESH_TIME = cached_time * 1000;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused; later calls register the camera receiver again and
        // detach the view from its old parent, because a view with a parent cannot be added again.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_chat2, null);
            assignViews(mContentView);

            live_chat_list_layout.setListLoadCall(this);
            live_chat_list_layout.setPullLoadEnable(false);
            // The adapter gets `record_handler`, so list items can post the play, resume and pause
            // messages handled below.
            adapter = new LiveInteractiveChatTypeTwoAdapter(mContext, record_handler, sign);
            live_chat_list_layout.setAdapter(adapter);

            buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#929292");
            // The progress bar is drawn as a left-anchored horizontal clip of the configured
            // button color. Its max is 100, so upload progress values from `postWithProgress` are
            // measured against 100.
            ClipDrawable drawable = new ClipDrawable(new ColorDrawable(buttonColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            send_pressbar.setProgressDrawable(drawable);
            send_pressbar.setMax(100);
            // Order matters: `assignViews` must fill the view fields first, because `init`,
            // `setListeners` and `getChatRoomData` all use them.
            init();
            setListeners();
            getChatRoomData();
        }
        registerBroadCast();

        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * Binds every widget field from the inflated layout; it runs once, when the content view is
     * first created.
     */
    private void assignViews(View view) {
        live_chat_list_layout = (ListViewLayout) view.findViewById(R.id.live_chat_list_layout);
        compere_layout = (LinearLayout) view.findViewById(R.id.compere_layout);
        compere_header = (CircleImageView) view.findViewById(R.id.compere_header);
        compere_name = (TextView) view.findViewById(R.id.compere_name);
        compere_brief = (TextView) view.findViewById(R.id.compere_brief);
        send_pressbar = (ProgressBar) view.findViewById(R.id.send_pressbar);
        show_btn = (ImageView) view.findViewById(R.id.show_btn);
        reply_emoji = (ImageView) view.findViewById(R.id.reply_emoji);
        input = (EditText) view.findViewById(R.id.input);
        record_btn = (RecordButton) view.findViewById(R.id.record_btn);
        send_btn = (TextView) view.findViewById(R.id.send_btn);
        emoji_layout = (RelativeLayout) view.findViewById(R.id.emoji_layout);
        media_layout = (LinearLayout) view.findViewById(R.id.media_layout);
        camera_btn = (FrameLayout) view.findViewById(R.id.camera_btn);
        camear_selected = (ImageView) view.findViewById(R.id.camear_selected);
        photo_btn = (FrameLayout) view.findViewById(R.id.photo_btn);
        photo_selected = (ImageView) view.findViewById(R.id.photo_selected);
        audio_btn = (FrameLayout) view.findViewById(R.id.audio_btn);
        audio_selected = (ImageView) view.findViewById(R.id.audio_selected);
        video_btn = (FrameLayout) view.findViewById(R.id.video_btn);
        video_selected = (ImageView) view.findViewById(R.id.video_selected);
        input_loc = (ImageView) view.findViewById(R.id.input_loc);
    }

    /**
     * Creates the storage folders used by the recorder and the video thumbnails, and points the
     * recorder at a time-stamped .aac file there.
     */
    private void init() {
        dir = new File(StorageUtils.getPath(mContext.getApplicationContext()));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
        record_btn.setRecordType(3);
        File file_video = new File(video_pic_path);
        if (!file_video.exists()) {
            file_video.mkdirs();
        }
        // Requests a location with a null listener; `sendMsg` later reads `Variable.LAT`,
        // `Variable.LNG` and the place-name fields when the location toggle is on.
        LocationUtil.getLocation(BaseApplication.getInstance(), null);
    }

    /**
     * Non-null only while registered; `onDestroyView` unregisters it and sets it back to null so
     * the next `onCreateView` registers a fresh one.
     */
    private CameraSelectorReceiver receiver;

    /**
     * The null guard keeps repeated `onCreateView` calls from registering a second receiver for
     * the same action.
     */
    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CameraConfig.camera_broadcast_action);
            receiver = new CameraSelectorReceiver();
            mContext.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Takes the result of the in-app camera: it reads the recorded video path from `CameraConfig`
     * and builds a thumbnail, because `sendMsg` uploads the video only when that thumbnail file
     * exists.
     */
    private class CameraSelectorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(CameraConfig.camera_broadcast_action)) {
                video_url = CameraConfig.video_url;
                if (!TextUtils.isEmpty(video_url)) {
                    video_pic_name = System.currentTimeMillis() + ".png";
                    // The thumbnail is 0.48 of the screen width with a 4:3 ratio. For
                    // `Variable.WIDTH` 1080 it is (int)518.4 = 518 wide and (int)388.8 = 388 high.
                    MultiMediaUtil.getVideoThumbnail(video_url, video_pic_path + video_pic_name, (int) (Variable.WIDTH * 0.48), (int) (Variable.WIDTH * 0.48 * 0.75));
                    Util.setVisibility(video_selected, View.VISIBLE);
                }

            }
            // Called even when no video path came back, so the send button color always matches
            // the current attachments.
            checkSendButton();
        }
    }

    /**
     * Restarts polling with a delayed refresh; the first immediate load comes from
     * `getChatRoomData`, not from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        canAutoRefresh = true;
        refreshChatList(false);
    }

    /**
     * Stops new refreshes from being scheduled. A `MSG_REFRESH` already queued still fires once,
     * but the refresh that follows it finds the gate closed and does not reschedule.
     */
    @Override
    public void onPause() {
        super.onPause();
        canAutoRefresh = false;
    }

    /**
     * Tears down what `onCreateView` set up: it pauses playback, closes the polling gate,
     * unregisters the receiver and clears the shared camera container.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Goes through `record_handler`, so it only pauses when a player exists.
        record_handler.sendEmptyMessage(STATE_PAUSE);
        canAutoRefresh = false;
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        CameraConfig.cleanContainer();
    }

    /**
     * Handles three result sources: the screen-capture permission, the gallery and camera image
     * flows, and an audio pick. Each media branch stores a path and shows that button's "selected"
     * marker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A granted screen-capture request is kept in the global `Variable` fields and remembered
        // in preferences. This happens only the first time, while `CAPTUREINTENT` is still null.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
        } else {
            ContentResolver cr = mContext.getContentResolver();
            if (Activity.RESULT_OK == resultCode) {
                Cursor cursor = null;
                switch (requestCode) {
                    case IMAGE_CODE:
                        if (data != null && data.getData() != null) {
                            try {
                                Uri uri = data.getData();
                                String[] filePath = {MediaStore.Images.Media.DATA};
                                // File URIs carry the path in the URI text, so the part after
                                // "///" is used as the path with no `MediaStore` lookup.
                                if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                                    filepath = data.getData().toString().split("///")[1];
                                } else if (mIsKitKat) {
                                    filepath = ImagePathUtil.getPath(mContext, uri);
                                } else {
                                    // Before API 19, the content URI is resolved by reading the
                                    // `MediaStore` DATA column of its first row.
                                    cursor = cr.query(uri, filePath, null, null, null);
                                    cursor.moveToFirst();
                                    filepath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                                }
                                // Inside the try block, so the photo marker appears only when the
                                // path was resolved without an exception.
                                Util.setVisibility(photo_selected, View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                        break;
                    // The camera wrote to `imgPath`, chosen in `takePicture` before launch, so
                    // that path becomes the image attachment.
                    case IMAGE_CAPTURE_CODE:
                        filepath = imgPath;
                        Util.setVisibility(camear_selected, View.VISIBLE);
                        break;
                    case RECORD_CODE:
                        if (data != null) {
                            Uri uri = data.getData();
                            try {
                                String[] filePath = {MediaStore.Audio.Media.DATA};
                                // Same two-way resolution as for images, but without the KitKat
                                // branch; here the marker is shown even if the lookup threw.
                                if (uri != null && data.getData().toString().startsWith("file:///")) {
                                    audio_url = data.getData().toString().split("///")[1];
                                } else {
                                    cursor = cr.query(uri, filePath, null, null, null);
                                    cursor.moveToFirst();
                                    audio_url = cursor.getString(cursor.getColumnIndex(filePath[0]));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Util.setVisibility(audio_selected, View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
                // Runs after any successful result, whether or not a path was set, to update the
                // send button color.
                checkSendButton();
            }
        }
    }

    private EditText input;
    private RecordButton record_btn;
    private ProgressBar send_pressbar;
    private boolean isSelectLoc;

    /**
     * Wires the input row, the media and emoji panels, and the attachment buttons. The media and
     * emoji panels are kept mutually exclusive through `isMediaShow` and `isEmojiShow`.
     */
    private void setListeners() {

        // Tapping the message list hides the keyboard.
        live_chat_list_layout.getListView().setTapListener(new XListView.ListTapClickListener() {
            @Override
            public void onTapClick() {
                Util.hideSoftInput(input);
            }
        });
        send_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                sendMsg();
            }
        });
        // Focus and taps on the text box close both panels, so they never sit under the soft
        // keyboard.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    media_layout.setVisibility(View.GONE);
                    isMediaShow = false;
                    emoji_layout.setVisibility(View.GONE);
                    isEmojiShow = false;
                }
            }
        });
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                media_layout.setVisibility(View.GONE);
                isMediaShow = false;
                emoji_layout.setVisibility(View.GONE);
                isEmojiShow = false;
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action posts only while `send_btn` is enabled; `sendMsg`
                // disables it for the length of an upload.
                if (actionId == EditorInfo.IME_ACTION_SEND && send_btn.isEnabled()) {
                    sendMsg();
                    return false;
                }
                return false;
            }
        });
        // Recomputes whether anything is sendable after every edit.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSendButton();
            }
        });

        // Toggles the media panel. Opening it hides the keyboard and the emoji panel, and switches
        // the input row back from record mode. Closing it brings the keyboard back.
        show_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isMediaShow) {
                    Util.showSoftInput(input);
                    media_layout.setVisibility(View.GONE);
                    isMediaShow = false;
                } else {
                    Util.hideSoftInput(input);
                    if (isEmojiShow) {
                        emoji_layout.setVisibility(View.GONE);
                        isEmojiShow = false;
                    }
                    media_layout.setVisibility(View.VISIBLE);
                    // Leaving record mode restores the text box, emoji button and send button that
                    // the audio button hid.
                    if (isRecord) {
                        input.setVisibility(View.VISIBLE);
                        record_btn.setVisibility(View.GONE);
                        reply_emoji.setVisibility(View.VISIBLE);
                        send_btn.setVisibility(View.VISIBLE);
                        isRecord = false;
                    }
                    isMediaShow = true;
                }
            }
        });

        // Toggles the emoji panel with the same rules as the media toggle; the face helper is
        // built lazily on first open and then reused.
        reply_emoji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isEmojiShow) {
                    Util.showSoftInput(input);
                    emoji_layout.setVisibility(View.GONE);
                    isEmojiShow = false;
                } else {
                    Util.hideSoftInput(input);
                    if (isMediaShow) {
                        media_layout.setVisibility(View.GONE);
                        isMediaShow = false;
                    }
                    if (isRecord) {
                        input.setVisibility(View.VISIBLE);
                        record_btn.setVisibility(View.GONE);
                        reply_emoji.setVisibility(View.VISIBLE);
                        isRecord = false;
                    }
                    if (mFaceHelper == null) {
                        mFaceHelper = new EmojiSelectFaceHelper(mContext, emoji_layout);
                        mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                    }
                    emoji_layout.setVisibility(View.VISIBLE);
                    isEmojiShow = true;
                }
            }
        });

        // Recorder callbacks. The music stream is lowered during recording and put back on finish
        // or cancel.
        record_btn.setRecordListener(new RecordButton.OnRecordListener() {
            @Override
            public void onStart() {
                mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Halves the music volume while recording; for example, 10 becomes 5, and the
                // saved 10 is restored later.
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume / 2, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }

            @Override
            public void onFinish(String audioPath) {
                // The recording becomes the audio attachment, and the recorder's time is stored as
                // its duration for upload.
                audio_url = audioPath;
                duration = record_btn.getRecordTime() + "";
                Util.setVisibility(audio_selected, View.VISIBLE);
                // After recording, the media panel is shown again with the audio marker set, and
                // the input row returns to text mode.
                media_layout.setVisibility(View.VISIBLE);
                if (isRecord) {
                    input.setVisibility(View.VISIBLE);
                    record_btn.setVisibility(View.GONE);
                    reply_emoji.setVisibility(View.VISIBLE);
                    send_btn.setVisibility(View.VISIBLE);
                    isRecord = false;
                }
                isMediaShow = true;
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                checkSendButton();
            }

            @Override
            public void onCancle() {
                // Restores the saved volume, and no audio path is stored.
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                checkSendButton();
            }
        });

        camera_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        // With no image yet it opens the gallery picker. Otherwise it asks the user to remove the
        // current image, which clears `filepath` and both image markers, since camera and gallery
        // share that one field.
        photo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isEmpty(filepath)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, IMAGE_CODE);
                } else {
                    MMAlert.showAlert(mContext, null, "图片已存在，继续拍照将替换之前的图片", "提示：", "", "",
                            new MMAlert.OnDialogClick() {
                                @Override
                                public void onOkListener(String content) {
                                    filepath = "";
                                    Util.setVisibility(photo_selected, View.GONE);
                                    Util.setVisibility(camear_selected, View.GONE);
                                    checkSendButton();
                                }

                                @Override
                                public void onClickPreListener(EditText mInput) {
                                }

                                @Override
                                public void onCancelListener(EditText mInput) {

                                }
                            }, true);
                }
            }
        });
        // With no audio yet it switches the input row to the record button and closes the keyboard
        // and both panels. With audio present it offers to delete it.
        audio_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isEmpty(audio_url)) {
                    input.setVisibility(View.GONE);
                    record_btn.setVisibility(View.VISIBLE);
                    send_btn.setVisibility(View.GONE);
                    isRecord = true;
                    //隐藏软键盘
                    Util.hideSoftInput(input);
                    //隐藏更多布局
                    if (isMediaShow) {
                        media_layout.setVisibility(View.GONE);
                        isMediaShow = false;
                    }
                    //隐藏表情布局
                    if (isEmojiShow) {
                        emoji_layout.setVisibility(View.GONE);
                        isEmojiShow = false;
                    }
                } else {
                    MMAlert.showAlert(mContext, null, "是否删除音频文件?", "提示：", "", "",
                            new MMAlert.OnDialogClick() {
                                @Override
                                public void onOkListener(String content) {
                                    audio_url = "";
                                    Util.setVisibility(audio_selected, View.GONE);
                                    checkSendButton();
                                }

                                @Override
                                public void onClickPreListener(EditText mInput) {

                                }

                                @Override
                                public void onCancelListener(EditText mInput) {
                                }
                            }, true);
                }
            }
        });
        // With no video yet it opens the in-app camera, whose result arrives through
        // `CameraSelectorReceiver`. With a video present it offers to delete it.
        video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isEmpty(video_url)) {
                    // Cleared before launch so the receiver does not pick up a path left from an
                    // earlier capture.
                    CameraConfig.cleanContainer();
                    Go2Util.goCamera(mContext, sign, 1, Integer.MAX_VALUE, Integer.MAX_VALUE, false, true, false, 0, false, "", false, false);
                } else {
                    MMAlert.showAlert(mContext, null, "是否删除视频文件?", "提示：", "", "",
                            new MMAlert.OnDialogClick() {
                                @Override
                                public void onOkListener(String content) {
                                    video_url = "";
                                    Util.setVisibility(video_selected, View.GONE);
                                    checkSendButton();
                                }

                                @Override
                                public void onClickPreListener(EditText mInput) {
                                }

                                @Override
                                public void onCancelListener(EditText mInput) {
                                }
                            }, true);
                }
            }
        });
        // Toggles whether the next message carries location fields, and swaps the icon to match;
        // `resetSendDate` does not touch this flag.
        input_loc.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isSelectLoc) {
                    ThemeUtil.setImageResource(mContext, input_loc, R.drawable.live_interactive_input_loc);
                    isSelectLoc = false;
                } else {
                    ThemeUtil.setImageResource(mContext, input_loc, R.drawable.live_interactive_input_loc_seleced);
                    isSelectLoc = true;
                }
            }
        });
    }

    /**
     * Static, so the target path survives while the camera activity runs and is read back in
     * `onActivityResult`.
     */
    protected static String imgPath = "";

    /**
     * Asks for camera permission first, then launches the system camera with an output file. If an
     * image is already attached, it confirms first and replaces it.
     */
    private void takePicture() {
        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                if (Util.isEmpty(filepath)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name is the current time to the second, for example
                    // `20240101_120000.jpg`, appended to the storage path.
                    imgPath = StorageUtils.getPath(BaseApplication.getInstance()) + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                    File file = new File(imgPath);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    }
                    startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                } else {
                    MMAlert.showAlert(mContext, null, "图片已存在，继续拍照将替换之前的图片", "提示：", "", "",
                            new MMAlert.OnDialogClick() {
                                @Override
                                public void onOkListener(String content) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    imgPath = StorageUtils.getPath(BaseApplication.getInstance()) + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                                    File file = new File(imgPath);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    } else {
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                    }
                                    startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                                    checkSendButton();
                                }

                                @Override
                                public void onClickPreListener(EditText mInput) {

                                }

                                @Override
                                public void onCancelListener(EditText mInput) {

                                }
                            }, true);
                }
            }

            @Override
            public void permissionsDenied() {

            }
        });
    }

    /**
     * Posts the current message. Without a user token it starts login and retries after login
     * succeeds; with a token it uploads only when `checkSend` is true.
     */
    private void sendMsg() {
        // The retry after login calls `sendMsg` again, so it posts only if content is still
        // present by then.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast("请先登录", 0);
            LoginUtil.getInstance(mContext).register(mContext);
            LoginUtil.getInstance(mContext).goLogin(sign,
                    new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            sendMsg();
                            LoginUtil.getInstance(mContext).unregister(mContext);
                        }
                    });
        } else if (checkSend) {
            // The button stays disabled until `sendMsgOK` or `sendMsgFail` runs, which blocks a
            // second upload, including from the keyboard action.
            send_btn.setEnabled(false);
            send_btn.setTextColor(0xff999999);

            // The room id is appended to the configured reply URL, so sending needs
            // `getChatRoomData` to have succeeded.
            send_url = ConfigureUtils.getUrl(api_data, "replay_message") + "&chatroom_id=" + chatroom_id;
            HashMap<String, Object> params = new HashMap<>();
            String content = input.getText().toString().trim();
            // `is_pm` is 1 for a private message to the host and 2 for the public room, matching
            // the value used when loading messages.
            params.put("is_pm", isPrivate ? 1 : 2);
            // The place text is city, district and street joined with no separator.
            if (isSelectLoc) {
                params.put("latitude", Variable.LAT);
                params.put("longitude", Variable.LNG);
                params.put("location", Variable.LOCATION_CITY_NAME + Variable.LOCATION_DISTRICT_NAME
                        + Variable.LOCATION_STREET);
            }
            if (!TextUtils.isEmpty(content)) {
                params.put("message", content);
            }
            // Each attachment is added as a `File` only when its path is non-empty, so a text-only
            // post sends just `message`.
            if (!TextUtils.isEmpty(filepath)) {
                params.put("imgs[]", new File(filepath));
            }
            if (!TextUtils.isEmpty(audio_url)) {
                params.put("audiofile", new File(audio_url));
                params.put("audio_duration", duration);
            }
            if (!TextUtils.isEmpty(video_url)) {
                File pic_f = new File(video_pic_path + video_pic_name);
                // The video and its thumbnail are sent as a pair, and only when the thumbnail file
                // exists; otherwise the video is left out of this post.
                if (pic_f.exists()) {
                    params.put("videofile", new File(video_url));
                    params.put("videoimg[]", new File(video_pic_path + video_pic_name));
                }
            }
            mDataRequestUtil.postWithProgress(send_url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    sendMsgOK(response);
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    sendMsgFail();
                }
            }, new DataRequestUtil.ProgressResponseListener() {
                @Override
                public void progressResponse(int progress) {
                    // The bar is shown on the first progress callback and hidden again by the
                    // success or error path.
                    Util.setVisibility(send_pressbar, View.VISIBLE);
                    send_pressbar.setProgress(progress);
                }
            }, params);
        }
    }

    /**
     * Re-enables sending, then handles only valid responses that mention "message". In that case
     * it reports the moderation status, reloads the list at once, clears the draft and logs a
     * comment event; other responses leave the draft in place.
     */
    private void sendMsgOK(String t) {
        send_btn.setEnabled(true);
        Util.setVisibility(send_pressbar, View.GONE);
        if (ValidateHelper.isValidData(getActivity(), t, false)) {
            if (!TextUtils.isEmpty(t) && t.contains("message")) {
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj != null) {
                        String status = obj.getJSONObject("message").getString("status");
                        // Status "0" means the post awaits review and "1" means it was published;
                        // any other value shows no toast.
                        if (TextUtils.equals("0", status)) {
                            showToast("发送成功,请等待审核");
                        } else if (TextUtils.equals("1", status)) {
                            showToast("发送成功");
                        }
                    }
                } catch (Exception e) {

                }
                // Reloads immediately so the new message appears without waiting for the poll
                // interval.
                refreshChatList(true);
                resetSendDate();
                sendCommentStatis();
            }
            checkSendButton();
        }
    }

    /**
     * 云观察统计 -- 评论
     */
    private void sendCommentStatis() {
        // Reports a comment event for the share data passed to the constructor.
        CloudStatisticsUtil.sendContent(mContext, cloudStatisticsShareBean, String.valueOf(CloudEvent.comment));
    }

    /**
     * Keeps the draft and attachments so the user can retry.
     */
    private void sendMsgFail() {
        send_btn.setEnabled(true);
        Util.setVisibility(send_pressbar, View.GONE);
        checkSendButton();
    }

    /**
     * Clears the text, every attachment path and duration, the selection markers and both panels.
     * It does not reset the location toggle.
     */
    private void resetSendDate() {
        input.setText("");
        audio_url = "";
        video_url = "";
        video_pic_name = "";
        filepath = "";
        duration = "";
        // Set directly as well as recomputed later, so the button cannot post the cleared draft
        // before the next `checkSendButton`.
        checkSend = false;
        // Clears the video left in the shared camera container so a later capture starts empty.
        CameraConfig.cleanContainer();
        Util.hideSoftInput(input);
        if (isMediaShow) {
            Util.setVisibility(media_layout, View.GONE);
            isMediaShow = false;
        }
        if (isEmojiShow) {
            Util.setVisibility(emoji_layout, View.GONE);
            isEmojiShow = false;
        }
        Util.setVisibility(audio_selected, View.GONE);
        Util.setVisibility(camear_selected, View.GONE);
        Util.setVisibility(photo_selected, View.GONE);
        Util.setVisibility(video_selected, View.GONE);
    }


    /**
     * Playback control posted by list items. `msg.obj` carries the audio URL and `msg.arg1` the
     * item position, which is reported back to the adapter when playback ends.
     */
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Always starts the given URL on a new player, dropping any current one.
                case STATE_PLAY:
                    String url = msg.obj + "";
                    int position = msg.arg1;
                    try {
                        playRecord(url, position);
                        play = "play";
                    } catch (Exception e) {
                    }
                    break;
                // Resumes the existing player; if none exists yet it behaves like `STATE_PLAY`.
                case STATE_PLAYING:
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        String url_1 = msg.obj + "";
                        int position_1 = msg.arg1;
                        try {
                            playRecord(url_1, position_1);
                            play = "play";
                        } catch (Exception e) {
                        }
                    }

                    break;
                // Pauses only if a player exists; this is also what `onDestroyView` relies on.
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // Play voice
    private void playRecord(String url, final int position) throws Exception {
        // An empty URL is ignored and leaves the current player untouched.
        if (!TextUtils.isEmpty(url)) {

            // The previous player is released first, so only one voice message can play at a time.
            if (player != null) {
                player.release();
                player = null;
            }

            player = new MediaPlayer();
            player.reset();
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(url);
                // Preparation is asynchronous; playback starts in `onPrepared`, not here.
                player.prepareAsync();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts only if this is still the current player, so a player replaced before
                    // it finished preparing never starts.
                    if (mp == player) {
                        player.start();
                    }
                }

            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When a voice message ends, the audio service gets a "playing" state in
                    // "live" mode, and the adapter is told which position finished.
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    intent.putExtra("mode", "live");
                    mContext.startService(intent);
                    if (adapter != null) {
                        adapter.setPlayState(position);
                    }
                }
            });
        }

    }


    /**
     * 获取聊天室信息
     */
    private void getChatRoomData() {
        // Looks up the chat room for the channel. A successful reply stores `chatroom_id` and
        // triggers the first immediate message load.
        String url = ConfigureUtils.getUrl(api_data, "channel_curr_topic") + "&channel_id="
                + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response).getJSONObject("info");
                        // `onLoadMore` checks this id; while it stays empty, every load attempt
                        // calls this lookup again.
                        chatroom_id = JsonUtil.parseJsonBykey(obj, "chatroom_id");
                        if (audio_top_bg != null && !isPrivate) {
                            JSONObject imgObj = obj.getJSONObject("indexpic_url");
                            StringBuilder sb = new StringBuilder();
                            sb.append(JsonUtil.parseJsonBykey(imgObj, "host"))
                                    .append(JsonUtil.parseJsonBykey(imgObj, "dir"))
                                    .append(JsonUtil.parseJsonBykey(imgObj, "filepath"))
                                    .append(JsonUtil.parseJsonBykey(imgObj, "filename"));
                        }
                        // Loads messages at once; the polling loop continues from the callbacks of
                        // that load.
                        refreshChatList(true);
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Neither error branch schedules another refresh, so polling stays stopped until
                // `onResume` calls `refreshChatList` again.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast("获取聊天室信息失败");
                }
            }
        });
    }

    /**
     * True until the first load that shows messages, which scrolls the list to its last item once.
     */
    private boolean isfirst = true;
    EmojiSelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new EmojiSelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceDeleted() {

        }

        @Override
        public void onFaceSelected(String spanEmojiStr) {
            // Inserts the chosen emoji text at the cursor, not at the end of the input.
            int index = input.getSelectionStart();
            Editable editable = input.getText();
            editable.insert(index, spanEmojiStr);
        }
    };

    /**
     * Lets the host header be filled only once, on the first refresh in private mode that finds
     * `comperebean` set.
     */
    private boolean isSetCompere = true;

    /**
     * 刷新聊天室
     *
     * @param isSoon 是否立即刷新
     */
    private void refreshChatList(boolean isSoon) {
        // Does nothing while the gate is closed, which is how pausing or destroying the view ends
        // the loop.
        if (canAutoRefresh) {
            LogUtil.d((isPrivate ? "@主持人" : "聊天室") + "    " + (isSoon ? "立即刷新" : "延时刷新"));
            if (isPrivate && isSetCompere && comperebean != null) {
                if (comperebean.getIndexpic() != null) {
                    ImageLoaderUtil.loadingImg(mContext, comperebean.getIndexpic().getUrl(), compere_header, 100, 100);
                }
                if (!Util.isEmpty(comperebean.getUsername())) {
                    compere_name.setText(comperebean.getUsername());
                }
                if (!Util.isEmpty(comperebean.getBrief())) {
                    compere_brief.setText(comperebean.getBrief());
                }
                compere_layout.setVisibility(View.VISIBLE);
                isSetCompere = false;
            }
            // Any pending refresh is dropped first, so at most one `MSG_REFRESH` is queued no
            // matter how often this is called.
            handler.removeMessages(MSG_REFRESH);
            handler.removeMessages(MSG_REFRESH);
            // Immediate refreshes are used after the room lookup and after a send; the polling
            // loop uses the delayed form.
            if (isSoon) {
                handler.sendEmptyMessage(MSG_REFRESH);
            } else {
                handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIME);
            }
        }
    }

    /**
     * Called by the polling handler with `isRefresh` false, and by the list on pull. Without a
     * room id it only fetches the room. Otherwise it requests messages and, on success or error,
     * schedules the next poll.
     */
    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        if (TextUtils.isEmpty(chatroom_id)) {
            getChatRoomData();
        } else {
            if (isRefresh || adapter == null || adapter.getCount() == 0) {
                // The spinner height is 60 density units in pixels; at `DESITY` 3 that is 180 px.
                // It is shown for pulls and while the list is empty.
                live_chat_list_layout.showRefreshProgress((int) (60 * Variable.DESITY));
            }
            url = ConfigureUtils.getUrl(api_data, "get_chatroom_messages") + "&chatroom_id=" + chatroom_id
                    + "&is_pm=" + (isPrivate ? 1 : 2);

            // A pull asks for 5 more after the ones shown; with 12 shown this is
            // count=5&offset=12, and the results are appended.
            if (isRefresh) {
                url += "&count=5&offset=" + adapter.getCount();
            } else {
                // A poll re-fetches as many as are shown, or 5 when the list is empty; 12 shown
                // gives count=12, and the list is cleared and refilled.
                url += "&count=" + (adapter.getCount() == 0 ? 5 : adapter.getCount());
            }

            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    live_chat_list_layout.stopRefresh();

                    // An invalid response still keeps the loop alive; it shows the list and turns
                    // off pull-to-refresh.
                    if (!ValidateHelper.isValidData(mContext, response, false)) {
                        refreshChatList(false);
                        live_chat_list_layout.showData(true);
                        live_chat_list_layout.setPullRefreshEnable(false);
                    } else {
                        if (!isRefresh) {
                            // Only full-list polls are cached, keyed by their request URL;
                            // appended pages are not stored.
                            Util.save(fdb, DBListBean.class, response, url);
                        }

                        List<ComLiveInteractiveMessageBean> list = LiveInteractiveJsonParse
                                .parseInteractiveMessageData(response);
                        if (list != null && list.size() > 0) {
                            // Polls replace the list and pulls append; when the reply is empty the
                            // list keeps its items and pull-to-refresh is turned off.
                            if (!isRefresh) {
                                adapter.clearData();
                            }

                            adapter.appendData((ArrayList<ComLiveInteractiveMessageBean>) list);
                            live_chat_list_layout.setPullRefreshEnable(true);
                        } else {
                            live_chat_list_layout.setPullRefreshEnable(false);
                        }
                        live_chat_list_layout.showData(true);
                        // Scrolls to the last row once, after the first load that produced
                        // messages.
                        if (isfirst && adapter.getCount() > 0) {
                            live_chat_list_layout.getListView().smoothScrollToPosition(live_chat_list_layout.getListView().getCount() - 1);
                            isfirst = false;
                        }
                        live_chat_list_layout.setPullLoadEnable(false);
                        // Schedules the next poll after the interval.
                        refreshChatList(false);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // Shows the connection error toast when the device reports a connection. It
                    // shows the failure view only when no messages are displayed, then schedules
                    // the next poll.
                    if (Util.isConnected()) {
                        showToast(R.string.error_connection, 100);
                    }
                    live_chat_list_layout.stopRefresh();
                    if (adapter == null || adapter.getCount() == 0) {
                        live_chat_list_layout.showFailure();
                    }
                    refreshChatList(false);
                }
            });
        }
    }

    /**
     * Enabled text color from the module's button color attribute, default "#929292"; it is also
     * used for the upload progress bar.
     */
    private int buttonColor;
    private boolean checkSend = false;//记录是否可以发送

    /**
     * Sendable means trimmed text or any attachment path is non-empty. Spaces alone with no
     * attachment give false; any attachment alone gives true. The result drives both the button
     * color and `sendMsg`.
     */
    private void checkSendButton() {
        //有文字，有附件
        if (TextUtils.isEmpty(input.getText().toString().trim()) && TextUtils.isEmpty(filepath)
                && TextUtils.isEmpty(audio_url) && TextUtils.isEmpty(video_url)) {
            checkSend = false;
        } else {
            checkSend = true;
        }
        if (checkSend) {
            send_btn.setTextColor(buttonColor);
        } else {
            send_btn.setTextColor(0xff999999);
        }
    }

    /**
     * Restores the music volume saved by the recorder, in case the fragment is destroyed before
     * the recording's finish or cancel callback runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.hideSoftInput(input);
        if (mAM != null && currentVolume != -1) {
            mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }
}
