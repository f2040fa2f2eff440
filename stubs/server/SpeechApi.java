package server;

import com.alibaba.fastjson.JSONObject;

/**
 * The read-aloud audio of a news item (its detail's attr/voice_read names it): voice_read&id
 * answers a short silent MP3 for an item of news_items.json that has one. Data: news_items.json.
 */
class SpeechApi {

    static Object voice(Request r) throws Exception {
        for (Object o : ((JSONObject) Data.read("news_items.json")).getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            if (item.getString("id").equals(r.get("id")) && item.getJSONObject("attr") != null) {
                // one silent MPEG-1 layer III frame (128 kbit/s, 44.1 kHz): a 4-byte header, then zeros
                byte[] mp3 = new byte[417];
                mp3[0] = (byte) 0xFF;
                mp3[1] = (byte) 0xFB;
                mp3[2] = (byte) 0x90;
                mp3[3] = (byte) 0x64;
                return mp3;
            }
        }
        return ContentServer.error("NOT_FOUND", "no voice for id " + r.get("id"));
    }
}
