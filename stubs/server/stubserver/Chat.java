/*
 * The chat part of the stand-in company server (see StubServer): the socket.io events the app's
 * socket/io/SocketIO.java emits (login, searchPeople, searchHistory, getHistory, sendMessage,
 * editMessage, deleteMessage, setMessageRead, getUnreadMsgCount, getRecent, deleteHistory) and
 * the ones it listens for (onLoginSuccess, newMessage, onSendMessageSuccess, ...). Messages go
 * to the other user's sockets and stay in the history kept here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoSocket;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Chat {

    /** The key the app hashes into its socket login (SocketIO.login). */
    private static final String CHAT_KEY = "CHAT_SECRET_KEY_PLACEHOLDER";

    private final Api api;
    private final Map<SocketIoSocket, String> online = new HashMap<>();
    private final Map<String, Integer> chatIds = new HashMap<>();
    private final Map<Integer, String[]> chatMembers = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, Set<Integer>> hiddenChats = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private int nextChatId = 1;
    private int nextMessageId = 1;

    Chat(Api api, SocketIoNamespace namespace) {
        this.api = api;
        namespace.on("connection", args -> connected((SocketIoSocket) args[0]));
    }

    private void connected(SocketIoSocket socket) {
        socket.on("login", a -> login(socket, a));
        socket.on("searchPeople", a -> withUser(socket, "searchPeople", me -> searchPeople(socket, me, a)));
        socket.on("searchHistory", a -> withUser(socket, "searchHistory", me -> searchHistory(socket, me, a)));
        socket.on("getHistory", a -> withUser(socket, "getHistory", me -> history(socket, me, a)));
        socket.on("sendMessage", a -> withUser(socket, "sendMessage", me -> send(socket, me, a)));
        socket.on("editMessage", a -> withUser(socket, "editMessage", me -> edit(socket, me, a)));
        socket.on("deleteMessage", a -> withUser(socket, "deleteMessage", me -> delete(socket, me, a)));
        socket.on("setMessageRead", a -> withUser(socket, "setMessageRead", me -> read(socket, me, a)));
        socket.on("getUnreadMsgCount", a -> withUser(socket, "getUnreadMsgCount", me -> socket.send("onGetUnreadMsgCountSuccess", unread(me))));
        socket.on("getRecent", a -> withUser(socket, "getRecent", me -> recent(socket, me, a)));
        socket.on("deleteHistory", a -> withUser(socket, "deleteHistory", me -> deleteHistory(socket, me, a)));
        socket.on("disconnect", a -> disconnected(socket));
    }

    private interface Action {
        void run(String me);
    }

    private void withUser(SocketIoSocket socket, String event, Action action) {
        String me;
        synchronized (this) {
            events.add(event);
            me = online.get(socket);
        }
        if (me == null) {
            socket.send("on" + Character.toUpperCase(event.charAt(0)) + event.substring(1) + "Error", "Please log in to the chat first");
            return;
        }
        synchronized (this) {
            action.run(me);
        }
    }

    // ---- events ------------------------------------------------------------------------------

    private void login(SocketIoSocket socket, Object[] args) {
        String channel = args.length > 0 ? decode(String.valueOf(args[0])) : "";
        Matcher m = Pattern.compile("(\\d+):(\\d+):(\\d*):([0-9A-Fa-f]{32})").matcher(channel);
        JsonObject u = null;
        if (m.find() && hashMatches(m.group(2), m.group(4))) {
            u = api.userById(m.group(2));
        }
        synchronized (this) {
            events.add("login");
            if (u == null) {
                socket.send("onLoginError", "The chat login was refused");
                return;
            }
            online.put(socket, Api.s(u, "id"));
            socket.joinRoom("user:" + Api.s(u, "id"));
        }
        JsonObject me = member(u);
        me.addProperty("id", Integer.parseInt(Api.s(u, "id")));
        me.addProperty("socket", socket.getId());
        me.addProperty("company_id", Api.num(api.companyId(), 0));
        me.addProperty("online_status", 1);
        me.addProperty("login_date", now());
        me.addProperty("device_id", m.group(1));
        socket.send("onLoginSuccess", json(me));
        socket.broadcast(null, "onMemberOnline", json(member(u)));
    }

    private static String decode(String text) {
        for (Base64.Decoder d : new Base64.Decoder[]{Base64.getDecoder(), Base64.getUrlDecoder(), Base64.getMimeDecoder()}) {
            try {
                String s = new String(d.decode(text.trim()), StandardCharsets.UTF_8);
                if (s.contains(":")) {
                    return s;
                }
            } catch (IllegalArgumentException ignored) {
                // not this alphabet
            }
        }
        return text;
    }

    /** md5(userId + key + day) for yesterday, today or tomorrow (the phone's date may differ). */
    private static boolean hashMatches(String userId, String hash) {
        for (int d = -1; d <= 1; d++) {
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + d * 86400000L));
            if (md5(userId + CHAT_KEY + day).equalsIgnoreCase(hash)) {
                return true;
            }
        }
        return false;
    }

    private void disconnected(SocketIoSocket socket) {
        String me;
        synchronized (this) {
            me = online.remove(socket);
        }
        if (me != null && !online.containsValue(me)) {
            socket.broadcast(null, "onMemberLogout", json(member(api.userById(me))));
        }
    }

    private void searchPeople(SocketIoSocket socket, String me, Object[] a) {
        String term = a.length > 0 && a[0] != null ? String.valueOf(a[0]).toLowerCase(Locale.US) : "";
        int from = a.length > 1 ? toInt(a[1]) : 0;
        int size = a.length > 2 ? toInt(a[2]) : 20;
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonObject u : api.allUsers()) {
            if (Api.s(u, "id").equals(me) || !(term.isEmpty() || "null".equals(term) || Api.s(u, "fullname").toLowerCase(Locale.US).contains(term))) {
                continue;
            }
            if (i++ >= from && list.size() < Math.max(size, 1)) {
                list.add(member(u));
            }
        }
        socket.send("onSearchPeopleSuccess", json(list));
    }

    private void searchHistory(SocketIoSocket socket, String me, Object[] a) {
        String other = a.length > 0 ? String.valueOf(toInt(a[0])) : "";
        if (api.userById(other) == null) {
            socket.send("onSearchHistoryError", "No such colleague");
            return;
        }
        socket.send("onSearchHistorySuccess", chatId(me, other));
    }

    private void history(SocketIoSocket socket, String me, Object[] a) {
        int chat = a.length > 0 ? toInt(a[0]) : 0;
        int start = a.length > 2 ? toInt(a[2]) : 0;
        int length = a.length > 3 ? toInt(a[3]) : 20;
        if (!isMember(chat, me)) {
            socket.send("onGetHistoryError", "This chat is not yours");
            return;
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject msg : messages) {
            if (msg.get("chat_id").getAsInt() == chat) {
                all.add(msg);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = all.size() - 1 - Math.max(start, 0); i >= 0 && page.size() < length; i--) {
            page.add(view(all.get(i), me));
        }
        socket.send("onGetHistorySuccess", json(page));
    }

    private void send(SocketIoSocket socket, String me, Object[] a) {
        int chat = a.length > 0 ? toInt(a[0]) : 0;
        String content = a.length > 2 && a[2] != null ? String.valueOf(a[2]) : "";
        int type = a.length > 3 ? toInt(a[3]) : 0;
        if (!isMember(chat, me) || content.trim().isEmpty()) {
            socket.send("onSendMessageError", content.trim().isEmpty() ? "The message is empty" : "This chat is not yours");
            return;
        }
        String other = otherOf(chat, me);
        JsonObject msg = new JsonObject();
        msg.addProperty("id", nextMessageId++);
        msg.addProperty("chat_id", chat);
        msg.addProperty("chat_type", 1);
        msg.addProperty("from_id", Integer.parseInt(me));
        msg.addProperty("to_id", Integer.parseInt(other));
        msg.addProperty("to_type", 1);
        msg.addProperty("content", content);
        msg.addProperty("content_type", type);
        msg.addProperty("status", 0);
        msg.addProperty("created_at", now());
        if (a.length > 4 && a[4] != null) {
            msg.add("msg_data", new JsonParser().parse(String.valueOf(a[4])));
        }
        messages.add(msg);
        hiddenChats.getOrDefault(other, new HashSet<>()).remove(chat);
        hiddenChats.getOrDefault(me, new HashSet<>()).remove(chat);
        socket.send("onSendMessageSuccess", json(view(msg, me)));
        toUser(other, "newMessage", json(view(msg, other)));
        toUser(other, "onGetUnreadMsgCountSuccess", unread(other));
    }

    private JsonObject message(int id) {
        for (JsonObject msg : messages) {
            if (msg.get("id").getAsInt() == id) {
                return msg;
            }
        }
        return null;
    }

    private void edit(SocketIoSocket socket, String me, Object[] a) {
        JsonObject msg = a.length > 0 ? message(toInt(a[0])) : null;
        String content = a.length > 1 && a[1] != null ? String.valueOf(a[1]) : "";
        if (msg == null || msg.get("from_id").getAsInt() != Integer.parseInt(me) || content.trim().isEmpty()) {
            socket.send("onEditMessageError", "This message cannot be edited");
            return;
        }
        msg.addProperty("content", content);
        msg.addProperty("edited_at", now());
        if (a.length > 2 && a[2] != null) {
            msg.add("msg_data", new JsonParser().parse(String.valueOf(a[2])));
        }
        socket.send("onEditMessageSuccess", json(view(msg, me)));
        String other = String.valueOf(msg.get("to_id").getAsInt());
        toUser(other, "messageEdited", json(view(msg, other)));
    }

    private void delete(SocketIoSocket socket, String me, Object[] a) {
        int id = a.length > 0 ? toInt(a[0]) : 0;
        JsonObject msg = message(id);
        if (msg == null || msg.get("from_id").getAsInt() != Integer.parseInt(me)) {
            socket.send("onDeleteMessageError", id);
            return;
        }
        messages.remove(msg);
        socket.send("onDeleteMessageSuccess", id);
        toUser(String.valueOf(msg.get("to_id").getAsInt()), "messageDeleted", id);
    }

    private void read(SocketIoSocket socket, String me, Object[] a) {
        JsonArray ids = new JsonArray();
        if (a.length > 1 && a[1] != null) {
            JsonElement parsed = new JsonParser().parse(String.valueOf(a[1]));
            if (parsed.isJsonArray()) {
                ids = parsed.getAsJsonArray();
            }
        }
        JsonArray done = new JsonArray();
        for (JsonElement e : ids) {
            JsonObject msg = message(e.getAsInt());
            if (msg != null && msg.get("to_id").getAsInt() == Integer.parseInt(me) && msg.get("status").getAsInt() == 0) {
                msg.addProperty("status", 1);
                done.add(msg.get("id").getAsInt());
                String author = String.valueOf(msg.get("from_id").getAsInt());
                toUser(author, "messageReadSuccess", json(view(msg, author)));
            }
        }
        socket.send("onSetMessageReadSuccess", json(done));
        socket.send("onGetUnreadMsgCountSuccess", unread(me));
    }

    private void recent(SocketIoSocket socket, String me, Object[] a) {
        String term = a.length > 0 && a[0] != null ? String.valueOf(a[0]).toLowerCase(Locale.US) : "";
        Map<Integer, JsonObject> last = new HashMap<>();
        for (JsonObject msg : messages) {
            int chat = msg.get("chat_id").getAsInt();
            if (isMember(chat, me) && !hiddenChats.getOrDefault(me, new HashSet<>()).contains(chat)) {
                last.put(chat, msg);
            }
        }
        List<JsonObject> rows = new ArrayList<>(last.values());
        rows.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject msg : rows) {
            JsonObject row = view(msg, me);
            if (!(term.isEmpty() || "null".equals(term) || Api.s(row, "name").toLowerCase(Locale.US).contains(term))) {
                continue;
            }
            int unread = 0;
            for (JsonObject one : messages) {
                if (one.get("chat_id").getAsInt() == msg.get("chat_id").getAsInt() && one.get("to_id").getAsInt() == Integer.parseInt(me)
                        && one.get("status").getAsInt() == 0) {
                    unread++;
                }
            }
            row.addProperty("unread_count", unread);
            row.addProperty("check_id", msg.get("chat_id").getAsInt());
            row.addProperty("group_status", 0);
            row.addProperty("owner_id", me);
            row.addProperty("login_date", now());
            list.add(row);
        }
        socket.send("onGetRecentSuccess", json(list));
    }

    private void deleteHistory(SocketIoSocket socket, String me, Object[] a) {
        int chat = a.length > 0 ? toInt(a[0]) : 0;
        if (!isMember(chat, me)) {
            String other = a.length > 1 ? String.valueOf(toInt(a[1])) : "";
            chat = api.userById(other) == null ? 0 : chatId(me, other);
        }
        if (chat == 0) {
            socket.send("onDeleteHistoryError", "This chat is not yours");
            return;
        }
        hiddenChats.computeIfAbsent(me, k -> new HashSet<>()).add(chat);
        socket.send("onDeleteHistorySuccess", chat);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private int chatId(String a, String b) {
        String key = a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
        Integer id = chatIds.get(key);
        if (id == null) {
            id = nextChatId++;
            chatIds.put(key, id);
            chatMembers.put(id, new String[]{a, b});
        }
        return id;
    }

    private boolean isMember(int chat, String me) {
        String[] members = chatMembers.get(chat);
        return members != null && (members[0].equals(me) || members[1].equals(me));
    }

    private String otherOf(int chat, String me) {
        String[] members = chatMembers.get(chat);
        return members[0].equals(me) ? members[1] : members[0];
    }

    private boolean isOnline(String userId) {
        return online.containsValue(userId);
    }

    private JsonObject member(JsonObject u) {
        JsonObject m = new JsonObject();
        m.addProperty("user_id", Integer.parseInt(Api.s(u, "id")));
        m.addProperty("user_type", 1);
        m.addProperty("name", Api.s(u, "fullname"));
        m.addProperty("photo", Api.s(u, "photo"));
        m.addProperty("email", Api.s(u, "email"));
        m.addProperty("online_status", isOnline(Api.s(u, "id")) ? 1 : 0);
        return m;
    }

    /** A message as one user sees it: name, photo and user_id are the other person's. */
    private JsonObject view(JsonObject msg, String viewer) {
        JsonObject v = msg.deepCopy();
        String other = otherOf(msg.get("chat_id").getAsInt(), viewer);
        JsonObject u = api.userById(other);
        v.addProperty("user_id", Integer.parseInt(other));
        v.addProperty("name", Api.s(u, "fullname"));
        v.addProperty("photo", Api.s(u, "photo"));
        v.addProperty("online_status", isOnline(other) ? 1 : 0);
        JsonObject from = api.userById(String.valueOf(msg.get("from_id").getAsInt()));
        v.addProperty("from_name", Api.s(from, "fullname"));
        return v;
    }

    private int unread(String me) {
        int n = 0;
        for (JsonObject msg : messages) {
            if (msg.get("to_id").getAsInt() == Integer.parseInt(me) && msg.get("status").getAsInt() == 0) {
                n++;
            }
        }
        return n;
    }

    private void toUser(String userId, String event, Object arg) {
        for (Map.Entry<SocketIoSocket, String> e : new HashMap<>(online).entrySet()) {
            if (e.getValue().equals(userId)) {
                e.getKey().send(event, arg);
            }
        }
    }

    private static Object json(JsonElement e) {
        try {
            return e.isJsonArray() ? new org.json.JSONArray(e.toString()) : new org.json.JSONObject(e.toString());
        } catch (org.json.JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static int toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return Api.num(String.valueOf(o), 0);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- what the chat holds, for tests ----------------------------------------------------------

    /** Every message sent, as stored (id, chat_id, from_id, to_id, content, content_type, status, created_at). */
    public synchronized List<JsonObject> getMessages() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages) {
            list.add(m.deepCopy());
        }
        return list;
    }

    /** Ids of the users with a logged-in socket. */
    public synchronized Set<String> getOnlineUsers() {
        return new HashSet<>(online.values());
    }

    /** The events received, in order. */
    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
