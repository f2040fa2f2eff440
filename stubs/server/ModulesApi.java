package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The answers of the topic, card, apps-grid and search modules, computed from modules.json:
 * search (&key, &offset, &count) over the stored contents, the hit words wrapped in em; topics
 * (special &offset &count), a topic's detail (special_detail &id) and its contents (special_content
 * &id &offset [&limit_column_num], each content tagged with its column); the card home page (card) and one card's next
 * batch (specifiled_card &card_id &offset &count); the apps grid (module) as {module:[{name,modules}]}.
 */
class ModulesApi {

    /** [{id,title (hits in em),column_name,module_id,content_fromid,outlink,bundle_id,publish_time,indexpic}] */
    static Object search(Request r) throws Exception {
        String key = r.get("key").trim();
        JSONArray hits = new JSONArray();
        if (!key.isEmpty()) {
            for (Object o : data().getJSONArray("contents")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("title").contains(key) || c.getString("brief").contains(key)) {
                    JSONObject hit = content(c);
                    hit.put("title", c.getString("title").replace(key, "<em>" + key + "</em>"));
                    hits.add(hit);
                }
            }
        }
        return page(hits, r.getInt("offset", 0), r.getInt("count", 20));
    }

    /** {slide:[{id,title,indexpic}],list:[{id,name,brief,linkurl,create_time,update_time,indexpic}]} */
    static Object special(Request r) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray slide = new JSONArray();
        for (Object o : data().getJSONArray("specials")) {
            JSONObject s = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"id", "name", "brief", "create_time", "update_time"}) {
                item.put(key, s.get(key));
            }
            item.put("linkurl", "");
            item.put("indexpic", image(s.getString("id")));
            list.add(item);
            if ("1".equals(s.getString("slide"))) {
                JSONObject one = new JSONObject(true);
                one.put("id", s.get("id"));
                one.put("title", s.get("name"));
                one.put("indexpic", image(s.getString("id")));
                slide.add(one);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("slide", r.getInt("offset", 0) == 0 ? slide : new JSONArray());
        answer.put("list", page(list, r.getInt("offset", 0), r.getInt("count", 10)));
        return answer;
    }

    /** {slide:[],detail:[{id,name,brief,linkurl,pub_time,column_id,top_pic}]} */
    static Object specialDetail(Request r) throws Exception {
        JSONObject s = topic(r.get("id"));
        if (s == null) {
            return ContentServer.error("NO_SPECIAL", "专题不存在");
        }
        JSONObject detail = new JSONObject(true);
        detail.put("id", s.get("id"));
        detail.put("name", s.get("name"));
        detail.put("brief", s.get("brief"));
        detail.put("linkurl", "{base}/special/" + s.getString("id") + ".html");
        // the page its share links to
        detail.put("content_url", detail.getString("linkurl"));
        detail.put("pub_time", s.get("create_time"));
        detail.put("column_id", s.get("id"));
        detail.put("top_pic", image(s.getString("id")));
        JSONArray array = new JSONArray();
        array.add(detail);
        JSONObject answer = new JSONObject(true);
        // the object form is read only with a slide list (here none)
        answer.put("slide", new JSONArray());
        answer.put("detail", array);
        return answer;
    }

    /**
     * [{id,title,brief,module_id,content_fromid,outlink,cssid,publish_time,column_id,column_num,special_content_column}];
     * &id is a topic, or one of its columns (that column alone); with &limit_column_num=n each column gives its
     * first n contents (column_num tells all) and &offset counts columns
     */
    static Object specialContent(Request r) throws Exception {
        JSONObject s = topic(r.get("id"));
        JSONArray columns = s != null ? s.getJSONArray("columns") : column(r.get("id"));
        int limit = r.getInt("limit_column_num", 0);
        int offset = r.getInt("offset", 0);
        JSONArray list = new JSONArray();
        for (int c = limit == 0 ? 0 : offset; c < columns.size(); c++) {
            JSONObject column = columns.getJSONObject(c);
            JSONArray ids = column.getJSONArray("contents");
            for (int i = 0; i < ids.size() && (limit == 0 || i < limit); i++) {
                JSONObject item = content(find(ids.getString(i)));
                item.put("column_id", column.getString("id"));
                item.put("column_num", String.valueOf(ids.size()));
                item.put("special_content_column", column.getString("name"));
                list.add(item);
            }
        }
        return limit == 0 ? page(list, offset, r.getInt("count", 20)) : list;
    }

    /** {list:[card{cardId,title,showMore,more_link,moreText,showChange,display_num,cardItems}], seekhelp} */
    static Object card(Request r) throws Exception {
        JSONObject data = data();
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("cards")) {
            list.add(card((JSONObject) o, 0));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("list", list);
        if (data.containsKey("seekhelp")) {
            answer.put("seekhelp", data.get("seekhelp"));
        }
        return answer;
    }

    /** [card] with the card's items from &offset (the next batch), wrapping to the first */
    static Object specifiledCard(Request r) throws Exception {
        JSONArray answer = new JSONArray();
        for (Object o : data().getJSONArray("cards")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("cardId").equals(r.get("card_id"))) {
                answer.add(card(c, r.getInt("offset", 0)));
            }
        }
        return answer;
    }

    /** {module:[{name,modules:[{id,name,module_id,type,url,is_open,brief,is_new,icon}]}]} */
    static Object apps(Request r) throws Exception {
        JSONArray sections = new JSONArray();
        for (Object o : data().getJSONArray("apps")) {
            JSONObject section = (JSONObject) o;
            JSONArray modules = new JSONArray();
            for (Object m : section.getJSONArray("modules")) {
                JSONObject module = new JSONObject(true);
                module.putAll((JSONObject) m);
                module.put("icon", image("app_" + module.getString("module_id")));
                modules.add(module);
            }
            JSONObject one = new JSONObject(true);
            one.put("name", section.get("name"));
            one.put("modules", modules);
            sections.add(one);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("module", sections);
        return answer;
    }

    private static JSONObject card(JSONObject c, int offset) throws Exception {
        JSONObject card = new JSONObject(true);
        for (String key : c.keySet()) {
            if (!"contents".equals(key) && !"cssid".equals(key)) {
                card.put(key, c.get(key));
            }
        }
        JSONArray ids = c.getJSONArray("contents");
        int num = c.getIntValue("display_num");
        JSONArray items = new JSONArray();
        for (int i = 0; i < num && ids.size() > 0; i++) {
            JSONObject item = content(find(ids.getString((offset + i) % ids.size())));
            item.put("cssid", c.getString("cssid"));
            items.add(item);
        }
        card.put("cardItems", items);
        return card;
    }

    private static JSONObject content(JSONObject c) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"id", "title", "brief", "column_name", "module_id", "content_fromid",
                "outlink", "bundle_id", "publish_time"}) {
            item.put(key, c.get(key) == null ? "" : c.get(key));
        }
        item.put("indexpic", image(c.getString("id")));
        return item;
    }

    private static JSONObject image(String name) {
        JSONObject pic = new JSONObject(true);
        pic.put("host", "{base}/img/");
        pic.put("dir", "");
        pic.put("filepath", "");
        pic.put("filename", name + "_120x80_9bb7d4.png");
        return pic;
    }

    private static JSONArray page(JSONArray all, int offset, int count) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static JSONObject topic(String id) throws Exception {
        for (Object o : data().getJSONArray("specials")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** the column with this id, alone, or none */
    private static JSONArray column(String id) throws Exception {
        JSONArray one = new JSONArray();
        for (Object o : data().getJSONArray("specials")) {
            for (Object c : ((JSONObject) o).getJSONArray("columns")) {
                if (((JSONObject) c).getString("id").equals(id)) {
                    one.add(c);
                }
            }
        }
        return one;
    }

    private static JSONObject find(String id) throws Exception {
        for (Object o : data().getJSONArray("contents")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new IllegalStateException("no content " + id);
    }

    private static JSONObject data() throws Exception {
        return (JSONObject) Data.read("modules.json");
    }
}
