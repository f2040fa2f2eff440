/*
 * Turns JSON array text from the road-information feed into lists of tag, user-avatar and
 * road-event beans. Each public parser walks the array element by element and fills one bean per
 * element. Every field read goes through parseJsonBykey, so a missing key gives an empty string
 * rather than an exception. When the array text itself cannot be parsed, or parsing fails partway,
 * each parser returns the beans it built before the failure, which may be none.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.RoadIndexPicBean;
import com.zenbefen.android.factory.bean.RoadScenceBean;
import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadJsonUtil {
	/**
	 * Returns the value under key as text, or "" when obj is null, the key is absent, or getString
	 * throws. Callers can therefore chain it on optional objects and concatenate the results
	 * without null checks.
	 */
	public static String parseJsonBykey(JSONObject obj,String key)
    {
        String result = "";
        if(obj != null && obj.has(key))
        {
            try {
                // getString turns non-string values into text as well, so a nested object comes
                // back as its JSON text, which getTagBeanList parses again for "indexpic".
                result = obj.getString(key);
            } catch (JSONException e) {
                result = "";
            }
        }
        return result;
    }

    /**
     * Builds one TagBean per array element with id, name, title, link URL, a display color and a
     * flattened image URL. A failure on any element stops the loop, and the beans added before it
     * are kept.
     */
    public static ArrayList<TagBean> getTagBeanList(String data){
        ArrayList<TagBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            int size = array.length();
            for(int i = 0; i < size; i ++){
                TagBean bean = new TagBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setId(parseJsonBykey(obj,"id"));
                bean.setName(parseJsonBykey(obj,"name"));
                bean.setTitle(parseJsonBykey(obj,"title"));
                bean.setLinkUrl(parseJsonBykey(obj,"linkurl"));
                String color = parseJsonBykey(obj,"color");
                // A full "#RRGGBB" value has 7 characters, so anything shorter, including "" for a
                // missing key, is replaced by a default chosen from the title. For example, color
                // "" with title "事故" gives "#003E69".
                if(color.length() <7){
                    color =getColor(bean.getTitle());
                }
                bean.setColor(color);
                try{
                    // The image arrives as a nested object and is read back as text, then parsed
                    // again. If the key is missing, parseJsonBykey gives "", new JSONObject("")
                    // throws, and indexpic is set to null. Otherwise host, dir, filepath and
                    // filename are joined with nothing between them.
                    JSONObject img_obj= new JSONObject(parseJsonBykey(obj,"indexpic"));
                    String indexpic = parseJsonBykey(img_obj,"host")+parseJsonBykey(img_obj,"dir") +parseJsonBykey(img_obj,"filepath")+parseJsonBykey(img_obj,"filename");
                    bean.setIndexpic(indexpic);
                }catch (Exception e){
                    bean.setIndexpic(null);
                }
                list.add(bean);
            }
        } catch (Exception e) {
            // Reached when data is not a JSON array or an element is not an object. The method
            // still returns the list as it stood at that point.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Builds one RoadScenceBean per element with the user name and, when present, an avatar made
     * from its host, dir, filepath and filename parts. All parse errors are swallowed, so the
     * result is whatever was collected.
     */
    public static ArrayList<RoadScenceBean> getPraiseList(String data){
        ArrayList<RoadScenceBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            int size = array.length();
            for(int i = 0; i < size; i ++){
                RoadScenceBean bean = new RoadScenceBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setUser_name(parseJsonBykey(obj,"user_name"));
                try {
                    // getJSONObject throws when "avatar" is missing or is not an object. The inner
                    // catch then leaves the avatar unset and still adds the bean with its user
                    // name.
                    JSONObject picObj = obj.getJSONObject("avatar");
                    if(picObj != null){
                        RoadIndexPicBean picbean = new RoadIndexPicBean();
                        picbean.setFilename(parseJsonBykey(picObj,"filename"));
                        picbean.setFilepath(parseJsonBykey(picObj,"filepath"));
                        picbean.setHost(parseJsonBykey(picObj,"host"));
                        picbean.setDir(parseJsonBykey(picObj,"dir"));
                        bean.setAvatar(picbean);
                    }
                }catch (Exception e){

                }
                list.add(bean);
            }
        }catch (Exception e){

        }
        return list;

    }

	/**
	 * Maps four fixed event titles to fixed hex colors. Any other title, null included, gets
	 * "#FFA200".
	 */
	private static String getColor(String sortName){
		if("拥堵".equals(sortName)){
			return "#F30400";
		}

		if("事故".equals(sortName)){
			return "#003E69";
		}

		if("施工".equals(sortName)){
			return "#C55AEB";
		}

        if("管制".equals(sortName)){
			return "#006EC3";
		}
		
		return "#FFA200";
	}

    /**
     * Builds one RoadTypeTwoBean per element with location, text, grouping, time and color fields,
     * plus an attached RoadIndexPicBean. An empty array returns an empty list.
     */
    public static ArrayList<RoadTypeTwoBean> getRoadTypeTwoList(String data) {

        ArrayList<RoadTypeTwoBean> road_type_two_list = new ArrayList<>();

        try {
            JSONArray road_type_two_array = new JSONArray(data);
            if (road_type_two_array != null && road_type_two_array.length() > 0) {
                for (int i = 0; i < road_type_two_array.length(); i++) {

                    RoadTypeTwoBean roadTypeTwoBean = new RoadTypeTwoBean();

                    JSONObject road_type_two_obj = road_type_two_array.optJSONObject(i);
                    roadTypeTwoBean.setId(parseJsonBykey(road_type_two_obj, "id"));
                    roadTypeTwoBean.setBaidu_longitude(parseJsonBykey(road_type_two_obj, "baidu_longitude"));
                    roadTypeTwoBean.setBaidu_latitude(parseJsonBykey(road_type_two_obj, "baidu_latitude"));
                    roadTypeTwoBean.setContent(parseJsonBykey(road_type_two_obj, "content"));
                    roadTypeTwoBean.setAddress(parseJsonBykey(road_type_two_obj, "address"));
                    roadTypeTwoBean.setGroup_id(parseJsonBykey(road_type_two_obj, "group_id"));
                    roadTypeTwoBean.setSort_name(parseJsonBykey(road_type_two_obj, "sort_name"));
                    roadTypeTwoBean.setCreate_time(parseJsonBykey(road_type_two_obj, "create_time"));
                    // Unlike getTagBeanList, the color is stored exactly as received, with no
                    // fallback from the title.
                    roadTypeTwoBean.setColor(parseJsonBykey(road_type_two_obj, "color"));

                    RoadIndexPicBean roadIndexPicBean = new RoadIndexPicBean();
                    // optJSONObject returns null when "pic" is absent. Every pic field then reads
                    // as "", and an empty RoadIndexPicBean is still attached to the event.
                    JSONObject road_index_pic_obj = road_type_two_obj.optJSONObject("pic");
                    roadIndexPicBean.setContent_id(parseJsonBykey(road_index_pic_obj, "content_id"));
                    roadIndexPicBean.setMtype(parseJsonBykey(road_index_pic_obj, "mtype"));
                    roadIndexPicBean.setOriginal_id(parseJsonBykey(road_index_pic_obj, "original_id"));
                    roadIndexPicBean.setHost(parseJsonBykey(road_index_pic_obj, "host"));
                    roadIndexPicBean.setDir(parseJsonBykey(road_index_pic_obj, "dir"));
                    roadIndexPicBean.setFilepath(parseJsonBykey(road_index_pic_obj, "filepath"));
                    roadIndexPicBean.setFilename(parseJsonBykey(road_index_pic_obj, "filename"));
                    roadIndexPicBean.setImgwidth(parseJsonBykey(road_index_pic_obj, "imgwidth"));
                    roadIndexPicBean.setImgheight(parseJsonBykey(road_index_pic_obj, "imgheight"));
                    roadIndexPicBean.setAngle(parseJsonBykey(road_index_pic_obj, "angle"));

                    roadTypeTwoBean.setPic(roadIndexPicBean);

                    road_type_two_list.add(roadTypeTwoBean);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return road_type_two_list;
    }

}
