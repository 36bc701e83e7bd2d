/*
 * Stand-in for the app's backend, which can't be had here: what each call does to the stores and
 * what it answers. Accounts, profiles, posts and comments, follows/blacklists, the inbox, drift
 * bottles, tasks and sign-in, uploads and orders have their rules here; any other path keeps what
 * its add/save/create calls send as records and what its set/other calls send as settings, and
 * its reads answer them (a detail read the record the id names).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Dispatcher {

    /** An answer: status 0 with what fills `data` (ctx by field name, rows into its list), or a refusal. */
    static final class Reply {
        final int status;
        final String msg;
        final JsonObject ctx;
        final List<JsonObject> rows;

        Reply(int status, String msg, JsonObject ctx, List<JsonObject> rows) {
            this.status = status;
            this.msg = msg;
            this.ctx = ctx;
            this.rows = rows;
        }
    }

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final Set<String> PEOPLE = Set.of("/user/random", "/user/random/v2", "/user/match", "/blogger/list",
            "/blogger/list/v2", "/blogger/random", "/blogger/flow/list", "/blogger/flow/home/recommend", "/blogger/recommend",
            "/blogger/guide", "/blogger/companion/list", "/message/friend", "/message/search", "/chat/invite/match");
    private static final Set<String> USER_PARAMS = Set.of("userid", "user_id", "u_id", "uid", "touid", "to_uid", "blogger_id", "otherUserID");
    private static final Set<String> ADD = Set.of("add", "save", "create", "publish", "send", "apply", "submit");
    private static final Set<String> REMOVE = Set.of("remove", "del", "delete", "cancel");
    private static final Set<String> READ = Set.of("list", "detail", "get", "info", "all", "set", "update", "edit", "v2");
    /** The task marks the app's task screens name, by the list that shows them. */
    private static final List<String> NEWBIE_TASKS = List.of("task_baby_phone", "task_baby_information", "task_baby_certified",
            "task_baby_video", "task_baby_gift");
    private static final List<String> SCORE_TASKS = List.of("task_score_comment", "task_score_joinFB", "task_score_joinINS",
            "task_score_joinTG");
    private static final List<String> DAILY_TASKS = List.of("task_daily_mit", "task_daily_pick", "task_daily_av_mit",
            "task_daily_msg", "task_daily_match", "task_daily_voice", "task_daily_video");

    private final Store store;
    private final Random random = new Random();

    Dispatcher(Store store) {
        this.store = store;
    }

    Reply answer(BackendServer.Call call, Store.User me) {
        synchronized (store) {
            try {
                return route(call, me);
            } catch (Fail fail) {
                return new Reply(fail.status, fail.getMessage(), null, null);
            }
        }
    }

    private Reply route(BackendServer.Call c, Store.User me) {
        String key = c.key;
        if (key.startsWith("/auth/thirdLogin/")) {
            return thirdLogin(c, key.substring(key.lastIndexOf('/') + 1));
        }
        if (PEOPLE.contains(key)) {
            return people(c, me);
        }
        switch (key) {
            case "/auth/login":
                return login(c);
            case "/auth/reg":
            case "/auth/reg/v2":
                return register(c);
            case "/auth/findPassWord": {
                Store.User user = store.userByAccount(account(c));
                if (user == null) {
                    throw new Fail(1002, "This account is not registered");
                }
                checkRepeat(c);
                user.password = c.text("password");
                return ok();
            }
            case "/auth/delAccount":
                store.users.remove(need(me).uid);
                store.accounts.values().removeIf(uid -> uid == me.uid);
                return ok();
            case "/user/logout":
                need(me).token = UUID.randomUUID().toString().replace("-", "");
                return ok();
            case "/user/opAttr":
                return editProfile(c, need(me));
            case "/user/base/init":
            case "/user/phone/bind":
                copyInto(need(me).attrs, c.in, "captcha", "messageCode", "code");
                if (key.equals("/user/phone/bind")) {
                    me.tasksDone.add("task_baby_phone");
                }
                return ok(person(me, me));
            case "/user/toCertified": { // the document and the selfie kept for review (not the profile's album); sent, the newcomer task is done
                JsonObject request = new JsonObject();
                copyInto(request, c.in);
                request.addProperty("userid", need(me).uid);
                store.records(key).add(request);
                if (c.in.has("documents") && c.in.has("photo")) {
                    me.tasksDone.add("task_baby_certified");
                }
                return ok(person(me, me));
            }
            case "/user/addPhoto":
                return addPhotos(c, need(me));
            case "/user/delPhoto":
                return deletePhotos(c, need(me));
            case "/user/opLable": {
                JsonArray labels = new JsonArray();
                for (String id : Store.split(c.in.has("lables") ? c.in.get("lables") : c.in.get("data"))) {
                    JsonObject label = new JsonObject();
                    label.addProperty("labelid", id);
                    label.addProperty("id", id);
                    labels.add(label);
                }
                need(me).attrs.add("lables", labels);
                return ok(person(me, me));
            }
            case "/user/person":
                return ok(person(need(me), me));
            case "/user/material":
            case "/user/base":
            case "/blogger/info":
            case "/blogger/connect/status": // the blogger's call switches and state
                return ok(person(target(c, me), me));
            case "/user/random/nickname":
                return ok(value("user" + (10000 + random.nextInt(90000))));
            case "/daily/add":
                return addPost(c, need(me));
            case "/daily/remove":
                need(me);
                store.posts.removeIf(p -> id(p) == c.number("id") && owner(p) == me.uid);
                return ok();
            case "/daily/list":
            case "/daily/list/all":
            case "/daily/list/all/v2":
            case "/daily/list/nearby":
            case "/daily/list/follow":
            case "/daily/list/specify":
            case "/daily/collect/list":
                return posts(c, me);
            case "/daily/comment/add":
                return addComment(c, need(me));
            case "/daily/comment/remove":
                need(me);
                store.comments.removeIf(m -> id(m) == c.number("id") && owner(m) == me.uid);
                return ok();
            case "/daily/comment/list":
                return comments(c, me);
            case "/daily/pick": {
                JsonObject post = post(c.number("id"));
                boolean on = c.number("type") == 1;
                store.relate("pick", need(me).uid, id(post), on);
                if (on && owner(post) != me.uid) {
                    store.notice(owner(post), 1, 1, me, "liked your post", id(post));
                }
                return ok();
            }
            case "/user/report": { // kept as a record (reporter, what and why); a reported post must still be there
                if (c.number("act_type") == 1) {
                    post(c.number("link_id"));
                }
                JsonObject report = new JsonObject();
                copyInto(report, c.in);
                report.addProperty("id", store.nextId());
                report.addProperty("owner_id", need(me).uid);
                store.records("/user/report").add(report);
                return ok();
            }
            case "/daily/collect/save":
                store.relate("collect", need(me).uid, id(post(c.number("id"))), c.number("status") != 0);
                return ok();
            case "/user/follow":
                if (c.verb.equals("GET")) {
                    return people(store.related("follow", need(me).uid, 0, true), me);
                }
                return follow(c, need(me));
            case "/user/fans":
                return people(store.related("follow", 0, need(me).uid, false), me);
            case "/user/black":
            case "/user/white":
            case "/user/unsee": {
                String kind = key.substring("/user/".length());
                if (c.verb.equals("GET")) {
                    return people(store.related(kind, need(me).uid, 0, true), me);
                }
                int other = target(c, me).uid;
                store.relate(kind, need(me).uid, other, c.number("type") == 1);
                if (kind.equals("black") && c.number("type") == 1) {
                    store.relate("follow", me.uid, other, false); // a block ends the blocker's follow
                }
                return ok();
            }
            case "/chat/evaluation": // a call's rating, kept about the other party (ryid); her profile's comments read them (u_id)
                return c.verb.equals("GET") ? evaluations(c) : evaluate(c, need(me));
            case "/chat/status": { // each report of a call updates its row (by uuid) in the call records, /user/rtc
                JsonObject call = null;
                for (JsonObject row : store.records("/user/rtc")) {
                    call = row.get("uuid").getAsString().equals(c.text("uuid")) ? row : call;
                }
                if (call == null) {
                    Store.User peer = store.userByRongyunid(c.text("userid"));
                    call = peer == null ? new JsonObject() : person(peer, need(me));
                    call.addProperty("id", store.nextId());
                    call.addProperty("uuid", c.text("uuid"));
                    call.addProperty("caller", need(me).uid);
                    call.addProperty("receiver", peer == null ? 0 : peer.uid);
                    store.records("/user/rtc").add(call);
                }
                call.addProperty("act", c.number("status"));
                call.addProperty("type", c.number("type"));
                call.addProperty("duration", c.number("duration"));
                call.addProperty("createtime", Long.parseLong(c.text("msg_time")) / 1000);
                return ok();
            }
            case "/live/activity/like/add": { // a live room's likes add up on its record, which its detail reads
                JsonObject room = null;
                for (JsonObject row : store.records("/live/activity")) {
                    room = id(row) == c.number("id") ? row : room;
                }
                if (room == null) {
                    room = new JsonObject();
                    room.addProperty("id", c.number("id"));
                    store.records("/live/activity").add(room);
                }
                room.addProperty("like_count", (room.has("like_count") ? room.get("like_count").getAsInt() : 0) + c.number("count"));
                return ok();
            }
            case "/gift_wall/now/detail": // the gift wall the operators run (operate("/gift_wall", ...): id, status, props)
                return ok(store.settings("/gift_wall").deepCopy());
            case "/gift_wall/data": // a user's wall: each gift lit once she has received its need_num
                return ok(giftWall(store.userByRongyunid(c.text("rongyunid"))));
            case "/gift_wall/send/gift": // num of a wall's gift to its owner, paid in gems at the wall's price
                return sendToGiftWall(c, need(me));
            case "/gift_wall/prop/rank": // who sent the owner most of one wall gift, and the caller's place
                return ok(giftWallRank(store.userByRongyunid(c.text("rongyunid")), c.number("prop_id"), me));
            case "/creditscore/get": { // the month's credit the operators set for the caller (operate("/creditscore", {"<uid>": {creditscore, list}}))
                JsonObject credit = store.settings("/creditscore");
                String uid = String.valueOf(need(me).uid);
                return ok(credit.has(uid) ? credit.getAsJsonObject(uid).deepCopy() : new JsonObject());
            }
            case "/user/push/setting": // the switches by number, as the app sends them under "type"
                need(me).attrs.add("push", c.in.has("type") && c.in.get("type").isJsonObject() ? c.in.getAsJsonObject("type") : new JsonObject());
                return ok();
            case "/user/push/list": { // each switch by name, on until the user turned it off
                JsonObject push = need(me).attrs.has("push") ? me.attrs.getAsJsonObject("push") : new JsonObject();
                String[] names = {"new_attent", "goddess_online", "my_attent", "stranger", "attent_me", "attent_together"};
                JsonObject ctx = new JsonObject();
                for (int i = 0; i < names.length; i++) {
                    String number = String.valueOf(i + 2);
                    ctx.addProperty(names[i], !push.has(number) || push.get(number).getAsBoolean());
                }
                return ok(ctx);
            }
            case "/user/vip/detail": { // the level the user's paid orders reach on the tiers the operator set
                List<Integer> limits = new ArrayList<>();
                store.records("/user/vip").forEach(tier -> limits.add(tier.get("amount").getAsInt()));
                Collections.sort(limits);
                double paid = 0;
                for (JsonObject order : store.orders.values()) {
                    if (order.get("uid").getAsInt() == need(me).uid && order.get("paid").getAsBoolean()) {
                        paid += order.get("amount").getAsDouble();
                    }
                }
                int level = 0;
                for (int i = 1; i < limits.size(); i++) {
                    level = paid >= limits.get(i) ? i : level;
                }
                JsonObject ctx = new JsonObject();
                ctx.addProperty("vip", level);
                ctx.addProperty("recharge_amount", (int) paid);
                JsonArray tiers = new JsonArray();
                limits.forEach(tiers::add);
                ctx.add("vip_limit_amounts", tiers);
                return ok(ctx);
            }
            case "/user/rank": { // charm (1: gems others spent on one's gifts) and wealth (2: gems spent), highest first
                String score = c.text("rank_type").equals("1") ? "charm" : c.text("rank_type").equals("2") ? "spent" : "";
                List<JsonObject> rows = new ArrayList<>();
                JsonObject mine = null;
                for (Store.User user : store.users.values()) {
                    JsonObject row = person(user, me);
                    row.addProperty("score", user.attrs.has(score) ? user.attrs.get(score).getAsDouble() : 0);
                    mine = user == me ? row : mine;
                    if (row.get("score").getAsDouble() > 0) {
                        rows.add(row);
                    }
                }
                rows.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
                JsonObject ctx = new JsonObject();
                ctx.add("mine", mine != null ? mine : new JsonObject());
                return new Reply(0, "", ctx, rows);
            }
            case "/user/rank/history": { // the week (Monday to Sunday) the date falls in, or the month a date on the 1st starts
                String[] ymd = c.text("date").split("[-/]");
                if (ymd.length != 3) {
                    throw new Fail(1025, "Choose a settlement date");
                }
                java.time.LocalDate day = java.time.LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
                java.time.LocalDate from = day.getDayOfMonth() == 1 ? day : day.with(java.time.DayOfWeek.MONDAY);
                java.time.LocalDate until = day.getDayOfMonth() == 1 ? day.plusMonths(1) : from.plusWeeks(1);
                // charm (1): gifts received, as their income records; wealth (2): gems spent
                String events = c.text("rank_type").equals("1") ? "/user/statistics" : c.text("rank_type").equals("2") ? "/user/rank/spent" : "";
                java.util.Map<Integer, Double> scores = new java.util.LinkedHashMap<>();
                for (JsonObject event : events.isEmpty() ? List.<JsonObject>of() : store.records(events)) {
                    java.time.LocalDate on = java.time.Instant.ofEpochSecond(event.get("create_time").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
                    if (!on.isBefore(from) && on.isBefore(until) && (!event.has("type") || event.get("type").getAsInt() == 5)) {
                        scores.merge(event.get("userid").getAsInt(), event.get("cnt").getAsDouble(), Double::sum);
                    }
                }
                List<JsonObject> rows = new ArrayList<>();
                scores.forEach((uid, score) -> {
                    JsonObject row = person(store.user(uid), me);
                    row.addProperty("score", score);
                    rows.add(row);
                });
                rows.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
                return new Reply(0, "", new JsonObject(), rows);
            }
            case "/blogger/score/profit": // her flower steps
                return flowerSteps(need(me));
            case "/daily/game/log": { // a post's game's plays, as its web game recorded them (BackendServer.stock), after last_id
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject play : store.records("/daily/game/log")) {
                    if (play.get("daily_id").getAsInt() == c.number("daily_id") && play.get("game_id").getAsInt() == c.number("game_id")
                            && id(play) > c.number("last_id") && rows.size() < c.number("row")) {
                        rows.add(play);
                    }
                }
                return new Reply(0, "", new JsonObject(), rows);
            }
            case "/user/statistics/total": // a blogger's income (what others' gifts earned), by type and period
            case "/user/statistics/total/v2":
            case "/user/statistics/period":
            case "/user/statistics/list":
                return income(c, need(me));
            case "/user/promotion/bind": { // the invitation code of another user makes them my promoter, once
                Store.User promoter = null;
                for (Store.User user : store.users.values()) {
                    promoter = inviteCode(user).equalsIgnoreCase(c.text("extend_code").trim()) ? user : promoter;
                }
                if (promoter == null || promoter == need(me)) {
                    throw new Fail(1023, "Invalid invitation code");
                }
                if (me.attrs.has("promoter")) {
                    throw new Fail(1024, "You already have a promoter");
                }
                me.attrs.addProperty("promoter", promoter.uid);
                JsonObject ctx = new JsonObject();
                ctx.add("p_user", person(promoter, me));
                return ok(ctx);
            }
            case "/invite/list":
            case "/invite/count": { // the users I invited
                List<JsonObject> rows = new ArrayList<>();
                for (Store.User user : store.users.values()) {
                    if (user.attrs.has("promoter") && user.attrs.get("promoter").getAsInt() == need(me).uid) {
                        JsonObject row = person(user, me);
                        row.addProperty("nick", user.attrs.get("nickname").getAsString());
                        rows.add(row);
                    }
                }
                JsonObject ctx = new JsonObject();
                ctx.addProperty("invite_num", rows.size());
                return new Reply(0, "", ctx, rows);
            }
            case "/mall/exchange": // goods bought with gems go to the buyer's (or the named user's) backpack
                return exchange(c, need(me));
            case "/user/backPack": { // what the caller holds
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject item : store.records("/user/backPack")) {
                    if (owner(item) == need(me).uid) {
                        rows.add(item);
                    }
                }
                return new Reply(0, "", new JsonObject(), rows);
            }
            case "/user/sticker/props": { // the sticker props (those with stickers) the caller holds
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject item : store.records("/user/backPack")) {
                    if (owner(item) == need(me).uid && !stickers(me, item.get("propid").getAsInt()).isEmpty()) {
                        JsonObject row = new JsonObject();
                        row.add("propid", item.get("propid"));
                        row.addProperty("expire_time", item.has("expire_time") ? item.get("expire_time").getAsLong() : 0);
                        rows.add(row);
                    }
                }
                return new Reply(0, "", new JsonObject(), rows);
            }
            case "/user/sticker/list": // the stickers of a prop, for one who holds it
                return new Reply(0, "", new JsonObject(), stickers(need(me), c.number("id")));
            case "/user/sendGift": // a gift from the backpack, or bought with gems at its configured price
                return sendGift(c, need(me));
            case "/category/prop/list": { // the props the operator put in a category of the gift dialog
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject pair : store.records("/category/prop")) {
                    if (pair.get("cat_id").getAsInt() == c.number("cat_id")) {
                        rows.add(pair);
                    }
                }
                return new Reply(0, "", new JsonObject(), rows);
            }
            case "/intimacy/detail": // the caller's intimacy with the user the id names
                return intimacy(need(me), store.user(c.number("id")));
            case "/reserve/apply": { // an appointment asked of a user, pending (1) until they reply
                Store.User to = store.user(c.number("userid"));
                if (to == null || to == need(me)) {
                    throw new Fail(1008, "This user does not exist");
                }
                JsonObject reserve = new JsonObject();
                reserve.addProperty("id", store.nextId());
                reserve.addProperty("userid", me.uid);
                reserve.addProperty("touid", to.uid);
                reserve.addProperty("reason", c.text("reason"));
                reserve.addProperty("reservetime", Long.parseLong(c.text("time")));
                reserve.addProperty("status", 1);
                reserve.addProperty("createtime", System.currentTimeMillis() / 1000);
                store.records("/reserve").add(reserve);
                return ok();
            }
            case "/reserve/notice": { // the appointments the caller asked or was asked, newest first, with the asker's profile
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject reserve : store.records("/reserve")) {
                    boolean mine = reserve.get("userid").getAsInt() == need(me).uid || reserve.get("touid").getAsInt() == me.uid;
                    if (mine && (c.number("last_id") == 0 || id(reserve) < c.number("last_id"))) {
                        JsonObject row = person(store.user(reserve.get("userid").getAsInt()), me);
                        copyInto(row, reserve);
                        rows.add(0, row);
                    }
                }
                return new Reply(0, "", new JsonObject(), rows);
            }
            case "/reserve/reply": { // the one asked accepts (3) or rejects (5) a pending appointment, with a word
                JsonObject reserve = null;
                for (JsonObject row : store.records("/reserve")) {
                    reserve = id(row) == c.number("id") && row.get("touid").getAsInt() == need(me).uid ? row : reserve;
                }
                if (reserve == null || reserve.get("status").getAsInt() != 1) {
                    throw new Fail(1041, "This appointment can no longer be answered");
                }
                reserve.addProperty("status", c.text("type").equals("accept") ? 3 : 5);
                reserve.addProperty("result", c.text("reason"));
                reserve.addProperty("updatetime", System.currentTimeMillis() / 1000);
                return ok();
            }
            case "/zb/pack/list": // the equipment in the caller's backpack (props of the operator's /zb/prop list)
            case "/zb/part/prop/set": // a pack item worn on one of the parts its prop allows (one item a part)
            case "/zb/part/prop/unload":
            case "/zb/part/prop/detail": // what the user the id names (0: the caller) wears
                return equipment(c, key.substring(key.lastIndexOf('/') + 1), need(me));
            case "/user/getDress": // the dress-up props in the caller's backpack and which are worn
            case "/user/dressUp": // the props worn of one model, which the profile reads back
                return dress(c, key.equals("/user/dressUp"), need(me));
            case "/blogger/user/match/list": { // speed matching: six rounds an hour, each up to three users who are not bloggers
                String hour = Store.now().substring(0, 13);
                List<JsonObject> rounds = store.records("/blogger/user/match");
                long used = rounds.stream().filter(r -> owner(r) == need(me).uid && r.get("hour").getAsString().equals(hour)).count();
                List<JsonObject> rows = new ArrayList<>();
                if (used < 6) {
                    JsonObject round = new JsonObject();
                    round.addProperty("owner_id", me.uid);
                    round.addProperty("hour", hour);
                    rounds.add(round);
                    used++;
                    for (JsonObject user : people(c, me).rows) {
                        if (rows.size() < 3 && !(user.has("isblogger") && user.get("isblogger").getAsInt() == 1)) {
                            user.add("ry_id", user.get("rongyunid"));
                            rows.add(user);
                        }
                    }
                }
                JsonObject ctx = new JsonObject();
                ctx.addProperty("left_count", 6 - used);
                return new Reply(0, "", ctx, rows);
            }
            case "/blogger/user/match/pick":
                if (store.user(c.number("id")) == null) {
                    throw new Fail(1008, "This user does not exist");
                }
                store.relate("match", need(me).uid, c.number("id"), true);
                return ok();
            case "/dy/blogger/price": // guardian angels: a blogger's plans, bought guardianships
            case "/dy/save":
            case "/dy/detail":
            case "/dy/list":
                return guardians(c, need(me));
            case "/user/inbox":
                return inbox(c, need(me));
            case "/user/inbox/unread":
                return unread(need(me));
            case "/user/inbox/popup": {
                List<JsonObject> mine = notices(need(me), -1);
                return ok(mine.isEmpty() ? new JsonObject() : mine.get(0));
            }
            case "/user/inbox/click":
            case "/user/inbox/remove":
                for (Iterator<JsonObject> it = store.notices.iterator(); it.hasNext(); ) {
                    JsonObject notice = it.next();
                    if (notice.get("to").getAsInt() == need(me).uid && (!c.in.has("id") || id(notice) == c.number("id"))
                            && (!c.in.has("type") || notice.get("type").getAsInt() == c.number("type"))) {
                        if (key.endsWith("remove")) {
                            it.remove();
                        } else {
                            notice.addProperty("read", true);
                        }
                    }
                }
                return ok();
            case "/wish/bottle/create":
            case "/wish/bottle/list":
            case "/wish/bottle/detail":
            case "/wish/bottle/remove":
            case "/wish/bottle/pick":
            case "/wish/bottle/pick/confirm":
            case "/wish/bottle/pick/cancel":
            case "/wish/bottle/chat/send":
            case "/wish/bottle/chat/list":
            case "/wish/bottle/home":
                return bottles(c, need(me));
            case "/yard/blogger/set": // Doba world
            case "/yard/blogger/subscribe":
            case "/yard/blogger/subscribe/list":
            case "/yard/user/subscribe/list":
            case "/yard/user/subscribe/todo/list":
            case "/yard/post/unlock":
            case "/yard/blogger/unlock/list":
                return yard(c, me);
            case "/task/signin":
            case "/sign/add":
                if (!need(me).signDays.add(Store.today())) {
                    throw new Fail(1010, "You have already signed in today");
                }
                return ok();
            case "/sign/log/list": {
                // the seven days of the cycle, the first ones signed as many days as the user signed.
                List<String> signed = new ArrayList<>(new java.util.TreeSet<>(need(me).signDays));
                List<JsonObject> days = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("day", i + 1);
                    row.addProperty("is_sign", i < signed.size() ? 1 : 0);
                    if (i < signed.size()) {
                        row.addProperty("date", signed.get(i));
                        row.addProperty("sign_date", signed.get(i));
                        row.addProperty("create_time", signed.get(i));
                    }
                    days.add(row);
                }
                JsonObject ctx = new JsonObject();
                ctx.addProperty("today_is_sign", me.signDays.contains(Store.today()) ? 1 : 0);
                ctx.addProperty("num", signed.size());
                ctx.addProperty("already_days", Math.min(7, signed.size()));
                return new Reply(0, "", ctx, days);
            }
            case "/task/complete":
            case "/task/newbie/complete":
            case "/task/score/complete":
            case "/task/score/getScoreAward":
            case "/blogger/daily/task/award/pick": {
                String mark = c.text("mark");
                if (!need(me).tasksDone.add(mark)) {
                    throw new Fail(1011, "This reward has already been collected");
                }
                return ok();
            }
            case "/task/newbie/list":
                return new Reply(0, "", new JsonObject(), tasks(need(me), NEWBIE_TASKS));
            case "/task/score":
                return new Reply(0, "", new JsonObject(), tasks(need(me), SCORE_TASKS));
            case "/task/daily": {
                JsonObject ctx = new JsonObject();
                ctx.add("daily", rows(tasks(need(me), DAILY_TASKS)));
                JsonObject signin = new JsonObject();
                signin.addProperty("mark", "task_signin");
                signin.addProperty("complete", me.signDays.contains(Store.today()));
                signin.addProperty("num", me.signDays.size());
                ctx.add("signin", signin);
                return ok(ctx);
            }
            case "/goddess/contest/vote": // a vote (type 1: free, or 10 diamonds a vote) or a like (type 2)
                return goddessVote(c, need(me));
            case "/goddess/contest/vote/left": { // votes the contest still allows today
                JsonObject ctx = new JsonObject();
                JsonObject contest = store.settings("/goddess/contest");
                ctx.addProperty("value", Math.max(0, 100 - (contest.has("voted_today") ? contest.get("voted_today").getAsInt() : 0)));
                return ok(ctx);
            }
            case "/promote/user/list": { // the friends I invited (bound my code, /user/promotion/bind)
                List<JsonObject> friends = new ArrayList<>();
                for (Store.User user : store.users.values()) {
                    if (user.attrs.has("promoter") && user.attrs.get("promoter").getAsInt() == need(me).uid) {
                        friends.add(person(user, me));
                    }
                }
                return new Reply(0, "", new JsonObject(), friends);
            }
            case "/promote/dashboard": { // who invited me; nothing to collect until a friend recharges
                JsonObject ctx = new JsonObject();
                if (need(me).attrs.has("promoter")) {
                    ctx.add("inviter", person(store.user(me.attrs.get("promoter").getAsInt()), me));
                }
                ctx.addProperty("award_status", -1);
                return ok(ctx);
            }
            case "/user/gift/popup": // the gift pack the operators hand out on this event (operate("/user/gift/popup/<event_type>"))
                return ok(store.settings("/user/gift/popup/" + c.number("event_type")).deepCopy());
            case "/user/gift/get": { // collecting a pack: its props, and it pops up no more
                need(me);
                for (JsonObject pack : new ArrayList<>(store.settings.values())) {
                    if (pack.has("gift_get_id") && pack.get("gift_get_id").getAsInt() == c.number("id") && pack.get("is_pop").getAsInt() == 1) {
                        pack.addProperty("is_pop", 0);
                        List<JsonObject> props = new ArrayList<>();
                        pack.getAsJsonArray("props").forEach(prop -> props.add(prop.getAsJsonObject()));
                        return new Reply(0, "Collected", new JsonObject(), props);
                    }
                }
                throw new Fail(1402, "This gift pack has already been collected");
            }
            case "/mall/recharge/check": {
                JsonObject ctx = new JsonObject();
                ctx.addProperty("task_baby_phone", need(me).tasksDone.contains("task_baby_phone") ? 1 : 0);
                ctx.addProperty("task_baby_information", me.tasksDone.contains("task_baby_information") ? 1 : 0);
                return ok(ctx);
            }
            case "?do=/common/v1/upload/do":
                return upload(c);
            case "/daily/oss/token": {
                need(me);
                JsonObject ctx = new JsonObject();
                ctx.addProperty("accessKeyId", "standin-" + me.uid);
                ctx.addProperty("accessKeySecret", UUID.randomUUID().toString());
                ctx.addProperty("securityToken", UUID.randomUUID().toString());
                ctx.addProperty("endpoint", c.base);
                return ok(ctx);
            }
            case "?do=/common/v1/index/time/": {
                JsonObject ctx = new JsonObject();
                ctx.addProperty("time", System.currentTimeMillis() / 1000);
                ctx.addProperty("value", System.currentTimeMillis() / 1000);
                return ok(ctx);
            }
            case "/fackbook/oauth2callback": {
                JsonObject ctx = new JsonObject();
                ctx.addProperty("access_token", "ig-" + c.text("code"));
                return ok(ctx);
            }
            case "/recharge/trade":
            case "/recharge/check":
            case "/auth/notify/googlepay":
            case "/recharge/record":
                return billing(c, need(me));
            case "/user/global/cmd": { // the poll: no live activity where the operators hold none (none set, or set to null)
                Reply poll = generic(c, me);
                if (!poll.ctx.has("live_activity")) {
                    poll.ctx.add("live_activity", JsonNull.INSTANCE);
                }
                return poll;
            }
            default:
                return generic(c, me);
        }
    }

    // ---- accounts ----

    /** The login key: e-mail or phone as the app sends it (a phone with its area code in front, area_code or not). */
    private static String account(BackendServer.Call c) {
        String phone = c.text("phone").isEmpty() ? c.text("email") : c.text("phone");
        return "account:" + phone.trim().toLowerCase(java.util.Locale.ROOT);
    }

    private Reply login(BackendServer.Call c) {
        Store.User user = store.userByAccount(account(c));
        if (user == null) {
            throw new Fail(1002, "This account is not registered");
        }
        if (!user.password.equals(c.text("password"))) {
            throw new Fail(1001, "Wrong password");
        }
        return signedIn(user, "phone", false);
    }

    private Reply register(BackendServer.Call c) {
        String phone = c.text("phone");
        if (phone.trim().isEmpty() || c.text("password").isEmpty()) {
            throw new Fail(1003, "Please fill in the account and the password");
        }
        if (store.userByAccount(account(c)) != null) {
            throw new Fail(1004, "This account is already registered");
        }
        checkRepeat(c);
        Store.User user = store.newUser(account(c));
        user.password = c.text("password");
        user.attrs.addProperty(phone.contains("@") ? "email" : "phone", phone.trim());
        user.attrs.addProperty("area_code", c.text("area_code"));
        return ok(person(user, user));
    }

    private static void checkRepeat(BackendServer.Call c) {
        String again = c.in.has("re_password") ? c.text("re_password") : c.text("nextpassword");
        if (c.in.has("re_password") || c.in.has("nextpassword")) {
            if (!again.equals(c.text("password"))) {
                throw new Fail(1005, "The two passwords do not match");
            }
        }
    }

    /** Facebook/Google log in with their user id (`data`), tourists with the device: found, or created. */
    private Reply thirdLogin(BackendServer.Call c, String kind) {
        String id = kind.equals("tourist") ? c.text("device_code") : c.text("data");
        if (id.isEmpty() && kind.equals("tourist")) {
            id = "device-" + UUID.randomUUID(); // a device that names no id gets a new guest each time
        } else if (id.isEmpty()) {
            throw new Fail(1006, "Login failed: no " + kind + " account");
        }
        Store.User user = store.userByAccount(kind + ":" + id);
        boolean created = user == null;
        if (created) {
            user = store.newUser(kind + ":" + id);
            user.password = "";
            if (!c.text("email").isEmpty()) {
                user.attrs.addProperty("email", c.text("email"));
            }
        }
        return signedIn(user, kind, created);
    }

    private Reply signedIn(Store.User user, String type, boolean isNew) {
        JsonObject ctx = person(user, user);
        ctx.addProperty("uid", user.uid);
        ctx.addProperty("token", user.token);
        // The IM token the stand-in RongCloud accepts for this user (rc:<rongyunid>:<anything>).
        ctx.addProperty("rongyunToken", "rc:" + user.rongyunid() + ":" + user.token);
        ctx.addProperty("type", type);
        ctx.addProperty("is_new", isNew);
        return ok(ctx);
    }

    // ---- profiles ----

    /** One attribute (type=name, data=value) or several (JSON {"attr_map": {...}}). */
    private Reply editProfile(BackendServer.Call c, Store.User me) {
        if (c.in.has("attr_map") && c.in.get("attr_map").isJsonObject()) {
            copyInto(me.attrs, c.in.getAsJsonObject("attr_map"));
        } else {
            String type = c.text("type");
            if (type.isEmpty()) {
                throw new Fail(1007, "Nothing to change");
            }
            me.attrs.addProperty(type, c.text("data"));
        }
        if (me.attrs.has("avatar") && me.attrs.has("birthday") && me.attrs.has("sex")) {
            me.tasksDone.add("task_baby_information");
        }
        return ok(person(me, me));
    }

    /** Album pictures: status 0 the public album, 1 the private one; images comma-separated. */
    private Reply addPhotos(BackendServer.Call c, Store.User me) {
        JsonObject albums = me.attrs.has("photo") ? me.attrs.getAsJsonObject("photo") : new JsonObject();
        me.attrs.add("photo", albums);
        String album = String.valueOf(c.number("status"));
        JsonArray photos = albums.has(album) ? albums.getAsJsonArray(album) : new JsonArray();
        albums.add(album, photos);
        List<String> images = Store.split(c.in.get("image"));
        List<String> shots = Store.split(c.in.get("image_screenshot"));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", store.nextId());
            photo.addProperty("image", images.get(i));
            photo.addProperty("image_screenshot", i < shots.size() ? shots.get(i) : images.get(i));
            photo.addProperty("photo_status", album);
            photos.add(photo);
            ids.add(photo.get("id").getAsString());
        }
        return ok(value(String.join(",", ids), "imageIDs"));
    }

    private Reply deletePhotos(BackendServer.Call c, Store.User me) {
        List<String> ids = Store.split(c.in.has("ids") ? c.in.get("ids") : c.in.get("id"));
        if (me.attrs.has("photo")) {
            for (String album : me.attrs.getAsJsonObject("photo").keySet()) {
                JsonArray photos = me.attrs.getAsJsonObject("photo").getAsJsonArray(album);
                for (int i = photos.size() - 1; i >= 0; i--) {
                    if (ids.contains(photos.get(i).getAsJsonObject().get("id").getAsString())) {
                        photos.remove(i);
                    }
                }
            }
        }
        return ok();
    }

    /** A user as others (viewer) see them: the attributes, ids and names under the names beans use. */
    JsonObject person(Store.User u, Store.User viewer) {
        JsonObject o = u.attrs.deepCopy();
        for (String name : new String[] {"id", "uid", "userid", "user_id"}) {
            o.addProperty(name, u.uid);
        }
        String nickname = o.get("nickname").getAsString();
        if (!o.has("name")) {
            o.addProperty("name", nickname);
        }
        o.addProperty("nick_name", nickname);
        o.addProperty("code", inviteCode(u));
        java.time.LocalDate today = java.time.LocalDate.now(); // the blogger page's points
        java.time.LocalDate monday = today.with(java.time.DayOfWeek.MONDAY);
        o.addProperty("score_today", points(u, today, today.plusDays(1)));
        o.addProperty("score_this_week", points(u, monday, today.plusDays(1)));
        o.addProperty("score_last_week", points(u, monday.minusWeeks(1), monday));
        o.addProperty("fansnum", store.count("follow", 0, u.uid, false));
        o.addProperty("picknum", store.count("follow", u.uid, 0, true));
        o.addProperty("today_is_sign", u.signDays.contains(Store.today()) ? 1 : 0);
        o.addProperty("online", "1");
        if (u.attrs.has("promoter")) {
            o.add("external_pid", u.attrs.get("promoter")); // who invited u
        }
        if (viewer != null && viewer != u) {
            boolean follows = store.related("follow", viewer.uid, u.uid);
            o.addProperty("isfans", follows);
            o.addProperty("is_focus", follows);
            o.addProperty("is_follow", follows ? 1 : 0);
            o.addProperty("pick", follows); // a profile: the viewer follows her
            o.addProperty("isfollow", follows); // chat settings: the viewer's follow, block and unsee of u
            o.addProperty("isbalck", store.related("black", viewer.uid, u.uid));
            o.addProperty("isunsee", store.related("unsee", viewer.uid, u.uid));
            o.addProperty("black_type", (store.related("black", viewer.uid, u.uid) ? 1 : 0) // 1 viewer blocked u, 2 u blocked viewer, 3 both
                    + (store.related("black", u.uid, viewer.uid) ? 2 : 0));
            o.addProperty("dy_status", guardStatus(viewer, u));
        }
        o.addProperty("has_chat_comment", store.records("/chat/evaluation").stream().anyMatch(e -> e.get("rated_id").getAsInt() == u.uid));
        return o;
    }

    /** The user a call names (userid, u_id, rongyunid, ...), or the caller. */
    private Store.User target(BackendServer.Call c, Store.User me) {
        if (c.in.has("rongyunid")) {
            Store.User user = store.userByRongyunid(c.text("rongyunid"));
            if (user == null) {
                throw new Fail(1008, "This user does not exist");
            }
            return user;
        }
        for (String name : USER_PARAMS) {
            if (c.number(name) > 0) {
                Store.User user = store.user(c.number(name));
                if (user == null) {
                    throw new Fail(1008, "This user does not exist");
                }
                return user;
            }
        }
        return need(me);
    }

    private Reply people(BackendServer.Call c, Store.User me) {
        List<Integer> ids = new ArrayList<>();
        String word = c.text("keyword").isEmpty() ? c.text("key") : c.text("keyword");
        word = word.isEmpty() ? c.text("input") : word; // the account search sends input, data_type 1 nickname / 2 id
        int by = c.number("data_type");
        List<String> langs = Store.split(c.in.get("chat_lang")); // the make-friends filter: chat languages, active 1 leaves out who rests (issleep 1)
        for (Store.User user : store.users.values()) {
            boolean blocked = me != null && (store.related("black", me.uid, user.uid) || store.related("black", user.uid, me.uid));
            boolean filtered = c.number("active") == 1 && user.attrs.has("issleep") && user.attrs.get("issleep").getAsString().equals("1")
                    || !langs.isEmpty() && java.util.Collections.disjoint(langs, Store.split(user.attrs.get("chat_lang")));
            if (user != me && !blocked && !filtered && (word.isEmpty() || by != 2 && user.attrs.get("nickname").getAsString().contains(word)
                    || by != 1 && String.valueOf(user.uid).equals(word))) {
                ids.add(user.uid);
            }
        }
        Reply reply = people(ids, me);
        return ids.isEmpty() ? reply : new Reply(0, "", reply.rows.get(0), reply.rows);
    }

    private Reply people(List<Integer> ids, Store.User me) {
        List<JsonObject> rows = new ArrayList<>();
        for (int id : ids) {
            Store.User user = store.user(id);
            if (user != null) {
                rows.add(person(user, me));
            }
        }
        return new Reply(0, "", new JsonObject(), rows);
    }

    private Reply follow(BackendServer.Call c, Store.User me) {
        Store.User other = target(c, me);
        int type = c.number("type");
        if (other == me) {
            throw new Fail(1009, "You cannot follow yourself");
        }
        if (type == 5) {
            store.relate("follow", other.uid, me.uid, false);
        } else {
            boolean was = store.related("follow", me.uid, other.uid);
            store.relate("follow", me.uid, other.uid, type == 1);
            if (type == 1 && !was) {
                store.notice(other.uid, 7, 7, me, "followed you", me.uid);
            }
        }
        return ok();
    }

    // ---- guardian angels ----

    private static final List<String> PLANS = List.of("week", "month", "quarter", "year");
    private static final int[] PLAN_WEEKS = {1, 4, 13, 52};

    /** A blogger sets her plans' prices (0: not offered) and opens or closes them; users buy weeks of guarding her. */
    private Reply guardians(BackendServer.Call c, Store.User me) {
        List<JsonObject> guards = store.records("/dy");
        switch (c.key) {
            case "/dy/blogger/price": {
                if (!c.verb.equals("GET")) {
                    JsonObject plans = new JsonObject();
                    copyInto(plans, c.in);
                    me.attrs.add("dy_price", plans);
                    return new Reply(0, "Saved", new JsonObject(), new ArrayList<>());
                }
                Store.User blogger = c.number("id") > 0 ? store.user(c.number("id")) : me;
                if (blogger == null) {
                    throw new Fail(1008, "This user does not exist");
                }
                JsonObject set = blogger.attrs.has("dy_price") ? blogger.attrs.getAsJsonObject("dy_price") : new JsonObject();
                JsonObject ctx = new JsonObject();
                ctx.addProperty("status", set.has("status") ? set.get("status").getAsInt() : 0);
                JsonArray prices = new JsonArray();
                for (int i = 0; i < PLANS.size(); i++) {
                    JsonObject plan = new JsonObject();
                    plan.addProperty("type", PLANS.get(i));
                    plan.addProperty("weeks", PLAN_WEEKS[i]);
                    plan.addProperty("price", set.has(PLANS.get(i) + "_price") ? set.get(PLANS.get(i) + "_price").getAsInt() : 0);
                    prices.add(plan);
                }
                ctx.add("prices", prices);
                return ok(ctx);
            }
            case "/dy/save": {
                Store.User blogger = target(c, me);
                JsonObject set = blogger.attrs.has("dy_price") ? blogger.attrs.getAsJsonObject("dy_price") : new JsonObject();
                int plan = PLANS.indexOf(c.text("type"));
                if (blogger == me || !set.has("status") || set.get("status").getAsInt() != 1 || plan < 0
                        || !set.has(c.text("type") + "_price") || set.get(c.text("type") + "_price").getAsInt() <= 0) {
                    throw new Fail(1021, "This blogger does not accept guardian angels");
                }
                if (c.number("num") <= 0) {
                    throw new Fail(1022, "Choose how many to buy");
                }
                JsonObject guard = guard(guards, me.uid, blogger.uid);
                if (guard == null) {
                    guard = new JsonObject();
                    guard.addProperty("id", store.nextId());
                    guard.addProperty("user_id", me.uid);
                    guard.addProperty("blogger_id", blogger.uid);
                    guard.addProperty("total_days", 0);
                    guards.add(guard);
                }
                int days = PLAN_WEEKS[plan] * 7 * c.number("num");
                guard.addProperty("total_days", guard.get("total_days").getAsInt() + days);
                guard.addProperty("last_days", guard.get("total_days").getAsInt());
                guard.addProperty("expire_time", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT)
                        .format(new java.util.Date(System.currentTimeMillis() + guard.get("total_days").getAsLong() * 86400000L)));
                guard.addProperty("is_expired", false);
                return ok();
            }
            case "/dy/detail": { // id: the blogger; the detail of the caller guarding her (or, for her, of her guardian)
                JsonObject ctx = new JsonObject();
                Store.User blogger = store.user(c.number("id"));
                ctx.addProperty("status", blogger == null ? 0 : guardStatus(me, blogger));
                JsonObject guard = blogger == null ? null : guard(guards, me.uid, blogger.uid);
                if (guard != null) {
                    ctx.add("detail", guardView(guard, blogger));
                }
                return ok(ctx);
            }
            default: { // the caller's guardianships: whom she guards, or who guards her
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject guard : guards) {
                    int user = guard.get("user_id").getAsInt();
                    int blogger = guard.get("blogger_id").getAsInt();
                    if (user == me.uid || blogger == me.uid) {
                        rows.add(guardView(guard, store.user(user == me.uid ? blogger : user)));
                    }
                }
                JsonObject ctx = new JsonObject();
                ctx.addProperty("page", c.number("page"));
                ctx.addProperty("more", false);
                return new Reply(0, "", ctx, rows);
            }
        }
    }

    /** 1: the viewer guards her; 3: she takes guardian angels; 0: she does not. */
    private int guardStatus(Store.User viewer, Store.User blogger) {
        if (guard(store.records("/dy"), viewer.uid, blogger.uid) != null) {
            return 1;
        }
        JsonObject set = blogger.attrs.has("dy_price") ? blogger.attrs.getAsJsonObject("dy_price") : new JsonObject();
        return set.has("status") && set.get("status").getAsInt() == 1 ? 3 : 0;
    }

    private static JsonObject guard(List<JsonObject> guards, int user, int blogger) {
        for (JsonObject guard : guards) {
            if (guard.get("user_id").getAsInt() == user && guard.get("blogger_id").getAsInt() == blogger) {
                return guard;
            }
        }
        return null;
    }

    /** A guardianship as the other party's name and avatar show it. */
    private static JsonObject guardView(JsonObject guard, Store.User other) {
        JsonObject o = guard.deepCopy();
        if (other != null) {
            o.add("nick_name", other.attrs.get("nickname"));
            if (other.attrs.has("avatar")) {
                o.add("avatar", other.attrs.get("avatar"));
            }
        }
        return o;
    }

    // ---- call ratings ----

    /** Who rated whom after a call: the writer as others see him (none when anonymous), his words, scores and tags. */
    private Reply evaluate(BackendServer.Call c, Store.User me) {
        Store.User rated = store.userByRongyunid(c.text("ryid"));
        if (rated == null) {
            throw new Fail(1008, "This user does not exist");
        }
        JsonObject row = c.number("is_anonymous") == 1 ? new JsonObject() : person(me, rated);
        copyInto(row, c.in);
        row.addProperty("id", store.nextId());
        row.addProperty("rated_id", rated.uid);
        row.addProperty("score", c.number("scoreType"));
        row.addProperty("created_at", System.currentTimeMillis() / 1000);
        store.records("/chat/evaluation").add(row);
        return ok();
    }

    /** Her ratings, newest first after last_id, with how many gave each score, photo score and impression. */
    private Reply evaluations(BackendServer.Call c) {
        JsonObject tags = new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> newest = new ArrayList<>(store.records("/chat/evaluation"));
        Collections.reverse(newest);
        for (JsonObject row : newest) {
            if (row.get("rated_id").getAsInt() != c.number("u_id")) {
                continue;
            }
            List<String> keys = new ArrayList<>(List.of("score:" + row.get("score").getAsInt(), "photo_score:" + row.get("photo_score").getAsInt()));
            Store.split(row.get("impression")).forEach(tag -> keys.add("impressions:" + tag));
            for (String key : keys) {
                tags.addProperty(key, String.valueOf((tags.has(key) ? tags.get(key).getAsInt() : 0) + 1));
            }
            if ((c.number("last_id") <= 0 || id(row) < c.number("last_id")) && (c.number("row") <= 0 || rows.size() < c.number("row"))) {
                rows.add(row);
            }
        }
        JsonObject ctx = new JsonObject();
        ctx.add("tags", tags);
        return new Reply(0, "", ctx, rows);
    }

    // ---- posts and comments ----

    private Reply addPost(BackendServer.Call c, Store.User me) {
        if (c.text("text").trim().isEmpty() && !c.in.has("pics") && !c.in.has("video") && !c.in.has("voice")) {
            throw new Fail(1012, "The post is empty");
        }
        JsonObject post = new JsonObject();
        copyInto(post, c.in);
        post.addProperty("id", store.nextId());
        post.addProperty("owner_id", me.uid);
        post.addProperty("add_time", System.currentTimeMillis() / 1000);
        post.addProperty("create_time", Store.now());
        store.posts.add(post);
        return ok(postView(post, me));
    }

    private Reply posts(BackendServer.Call c, Store.User me) {
        List<JsonObject> rows = new ArrayList<>();
        int lastId = c.number("last_id");
        int limit = c.number("row") > 0 ? c.number("row") : c.number("size") > 0 ? c.number("size") : 20;
        List<JsonObject> newest = new ArrayList<>(store.posts);
        Collections.reverse(newest);
        for (JsonObject post : newest) {
            int owner = owner(post);
            boolean keep = switch (c.key) {
                case "/daily/list" -> c.number("u_id") > 0 ? owner == c.number("u_id") : me != null && owner == me.uid;
                case "/daily/list/follow" -> me != null && store.related("follow", me.uid, owner);
                case "/daily/list/specify" -> id(post) == c.number("id");
                case "/daily/collect/list" -> me != null && store.related("collect", me.uid, id(post));
                default -> me == null || !store.related("black", me.uid, owner);
            };
            if (keep && (lastId <= 0 || id(post) < lastId) && rows.size() < limit) {
                rows.add(postView(post, me));
            }
        }
        JsonObject ctx = new JsonObject();
        ctx.addProperty("more", false);
        ctx.addProperty("page", c.number("page"));
        return new Reply(0, "", ctx, rows);
    }

    private JsonObject postView(JsonObject post, Store.User viewer) {
        JsonObject o = post.deepCopy();
        Store.User owner = store.user(owner(post));
        if (owner != null) {
            JsonObject p = person(owner, viewer);
            o.add("owner_name", p.get("nickname"));
            for (String name : new String[] {"avatar", "sex"}) {
                if (p.has(name)) {
                    o.add("owner_" + name, p.get(name));
                }
            }
            for (String name : new String[] {"birthday", "country", "city", "nation", "vipscore", "certified"}) {
                if (p.has(name) && !o.has(name)) {
                    o.add(name, p.get(name));
                }
            }
        }
        int id = id(post);
        o.addProperty("comment_cnt", (int) store.comments.stream().filter(m -> m.get("resourceid").getAsInt() == id).count());
        o.addProperty("pick_cnt", store.count("pick", 0, id, false));
        if (viewer != null) {
            o.addProperty("is_pick", store.related("pick", viewer.uid, id));
            o.addProperty("is_collect", store.related("collect", viewer.uid, id));
            o.addProperty("is_focus", store.related("follow", viewer.uid, owner(post)));
        }
        return o;
    }

    private JsonObject post(int id) {
        for (JsonObject post : store.posts) {
            if (id(post) == id) {
                return post;
            }
        }
        throw new Fail(1013, "This post has been deleted");
    }

    private Reply addComment(BackendServer.Call c, Store.User me) {
        JsonObject post = post(c.number("id"));
        if (c.text("text").trim().isEmpty()) {
            throw new Fail(1014, "The comment is empty");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", store.nextId());
        comment.addProperty("resourceid", id(post));
        comment.addProperty("comment_id", c.number("comment_id"));
        comment.addProperty("owner_id", me.uid);
        comment.addProperty("text", c.text("text"));
        comment.addProperty("add_time", System.currentTimeMillis() / 1000);
        comment.addProperty("create_time", Store.now());
        store.comments.add(comment);
        if (owner(post) != me.uid) {
            store.notice(owner(post), 1, 3, me, c.text("text"), id(post));
        }
        return ok(commentView(comment, me));
    }

    private Reply comments(BackendServer.Call c, Store.User me) {
        List<JsonObject> rows = new ArrayList<>();
        int postId = c.number("id");
        for (JsonObject comment : store.comments) {
            if (comment.get("resourceid").getAsInt() == postId && comment.get("comment_id").getAsInt() == 0) {
                JsonObject view = commentView(comment, me);
                JsonArray replies = new JsonArray();
                for (JsonObject reply : store.comments) {
                    if (reply.get("comment_id").getAsInt() == id(comment)) {
                        replies.add(commentView(reply, me));
                    }
                }
                view.add("child", replies);
                rows.add(view);
            }
        }
        return new Reply(0, "", new JsonObject(), rows);
    }

    private JsonObject commentView(JsonObject comment, Store.User viewer) {
        JsonObject o = postView(comment, viewer);
        o.remove("comment_cnt");
        o.remove("pick_cnt");
        return o;
    }

    // ---- inbox ----

    /** A user's notices, newest first; type -1 all of them. */
    private List<JsonObject> notices(Store.User me, int type) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = store.notices.size() - 1; i >= 0; i--) {
            JsonObject notice = store.notices.get(i);
            if (notice.get("to").getAsInt() == me.uid && (type < 0 || notice.get("type").getAsInt() == type)) {
                JsonObject view = notice.has("userid") && store.user(notice.get("userid").getAsInt()) != null
                        ? person(store.user(notice.get("userid").getAsInt()), me) : new JsonObject();
                copyInto(view, notice);
                rows.add(view);
            }
        }
        return rows;
    }

    private Reply inbox(BackendServer.Call c, Store.User me) {
        List<JsonObject> rows = new ArrayList<>();
        int lastId = c.number("last_id");
        for (JsonObject notice : notices(me, c.in.has("type") ? c.number("type") : -1)) {
            if ((lastId <= 0 || id(notice) < lastId) && rows.size() < (c.number("row") > 0 ? c.number("row") : 20)) {
                rows.add(notice);
            }
        }
        return new Reply(0, "", new JsonObject(), rows);
    }

    private Reply unread(Store.User me) {
        JsonObject ctx = new JsonObject();
        String[][] counts = {{"1", "dailycount"}, {"3", "reportcount"}, {"7", "followcount"}, {"9", "noticecount"},
                {"11", "reviewcount"}, {"14", "systemcount"}};
        for (String[] count : counts) {
            int type = Integer.parseInt(count[0]);
            ctx.addProperty(count[1], (int) notices(me, type).stream().filter(n -> !n.get("read").getAsBoolean()).count());
        }
        return ok(ctx);
    }

    // ---- drift bottles ----

    private Reply bottles(BackendServer.Call c, Store.User me) {
        List<JsonObject> bottles = store.records("/wish/bottle");
        switch (c.key) {
            case "/wish/bottle/create": {
                if (c.text("text").trim().isEmpty() && !c.in.has("audio") && !c.in.has("images")) {
                    throw new Fail(1015, "The bottle is empty");
                }
                JsonObject bottle = new JsonObject();
                bottle.addProperty("id", store.nextId());
                bottle.addProperty("owner_id", me.uid);
                bottle.addProperty("picker_id", 0);
                bottle.addProperty("create_time", Store.now());
                bottle.addProperty("datetime", Store.now());
                bottle.add("content", content(c));
                bottles.add(bottle);
                return ok(bottleView(bottle, me));
            }
            case "/wish/bottle/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject bottle : bottles) {
                    int who = c.number("type") == 1 ? owner(bottle) : bottle.get("picker_id").getAsInt();
                    if (who == me.uid) {
                        rows.add(bottleView(bottle, me));
                    }
                }
                Collections.reverse(rows);
                return new Reply(0, "", new JsonObject(), rows);
            }
            case "/wish/bottle/detail":
                return ok(bottleView(bottle(bottles, c.number("id")), me));
            case "/wish/bottle/remove":
                bottles.removeIf(b -> id(b) == c.number("id") && owner(b) == me.uid);
                return ok();
            case "/wish/bottle/pick": {
                List<JsonObject> floating = new ArrayList<>();
                for (JsonObject bottle : bottles) {
                    if (owner(bottle) != me.uid && bottle.get("picker_id").getAsInt() == 0) {
                        floating.add(bottle);
                    }
                }
                if (floating.isEmpty()) {
                    throw new Fail(1016, "No bottle floated by, try again later");
                }
                JsonObject bottle = floating.get(random.nextInt(floating.size()));
                JsonObject view = bottleView(bottle, me);
                view.addProperty("pick_id", id(bottle));
                view.addProperty("prize_type", 1); // the catch is a bottle (not a diamond prize)
                return ok(view);
            }
            case "/wish/bottle/pick/confirm":
            case "/wish/bottle/pick/cancel": {
                JsonObject bottle = bottle(bottles, c.number("pick_id") > 0 ? c.number("pick_id") : c.number("id"));
                if (c.key.endsWith("confirm")) {
                    bottle.addProperty("picker_id", me.uid);
                }
                return ok();
            }
            case "/wish/bottle/chat/send": {
                JsonObject bottle = bottle(bottles, c.number("bottle_id"));
                if (owner(bottle) != me.uid && bottle.get("picker_id").getAsInt() != me.uid) {
                    throw new Fail(1017, "This bottle is not yours");
                }
                JsonObject message = new JsonObject();
                message.addProperty("id", store.nextId());
                message.addProperty("bottle_id", id(bottle));
                message.addProperty("from_uid", String.valueOf(me.uid));
                message.addProperty("create_time", Store.now());
                message.add("content", content(c));
                store.records("/wish/bottle/chat").add(message);
                return ok();
            }
            case "/wish/bottle/chat/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject message : store.records("/wish/bottle/chat")) {
                    if (message.get("bottle_id").getAsInt() == c.number("bottle_id")) {
                        rows.add(message);
                    }
                }
                return new Reply(0, "", new JsonObject(), rows);
            }
            default: { // home: what is left of today's free throws and picks
                JsonObject ctx = new JsonObject();
                long thrown = bottles.stream().filter(b -> owner(b) == me.uid
                        && b.get("create_time").getAsString().startsWith(Store.today())).count();
                ctx.addProperty("free_create_count", Math.max(0, 3 - thrown));
                ctx.addProperty("free_pick_count", 3);
                return ok(ctx);
            }
        }
    }

    private static JsonObject content(BackendServer.Call c) {
        JsonObject content = new JsonObject();
        content.addProperty("text", c.text("text"));
        content.addProperty("audio", c.text("audio"));
        content.add("images", Store.array(Store.split(c.in.get("images"))));
        return content;
    }

    private JsonObject bottle(List<JsonObject> bottles, int id) {
        for (JsonObject bottle : bottles) {
            if (id(bottle) == id) {
                return bottle;
            }
        }
        throw new Fail(1018, "This bottle has sunk");
    }

    private JsonObject bottleView(JsonObject bottle, Store.User viewer) {
        JsonObject o = postView(bottle, viewer);
        long unread = store.records("/wish/bottle/chat").stream().filter(m -> m.get("bottle_id").getAsInt() == id(bottle)
                && !m.get("from_uid").getAsString().equals(String.valueOf(viewer.uid))).count();
        o.addProperty("unread_count", unread);
        return o;
    }

    // ---- Doba world ----

    /**
     * A blogger's back garden (price, title, brief) is hers to set and anyone's to read. A subscription
     * (user_id, blogger_id, price, is_auto: renews monthly, reason 1: the price changed) starts at the
     * garden's price; cancelling stops the renewal; a new price stops every subscriber's renewal until
     * they subscribe again (their to-do list). Unlocking a yard post is kept for its blogger's list.
     */
    private Reply yard(BackendServer.Call c, Store.User me) {
        List<JsonObject> subscriptions = store.records("/yard/subscription");
        List<JsonObject> unlocks = store.records("/yard/unlock");
        List<JsonObject> rows = new ArrayList<>();
        switch (c.key) {
            case "/yard/blogger/set": {
                Store.User blogger = c.verb.equals("GET") ? target(c, me) : need(me);
                JsonObject garden = blogger.attrs.has("yard") ? blogger.attrs.getAsJsonObject("yard") : new JsonObject();
                if (!c.verb.equals("GET")) {
                    copyInto(garden, c.in);
                    blogger.attrs.add("yard", garden);
                    for (JsonObject sub : subscriptions) {
                        if (sub.get("blogger_id").getAsInt() == me.uid && sub.get("price").getAsInt() != c.number("price")) {
                            sub.addProperty("price", c.number("price"));
                            sub.addProperty("is_auto", 0);
                            sub.addProperty("reason", 1);
                        }
                    }
                }
                JsonObject ctx = person(blogger, me);
                copyInto(ctx, garden);
                return ok(ctx);
            }
            case "/yard/blogger/subscribe": {
                Store.User blogger = store.user(c.number("id"));
                if (blogger == null || !blogger.attrs.has("yard")) {
                    throw new Fail(1021, "This blogger has no back garden");
                }
                JsonObject sub = null;
                for (JsonObject one : subscriptions) {
                    if (one.get("user_id").getAsInt() == need(me).uid && one.get("blogger_id").getAsInt() == blogger.uid) {
                        sub = one;
                    }
                }
                if (c.number("status") == 1) {
                    if (sub == null) {
                        sub = new JsonObject();
                        sub.addProperty("id", store.nextId());
                        sub.addProperty("user_id", me.uid);
                        sub.addProperty("blogger_id", blogger.uid);
                        sub.addProperty("reason", 0);
                        subscriptions.add(sub);
                    }
                    sub.addProperty("price", blogger.attrs.getAsJsonObject("yard").get("price").getAsInt());
                    sub.addProperty("is_auto", 1);
                    sub.addProperty("last_time", Store.now());
                    sub.addProperty("expire_time", java.time.LocalDate.now().plusMonths(1).toString());
                } else if (sub != null) {
                    sub.addProperty("is_auto", 0);
                }
                return ok();
            }
            case "/yard/post/unlock": {
                JsonObject post = null;
                for (JsonObject one : store.records("/yard/post")) {
                    if (id(one) == c.number("id")) {
                        post = one;
                    }
                }
                if (post == null) {
                    throw new Fail(1013, "This post has been deleted");
                }
                JsonObject unlock = new JsonObject();
                unlock.addProperty("id", store.nextId());
                unlock.addProperty("user_id", need(me).uid);
                unlock.addProperty("blogger_id", owner(post));
                unlock.addProperty("post_id", id(post));
                unlock.add("cover", post.has("cover") ? post.get("cover") : new com.google.gson.JsonPrimitive(""));
                unlock.add("brief", post.has("brief") ? post.get("brief") : new com.google.gson.JsonPrimitive(""));
                unlock.addProperty("create_time", Store.now());
                unlocks.add(unlock);
                return ok();
            }
            case "/yard/blogger/unlock/list":
                for (JsonObject unlock : unlocks) {
                    if (unlock.get("blogger_id").getAsInt() == need(me).uid) {
                        rows.add(yardRow(unlock, "user_id", me));
                    }
                }
                break;
            default: // the blogger's subscribers, or the user's subscriptions (all, or those waiting for her word)
                boolean mine = c.key.equals("/yard/blogger/subscribe/list");
                for (JsonObject sub : subscriptions) {
                    if (sub.get(mine ? "blogger_id" : "user_id").getAsInt() == need(me).uid
                            && (!c.key.endsWith("todo/list") || sub.get("reason").getAsInt() != 0)) {
                        rows.add(yardRow(sub, mine ? "user_id" : "blogger_id", me));
                    }
                }
        }
        Collections.reverse(rows);
        JsonObject ctx = new JsonObject();
        ctx.addProperty("total", rows.size());
        ctx.addProperty("more", false);
        return new Reply(0, "", ctx, rows);
    }

    /** A subscription or unlock as a list row: the other side's profile under the record's own fields. */
    private JsonObject yardRow(JsonObject record, String other, Store.User me) {
        Store.User user = store.user(record.get(other).getAsInt());
        JsonObject row = user == null ? new JsonObject() : person(user, me);
        copyInto(row, record);
        return row;
    }

    // ---- tasks ----

    private static List<JsonObject> tasks(Store.User me, List<String> marks) {
        List<JsonObject> rows = new ArrayList<>();
        for (String mark : marks) {
            boolean done = me.tasksDone.contains(mark);
            JsonObject task = new JsonObject();
            task.addProperty("mark", mark);
            task.addProperty("title", mark);
            task.addProperty("num", 1);
            task.addProperty("done_num", done ? 1 : 0);
            task.addProperty("complete", done);
            task.addProperty("today_task_status", done ? 1 : 0);
            rows.add(task);
        }
        return rows;
    }

    // ---- uploads ----

    /** The legacy upload: the file part is kept and served back at the URL the answer names. */
    private Reply upload(BackendServer.Call c) {
        if (c.files.isEmpty()) {
            throw new Fail(1019, "No file was uploaded");
        }
        BackendServer.Part file = c.files.get(0);
        int id = store.nextId();
        String name = file.filename.isEmpty() ? "file" + id : file.filename;
        String path = "/files/" + id + "/" + name;
        store.files.put(path, file.bytes);
        store.fileTypes.put(path, file.contentType);
        JsonObject ctx = new JsonObject();
        ctx.addProperty("file_id", id);
        ctx.addProperty("full_name", c.base + path.substring(1));
        ctx.addProperty("local_name", path);
        ctx.addProperty("name", name);
        ctx.addProperty("size", file.bytes.length);
        return ok(ctx);
    }

    // ---- billing: nothing is paid unless a test declared the purchase (BackendServer.setPurchase) ----

    private Reply billing(BackendServer.Call c, Store.User me) {
        switch (c.key) {
            case "/recharge/trade": {
                JsonObject order = new JsonObject();
                copyInto(order, c.in);
                String sn = "SN" + System.currentTimeMillis() + store.nextId();
                order.addProperty("sn", sn);
                order.addProperty("uid", me.uid);
                order.addProperty("paid", false);
                order.addProperty("create_time", Store.now());
                store.orders.put(sn, order);
                JsonObject ctx = new JsonObject();
                ctx.addProperty("sn", sn);
                ctx.addProperty("payURL", c.base + "pay/" + sn);
                ctx.addProperty("payUrl", c.base + "pay/" + sn);
                ctx.addProperty("orderId", sn);
                return ok(ctx);
            }
            case "/recharge/check":
            case "/auth/notify/googlepay": {
                JsonObject order = store.orders.get(c.text("sn"));
                boolean paid = store.purchases.contains(c.text("sn")) || store.purchases.contains(c.text("purchaseToken"))
                        || store.purchases.contains(c.text("productId"))
                        || order != null && store.purchases.contains(order.has("goodstag") ? order.get("goodstag").getAsString() : "");
                if (!paid) {
                    throw new Fail(1020, "The order has not been paid");
                }
                if (order != null && !order.get("paid").getAsBoolean()) {
                    order.addProperty("paid", true);
                    // the gems the order added, and the record the app lists (money, time, "gems:n;")
                    long gems = credit(me, order.get("goodstag").getAsString());
                    order.addProperty("money", order.get("amount").getAsDouble());
                    order.addProperty("time", Store.now());
                    order.addProperty("status", 1);
                    order.addProperty("props", "diamond:" + gems + ";");
                }
                return ok(order != null ? order : new JsonObject());
            }
            default: { // the paid orders
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject order : store.orders.values()) {
                    if (order.get("uid").getAsInt() == me.uid && order.get("paid").getAsBoolean()) {
                        rows.add(order);
                    }
                }
                return new Reply(0, "", new JsonObject(), rows);
            }
        }
    }

    /** A user's invitation code. */
    private static String inviteCode(Store.User u) {
        return "T" + u.uid;
    }

    /** Income of a user (type 5 a gift, ext2 its prop; propid 1011 points, 1002 interactive coins), as its points to withdraw. */
    private void earn(Store.User to, Store.User from, int type, int propid, double cnt, int ext2) {
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId());
        row.addProperty("userid", to.uid);
        row.addProperty("relationuserid", from.uid);
        row.addProperty("from_user", from.attrs.get("nickname").getAsString());
        row.addProperty("from_avatar", from.attrs.has("avatar") ? from.attrs.get("avatar").getAsString() : "");
        row.addProperty("type", type);
        row.addProperty("propid", propid);
        row.addProperty("cnt", cnt);
        row.addProperty("ext2", ext2);
        row.addProperty("create_time", System.currentTimeMillis() / 1000);
        store.records("/user/statistics").add(row);
        if (propid == 1011) {
            to.attrs.addProperty("bloggerscore", (to.attrs.has("bloggerscore") ? to.attrs.get("bloggerscore").getAsDouble() : 0) + cnt);
        }
    }

    /** The points a user earned from the day `from` on, before the day `until`. */
    private double points(Store.User u, java.time.LocalDate from, java.time.LocalDate until) {
        double sum = 0;
        for (JsonObject row : store.records("/user/statistics")) {
            long time = row.get("create_time").getAsLong();
            if (row.get("userid").getAsInt() == u.uid && row.get("propid").getAsInt() == 1011
                    && time >= from.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()
                    && time < until.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()) {
                sum += row.get("cnt").getAsDouble();
            }
        }
        return sum;
    }

    /**
     * A blogger's flower steps: for 100, 1000, 2000 and 5000 points, the days in a row (up to today once
     * reached, else up to yesterday) she earned that many, with status -1 when no run is on though an earlier day
     * reached them; the seconds of her ended calls this week, by type (1 voice, 2 video); the operators' rules.
     */
    private Reply flowerSteps(Store.User me) {
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate today = java.time.LocalDate.now();
        java.util.Map<java.time.LocalDate, Double> perDay = new java.util.HashMap<>();
        for (JsonObject row : store.records("/user/statistics")) {
            if (row.get("userid").getAsInt() == me.uid && row.get("propid").getAsInt() == 1011) {
                java.time.LocalDate day = java.time.Instant.ofEpochSecond(row.get("create_time").getAsLong()).atZone(zone).toLocalDate();
                perDay.merge(day, row.get("cnt").getAsDouble(), Double::sum);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", me.uid);
        data.addProperty("blogger_id", me.uid);
        data.addProperty("date", today.toString());
        data.addProperty("score", perDay.getOrDefault(today, 0.0));
        for (int goal : new int[] {100, 1000, 2000, 5000}) {
            java.time.LocalDate day = perDay.getOrDefault(today, 0.0) >= goal ? today : today.minusDays(1);
            int days = 0;
            while (perDay.getOrDefault(day.minusDays(days), 0.0) >= goal) {
                days++;
            }
            data.addProperty("days_" + goal, days);
            data.addProperty("days_" + goal + "_status", days == 0 && perDay.values().stream().anyMatch(points -> points >= goal) ? -1 : 0);
        }
        long monday = today.with(java.time.DayOfWeek.MONDAY).atStartOfDay(zone).toEpochSecond();
        int[] seconds = new int[3];
        for (JsonObject call : store.records("/user/rtc")) {
            if ((call.get("caller").getAsInt() == me.uid || call.get("receiver").getAsInt() == me.uid)
                    && call.get("act").getAsInt() == 7 && call.get("createtime").getAsLong() >= monday && call.get("type").getAsInt() <= 2) {
                seconds[call.get("type").getAsInt()] += call.get("duration").getAsInt();
            }
        }
        data.addProperty("wk_audio_duration", seconds[1]);
        data.addProperty("wk_video_duration", seconds[2]);
        JsonObject ctx = new JsonObject();
        ctx.add("data", data);
        ctx.add("rules", store.settings("/blogger/score/profit").deepCopy());
        return ok(ctx);
    }

    /** A user's income of one prop: the records (a type, a time range), their sum per type in the range, or per type and period. */
    private Reply income(BackendServer.Call c, Store.User me) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject row : store.records("/user/statistics")) {
            long time = row.get("create_time").getAsLong();
            if (row.get("userid").getAsInt() == me.uid && row.get("propid").getAsInt() == c.number("propid")
                    && (c.number("type") == 0 || row.get("type").getAsInt() == c.number("type"))
                    && (c.number("start") == 0 || time >= c.number("start")) && (c.number("end") == 0 || time <= c.number("end"))) {
                mine.add(row);
            }
        }
        if (c.key.equals("/user/statistics/list")) { // newest first, a page after last_id
            Collections.reverse(mine);
            mine.removeIf(row -> c.number("last_id") > 0 && id(row) >= c.number("last_id"));
            return new Reply(0, "", new JsonObject(), mine.subList(0, c.number("row") > 0 ? Math.min(c.number("row"), mine.size()) : mine.size()));
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate monday = today.with(java.time.DayOfWeek.MONDAY);
        java.util.Map<Integer, JsonObject> byType = new java.util.TreeMap<>();
        for (JsonObject row : mine) {
            JsonObject sum = byType.computeIfAbsent(row.get("type").getAsInt(), type -> {
                JsonObject o = new JsonObject();
                o.addProperty("type", type);
                o.addProperty("propid", c.number("propid"));
                for (String period : List.of("total", "day", "yesterday", "cur_week", "week", "last_week", "month")) {
                    o.addProperty(period, 0.0);
                }
                return o;
            });
            java.time.LocalDate day = java.time.Instant.ofEpochSecond(row.get("create_time").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            List<String> periods = new ArrayList<>(List.of("total"));
            periods.addAll(day.equals(today) ? List.of("day") : day.equals(today.minusDays(1)) ? List.of("yesterday") : List.of());
            periods.addAll(!day.isBefore(monday) ? List.of("cur_week", "week") : !day.isBefore(monday.minusWeeks(1)) ? List.of("last_week") : List.of());
            periods.addAll(day.withDayOfMonth(1).equals(today.withDayOfMonth(1)) ? List.of("month") : List.of());
            for (String period : periods) {
                sum.addProperty(period, sum.get(period).getAsDouble() + row.get("cnt").getAsDouble());
            }
        }
        if (c.key.equals("/user/statistics/period")) {
            byType.values().forEach(sum -> sum.addProperty("total", String.valueOf(sum.get("total").getAsDouble())));
        }
        return new Reply(0, "", new JsonObject(), new ArrayList<>(byType.values()));
    }

    /** A paid order adds the gems of the goods it bought (base and bonus) to the buyer's balance. */
    private long credit(Store.User me, String goodstag) {
        long added = 0;
        for (JsonObject goods : store.records("/mall/recharge")) {
            if (goods.has("goodstag") && goods.get("goodstag").getAsString().equals(goodstag)) {
                int gems = goods.has("oricnt") ? goods.get("oricnt").getAsInt() : 0;
                gems += goods.has("sendcnt") ? goods.get("sendcnt").getAsInt() : 0;
                me.attrs.addProperty("diamond", (me.attrs.has("diamond") ? me.attrs.get("diamond").getAsLong() : 0) + gems);
                added += gems;
            }
        }
        return added;
    }

    /** The goods the id names, paid from the balance its type names (1 gems), `cnt` times. */
    private Reply exchange(BackendServer.Call c, Store.User me) {
        JsonObject goods = null;
        for (JsonObject row : store.records("/mall/cat/goods")) {
            goods = id(row) == c.number("id") ? row : goods;
        }
        if (goods == null) {
            throw new Fail(1021, "These goods are not on sale");
        }
        int count = Math.max(1, c.number("cnt"));
        long cost = (long) goods.get("cnt").getAsInt() * count;
        String balance = goods.get("type").getAsInt() == 1 ? "diamond" : "hd_coin";
        long held = me.attrs.has(balance) ? me.attrs.get(balance).getAsLong() : 0;
        if (held < cost) {
            throw new Fail(1022, "Not enough balance");
        }
        me.attrs.addProperty(balance, held - cost);
        me.attrs.addProperty("spent", (me.attrs.has("spent") ? me.attrs.get("spent").getAsLong() : 0) + cost);
        JsonObject spending = new JsonObject(); // the wealth ranking's history
        spending.addProperty("userid", me.uid);
        spending.addProperty("cnt", cost);
        spending.addProperty("create_time", System.currentTimeMillis() / 1000);
        store.records("/user/rank/spent").add(spending);
        Store.User to = c.number("touid") > 0 && store.user(c.number("touid")) != null ? store.user(c.number("touid")) : me;
        if (to != me) {
            to.attrs.addProperty("charm", (to.attrs.has("charm") ? to.attrs.get("charm").getAsLong() : 0) + cost);
        }
        JsonObject props = goods.has("propsmap") ? goods.getAsJsonObject("propsmap") : new JsonObject();
        if (to != me) {
            earn(to, me, 5, 1011, cost, props.keySet().stream().mapToInt(Integer::parseInt).findFirst().orElse(0));
        }
        for (String propid : props.keySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", store.nextId());
            item.addProperty("owner_id", to.uid);
            item.addProperty("userid", to.uid);
            item.addProperty("propid", Integer.parseInt(propid));
            item.addProperty("propName", goods.get("name").getAsString());
            item.addProperty("cnt", props.get(propid).getAsInt() * count);
            store.records("/user/backPack").add(item);
        }
        JsonObject ctx = new JsonObject();
        ctx.add("props", props);
        ctx.addProperty("to_name", to.attrs.get("nickname").getAsString());
        ctx.addProperty("to_ry_id", to.rongyunid());
        return ok(ctx);
    }

    /** The stickers the operator put in a prop (records of "/user/sticker"), when the user holds the prop. */
    private List<JsonObject> stickers(Store.User me, int propid) {
        List<JsonObject> rows = new ArrayList<>();
        boolean held = store.records("/user/backPack").stream().anyMatch(i -> owner(i) == me.uid && i.get("propid").getAsInt() == propid);
        for (JsonObject sticker : store.records("/user/sticker")) {
            if (held && sticker.get("propid").getAsInt() == propid) {
                rows.add(sticker);
            }
        }
        return rows;
    }

    /** A gift to the user of an IM id: one of the sender's backpack item, or gems at the price the gift config gives. */
    private Reply sendGift(BackendServer.Call c, Store.User me) {
        Store.User to = store.userByRongyunid(c.text("rongyunid"));
        if (to == null) {
            throw new Fail(1031, "This user does not exist");
        }
        JsonObject item = null;
        for (JsonObject row : store.records("/user/backPack")) {
            item = id(row) == c.number("backpackid") && owner(row) == me.uid ? row : item;
        }
        long price = 0;
        for (JsonObject conf : store.records("/user/propGiftConf/0")) {
            price = id(conf) == c.number("propid") ? conf.get("diamond").getAsLong() : price;
        }
        if (c.number("backpackid") > 0) {
            if (item == null || item.get("cnt").getAsInt() < 1) {
                throw new Fail(1032, "This gift is no longer in your backpack");
            }
            item.addProperty("cnt", item.get("cnt").getAsInt() - 1);
        } else {
            long held = me.attrs.has("diamond") ? me.attrs.get("diamond").getAsLong() : 0;
            if (held < price) {
                throw new Fail(1022, "Not enough balance");
            }
            me.attrs.addProperty("diamond", held - price);
        }
        JsonObject gift = new JsonObject();
        gift.addProperty("id", store.nextId());
        gift.addProperty("owner_id", me.uid);
        gift.addProperty("to_uid", to.uid);
        gift.addProperty("propid", c.number("propid"));
        gift.addProperty("diamond", price);
        gift.addProperty("create_time", Store.now());
        store.records("/user/gift").add(gift);
        return ok();
    }

    /**
     * Intimacy grows by 0.1 for each 10 gems of gifts either gave the other; the levels start
     * at the values the operator set (records of "/intimacy/level").
     */
    private Reply intimacy(Store.User me, Store.User other) {
        if (other == null) {
            throw new Fail(1031, "This user does not exist");
        }
        double gems = 0;
        for (JsonObject gift : store.records("/user/gift")) {
            int from = owner(gift), to = gift.get("to_uid").getAsInt();
            gems += (from == me.uid && to == other.uid) || (from == other.uid && to == me.uid) ? gift.get("diamond").getAsDouble() : 0;
        }
        JsonObject ctx = new JsonObject();
        ctx.addProperty("value", gems / 100);
        JsonArray levels = new JsonArray();
        int level = 0;
        for (JsonObject row : store.records("/intimacy/level")) {
            levels.add(row.get("value"));
            level += gems / 100 >= row.get("value").getAsDouble() ? 1 : 0;
        }
        ctx.addProperty("level", level);
        ctx.add("level_values", levels);
        ctx.addProperty("user_id", me.uid);
        ctx.addProperty("user_name", me.attrs.get("nickname").getAsString());
        ctx.addProperty("blogger_id", other.uid);
        ctx.addProperty("blogger_name", other.attrs.get("nickname").getAsString());
        JsonObject summary = new JsonObject();
        summary.addProperty("gift", gems / 100);
        ctx.add("summary", summary);
        return ok(ctx);
    }

    /** The catalogue entry (/zb/prop) of a prop id, or null when the prop is no equipment. */
    private JsonObject zbProp(int propId) {
        JsonObject prop = null;
        for (JsonObject row : store.records("/zb/prop")) {
            prop = id(row) == propId ? row : prop;
        }
        return prop;
    }

    /** The charm equipment: pack items are backpack records of equipment props; a worn record has the pack item's id. */
    private Reply equipment(BackendServer.Call c, String verb, Store.User me) {
        List<JsonObject> worn = store.records("/zb/part/prop");
        List<JsonObject> rows = new ArrayList<>();
        JsonObject ctx = new JsonObject();
        if (verb.equals("detail")) {
            int user = c.number("id") > 0 ? c.number("id") : me.uid;
            worn.stream().filter(w -> w.get("user_id").getAsInt() == user).forEach(rows::add);
            return new Reply(0, "", ctx, rows);
        }
        if (verb.equals("unload")) {
            worn.removeIf(w -> w.get("user_id").getAsInt() == me.uid && id(w) == c.number("id"));
            return new Reply(0, "Removed", ctx, rows);
        }
        int total = 0;
        JsonObject item = null;
        for (JsonObject held : store.records("/user/backPack")) {
            JsonObject prop = zbProp(held.get("propid").getAsInt());
            if (owner(held) != me.uid || prop == null) {
                continue;
            }
            item = id(held) == c.number("pack_id") ? held : item;
            int wornOn = 0;
            for (JsonObject w : worn) {
                wornOn = id(w) == id(held) ? w.get("part_id").getAsInt() : wornOn;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", id(held));
            row.addProperty("prop_id", id(prop));
            row.addProperty("user_id", me.uid);
            row.addProperty("part_id", wornOn);
            if (c.number("model_id") == 0 || prop.has("model_id") && c.number("model_id") == prop.get("model_id").getAsInt()) {
                rows.add(row);
                total += prop.get("value").getAsInt();
            }
        }
        if (verb.equals("list")) {
            ctx.addProperty("total", total);
            return new Reply(0, "", ctx, c.number("page") > 1 ? new ArrayList<>() : rows);
        }
        int part = c.number("part_id");
        if (item == null || !Store.split(zbProp(item.get("propid").getAsInt()).get("part_ids")).contains(String.valueOf(part))) {
            throw new Fail(1301, "This equipment does not fit there");
        }
        int packId = id(item);
        worn.removeIf(w -> w.get("user_id").getAsInt() == me.uid && (id(w) == packId || w.get("part_id").getAsInt() == part));
        JsonObject record = new JsonObject();
        record.addProperty("id", packId);
        record.addProperty("part_id", part);
        record.addProperty("prop_id", item.get("propid").getAsInt());
        record.addProperty("user_id", me.uid);
        worn.add(record);
        int value = 0;
        for (JsonObject w : worn) {
            value += w.get("user_id").getAsInt() == me.uid ? zbProp(w.get("prop_id").getAsInt()).get("value").getAsInt() : 0;
        }
        return ok(value(value));
    }

    /** The profile field that names what is worn of each dress-up model (avatar frame, badges, bubble, marquee, home). */
    private static final java.util.Map<Integer, String> DRESS = java.util.Map.of(1000, "avatar_frame_id", 2000, "badge_ids",
            3000, "bubble_id", 4010, "horse_lamp_id", 4020, "home_dress_id");

    /** Dress-up props are backpack records whose prop (the operator's /user/propGiftConf/0 list) has a dress-up model. */
    private Reply dress(BackendServer.Call c, boolean wear, Store.User me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject held : store.records("/user/backPack")) {
            int model = 0;
            for (JsonObject prop : store.records("/user/propGiftConf/0")) {
                model = id(prop) == held.get("propid").getAsInt() && prop.has("model") ? prop.get("model").getAsInt() : model;
            }
            if (owner(held) == me.uid && DRESS.containsKey(model)) {
                JsonObject row = held.deepCopy();
                row.addProperty("model", model);
                row.addProperty("is_put_on", Store.split(me.attrs.get(DRESS.get(model))).contains(held.get("propid").getAsString()) ? 1 : 0);
                rows.add(row);
            }
        }
        if (!wear) {
            return new Reply(0, "", new JsonObject(), rows);
        }
        int model = c.number("models");
        if (!DRESS.containsKey(model)) {
            throw new Fail(1303, "No such dress-up");
        }
        List<String> props = Store.split(c.in.get("propids"));
        for (String prop : props) {
            if (rows.stream().noneMatch(r -> r.get("model").getAsInt() == model && r.get("propid").getAsString().equals(prop))) {
                throw new Fail(1302, "You do not own this dress-up");
            }
        }
        me.attrs.addProperty(DRESS.get(model), String.join(",", props));
        return new Reply(0, props.isEmpty() ? "Taken off" : "Worn", new JsonObject(), rows);
    }

    // ---- gift wall ----

    private JsonObject giftWall(Store.User owner) {
        if (owner == null) {
            throw new Fail(1008, "This user does not exist");
        }
        JsonObject wall = store.settings("/gift_wall").deepCopy();
        wall.add("gift_wall_id", wall.get("id"));
        JsonArray lit = new JsonArray();
        JsonArray unlit = new JsonArray();
        for (JsonElement element : wall.has("props") ? wall.getAsJsonArray("props") : new JsonArray()) {
            JsonObject prop = element.getAsJsonObject();
            java.util.Map<Integer, Integer> senders = new java.util.HashMap<>();
            for (JsonObject gift : store.records("/gift_wall/gift")) {
                if (gift.get("to_uid").getAsInt() == owner.uid && gift.get("propid").getAsInt() == prop.get("prop_id").getAsInt()) {
                    senders.merge(owner(gift), gift.get("num").getAsInt(), Integer::sum);
                }
            }
            int total = senders.values().stream().mapToInt(Integer::intValue).sum();
            prop.addProperty("total_num", total);
            senders.entrySet().stream().max(java.util.Map.Entry.comparingByValue()).ifPresent(top -> {
                prop.addProperty("top_user_id", top.getKey());
                prop.add("top_user_name", store.user(top.getKey()).attrs.get("nickname"));
            });
            (total >= prop.get("need_num").getAsInt() ? lit : unlit).add(prop);
        }
        wall.add("light_list", lit);
        wall.add("un_light_list", unlit);
        return wall;
    }

    private JsonObject giftWallRank(Store.User owner, int propId, Store.User me) { // senders by the number sent, most first
        JsonObject found = null;
        JsonObject wall = giftWall(owner);
        for (String list : new String[] {"light_list", "un_light_list"}) {
            for (JsonElement prop : wall.getAsJsonArray(list)) {
                found = prop.getAsJsonObject().get("prop_id").getAsInt() == propId ? prop.getAsJsonObject() : found;
            }
        }
        if (found == null) {
            throw new Fail(1051, "This gift is not on the gift wall");
        }
        JsonObject rank = found;
        java.util.Map<Integer, Integer> senders = new java.util.LinkedHashMap<>();
        for (JsonObject gift : store.records("/gift_wall/gift")) {
            if (gift.get("to_uid").getAsInt() == owner.uid && gift.get("propid").getAsInt() == propId) {
                senders.merge(owner(gift), gift.get("num").getAsInt(), Integer::sum);
            }
        }
        JsonArray rows = new JsonArray();
        senders.entrySet().stream().sorted(java.util.Map.Entry.<Integer, Integer>comparingByValue().reversed()).forEach(sender -> {
            JsonObject row = new JsonObject();
            row.addProperty("rank", String.valueOf(rows.size() + 1));
            row.addProperty("user_id", sender.getKey());
            row.add("user_name", store.user(sender.getKey()).attrs.get("nickname"));
            row.addProperty("num", sender.getValue());
            rows.add(row);
            if (me != null && me.uid == sender.getKey()) {
                rank.add("user_rank", row);
            }
        });
        rank.add("rank_list", rows);
        return rank;
    }

    private Reply sendToGiftWall(BackendServer.Call c, Store.User me) {
        Store.User to = store.userByRongyunid(c.text("rongyunid"));
        JsonObject wall = store.settings("/gift_wall");
        JsonObject prop = null;
        if (wall.has("props") && wall.get("id").getAsInt() == c.number("gift_wall_id") && wall.get("status").getAsInt() == 1) {
            for (JsonElement element : wall.getAsJsonArray("props")) {
                prop = element.getAsJsonObject().get("prop_id").getAsInt() == c.number("propid") ? element.getAsJsonObject() : prop;
            }
        }
        if (to == null || prop == null) {
            throw new Fail(1051, "This gift is not on the gift wall");
        }
        int num = Math.max(1, c.number("num"));
        long cost = prop.get("diamond").getAsLong() * num;
        long held = me.attrs.has("diamond") ? me.attrs.get("diamond").getAsLong() : 0;
        if (held < cost) {
            throw new Fail(1022, "Not enough balance");
        }
        me.attrs.addProperty("diamond", held - cost);
        JsonObject gift = new JsonObject();
        gift.addProperty("owner_id", me.uid);
        gift.addProperty("to_uid", to.uid);
        gift.addProperty("propid", c.number("propid"));
        gift.addProperty("num", num);
        store.records("/gift_wall/gift").add(gift);
        return ok();
    }

    // ---- any other path ----

    /**
     * The path less its verb names where a call's records and settings are kept: /a/b/save and
     * /a/b/list share "/a/b". Adds append a record (with its id and author), removes drop the one
     * the id names, other writes merge into the settings; reads answer the settings over the
     * caller's own fields, and the records (a detail: the record the id names; a user named: theirs).
     */
    private Reply generic(BackendServer.Call c, Store.User me) {
        String[] segments = c.key.split("/");
        String last = segments[segments.length - 1];
        boolean write = !c.verb.equals("GET");
        String path = ADD.contains(last) || REMOVE.contains(last) || READ.contains(last)
                ? c.key.substring(0, c.key.length() - last.length() - 1) : c.key;
        if (path.equals("/sign/log")) {
            path = "/sign";
        }
        List<JsonObject> records = store.records(path);
        if (write && ADD.contains(last)) {
            JsonObject record = new JsonObject();
            if (me != null) {
                copyInto(record, person(me, me));
                record.addProperty("owner_id", me.uid);
            }
            copyInto(record, c.in);
            record.addProperty("id", store.nextId());
            record.addProperty("create_time", Store.now());
            records.add(record);
            return ok(record);
        }
        if (write && REMOVE.contains(last)) {
            List<String> ids = Store.split(c.in.has("ids") ? c.in.get("ids") : c.in.get("id"));
            records.removeIf(r -> ids.contains(r.get("id").getAsString()));
            return ok();
        }
        JsonObject settings = store.settings(path);
        if (write) {
            copyInto(settings, c.in);
        }
        JsonObject ctx = me != null ? person(me, me) : new JsonObject();
        copyInto(ctx, settings);
        List<JsonObject> rows = new ArrayList<>();
        Integer author = null;
        for (String name : USER_PARAMS) {
            if (author == null && c.number(name) > 0) {
                author = c.number(name);
            }
        }
        for (JsonObject record : records) {
            if (last.equals("detail") && c.in.has("id")) {
                if (id(record) == c.number("id")) {
                    copyInto(ctx, record);
                }
            } else if (author == null || owner(record) == author) {
                rows.add(record);
            }
        }
        Collections.reverse(rows);
        return new Reply(0, "", ctx, rows);
    }

    // ---- goddess contest: the running contest is what BackendServer.operate("/goddess/contest") set ----

    private Reply goddessVote(BackendServer.Call c, Store.User me) {
        JsonObject contest = store.settings("/goddess/contest");
        JsonObject detail = contest.has("detail") ? contest.getAsJsonObject("detail") : null;
        if (detail == null || detail.get("vote_status").getAsInt() != 1) {
            throw new Fail(1201, "Voting is closed");
        }
        boolean like = c.number("type") == 2;
        int diamonds = c.number("diamond");
        int votes = diamonds == 0 ? 1 : diamonds / 10;
        if (!like && diamonds == 0) {
            int free = contest.has("free_votes") ? contest.get("free_votes").getAsInt() : 0;
            if (free <= 0) {
                throw new Fail(1202, "No free votes left");
            }
            contest.addProperty("free_votes", free - 1);
        }
        for (JsonElement element : contest.getAsJsonArray("blogger_list")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("blogger_id").getAsInt() != c.number("blogger_id")) {
                continue;
            }
            if (like) {
                row.addProperty("total_likes", row.get("total_likes").getAsInt() + 1);
                row.addProperty("is_liked", 1);
                return ok();
            }
            row.addProperty("total_votes", (row.has("total_votes") ? row.get("total_votes").getAsInt() : 0) + votes);
            JsonArray mine = contest.has("vote_list") ? contest.getAsJsonArray("vote_list") : new JsonArray();
            JsonObject poll = row.deepCopy();
            poll.addProperty("votes", votes);
            mine.add(poll);
            contest.add("vote_list", mine);
            contest.addProperty("voted_today", (contest.has("voted_today") ? contest.get("voted_today").getAsInt() : 0) + votes);
            return ok();
        }
        throw new Fail(1203, "No such contestant");
    }

    // ---- helpers ----

    private static Store.User need(Store.User me) {
        if (me == null) {
            throw new Fail(1401, "Please log in first");
        }
        return me;
    }

    private static int id(JsonObject record) {
        return record.get("id").getAsInt();
    }

    private static int owner(JsonObject record) {
        return record.has("owner_id") ? record.get("owner_id").getAsInt() : 0;
    }

    private static void copyInto(JsonObject to, JsonObject from, String... skip) {
        for (String name : from.keySet()) {
            if (!List.of(skip).contains(name)) {
                to.add(name, from.get(name).deepCopy());
            }
        }
    }

    private static JsonArray rows(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static JsonObject value(Object value, String... names) {
        JsonObject ctx = new JsonObject();
        JsonElement element = value instanceof Number n ? new com.google.gson.JsonPrimitive(n)
                : new com.google.gson.JsonPrimitive(String.valueOf(value));
        ctx.add("value", element);
        for (String name : names) {
            ctx.add(name, element);
        }
        return ctx;
    }

    private static Reply ok() {
        return ok(new JsonObject());
    }

    private static Reply ok(JsonObject ctx) {
        return new Reply(0, "", ctx, new ArrayList<>());
    }
}
