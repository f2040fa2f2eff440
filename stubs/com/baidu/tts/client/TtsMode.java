// Stand-in for Baidu TTS's TtsMode (outside speech service, not run here).
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, MIX
}
