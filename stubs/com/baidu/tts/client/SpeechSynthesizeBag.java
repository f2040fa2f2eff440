// Stand-in for Baidu TTS's SpeechSynthesizeBag (outside speech service, not run here): one text to speak.
package com.baidu.tts.client;

public class SpeechSynthesizeBag {
    private String text;
    private String utteranceId;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }

    String getUtteranceId() {
        return utteranceId;
    }
}
