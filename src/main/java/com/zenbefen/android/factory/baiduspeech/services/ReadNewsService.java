/*
 * Reads news articles aloud through the Baidu TTS client, while a floating window offers previous,
 * pause/resume, next, download and close controls. A column id selects a saved history row whose
 * semicolon-separated JSON list holds the playable items. Picking an item fetches its detail JSON,
 * joins title, publish time, source, brief and body into one text, splits it into synthesis bags
 * and speaks them as a batch. Speech callbacks record the current segment index, so speed or voice
 * changes can restart from it, and in continuous mode the end of the last segment posts the next
 * position to a Handler that loads that item. Playback state such as the running flag, the
 * continuous flag, the current audio id and the bag list is static, so every instance shares it,
 * and event-bus messages tagged BDTTsDialogActivity change voice, speed, mode and a sleep timer.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.beans.NewsDetailBean;
import com.zenbefen.android.factory.baiduspeech.beans.NewsHistoryBean;
import com.zenbefen.android.factory.baiduspeech.beans.NewsMp3AsyncTask;
import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.baiduspeech.utils.DetailJsonUtil;
import com.zenbefen.android.factory.baiduspeech.utils.SpareStringUtils;
import com.zenbefen.android.factory.baiduspeech.views.CircleImageView;
import com.zenbefen.android.factory.baiduspeech.views.FloatWindows;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReadNewsService extends Service implements View.OnClickListener {

    /**
     * Selects the icon set: 1 uses the news_float_read_* play/stop drawables and any other value
     * the float_view_* ones; it is read from the attrs/readNewsStyle config and defaults to 0.
     */
    protected int ServiceStyle;
    protected View mFloatView, mSpreadView;
    protected BDTTsUtils mBdtTsUtils;
    /**
     * Number of items in the current column's list; next and previous wrap within 0 to mListMaxPos
     * - 1.
     */
    private int mListMaxPos;


    private ArrayList<NewsHistoryBean> mNewsHistoryBeenList;
    protected CircleImageView float_view_cv;
    private Context mContext;

    protected ImageView menu_dismiss_iv, menu_back_iv, menu_resume_iv, menu_go_iv, menu_download_iv, menu_setting_iv, menu_news_iv, close_spread_iv;
    protected TextView menu_news_title_tv;
    private NewsDetailBean mNewsDetailBean;
    private NewsHistoryBean mNewsHistoryBean;
    protected FloatWindows mFloatWindows;
    private CountDownTimer mCountDownTimer;
    protected String mUrl;
    /**
     * Download state as this class uses it: 1 while a download runs (this blocks another start and
     * shows the loading icon), 2 after the file was renamed into place, and 0 after an error.
     */
    private int mLoadState;
    protected String sign;

    /**
     * Downloads go to the NewsDetailMp3 folder under the external storage root, each named after
     * the article title plus .mp3.
     */
    private String mFilePath = Environment.getExternalStorageDirectory().toString();
    private String mFileName = "NewsDetailMp3";

    /**
     * The current article's text split into segments; utterance ids are parsed as indexes into
     * this list, and onDestroy clears it and sets it to null.
     */
    public static List<SpeechSynthesizeBag> mSpeechSynthesizeBagList;
    /**
     * Index into mNewsHistoryBeenList of the item being read.
     */
    protected int mCurrentPostion = 0;
    /**
     * Id of the segment that last began speaking; the speed and voice tasks parse it as the index
     * to restart from, and it is reset to "0" for each new article.
     */
    protected String mLastUtteranceId = "0";
    /**
     * Empty until the second-to-last segment finishes, then holds the last segment's index so the
     * progress callback knows the final segment is playing.
     */
    protected String mEndUtteranceId = "";


    protected String mCurrentId;
    protected String mColumnId = "";
    /**
     * True while speaking, and false while paused by the button or by an incoming call.
     */
    protected static boolean mState_Start = true;
    /**
     * Continuous mode: when true, the next list item starts automatically after the last segment;
     * the one_start and more_start events set it.
     */
    protected static boolean mMore_Start = false;
    protected static boolean mIsMan_Speech = true;
    /**
     * Audio id of the item being read, reset to "000" when reading ends or the window is closed.
     */
    public static String mCid = "000";
    /**
     * Segment count of the current article, set each time a new article is split.
     */
    private int mSpeechMaxList;


    /**
     * Only the start, progress and finish callbacks act; the synthesis and error callbacks are
     * ignored.
     */
    protected SpeechSynthesizerListener mSpeechSynthesizerListener = new SpeechSynthesizerListener() {
        @Override
        public void onSynthesizeStart(String s) {

        }

        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

        }

        @Override
        public void onSynthesizeFinish(String s) {

        }

        @Override
        public void onSpeechStart(String utteranceId) {
            // Remembered so SpeechSpeedTask and SpeechAsyncTask can resume from this segment
            // rather than from the beginning.
            mLastUtteranceId = utteranceId;

        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int i) {
            // When the last segment has been fully spoken in continuous mode, move on to the next item
            if (mEndUtteranceId.equals(String.valueOf(mSpeechMaxList - 1))) {
                // Example: with 5 segments, mEndUtteranceId becomes "4" once segment "3" finishes;
                // when the progress value equals the segment's text length (e.g. 120 of 120
                // characters) and continuous mode is on, the next position is sent.
                if (mSpeechSynthesizeBagList.get(Integer.valueOf(utteranceId)).getText().length() == i && mMore_Start) {
                    mCurrentPostion++;
                    // Wraps past the end: with 4 items, position 3 advances to 0.
                    if (mCurrentPostion > mListMaxPos - 1) {
                        mCurrentPostion = 0;
                    }
                    // message.what carries the position, and the Handler runs initDataView with it
                    // on the thread that created the service.
                    Message message = new Message();
                    message.what = mCurrentPostion;
                    mHandler.removeCallbacks(null);
                    mHandler.sendMessage(message);
                }
            }

        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            // Finishing the second-to-last segment marks the end: with 5 segments, finishing "3"
            // sets mEndUtteranceId to "4", resets mCid and posts finsh_state.
            if (utteranceId.equals(String.valueOf(mSpeechMaxList - 2))) {
                mEndUtteranceId = String.valueOf(Integer.valueOf(utteranceId) + 1);
                mCid = "000";
                EventUtil.getInstance().post("ReadNewsService", "finsh_state", null);
            }
        }

        @Override
        public void onError(String s, SpeechError speechError) {

        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The TTS helper is built on an AsyncTask background thread, so mBdtTsUtils is assigned
        // asynchronously rather than within onCreate itself.
        new InitAsyncTask().execute();
        mContext = this;
        ServiceStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
        EventUtil.getInstance().register(this);
        // Item detail URLs are this prefix followed by the item's audio id.
        mUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=";
        // The call-state listener is registered only when READ_PHONE_STATE is granted; without it,
        // calls do not pause reading.
        if (ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Builds the TTS helper with the shared listener and initializes the engine; InitAsyncTask
     * calls this.
     */
    protected void initBDTTS() {
        if (mSpeechSynthesizerListener != null) {
            mBdtTsUtils = new BDTTsUtils(this, mSpeechSynthesizerListener);
            mBdtTsUtils.initialTts();
        }
    }


    /**
     * Inflates layout_float and keeps its circular image, which loadNewsHistoryView resets to the
     * news_float_read icon.
     */
    protected void initFloatView() {
        mFloatView = LayoutInflater.from(this).inflate(R.layout.layout_float, null);
        float_view_cv = (CircleImageView) mFloatView.findViewById(R.id.float_view_cv);
    }

    /**
     * Reloads the column list from the database on each call, then loads the item at
     * currentPostion; an index at or past the list size only updates the position and counts.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initDataView(int currentPostion, String column_id) {
        mNewsHistoryBeenList = getAudioList(column_id);
        mListMaxPos = mNewsHistoryBeenList.size();
        mColumnId = column_id;
        mCurrentPostion = currentPostion;
        mNewsHistoryBean = getSavedBean(column_id);

        if (currentPostion < mNewsHistoryBeenList.size()) {
            loadNewsHistoryView(mNewsHistoryBeenList.get(currentPostion));
        }
    }

    /**
     * Loads the item whose audio id matches id and posts refrashitem; if several entries share the
     * id, each is loaded in turn and the last one stays current, and no match leaves the previous
     * position unchanged.
     */
    public void initDataByIdView(String id, String columid) {
        mNewsHistoryBeenList = getAudioList(columid);
        mListMaxPos = mNewsHistoryBeenList.size();
        mColumnId = columid;

        for (int i = 0; i < mNewsHistoryBeenList.size(); i++) {
            if (mNewsHistoryBeenList.get(i).getAudioid().equals(id)) {
                mCurrentPostion = i;
                NewsHistoryBean newsHistoryBean = mNewsHistoryBeenList.get(i);
                if (newsHistoryBean == null) {
                    return;
                }
                loadNewsHistoryView(newsHistoryBean);
                EventPostPosition();
            }
        }

    }

    /**
     * Sets the ids, the playing icon, the download icon (open when the mp3 exists, loading while
     * mLoadState is 1, otherwise download), a 60dp thumbnail and the title, then requests the
     * detail, which starts speech; a null bean does nothing.
     */
    private void loadNewsHistoryView(NewsHistoryBean newsHistoryBean) {
        if (newsHistoryBean != null) {
            mCurrentId = newsHistoryBean.getCid();
            mCid = newsHistoryBean.getAudioid();
            ThemeUtil.setImageResource(ReadNewsService.this, menu_resume_iv, ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
            if (isExistFile(newsHistoryBean)) {
                if (menu_download_iv != null) {
                    ThemeUtil.setImageResource(ReadNewsService.this, menu_download_iv, R.drawable.news_float_read_open);
                }
            } else {
                if (menu_download_iv != null) {
                    ThemeUtil.setImageResource(ReadNewsService.this, menu_download_iv, mLoadState == 1 ? R.drawable.news_float_read_loading : R.drawable.news_float_read_download);
                }
            }
            float_view_cv.setImageResource(R.drawable.news_float_read);
            if (menu_news_iv != null) {
                CoreImageLoaderUtil.loadingImg(this, newsHistoryBean.getUrl(), new CoreImageLoaderUtil.LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T resource) {
                        menu_news_iv.setImageBitmap((Bitmap) resource);
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                }, Util.dip2px(60), Util.dip2px(60));
            }
            menu_news_title_tv.setText(newsHistoryBean.getTitle());
            getNewsDetailsDatas(mUrl + newsHistoryBean.getAudioid());
        }
    }

    public void show() {
        if (mFloatWindows != null) {
            mFloatWindows.show();
        }
    }

    public void dismiss() {
        if (mFloatWindows != null) {
            mFloatWindows.dismiss();
        }
    }

    /**
     * Calls FloatViewUtil.closeFloatViewAndSerivce before requesting; request errors are ignored,
     * which leaves the previous speech state in place.
     */
    public void getNewsDetailsDatas(String url) {
        FloatViewUtil.closeFloatViewAndSerivce(this);
        DataRequestUtil.getInstance(mContext).request(url,
                0, Util.getRequestHeader(mContext),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            mNewsDetailBean = DetailJsonUtil.getNewsDetailContent(response);
                            if (mNewsDetailBean != null) {
                                // The spoken text is built in this order: title, formatted publish
                                // time, the localized source label and source, brief, then the
                                // body.
                                StringBuilder stringBuilder = new StringBuilder(mNewsDetailBean.getTitle());

                                // The publish time is skipped when it is empty or "0", and a
                                // conversion failure just leaves it out.
                                if (!TextUtils.isEmpty(mNewsDetailBean.getPublish_time()) && !"0".equals(mNewsDetailBean.getPublish_time())) {
                                    try {
                                        stringBuilder.append(DataConvertUtil.timestampToString(DataConvertUtil.timestampToLong(mNewsDetailBean.getPublish_time()), "yyyy-MM-dd HH:mm:ss"));
                                    } catch (Exception e) {
                                    }
                                }

                                if (!TextUtils.isEmpty(mNewsDetailBean.getSource())) {
                                    stringBuilder.append(getString(R.string.source_str));
                                    stringBuilder.append(mNewsDetailBean.getSource());
                                }

                                if (!TextUtils.isEmpty(mNewsDetailBean.getBrief())) {
                                    stringBuilder.append(mNewsDetailBean.getBrief());
                                }

                                stringBuilder.append(mNewsDetailBean.getContent_read());
                                mSpeechSynthesizeBagList = SpareStringUtils.getSpeechSynthesizeBagList(stringBuilder.toString());
                                mSpeechMaxList = mSpeechSynthesizeBagList.size();
                                if (mSpeechSynthesizeBagList != null) {
                                    // Stops and releases the engine and resets both utterance
                                    // markers before reinitializing, so the new batch counts from
                                    // segment 0 and an end marker left from the previous article
                                    // cannot trigger an early skip.
                                    mBdtTsUtils.stop();
                                    mBdtTsUtils.releaseSource();
                                    mEndUtteranceId = "";
                                    mLastUtteranceId = "0";
                                    mBdtTsUtils.initialTts();
                                    mBdtTsUtils.batchSpeak(mSpeechSynthesizeBagList);
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or TTS exception is printed, and the current state is
                            // kept.
                            e.printStackTrace();
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMessage) {

                    }
                });

    }

    /**
     * Returns the first history row whose columnname matches, or null; a null id becomes the text
     * null in the clause through string concatenation.
     */
    public NewsHistoryBean getSavedBean(String column_id) {
        // Escape quotes so the id cannot break out of the where clause
        String safeColumnId = column_id == null ? null : column_id.replace("'", "''");
        List<NewsHistoryBean> historys = Util.getFinalDb().findAllByWhere(NewsHistoryBean.class, "columnname='" + safeColumnId + "'");
        if (historys != null && historys.size() > 0) {
            return historys.get(0);
        }
        return null;
    }

    /**
     * Each ';'-separated piece of audio_list is parsed as one NewsHistoryBean JSON object, so
     * "{...};{...}" gives two entries; with no saved row or an empty list the result is empty, and
     * initDataView then loads nothing.
     */
    protected ArrayList<NewsHistoryBean> getAudioList(String column_id) {
        ArrayList<NewsHistoryBean> listdata = new ArrayList<>();
        NewsHistoryBean savedBean = getSavedBean(column_id);
        if (savedBean != null && !TextUtils.isEmpty(savedBean.getAudio_list())) {
            String[] liststr = savedBean.getAudio_list().split(";");
            for (String str : liststr) {
                NewsHistoryBean mNewsHistoryBean = CoreJsonUtil.getJsonByTypeReference(str, new TypeReference<NewsHistoryBean>() {
                });
                listdata.add(mNewsHistoryBean);
            }
        }
        return listdata;
    }


    /**
     * Runs on the thread that created the service; message.what is the list position to load.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int postion = message.what;
            initDataView(postion, mColumnId);
            return false;
        }
    });

    /**
     * Kept so onDestroy can unregister the call-state listener.
     */
    private TelephonyManager mTelephonyManager;


    /**
     * Previous and next wrap, reload the item, post refrash_icon and show the playing icon; resume
     * toggles between pause and resume and flips the shared mState_Start flag.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_spread_iv) {
            mFloatWindows.closeSpreadView();
        } else if (v.getId() == R.id.menu_back_iv) {
            // Example: with 3 items, going back from position 0 lands on 2.
            mCurrentPostion--;
            if (mCurrentPostion < 0) {
                mCurrentPostion = mListMaxPos - 1;
            }
            initDataView(mCurrentPostion, mColumnId);
            EventUtil.getInstance().post("ReadNewsService", "refrash_icon", null);
            ThemeUtil.setImageResource(ReadNewsService.this, menu_resume_iv, ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
        } else if (v.getId() == R.id.menu_resume_iv) {
            if (mState_Start) {
                mBdtTsUtils.pause();
                mState_Start = false;
                ThemeUtil.setImageResource(ReadNewsService.this, menu_resume_iv, ServiceStyle == 1 ? R.drawable.news_float_read_stop : R.drawable.float_view_start);
            } else {
                mState_Start = true;
                mBdtTsUtils.resume();
                ThemeUtil.setImageResource(ReadNewsService.this, menu_resume_iv, ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
            }
        } else if (v.getId() == R.id.menu_go_iv) {
            mCurrentPostion++;
            if (mCurrentPostion > mListMaxPos - 1) {
                mCurrentPostion = 0;
            }
            initDataView(mCurrentPostion, mColumnId);
            EventUtil.getInstance().post("ReadNewsService", "refrash_icon", null);
            ThemeUtil.setImageResource(ReadNewsService.this, menu_resume_iv, ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
        } else if (v.getId() == R.id.menu_download_iv) {
            // No action for the download button
        } else if (v.getId() == R.id.menu_dismiss_iv) {
            closeFloatView();
        } else if (v.getId() == R.id.menu_news_iv) {
            mFloatWindows.closeSpreadView();
        }
    }


    /**
     * mCurrentId is cleared before EventPostPosition, so the refrashitem event carries an empty
     * id.
     */
    public void closeFloatView() {
        EventUtil.getInstance().post("ReadNewsService", "finsh_state", null);
        mBdtTsUtils.releaseSource();
        mCurrentId = "";
        mCid = "000";
        dismiss();
        EventPostPosition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {

        if (EventUtil.isEvent(eventBean, "BDTTsDialogActivity", "speech_man")) {
            // A voice change restarts reading from the last started segment with the chosen voice
            // label.
            new SpeechAsyncTask("男声").execute();
            ThemeUtil.setImageResource(ReadNewsService.this, menu_resume_iv, ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
        } else if (EventUtil.isEvent(eventBean, "BDTTsDialogActivity", "speech_female")) {
            new SpeechAsyncTask("女声").execute();
            ThemeUtil.setImageResource(ReadNewsService.this, menu_resume_iv, ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
        } else if (EventUtil.isEvent(eventBean, "BDTTsDialogActivity", "source")) {
            // eventBean.object must be an Integer speed, which is passed on as its decimal string.
            int value = (int) eventBean.object;
            new SpeechSpeedTask("" + value).execute();
        } else if (EventUtil.isEvent(eventBean, "BDTTsDialogActivity", "one_start")) {
            mMore_Start = false;
        } else if (EventUtil.isEvent(eventBean, "BDTTsDialogActivity", "more_start")) {
            mMore_Start = true;
        } else if (EventUtil.isEvent(eventBean, "BDTTsDialogActivity", "Timer")) {
            // The timer object is a String: "close" cancels; "15", "30", "60" and "90" give
            // 900000, 1800000, 3600000 and 5400000 ms; any other value is ignored.
            String timer = (String) eventBean.object;
            if (timer.equals("close")) {
                RelearuseCountDownTimer();
            } else if (timer.equals("15")) {
                CountDownTimer(15 * 1000 * 60);
            } else if (timer.equals("30")) {
                CountDownTimer(15 * 1000 * 60 * 2);
            } else if (timer.equals("60")) {
                CountDownTimer(15 * 1000 * 60 * 4);
            } else if (timer.equals("90")) {
                CountDownTimer(15 * 1000 * 60 * 6);
            }
        }
    }

    /**
     * Creates the download folder if it is missing, then returns true only when title.mp3 exists
     * and resolves inside that folder.
     */
    private boolean isExistFile(NewsHistoryBean mNewsDetailBean) {
        File newsFile = new File(mFilePath, mFileName);
        if (!newsFile.exists()) {
            newsFile.mkdirs();
        }
        File targetfile = new File(newsFile.getPath() + File.separator + mNewsDetailBean.getTitle() + ".mp3");

        return isInsideFolder(newsFile, targetfile) && targetfile.exists() ? true : false;
    }

    /**
     * Canonical paths resolve ".." segments, and the appended separator keeps a sibling such as
     * NewsDetailMp3Old from matching the prefix; an IOException counts as outside.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * If the file already exists, opens the ModUserCenterAudioCache module via Go2Util; otherwise
     * starts one download unless mLoadState is 1.
     */
    public void DownLoadNewsFile() {
        if (mNewsDetailBean != null) {
            final String url = mNewsDetailBean.getVoice_read();
            if (url != null) {
                File newsFile = new File(mFilePath, mFileName);
                if (!newsFile.exists()) {
                    newsFile.mkdirs();
                }
                final File targetfile = new File(newsFile.getPath() + File.separator + mNewsDetailBean.getTitle() + ".mp3");
                // Both title.mp3 and the bare title (the name passed to downLoad with the folder
                // path) must resolve inside the folder, or nothing happens.
                if (!isInsideFolder(newsFile, targetfile)
                        || !isInsideFolder(newsFile, new File(newsFile.getPath() + File.separator + mNewsDetailBean.getTitle()))) {
                    return;
                }
                if (targetfile.exists()) {
                    Go2Util.goTo(this,
                            Go2Util.join(sign, "ModUserCenterAudioCache", null),
                            "", "", null);
                } else {
                    if (mLoadState != 1) {
                        mLoadState = 1;
                        if (menu_download_iv != null) {
                            ThemeUtil.setImageResource(ReadNewsService.this, menu_download_iv, R.drawable.news_float_read_loading);
                        }
                        // Copied into finals because the callback runs later, after
                        // mNewsDetailBean may already point to another article.
                        final String id = mNewsDetailBean.getId();
                        final String title = mNewsDetailBean.getTitle();
                        final String indexpic = mNewsDetailBean.getIndexpic();
                        final String path = newsFile.getPath();
                        DataRequestUtil.getInstance(mContext).downLoad(url, path, title, new DataRequestUtil.FileResponseListener() {
                            @Override
                            public void successResponse(File file) {
                                // Only a successful rename sets state 2, updates the icon or
                                // toasts, and records the mp3 through NewsMp3AsyncTask.
                                if (file.renameTo(targetfile)) {
                                    mLoadState = 2;
                                    ToastDownLoad();
                                    new NewsMp3AsyncTask(id, indexpic, title, path).execute();

                                }

                            }
                        }, new DataRequestUtil.ErrorResponseListener() {
                            @Override
                            public void errorResponse(String errorMessage) {
                                // Resetting to 0 lets the download button start a new attempt.
                                mLoadState = 0;
                            }
                        }, new DataRequestUtil.ProgressResponseListener() {
                            @Override
                            public void progressResponse(int progress) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * With the menu present, success shows the open icon; without it, a toast appears instead.
     */
    public void ToastDownLoad() {
        if (menu_download_iv != null) {
            ThemeUtil.setImageResource(ReadNewsService.this, menu_download_iv, R.drawable.news_float_read_open);
        } else {
            Toast.makeText(this, R.string.download_success, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Replaces any running timer; ticks every second with no action, and at the end stops and
     * releases the engine without closing the window, e.g. 900000 ms stops speech after 15
     * minutes.
     */
    protected void CountDownTimer(long time) {
        RelearuseCountDownTimer();
        mCountDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mBdtTsUtils.stop();
                mBdtTsUtils.releaseSource();
                mCountDownTimer.cancel();
            }
        };
        mCountDownTimer.start();
    }


    /**
     * Does nothing when no timer is set.
     */
    protected void RelearuseCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * A ringing or off-hook state pauses reading only if it is playing and the engine exists;
     * returning to idle does not resume it.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state != TelephonyManager.CALL_STATE_IDLE && mState_Start && mBdtTsUtils != null) {
                mBdtTsUtils.pause();
                mState_Start = false;
                ThemeUtil.setImageResource(ReadNewsService.this, menu_resume_iv, ServiceStyle == 1 ? R.drawable.news_float_read_stop : R.drawable.float_view_start);
            }
        }
    };

    /**
     * Posts refrashitem carrying the current item's id.
     */
    protected void EventPostPosition() {
        EventUtil.getInstance().post("ReadNewsService", "refrashitem", mCurrentId);
    }


    /**
     * Releases the engine, unregisters from events, drops the Handler, clears the static segment
     * list shared by all instances, and stops call-state updates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBdtTsUtils != null) {
            mBdtTsUtils.releaseSource();
        }
        EventUtil.getInstance().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler = null;
        }
        if (mSpeechSynthesizeBagList != null) {
            mSpeechSynthesizeBagList.clear();
            mSpeechSynthesizeBagList = null;
        }
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }


    /**
     * Runs initBDTTS off the main thread.
     */
    public class InitAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... integers) {
            initBDTTS();
            return null;
        }
    }

    /**
     * Restarts the current article at the new speed from the last started segment: with 10
     * segments and mLastUtteranceId "4", subList(4, 10) speaks six segments; does nothing before
     * any article is loaded.
     */
    public class SpeechSpeedTask extends AsyncTask<Integer, Integer, Integer> {

        public String mValue;

        public SpeechSpeedTask(String value) {
            mValue = value;
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            if (mSpeechSynthesizeBagList != null) {
                mBdtTsUtils.stop();
                mBdtTsUtils.releaseSource();
                mBdtTsUtils.initialTts();
                mBdtTsUtils.setChangeSpeech(mValue);
                mBdtTsUtils.batchSpeak(mSpeechSynthesizeBagList.subList(Integer.valueOf(mLastUtteranceId), mSpeechSynthesizeBagList.size()));
            }
            return null;
        }
    }


    /**
     * Sets the voice label first, then releases and reinitializes the engine and speaks the rest
     * of the article from the last started segment; does nothing before any article is loaded.
     */
    public class SpeechAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        public String mValue;

        public SpeechAsyncTask(String value) {
            mValue = value;
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            if (mSpeechSynthesizeBagList != null) {
                mBdtTsUtils.setSpeekModel_cn(mValue);
                mBdtTsUtils.releaseSource();
                mBdtTsUtils.initialTts();
                mBdtTsUtils.batchSpeak(mSpeechSynthesizeBagList.subList(Integer.valueOf(mLastUtteranceId), mSpeechSynthesizeBagList.size()));
            }
            return null;
        }
    }


}
