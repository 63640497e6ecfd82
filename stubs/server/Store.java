// Stand-in: the in-memory data of the stand-in API server (server.ApiServer). It is filled from
// /server/data.json at start and changed by the requests; every answer is built here from it, in
// the JSON the app's beans read (a bean's key is its field name).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

final class Store {
    static final int PAGE = 10;
    static final int CODE_BAD_REQUEST = 400, CODE_TOKEN_INVALID = 401, CODE_NOT_FOUND = 404;
    static final int CODE_WRONG_SMS_CODE = 1001, CODE_MOBILE_TAKEN = 1002;
    private static final long MINUTE = 60_000L, CODE_LIFE = 5 * MINUTE;

    /** A refused request: its code and message go into the envelope. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        int id, gender;
        boolean player;
        String name, enName, avatar, desc, country, flag, record, mobile, openid, imToken;
    }

    static final class Content {
        int id, userId, width, height, baseLikes;
        long time;
        String title, titleCn, video, cover, source;
        final List<String> pictures = new ArrayList<>();
        final List<Integer> tags = new ArrayList<>();
    }

    static final class Comment {
        int id, contentId, userId, baseLikes;
        long time;
        String text, textCn;
        final List<Reply> replies = new ArrayList<>();
    }

    static final class Reply {
        int id, userId, atUserId;
        long time;
        String text;
    }

    static final class Match {
        JsonObject data;
        long start, end;
    }

    private final long startedAt = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<Content> contents = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Match> matches = new ArrayList<>();
    private final Map<Integer, JsonObject> matchTypes = new HashMap<>(), plans = new LinkedHashMap<>();
    private final JsonArray tags, orders;
    private final JsonObject update;
    /** follow id (uniq_id) -> {follower, followed}; kept in the order they were made */
    private final Map<Integer, int[]> follows = new LinkedHashMap<>();
    /** "type:id" -> user id -> time of the like */
    private final Map<String, Map<Integer, Long>> likes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** mobile -> {code, expiry} of the code not used yet; lastCodes keeps the last one sent */
    private final Map<String, Object[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private int nextUser = 1000, nextFollow = 1, nextComment = 1000, nextReply = 1000;
    String base = "";

    Store() {
        Reader in = new InputStreamReader(Store.class.getResourceAsStream("/server/data.json"), StandardCharsets.UTF_8);
        JsonObject d = new JsonParser().parse(in).getAsJsonObject();
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.player = o.has("player");
            u.name = str(o, "name");
            u.enName = str(o, "en_name");
            u.gender = o.get("gender").getAsInt();
            u.avatar = "head_" + u.id + ".png";
            u.desc = str(o, "desc");
            u.country = str(o, "country");
            u.flag = str(o, "flag");
            u.record = str(o, "record");
            u.mobile = str(o, "mobile");
            u.openid = str(o, "openid");
            users.put(u.id, u);
        }
        for (JsonElement e : d.getAsJsonArray("follows")) {
            follows.put(nextFollow++, new int[]{e.getAsJsonArray().get(0).getAsInt(), e.getAsJsonArray().get(1).getAsInt()});
        }
        tags = d.getAsJsonArray("tags");
        for (JsonElement e : d.getAsJsonArray("contents")) {
            JsonObject o = e.getAsJsonObject();
            Content c = new Content();
            c.id = o.get("id").getAsInt();
            c.userId = o.get("user").getAsInt();
            c.title = str(o, "title");
            c.titleCn = o.has("title_cn") ? str(o, "title_cn") : c.title;
            c.video = str(o, "video");
            c.cover = str(o, "cover");
            if (o.has("pictures")) {
                for (JsonElement p : o.getAsJsonArray("pictures")) {
                    c.pictures.add(p.getAsString());
                }
            }
            for (JsonElement t : o.getAsJsonArray("tags")) {
                c.tags.add(t.getAsInt());
            }
            c.width = o.get("w").getAsInt();
            c.height = o.get("h").getAsInt();
            c.time = startedAt + o.get("minutes").getAsLong() * MINUTE;
            c.baseLikes = o.get("likes").getAsInt();
            c.source = str(o, "source");
            contents.add(c);
        }
        contents.sort(Comparator.comparingLong((Content c) -> -c.time));
        for (JsonElement e : d.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = o.get("id").getAsInt();
            c.contentId = o.get("content").getAsInt();
            c.userId = o.get("user").getAsInt();
            c.text = str(o, "text");
            c.textCn = o.has("text_cn") ? str(o, "text_cn") : c.text;
            c.time = startedAt + o.get("minutes").getAsLong() * MINUTE;
            c.baseLikes = o.get("likes").getAsInt();
            for (JsonElement r : o.getAsJsonArray("replies")) {
                JsonObject ro = r.getAsJsonObject();
                c.replies.add(reply(ro.get("id").getAsInt(), ro.get("user").getAsInt(),
                        ro.has("at") ? ro.get("at").getAsInt() : 0, str(ro, "text"),
                        startedAt + ro.get("minutes").getAsLong() * MINUTE));
            }
            comments.add(c);
        }
        comments.sort(Comparator.comparingLong((Comment c) -> -c.time));
        JsonArray liked = d.getAsJsonArray("likes");
        for (int i = 0; i < liked.size(); i++) {
            JsonArray l = liked.get(i).getAsJsonArray();
            likers(l.get(1).getAsInt(), l.get(2).getAsInt()).put(l.get(0).getAsInt(), startedAt - (liked.size() - i) * MINUTE);
        }
        for (JsonElement e : d.getAsJsonArray("match_types")) {
            matchTypes.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : d.getAsJsonArray("matches")) {
            Match m = new Match();
            m.data = e.getAsJsonObject();
            m.start = startedAt + m.data.get("minutes").getAsLong() * MINUTE;
            m.end = m.start + m.data.get("length").getAsLong() * MINUTE;
            matches.add(m);
            // The match's chat room is only added to the in-process ImAccounts set. No NetEase IM
            // room is created, so only code that reads ImAccounts knows of it.
            ImAccounts.openRoom(String.valueOf(m.data.get("room").getAsInt()));
        }
        for (JsonElement e : d.getAsJsonArray("vip_plans")) {
            plans.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        orders = d.getAsJsonArray("vip_orders");
        update = d.getAsJsonObject("update");
    }

    // ---------------------------------------------------------------- login and account

    synchronized JsonElement sendCode(JsonObject body) {
        String mobile = mobile(body);
        String code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        codes.put(mobile, new Object[]{code, System.currentTimeMillis() + CODE_LIFE});
        lastCodes.put(mobile, code);
        // The code goes only to stdout and to lastCodes, where ApiServer.lastCode reads it. No SMS
        // is sent.
        System.out.println("[SMS] " + mobile + " 验证码 " + code);
        return new JsonObject();
    }

    synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    synchronized JsonObject loginForMobile(JsonObject body) {
        String mobile = mobile(body);
        useCode(mobile, str(body, "code"));
        User u = find(x -> mobile.equals(x.mobile));
        if (u == null) {
            u = newUser("用户" + mobile.substring(7));
            u.mobile = mobile;
        }
        return login(u, newToken(u));
    }

    synchronized JsonObject loginForWx(JsonObject body) {
        String openid = str(body, "openid");
        if (openid == null || openid.trim().isEmpty()) {
            throw new ApiError(CODE_BAD_REQUEST, "授权信息无效");
        }
        User u = find(x -> openid.equals(x.openid));
        if (u == null) {
            u = newUser(null);
            u.name = "微信用户" + u.id;
            u.openid = openid;
        }
        return login(u, newToken(u));
    }

    /** The user of a token (the "Authorization: Bearer <token>" header), or null. */
    synchronized User viewer(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    synchronized JsonObject login(User u, String token) {
        // The IM accid and token are written only into the in-process ImAccounts map. No NetEase
        // IM account is registered, so they are accepted only where ImAccounts is checked.
        ImAccounts.put("fight" + u.id, u.imToken, u.name);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("wy_cid", "fight" + u.id);
        o.addProperty("wy_token", u.imToken);
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.name);
        o.addProperty("user_avatar", url(u.avatar));
        o.addProperty("gender", u.gender);
        o.addProperty("mobile", u.mobile == null ? "" : u.mobile);
        o.addProperty("isBind", u.mobile != null);
        return o;
    }

    synchronized JsonObject modifyUserInfo(User u, String token, JsonObject body) {
        int type = num(body, "modify_type");
        if (type == 1) {
            String avatar = str(body, "user_avatar");
            if (avatar == null || avatar.trim().isEmpty()) {
                throw new ApiError(CODE_BAD_REQUEST, "头像地址不能为空");
            }
            u.avatar = avatar.trim();
        } else if (type == 2) {
            String name = str(body, "user_name");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiError(CODE_BAD_REQUEST, "昵称不能为空");
            }
            u.name = name.trim();
        } else if (type == 3) {
            int gender = num(body, "gender");
            if (gender != 0 && gender != 1) {
                throw new ApiError(CODE_BAD_REQUEST, "性别参数错误");
            }
            u.gender = gender;
        } else {
            throw new ApiError(CODE_BAD_REQUEST, "修改类型错误");
        }
        return login(u, token);
    }

    synchronized JsonObject bindMobile(User u, String token, JsonObject body) {
        String mobile = mobile(body);
        User other = find(x -> mobile.equals(x.mobile));
        if (other != null && other != u) {
            throw new ApiError(CODE_MOBILE_TAKEN, "该手机号已绑定其他账号");
        }
        useCode(mobile, str(body, "code"));
        u.mobile = mobile;
        return login(u, token);
    }

    private String mobile(JsonObject body) {
        String mobile = str(body, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError(CODE_BAD_REQUEST, "请输入正确的手机号");
        }
        return mobile;
    }

    private void useCode(String mobile, String code) {
        Object[] sent = codes.get(mobile);
        if (sent == null || code == null || !sent[0].equals(code.trim()) || (Long) sent[1] < System.currentTimeMillis()) {
            throw new ApiError(CODE_WRONG_SMS_CODE, "验证码错误");
        }
        codes.remove(mobile);
    }

    private User newUser(String name) {
        User u = new User();
        u.id = nextUser++;
        u.name = name;
        u.avatar = "head_" + u.id + ".png";
        u.desc = "";
        users.put(u.id, u);
        return u;
    }

    private String newToken(User u) {
        if (u.imToken == null) {
            u.imToken = hex(16);
        }
        String token = hex(24);
        tokens.put(token, u.id);
        return token;
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- follows

    synchronized JsonElement follow(User me, int userId, boolean on) {
        user(userId);
        if (userId == me.id) {
            throw new ApiError(CODE_BAD_REQUEST, "不能关注自己");
        }
        Integer uniq = followId(me.id, userId);
        if (on && uniq == null) {
            follows.put(nextFollow++, new int[]{me.id, userId});
        } else if (!on && uniq != null) {
            follows.remove(uniq);
        }
        return new JsonObject();
    }

    /** HasFollowBean rows, the latest follow first; cursor = the last uniq_id shown. */
    synchronized JsonArray followUsers(User me, long cursor) {
        List<Integer> latestFirst = new ArrayList<>(follows.keySet());
        Collections.reverse(latestFirst);
        JsonArray a = new JsonArray();
        for (int uniq : after(latestFirst, f -> follows.get(f)[0] == me.id, Integer::longValue, cursor)) {
            User u = users.get(follows.get(uniq)[1]);
            JsonObject o = new JsonObject();
            o.addProperty("uniq_id", uniq);
            o.addProperty("user_id", u.id);
            o.addProperty("is_follow", 1);
            o.addProperty("user_avatar", url(u.avatar));
            o.addProperty("user_name", u.name);
            o.addProperty("desc", u.desc);
            a.add(o);
        }
        return a;
    }

    /** SearchFollowBean rows of players whose name holds the text (all, most followed first, when empty). */
    synchronized JsonArray players(User me, int page, String name) {
        String q = name.trim().toLowerCase(Locale.ROOT);
        List<User> found = new ArrayList<>();
        for (User u : users.values()) {
            if (u.player && (u.name.toLowerCase(Locale.ROOT).contains(q) || u.enName.toLowerCase(Locale.ROOT).contains(q))) {
                found.add(u);
            }
        }
        if (q.isEmpty()) {
            found.sort(Comparator.comparingInt((User u) -> -followers(u.id)));
        }
        JsonArray a = new JsonArray();
        for (User u : page(found, Math.max(page, 1) - 1, PAGE)) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", String.valueOf(u.id));
            o.addProperty("name", u.name);
            o.addProperty("avatar", url(u.avatar));
            o.addProperty("is_follow", me != null && followId(me.id, u.id) != null ? 1 : 0);
            a.add(o);
        }
        return a;
    }

    private Integer followId(int from, int to) {
        for (Map.Entry<Integer, int[]> f : follows.entrySet()) {
            if (f.getValue()[0] == from && f.getValue()[1] == to) {
                return f.getKey();
            }
        }
        return null;
    }

    private int followers(int userId) {
        int n = 0;
        for (int[] f : follows.values()) {
            n += f[1] == userId ? 1 : 0;
        }
        return n;
    }

    // ---------------------------------------------------------------- contents

    /** DynamicBean rows, newest first, of the authors that pass; cursor = the last content_id shown. */
    synchronized JsonArray contents(User me, long cursor, Predicate<Content> filter) {
        JsonArray a = new JsonArray();
        for (Content c : after(contents, filter, c -> c.id, cursor)) {
            a.add(dynamic(c, me));
        }
        return a;
    }

    synchronized boolean follows(User me, int userId) {
        return me != null && followId(me.id, userId) != null;
    }

    synchronized JsonArray tags() {
        JsonArray a = new JsonArray();
        for (JsonElement e : tags) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            if (find(contents, c -> c.tags.contains(id)) != null) {
                JsonObject o = new JsonObject();
                o.addProperty("tag_id", id);
                o.addProperty("name", e.getAsJsonObject().get("name").getAsString());
                a.add(o);
            }
        }
        return a;
    }

    synchronized JsonElement contentFeedback(User me, int contentId, int type) {
        Content c = content(contentId);
        System.out.println("[feedback] user " + me.id + " reports content " + c.id + " (type " + type + ")");
        return new JsonObject();
    }

    private JsonObject dynamic(Content c, User me) {
        User author = users.get(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("content_id", c.id);
        o.addProperty("title", c.title);
        o.addProperty("title_translate", c.titleCn);
        o.addProperty("is_need_translate", c.titleCn.equals(c.title) ? 0 : 1);
        boolean video = c.video != null;
        JsonArray resources = new JsonArray(), videos = new JsonArray();
        for (String p : c.pictures) {
            resources.add(url(p));
        }
        if (video) {
            resources.add(url(c.video));
            videos.add(url(c.video));
        }
        o.addProperty("cover_image", url(video ? c.cover : c.pictures.get(0)));
        o.add("resources", resources);
        o.add("resource_videos", videos);
        o.addProperty("resource_count", String.valueOf(resources.size()));
        o.addProperty("resource_type", video ? 2 : 1);
        o.addProperty("resource_width", c.width);
        o.addProperty("resource_height", c.height);
        int likeNum = c.baseLikes + likers(1, c.id).size();
        o.addProperty("like_num", likeNum);
        o.addProperty("like_num_str", count(likeNum));
        o.addProperty("is_like", me != null && likers(1, c.id).containsKey(me.id) ? 1 : 0);
        JsonArray list = new JsonArray();
        int n = 0;
        for (Comment m : comments) {
            if (m.contentId == c.id && n++ < 3) {
                list.add(comment(m, me));
            }
        }
        o.addProperty("comment_num", String.valueOf(n));
        o.addProperty("comment_nun_str", count(n));
        o.add("comment_list", list);
        JsonObject share = new JsonObject();
        share.addProperty("title", c.titleCn);
        share.addProperty("desc", author.name + "：" + c.titleCn);
        share.addProperty("image", o.get("cover_image").getAsString());
        share.addProperty("url", url("share_content_" + c.id + ".html"));
        o.add("share_info", share);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(author.id));
        user.addProperty("user_name", author.name);
        user.addProperty("user_avatar", url(author.avatar));
        user.addProperty("is_follow", follows(me, author.id) ? 1 : 0);
        o.add("user_info", user);
        o.addProperty("publish_time", ago(c.time));
        o.addProperty("country_name", author.country == null ? "" : author.country);
        o.addProperty("country_flag_url", url(author.flag));
        o.addProperty("source_str", "来自 " + c.source);
        return o;
    }

    // ---------------------------------------------------------------- comments and likes

    /** CommentBean rows of a content, newest first; cursor = the last sort_num shown. */
    synchronized JsonArray comments(User me, int itemType, int contentId, long cursor) {
        if (itemType != 1) {
            throw new ApiError(CODE_BAD_REQUEST, "不支持的评论类型");
        }
        content(contentId);
        JsonArray a = new JsonArray();
        for (Comment c : after(comments, c -> c.contentId == contentId, c -> c.id, cursor)) {
            a.add(comment(c, me));
        }
        return a;
    }

    /** item_type 1 comments a content; 3 replies to a comment, 4 to a reply's author (at_user_id). */
    synchronized JsonObject comment(User me, JsonObject body) {
        int type = num(body, "item_type"), itemId = num(body, "item_id");
        String text = str(body, "content");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError(CODE_BAD_REQUEST, "评论内容不能为空");
        }
        Content c = content(itemId);
        long now = System.currentTimeMillis();
        if (type == 1) {
            Comment m = new Comment();
            m.id = nextComment++;
            m.contentId = c.id;
            m.userId = me.id;
            m.text = m.textCn = text.trim();
            m.time = now;
            comments.add(0, m);
            return comment(m, me);
        }
        if (type != 3 && type != 4) {
            throw new ApiError(CODE_BAD_REQUEST, "不支持的评论类型");
        }
        int parentId = num(body, "parent_id");
        Comment parent = find(comments, m -> m.id == parentId && m.contentId == c.id);
        if (parent == null) {
            throw new ApiError(CODE_NOT_FOUND, "评论不存在");
        }
        int at = type == 4 ? user(num(body, "at_user_id")).id : 0;
        Reply r = reply(nextReply++, me.id, at, text.trim(), now);
        parent.replies.add(r);
        return reply(r);
    }

    synchronized JsonElement like(User me, int type, int id, boolean on) {
        if (type == 1) {
            content(id);
        } else if (type == 3) {
            if (find(comments, m -> m.id == id) == null) {
                throw new ApiError(CODE_NOT_FOUND, "评论不存在");
            }
        } else {
            throw new ApiError(CODE_BAD_REQUEST, "不支持的点赞类型");
        }
        if (on) {
            likers(type, id).putIfAbsent(me.id, System.currentTimeMillis());
        } else {
            likers(type, id).remove(me.id);
        }
        return new JsonObject();
    }

    /** MyCommentBean rows: what the user commented or replied, newest first; page from 0. */
    synchronized JsonArray myComments(User me, int page) {
        List<Object[]> rows = new ArrayList<>();
        for (Comment c : comments) {
            if (c.userId == me.id) {
                rows.add(new Object[]{c.time, c.text, content(c.contentId).titleCn});
            }
            for (Reply r : c.replies) {
                if (r.userId == me.id) {
                    rows.add(new Object[]{r.time, r.text, c.text});
                }
            }
        }
        rows.sort(Comparator.comparingLong((Object[] r) -> -(Long) r[0]));
        JsonArray a = new JsonArray();
        for (Object[] r : page(rows, page, PAGE)) {
            JsonObject o = mine(me.avatar, me.name, (Long) r[0], (String) r[2]);
            o.addProperty("replyContent", (String) r[1]);
            a.add(o);
        }
        return a;
    }

    /** MyLaudBean rows: the contents and comments the user liked, latest like first; page from 0. */
    synchronized JsonArray myLikes(User me, int page) {
        List<Object[]> rows = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, Long>> e : likes.entrySet()) {
            Long time = e.getValue().get(me.id);
            if (time == null) {
                continue;
            }
            String[] key = e.getKey().split(":");
            int id = Integer.parseInt(key[1]);
            if (key[0].equals("1")) {
                Content c = content(id);
                rows.add(new Object[]{time, users.get(c.userId), c.titleCn});
            } else {
                Comment c = find(comments, m -> m.id == id);
                rows.add(new Object[]{time, users.get(c.userId), c.text});
            }
        }
        rows.sort(Comparator.comparingLong((Object[] r) -> -(Long) r[0]));
        JsonArray a = new JsonArray();
        for (Object[] r : page(rows, page, PAGE)) {
            a.add(mine(((User) r[1]).avatar, ((User) r[1]).name, (Long) r[0], (String) r[2]));
        }
        return a;
    }

    private JsonObject mine(String avatar, String name, long time, String original) {
        JsonObject o = new JsonObject();
        o.addProperty("replyHeadIcon", url(avatar));
        o.addProperty("replyName", name);
        o.addProperty("replyTime", format("yyyy-MM-dd HH:mm", time));
        o.addProperty("orignalContent", original);
        return o;
    }

    private JsonObject comment(Comment c, User me) {
        User u = users.get(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", c.id);
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.name);
        o.addProperty("user_avatar", url(u.avatar));
        o.addProperty("content", c.text);
        o.addProperty("contentCN", c.textCn);
        o.addProperty("like_num", c.baseLikes + likers(3, c.id).size());
        o.addProperty("is_lick", me != null && likers(3, c.id).containsKey(me.id) ? 1 : 0);
        o.addProperty("sort_num", String.valueOf(c.id));
        JsonArray replies = new JsonArray(); // newest first: a collapsed row shows the first
        for (int i = c.replies.size() - 1; i >= 0; i--) {
            replies.add(reply(c.replies.get(i)));
        }
        o.add("reply_list", replies);
        return o;
    }

    private Reply reply(int id, int userId, int at, String text, long time) {
        Reply r = new Reply();
        r.id = id;
        r.userId = userId;
        r.atUserId = at;
        r.text = text;
        r.time = time;
        return r;
    }

    private JsonObject reply(Reply r) {
        User u = users.get(r.userId);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.name);
        o.addProperty("user_avatar", url(u.avatar));
        o.addProperty("at_user_name", r.atUserId == 0 ? "" : users.get(r.atUserId).name);
        o.addProperty("content", r.text);
        o.addProperty("update_time", format("yyyy-MM-dd HH:mm", r.time));
        return o;
    }

    private Map<Integer, Long> likers(int type, int id) {
        return likes.computeIfAbsent(type + ":" + id, k -> new LinkedHashMap<>());
    }

    // ---------------------------------------------------------------- matches

    /** MatchComingBean rows by start time: not ended soonest first (sort_num > cursor), ended latest first (sort_num < cursor). */
    synchronized JsonArray matches(boolean ended, long cursor) {
        long now = System.currentTimeMillis();
        List<Match> list = matchList(ended, cursor, now);
        JsonArray a = new JsonArray();
        for (Match m : page(list, 0, PAGE)) {
            a.add(match(m, now));
        }
        return a;
    }

    private List<Match> matchList(boolean ended, long cursor, long now) {
        List<Match> list = new ArrayList<>();
        for (Match m : matches) {
            long sort = m.start / 1000;
            if ((now >= m.end) == ended && (cursor == 0 || (ended ? sort < cursor : sort > cursor))) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong((Match m) -> ended ? -m.start : m.start));
        return list;
    }

    /** RoomDetail of a match. */
    synchronized JsonObject matchInfo(int id) {
        long now = System.currentTimeMillis();
        Match m = match(id);
        JsonObject o = match(m, now);
        JsonObject d = m.data, type = matchTypes.get(d.get("type").getAsInt());
        o.addProperty("introduction", "<h2>" + str(d, "title") + "</h2><p>" + str(d, "sub_title") + " · "
                + str(d, "address") + "</p>" + str(d, "intro") + type.get("rules").getAsString());
        o.addProperty("play_url", now < m.end ? url("live_" + id + ".m3u8") : "");
        o.addProperty("room_id", d.get("room").getAsInt());
        o.addProperty("yx_chatroom_id", d.get("room").getAsInt());
        o.addProperty("yx_chatroom_name", str(d, "title"));
        o.addProperty("yx_chatroom_creator", "fight_admin");
        JsonObject share = new JsonObject();
        share.addProperty("title", str(d, "title"));
        share.addProperty("desc", str(d, "sub_title"));
        share.addProperty("image", url(str(d, "cover")));
        share.addProperty("url", url("share_match_" + id + ".html"));
        o.add("share_info", share);
        return o;
    }

    /** EncounterBean rows of a match; results only once it has ended. */
    synchronized JsonArray versus(int id) {
        Match m = match(id);
        boolean ended = System.currentTimeMillis() >= m.end;
        JsonArray a = new JsonArray();
        int sort = 1;
        for (JsonElement e : m.data.getAsJsonArray("fights")) {
            JsonObject f = e.getAsJsonObject(), o = new JsonObject();
            String result = ended ? str(f, "result") : null;
            int method = f.has("method") ? f.get("method").getAsInt() : 0;
            User red = users.get(f.get("red").getAsInt()), blue = users.get(f.get("blue").getAsInt());
            o.addProperty("versus_id", f.get("id").getAsInt());
            o.addProperty("title", str(f, "title"));
            o.addProperty("weight_level_id", f.get("weight_id").getAsInt());
            o.addProperty("weight_level_name", str(f, "weight"));
            o.addProperty("fight_type_id", f.get("fight_type_id").getAsInt());
            o.addProperty("fight_type_name", str(f, "fight_type"));
            o.add("red_player", fighter(red, result == null ? 0 : result.equals("red") ? method : result.equals("blue") ? 0 : result.equals("draw") ? 5 : -1));
            o.add("blue_player", fighter(blue, result == null ? 0 : result.equals("blue") ? method : result.equals("red") ? 0 : result.equals("draw") ? 5 : -1));
            int outcome = result == null ? 0 : "red".equals(result) ? 1 : "blue".equals(result) ? 2 : "draw".equals(result) ? 3 : 4;
            o.addProperty("result", outcome);
            o.addProperty("result_type", outcome == 1 || outcome == 2 ? method : 0);
            o.addProperty("winner_id", outcome == 1 ? red.id : outcome == 2 ? blue.id : 0);
            o.addProperty("sort_num", String.valueOf(sort++));
            o.addProperty("create_time", format("yyyy-MM-dd HH:mm", m.start - 7 * 24 * 60 * MINUTE));
            o.addProperty("update_time", format("yyyy-MM-dd HH:mm", ended ? m.end : m.start - 7 * 24 * 60 * MINUTE));
            o.addProperty("is_divide_player", f.get("is_divide_player").getAsInt());
            a.add(o);
        }
        return a;
    }

    /** A page (from 1) of PlayBackBean rows: every replay video of the ended matches, latest match first. */
    synchronized JsonArray playBacks(int page, int size) {
        if (page < 1 || size < 1) {
            throw new ApiError(CODE_BAD_REQUEST, "参数错误");
        }
        List<JsonObject> list = new ArrayList<>();
        for (Match m : matchList(true, 0, System.currentTimeMillis())) {
            JsonArray urls = m.data.has("playback") ? m.data.getAsJsonArray("playback") : new JsonArray();
            for (int i = 0; i < urls.size(); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("img", url(str(m.data, "cover")));
                o.addProperty("title", str(m.data, "title") + (urls.size() > 1 ? " (" + (i + 1) + ")" : ""));
                o.addProperty("url", url(urls.get(i).getAsString()));
                list.add(o);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : page(list, page - 1, size)) {
            a.add(o);
        }
        return a;
    }

    private JsonObject fighter(User u, int winType) {
        JsonObject o = new JsonObject();
        o.addProperty("name", u.name);
        o.addProperty("en_name", u.enName);
        o.addProperty("country_name", u.country);
        o.addProperty("score_record", u.record);
        o.addProperty("country_flag_url", url(u.flag));
        o.addProperty("avatar", url(u.avatar));
        o.addProperty("win_type", winType);
        return o;
    }

    private JsonObject match(Match m, long now) {
        JsonObject d = m.data, type = matchTypes.get(d.get("type").getAsInt()), o = new JsonObject();
        int status = now < m.start ? 1 : now < m.end ? 2 : 3;
        o.addProperty("match_id", d.get("id").getAsInt());
        o.addProperty("title", str(d, "title"));
        o.addProperty("sub_title", str(d, "sub_title"));
        o.addProperty("type_id", type.get("id").getAsInt());
        o.addProperty("type_name", type.get("name").getAsString());
        o.addProperty("type_logo", url(type.get("logo").getAsString()));
        o.addProperty("start_time", format("yyyy-MM-dd HH:mm", m.start));
        o.addProperty("start_time_month", format("yyyy年MM月", m.start));
        o.addProperty("start_time_simple", format("MM月dd日 HH:mm", m.start));
        o.addProperty("duration_time_for_start", (m.start - now) / 1000);
        o.addProperty("sort_num", m.start / 1000);
        o.addProperty("address", str(d, "address"));
        o.addProperty("cover_image_url", url(str(d, "cover")));
        o.addProperty("status", status);
        JsonArray playback = new JsonArray();
        if (status == 3 && d.has("playback")) {
            for (JsonElement p : d.getAsJsonArray("playback")) {
                playback.add(url(p.getAsString()));
            }
        }
        o.add("playback_urls", playback);
        o.addProperty("yx_online_user_count", status == 3 ? 0 : d.get("viewers").getAsInt());
        return o;
    }

    private Match match(int id) {
        Match m = find(matches, x -> x.data.get("id").getAsInt() == id);
        if (m == null) {
            throw new ApiError(CODE_NOT_FOUND, "赛事不存在");
        }
        return m;
    }

    // ---------------------------------------------------------------- VIP and update

    synchronized JsonArray vipGoods() {
        JsonArray a = new JsonArray();
        for (JsonObject p : plans.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(p, "name"));
            o.addProperty("duration", String.valueOf(p.get("days").getAsInt()));
            o.addProperty("price", price(str(p, "price")));
            o.addProperty("originalPrice", price(str(p, "original_price")));
            a.add(o);
        }
        return a;
    }

    /** VipOrderBean rows of the user, newest first; status STATUS_ALL, STATUS_WAITPAY (unpaid) or STATUS_WAITSELLERSEND (done). */
    synchronized JsonArray vipOrders(User me, int pageNo, String status, int pageSize) {
        int state = "STATUS_ALL".equals(status) ? -1 : "STATUS_WAITPAY".equals(status) ? 0 : "STATUS_WAITSELLERSEND".equals(status) ? 1 : -2;
        if (state == -2 || pageNo < 0 || pageSize < 1) {
            throw new ApiError(CODE_BAD_REQUEST, "参数错误");
        }
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            JsonArray r = orders.get(i).getAsJsonArray();
            if (r.get(0).getAsInt() != me.id || state >= 0 && r.get(2).getAsInt() != state) {
                continue;
            }
            JsonObject plan = plans.get(r.get(1).getAsInt()), o = new JsonObject();
            long time = startedAt + r.get(3).getAsLong() * MINUTE;
            o.addProperty("name", str(plan, "name"));
            o.addProperty("time", format("yyyy-MM-dd HH:mm", time));
            o.addProperty("price", price(str(plan, "price")));
            o.addProperty("orderNum", format("yyyyMMddHHmm", time) + String.format(Locale.US, "%04d", i + 1));
            o.addProperty("state", r.get(2).getAsInt());
            list.add(0, o);
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : page(list, pageNo, pageSize)) {
            a.add(o);
        }
        return a;
    }

    /** AppInitBean: type 0 when the app's version is the latest, 2 below minVersion, else 1. */
    synchronized JsonObject startup(String appVersion) {
        JsonObject u = update, o = new JsonObject(), app = new JsonObject();
        String latest = str(u, "latestVersion");
        int type = appVersion == null || appVersion.isEmpty() ? 1 : compare(appVersion, latest) >= 0 ? 0
                : compare(appVersion, str(u, "minVersion")) < 0 ? 2 : 1;
        app.addProperty("platform", str(u, "platform"));
        app.addProperty("latestVersion", latest);
        app.addProperty("type", type);
        app.addProperty("download_url", url(str(u, "file")));
        app.add("desc", u.getAsJsonArray("desc"));
        o.add("app_update", app);
        return o;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---------------------------------------------------------------- helpers

    User user(int id) {
        User u = users.get(id);
        if (u == null) {
            throw new ApiError(CODE_NOT_FOUND, "用户不存在");
        }
        return u;
    }

    private Content content(int id) {
        Content c = find(contents, x -> x.id == id);
        if (c == null) {
            throw new ApiError(CODE_NOT_FOUND, "内容不存在");
        }
        return c;
    }

    private User find(Predicate<User> p) {
        return find(users.values(), p);
    }

    private static <T> T find(Iterable<T> list, Predicate<T> p) {
        for (T t : list) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    /** Page n (from 0) of a list, size rows a page. */
    private static <T> List<T> page(List<T> rows, int n, int size) {
        int from = (int) Math.min((long) n * size, rows.size());
        return rows.subList(from, Math.min(from + size, rows.size()));
    }

    /** One page of the kept items of an ordered list: those after the one whose key is the cursor (0 = from the top). */
    private static <T> List<T> after(List<T> all, Predicate<T> keep, ToLongFunction<T> key, long cursor) {
        List<T> list = new ArrayList<>();
        for (T t : all) {
            if (keep.test(t)) {
                list.add(t);
            }
        }
        int from = 0;
        if (cursor != 0) {
            from = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (key.applyAsLong(list.get(i)) == cursor) {
                    from = i + 1;
                }
            }
        }
        return Collections.unmodifiableList(list.subList(from, Math.min(from + PAGE, list.size())));
    }

    /** The URL of a file name: this server serves it under files/. */
    String url(String name) {
        return name == null || name.isEmpty() ? "" : name.startsWith("http") ? name : base + "files/" + name;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        try {
            return o.get(key).getAsInt();
        } catch (RuntimeException e) {
            throw new ApiError(CODE_BAD_REQUEST, "参数错误");
        }
    }

    private static String count(int n) {
        return n >= 10000 ? String.format(Locale.US, "%.1f万", n / 10000.0) : String.valueOf(n);
    }

    private static String price(String yuan) {
        return new java.math.BigDecimal(yuan).stripTrailingZeros().toPlainString();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static String ago(long time) {
        long minutes = (System.currentTimeMillis() - time) / MINUTE;
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 24 * 60 ? minutes / 60 + "小时前"
                : minutes < 7 * 24 * 60 ? minutes / (24 * 60) + "天前" : format("MM-dd", time);
    }
}
