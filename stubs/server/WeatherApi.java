/*
 * One city record feeds both forms. The classic form takes the first daily entry and is wrapped in
 * a one-element list, while the cloud form maps every daily entry. A later exact name match
 * replaces an earlier prefix match.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The weather (weather/weather_index) of the cities in weather.json. &name=<city> answers the
 * classic form, a list of WeatherBean: [{city_name,weather_brief,weather_font,cur_temp,temp_range,
 * image_url_list}]; &city_name=<city> the cloud form, one WeatherCloudBean: {city_name,typeface,
 * now_tmp,nowICon{url},dailyBean[{date,txt_d,tmpMin,tmpMax}]}. The app sends "weather" when it
 * knows no city: that gives the default city. A city is found by its name or a name it starts with
 * ("莆田市" finds "莆田").
 */
class WeatherApi {

    static Object weather(Request r) throws Exception {
        boolean cloud = r.params.containsKey("city_name");
        String name = cloud ? r.get("city_name") : r.get("name");
        JSONObject data = (JSONObject) Data.read("weather.json");
        if (name.isEmpty() || "weather".equals(name)) {
            name = data.getString("default_city");
        }
        JSONObject city = null;
        for (Object o : data.getJSONArray("cities")) {
            String n = ((JSONObject) o).getString("city_name");
            if (name.equals(n) || (city == null && name.startsWith(n))) {
                city = (JSONObject) o;
            }
        }
        if (city == null) {
            return ContentServer.error("CITY_NOT_FOUND", "没有找到" + name + "的天气");
        }
        JSONArray days = city.getJSONArray("daily");
        JSONObject today = days.getJSONObject(0);
        String icon = "{base}/img/weather_" + city.getString("icon") + "_64x64_" + city.getString("icon_color") + ".png";
        JSONObject answer = new JSONObject(true);
        answer.put("city_name", city.getString("city_name"));
        if (!cloud) {
            answer.put("weather_brief", today.getString("txt_d"));
            answer.put("weather_font", city.getString("weather_font"));
            answer.put("cur_temp", city.getString("now_tmp"));
            answer.put("temp_range", today.getString("tmp_min") + "℃~" + today.getString("tmp_max") + "℃");
            JSONArray images = new JSONArray();
            images.add(icon);
            answer.put("image_url_list", images);
            JSONArray list = new JSONArray();
            list.add(answer);
            return list;
        }
        answer.put("typeface", city.getString("weather_font"));
        answer.put("now_tmp", city.getString("now_tmp"));
        JSONObject nowIcon = new JSONObject(true);
        nowIcon.put("url", icon);
        answer.put("nowICon", nowIcon);
        JSONArray daily = new JSONArray();
        for (Object o : days) {
            JSONObject d = (JSONObject) o;
            JSONObject day = new JSONObject(true);
            day.put("date", d.getString("date"));
            day.put("txt_d", d.getString("txt_d"));
            day.put("tmpMin", d.getString("tmp_min"));
            day.put("tmpMax", d.getString("tmp_max"));
            daily.add(day);
        }
        answer.put("dailyBean", daily);
        return answer;
    }
}
