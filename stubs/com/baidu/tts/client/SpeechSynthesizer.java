// Stand-in for Baidu TTS's SpeechSynthesizer (outside speech service, not run here): no engine, so initTts
// answers -1 (online engine authorisation failed) and speak returns it and reports it to onError.
package com.baidu.tts.client;

import android.content.Context;

import java.util.List;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_TTS_LICENCE_FILE = "tts_licence_file";

    private static final int ERROR_AUTH_FAILED = -1;
    private static final String ERROR_AUTH_FAILED_TEXT = "在线引擎授权失败";
    private static SpeechSynthesizer instance;

    private SpeechSynthesizerListener listener;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /**
     * The context is dropped; Baidu's synthesizer keeps it to start its engine.
     */
    public void setContext(Context context) {
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        return ERROR_AUTH_FAILED;
    }

    public int speak(String text) {
        return fail("0");
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        return fail(bags == null || bags.isEmpty() ? "0" : bags.get(0).getUtteranceId());
    }

    public int pause() {
        return 0;
    }

    public int resume() {
        return 0;
    }

    public int stop() {
        return 0;
    }

    /**
     * Releases nothing, as no engine was ever started; the real call frees the synthesizer's
     * engine.
     */
    public void release() {
    }

    private int fail(String utteranceId) {
        if (listener != null) {
            listener.onError(utteranceId, new SpeechError(ERROR_AUTH_FAILED, ERROR_AUTH_FAILED_TEXT));
        }
        return ERROR_AUTH_FAILED;
    }
}
