// Stand-in for Baidu TTS's SpeechError (outside speech service, not run here): code and description.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
