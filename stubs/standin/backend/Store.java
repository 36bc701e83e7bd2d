/*
 * Stand-in for the app's backend, which can't be had here: what the stand-in server keeps in memory
 * (users, posts and comments, relations between users, inbox notices, stored files, orders and any
 * other path's records and settings). Everything lives as long as the server; reset() empties it.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    /** One account: the attributes the app set (shown back as profile fields) and its secrets. */
    static final class User {
        final int uid;
        final JsonObject attrs = new JsonObject();
        String password;
        String token;
        final Set<String> tasksDone = new HashSet<>();
        final Set<String> signDays = new HashSet<>();

        User(int uid) {
            this.uid = uid;
        }

        String rongyunid() {
            return attrs.get("rongyunid").getAsString();
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    /** Login keys (phone or e-mail with its area code, or a third-party id) to user ids. */
    final Map<String, Integer> accounts = new HashMap<>();
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> notices = new ArrayList<>();
    /** "kind:from:to", kinds follow, black, white, pick (a liked post), collect (a saved post). */
    final Set<String> relations = new HashSet<>();
    /** Records that other paths' add/save/create calls stored, by the path they belong to. */
    final Map<String, List<JsonObject>> records = new HashMap<>();
    /** Settings that other paths' set/save calls stored, by the path they belong to. */
    final Map<String, JsonObject> settings = new HashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Purchases a test declared made: order sn, purchase token or product/goods tag. */
    final Set<String> purchases = new HashSet<>();
    private int nextUid = 10001;
    private int nextId = 1;

    synchronized void clear() {
        users.clear();
        accounts.clear();
        posts.clear();
        comments.clear();
        notices.clear();
        relations.clear();
        records.clear();
        settings.clear();
        files.clear();
        fileTypes.clear();
        orders.clear();
        purchases.clear();
        nextId = 1; // user ids go on, so a uid an app kept from before the reset names no new user
    }

    int nextId() {
        return nextId++;
    }

    User newUser(String account) {
        User user = new User(nextUid++);
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.attrs.addProperty("nickname", "user" + user.uid);
        user.attrs.addProperty("rongyunid", "u" + user.uid);
        user.attrs.addProperty("create_time", now());
        users.put(user.uid, user);
        accounts.put(account, user.uid);
        return user;
    }

    User user(int uid) {
        return users.get(uid);
    }

    User userByAccount(String account) {
        Integer uid = accounts.get(account);
        return uid == null ? null : users.get(uid);
    }

    User userByRongyunid(String rongyunid) {
        for (User user : users.values()) {
            if (user.rongyunid().equals(rongyunid)) {
                return user;
            }
        }
        return null;
    }

    boolean related(String kind, int from, int to) {
        return relations.contains(kind + ":" + from + ":" + to);
    }

    void relate(String kind, int from, int to, boolean on) {
        if (on) {
            relations.add(kind + ":" + from + ":" + to);
        } else {
            relations.remove(kind + ":" + from + ":" + to);
        }
    }

    /** Ids of the users that `from` has a relation of this kind with (from = 0: who has it with `to`). */
    List<Integer> related(String kind, int from, int to, boolean outgoing) {
        List<Integer> out = new ArrayList<>();
        for (String relation : relations) {
            String[] parts = relation.split(":");
            if (!parts[0].equals(kind)) {
                continue;
            }
            if (outgoing && Integer.parseInt(parts[1]) == from) {
                out.add(Integer.parseInt(parts[2]));
            } else if (!outgoing && Integer.parseInt(parts[2]) == to) {
                out.add(Integer.parseInt(parts[1]));
            }
        }
        return out;
    }

    int count(String kind, int from, int to, boolean outgoing) {
        return related(kind, from, to, outgoing).size();
    }

    List<JsonObject> records(String path) {
        return records.computeIfAbsent(path, k -> new ArrayList<>());
    }

    JsonObject settings(String path) {
        return settings.computeIfAbsent(path, k -> new JsonObject());
    }

    void notice(int to, int type, int actType, User from, String content, int linkId) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", nextId());
        notice.addProperty("notice_id", notice.get("id").getAsInt());
        notice.addProperty("to", to);
        notice.addProperty("type", type);
        notice.addProperty("act_type", actType);
        notice.addProperty("content", content);
        notice.addProperty("createtime", System.currentTimeMillis() / 1000);
        notice.addProperty("link_id", linkId);
        notice.addProperty("read", false);
        if (from != null) {
            notice.addProperty("userid", from.uid);
        }
        notices.add(notice);
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** Each value of a request parameter that may carry several (a list or "a,b,c"). */
    static List<String> split(JsonElement value) {
        List<String> out = new ArrayList<>();
        if (value == null || value.isJsonNull()) {
            return out;
        }
        if (value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                out.addAll(split(element));
            }
            return out;
        }
        for (String part : value.getAsString().split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }
}
