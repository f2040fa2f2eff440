/*
 * Wraps one Baidu SpeechSynthesizer for mixed online/offline text-to-speech. Callers create it
 * with a listener, may set voice and speed through the setters, and then call initialTts. That
 * method reads those fields, points the engine at model and licence files under the external
 * storage root, and initialises it in MIX mode. The speak, batchSpeak, pause, resume and stop
 * methods forward to the engine and need initialTts to have run first; releaseSource stops and
 * releases it. A static check reports whether an offline voice file is present.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.util.List;

public class BDTTsUtils {
    //语音配置
    public static final String mSampleDirPath = Environment.getExternalStorageDirectory().toString();
    private Context mContext;
    public SpeechSynthesizer mSpeechSynthesizer;

    public SpeechSynthesizerListener mSpeechSynthesizerListener;

    /**
     * Speed sent as PARAM_SPEED; it is read only inside initialTts, and its default is "5".
     */
    private String paramSpeed="5";
    /**
     * Only the exact value "女声" selects the female offline model; any other string, including this
     * default, selects the male one.
     */
    private String speekModel_cn = "男声";
    private String online_speekModel_cn = "0";


    public  BDTTsUtils(Context context,SpeechSynthesizerListener speechSynthesizerListener){
        this.mContext = context;
        mSpeechSynthesizerListener = speechSynthesizerListener;
    }

    /**
     * 初始化参数，离线声音合成
     */
    public void initialTts() {
        // 获取语音合成对象实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(mContext);
        // 文本模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/bd_etts_text.dat");

        //根据需求离线使用男声或者女声
        if ("女声".equals(speekModel_cn)){
            // 声学模型文件路径 (离线引擎使用)
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/bd_etts_speech_female.dat");
            // The female model is paired with speaker "0" and the male model with speaker "1", so
            // the model file and the speaker always match.
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER,"0");
        }else{
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/bd_etts_speech_male.dat");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER,"1");
        }
        //设置语音合成状态监听器
        mSpeechSynthesizer.setSpeechSynthesizerListener(mSpeechSynthesizerListener);

        // 本地授权文件路径
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, mSampleDirPath + "/temp_license");

        //请注册自己的应用
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");

        // 语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED,paramSpeed);

        // 混合模式
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);

        // 初始化tts
        mSpeechSynthesizer.initTts(TtsMode.MIX);
    }


    /**
     * 合成并播放一段文本，文本为空时播放失败提示
     * @param text
     * 需要合成的文本string
     */
    public void speak(String text) {
        // Null or empty text is replaced by a fixed prompt saying synthesis failed, so the user
        // hears that message instead of nothing.
        if(TextUtils.isEmpty(text)){
            text="语音合成失败";
        }

        mSpeechSynthesizer.speak(text);
    }

    /**
     * 批量合成
     * @param speechSynthesizeBagList
     */
    public void batchSpeak(List<SpeechSynthesizeBag> speechSynthesizeBagList) {
        mSpeechSynthesizer.batchSpeak(speechSynthesizeBagList);
    }

    /**
     * 判断离线语音文件是否存在
     */
    public static boolean ExitsSpeechFile(){
        // Looks for offline_femal+male directly under the storage root and returns true only when
        // that path exists and its length is below 40000000 bytes. A 35000000-byte file gives
        // true; a 45000000-byte file or a missing path gives false.
        File file = new File(mSampleDirPath,"offline_femal+male");

        if (file.exists() || file.isFile()){
            if (file.length() < 40000000){
                return true;
            }
        }

        return false;
    }


    /**
     * 暂停在线或离线语音
     */
    public void pause(){
        mSpeechSynthesizer.pause();
    }

    /**
     * 恢复语音合成
     */
    public void resume(){
        mSpeechSynthesizer.resume();
    }

    /**
     * 停止语音合成
     */
    public void stop() {
        mSpeechSynthesizer.stop();
    }


    //释放资源，停止合成
    public void releaseSource(){
        // The null check lets this run safely before initialTts has created the engine.
        if (mSpeechSynthesizer != null){
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
        }
    }


    public void setOnline_speekModel_cn(String online_speekModel_cn) {
        this.online_speekModel_cn = online_speekModel_cn;
    }

    /**
     * These setters only change fields; the voice and speed take effect the next time initialTts
     * runs.
     */
    public void setSpeekModel_cn(String speekModel_cn) {
        this.speekModel_cn = speekModel_cn;
    }

    public void setParamSpeed(String paramSpeed) {
        this.paramSpeed = paramSpeed;

    }
    /**
     * Same effect as setParamSpeed.
     */
    public void setChangeSpeech(String changeSpeech){
        paramSpeed = changeSpeech;
    }
}
