package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Live interaction (module live): a channel's detail (channel_detail), its programme schedule by day
 * (program), its current topic and chat room (channel_curr_topic), the room's messages
 * (get_chatroom_messages), messages sent (replay_message), the notice count (live_interactive_new_count)
 * and the notice (live_interactive_new_notice). Data: live.json; messages' times count back from now;
 * what members send is kept in memory.
 */
class LiveApi {

    /** messages sent since the start, in live.json's message form */
    static final List<JSONObject> POSTED = new ArrayList<>();

    private static JSONObject data() throws Exception {
        return (JSONObject) Data.read("live.json");
    }

    private static JSONObject find(String list, String key, String value) throws Exception {
        for (Object o : data().getJSONArray(list)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** the channel &channel_id= as [{id,name,is_audio,cur_program,logo,m3u8,channel_stream,click_num,aspect,save_time,...}] */
    static Object channelDetail(Request r) throws Exception {
        JSONObject channel = find("channels", "id", r.get("channel_id"));
        if (channel == null) {
            return ContentServer.error("NO_CHANNEL", "频道不存在");
        }
        JSONArray answer = new JSONArray();
        answer.add(channel);
        return answer;
    }

    /**
     * the programmes of &channel_id= on day &zone= (0 today, -1 yesterday, 1 tomorrow):
     * [{id,theme,dates,start_time,end_time,stime,display,zhi_play,m3u8}], zhi_play 1 for the one on air now
     */
    static Object program(Request r) throws Exception {
        JSONObject channel = find("channels", "id", r.get("channel_id"));
        JSONArray list = new JSONArray();
        if (channel == null) {
            return list;
        }
        int zone = r.getInt("zone", 0);
        String dates = LocalDate.now().plusDays(zone).toString();
        LocalTime now = LocalTime.now();
        int i = 0;
        for (Object o : data().getJSONArray("programs")) {
            JSONObject p = (JSONObject) o;
            i++;
            if (!p.getString("channel_id").equals(channel.getString("id")) || p.getIntValue("zone") != zone) {
                continue;
            }
            boolean onAir = zone == 0 && !now.isBefore(LocalTime.parse(p.getString("start"))) && now.isBefore(LocalTime.parse(p.getString("end")));
            JSONObject item = new JSONObject(true);
            item.put("id", String.valueOf(i));
            item.put("channel_id", channel.getString("id"));
            item.put("theme", p.getString("theme"));
            item.put("dates", dates);
            item.put("start_time", p.getString("start"));
            item.put("end_time", p.getString("end"));
            item.put("stime", p.getString("start"));
            item.put("display", "1");
            item.put("zhi_play", onAir ? "1" : "0");
            item.put("is_audio", channel.getString("is_audio"));
            item.put("m3u8", channel.getString("m3u8"));
            list.add(item);
        }
        return list;
    }

    /** the current topic of &channel_id=: {"info":{chatroom_id,title,brief,indexpic_url}} */
    static Object currTopic(Request r) throws Exception {
        JSONObject topic = find("topics", "channel_id", r.get("channel_id"));
        if (topic == null) {
            return ContentServer.error("NO_TOPIC", "暂无直播主题");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("info", topic);
        return answer;
    }

    /**
     * the messages of &chatroom_id= in the room (&is_pm=2) or to the host (1), newest first, from
     * &offset= (default 0) at most &count= (default 5):
     * [{send_uid,send_uname,send_time,message,location,imgs,audio_url,audio_duration,video_url,video_pic_url}]
     */
    static Object messages(Request r) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> all = new ArrayList<>();
        for (Object o : data().getJSONArray("messages")) {
            JSONObject m = new JSONObject(true);
            m.putAll((JSONObject) o);
            m.put("send_time", String.valueOf(now - m.getLongValue("ago")));
            all.add(m);
        }
        synchronized (POSTED) {
            all.addAll(POSTED);
        }
        JSONArray list = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject m = all.get(i);
            if (m.getString("chatroom_id").equals(r.get("chatroom_id")) && m.getString("is_pm").equals(r.get("is_pm"))) {
                list.add(m);
            }
        }
        int offset = r.getInt("offset", 0);
        int count = r.getInt("count", 5);
        return new JSONArray(list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size())));
    }

    /**
     * replay_message&chatroom_id POST is_pm, message, location, imgs[], audiofile, audio_duration,
     * videofile, videoimg[] -> {"message":{id,status}}: published at once (status 1); the audio's
 * duration comes in seconds and is listed in milliseconds. Only a file's
     * name reaches this server, so a picture or video frame is shown as a plain placeholder.
     */
    static Object replay(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (find("topics", "chatroom_id", r.get("chatroom_id")) == null) {
            return ContentServer.error("NO_CHATROOM", "聊天室不存在");
        }
        boolean media = r.params.containsKey("imgs[]") || r.params.containsKey("audiofile") || r.params.containsKey("videofile");
        if (r.get("message").trim().isEmpty() && !media) {
            return ContentServer.error("NO_CONTENT", "请输入内容");
        }
        JSONObject m = new JSONObject(true);
        m.put("chatroom_id", r.get("chatroom_id"));
        m.put("is_pm", "1".equals(r.get("is_pm")) ? "1" : "2");
        m.put("send_uid", member.getString("member_id"));
        m.put("send_uname", member.getString("nick_name"));
        m.put("send_time", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("message", r.get("message"));
        m.put("location", r.get("location"));
        JSONArray imgs = new JSONArray();
        if (r.params.containsKey("imgs[]")) {
            imgs.add("{base}/img/live/upload_640x480_888888.png");
        }
        m.put("imgs", imgs);
        if (r.params.containsKey("audiofile")) {
            m.put("audio_url", "{base}/media/live/" + r.get("audiofile"));
            // posted in seconds, listed in milliseconds
            m.put("audio_duration", String.valueOf(r.getInt("audio_duration", 0) * 1000));
        }
        if (r.params.containsKey("videofile")) {
            m.put("video_url", "{base}/media/live/" + r.get("videofile"));
            m.put("video_pic_url", "{base}/img/live/frame_640x480_888888.png");
        }
        JSONObject status = new JSONObject(true);
        synchronized (POSTED) {
            POSTED.add(m);
            status.put("id", String.valueOf(POSTED.size()));
        }
        status.put("status", "1");
        JSONObject answer = new JSONObject(true);
        answer.put("message", status);
        return answer;
    }

    /** the number of notices of &topic_id= (a channel id): {"total":n} */
    static Object newCount(Request r) throws Exception {
        JSONObject answer = new JSONObject(true);
        answer.put("total", find("notices", "channel_id", r.get("topic_id")) == null ? 0 : 1);
        return answer;
    }

    /** the notice of &topic_id= (a channel id): [{about}]; [] when it has none */
    static Object newNotice(Request r) throws Exception {
        JSONArray list = new JSONArray();
        JSONObject notice = find("notices", "channel_id", r.get("topic_id"));
        if (notice != null) {
            list.add(notice);
        }
        return list;
    }
}
