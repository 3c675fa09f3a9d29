/*
 * The HTTP calls of the stand-in company server (see StubServer): each app path, matched by its
 * last segment without regard to case, is answered from data.json and from what the app sent
 * before, in the JSON shapes the app's parsers and Gson models read. Everything sent is kept in
 * memory and can be read back through the getters at the end of this class.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class Api {

    /** What goes back over HTTP. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonElement e) {
            return new Reply(200, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final String base;
    private final JsonObject data;
    private final JsonObject settings;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> stores = new LinkedHashMap<>();
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private final Map<String, Function<StubServer.Req, JsonElement>> calls = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    // what the app sent
    private final Map<String, String> accessKeys = new HashMap<>();
    private final List<JsonObject> logins = new ArrayList<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final Map<String, JsonObject> runs = new LinkedHashMap<>();
    private final List<JsonObject> answers = new ArrayList<>();
    private final List<JsonObject> offlineRecords = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> attendance = new ArrayList<>();
    private final List<JsonObject> storeReports = new ArrayList<>();
    private final List<JsonObject> customerInfo = new ArrayList<>();
    private final List<JsonObject> elearningAnswers = new ArrayList<>();
    private final Map<String, JsonObject> uploads = new LinkedHashMap<>();
    private final Map<String, String> deviceIds = new HashMap<>();
    private final Map<String, String> languages = new HashMap<>();
    private final Map<String, java.util.Set<String>> readNotifications = new HashMap<>();
    private final Map<String, java.util.Set<String>> deletedNotifications = new HashMap<>();
    private final List<StubServer.Req> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final Map<String, JsonObject> pupOrders = new LinkedHashMap<>();
    private final List<JsonObject> printRequests = new ArrayList<>();
    private final Map<String, JsonObject> messageItems = new LinkedHashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();

    Api(JsonObject rawData, String base) {
        this.base = base;
        this.data = new JsonParser().parse(rawData.toString().replace("{base}", base)).getAsJsonObject();
        this.settings = data.getAsJsonObject("settings");
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("stores")) {
            stores.put(s(e.getAsJsonObject(), "storelocationid"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            tasks.put(s(e.getAsJsonObject(), "surveyid"), e.getAsJsonObject());
        }
        for (JsonElement e : pup().getAsJsonArray("members")) {
            members.put(s(e.getAsJsonObject(), "panelistid"), e.getAsJsonObject());
        }
        for (JsonElement e : pup().getAsJsonArray("coupons")) {
            coupons.put(s(e.getAsJsonObject(), "coupon_code"), e.getAsJsonObject());
        }
        for (JsonElement e : pup().getAsJsonArray("orders")) {
            pupOrders.put(s(e.getAsJsonObject(), "task_id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject msg = e.getAsJsonObject();
            msg.add("confirmed", new JsonArray());
            messageItems.put(s(msg, "item_id"), msg);
        }
        for (JsonElement e : data.getAsJsonArray("chat_groups")) {
            groups.put(s(e.getAsJsonObject(), "chatid"), e.getAsJsonObject());
        }
        register();
    }

    // ---- dispatch ----------------------------------------------------------------------------

    synchronized Reply handle(StubServer.Req req) {
        requests.add(req);
        String path = req.path;
        String lower = path.toLowerCase(Locale.US);
        String[] parts = lower.split("/");
        String key = parts.length == 0 ? "" : parts[parts.length - 1];
        if (lower.startsWith("/files/")) {
            return file(path.substring(7));
        }
        if (lower.contains("/downloadvideofromyoutube/")) {
            return new Reply(200, "video/mp4", ("video " + key).getBytes(StandardCharsets.UTF_8));
        }
        if (lower.startsWith("/pages/")) {
            return page(path.substring(7));
        }
        if ("GET".equals(req.method) && !"json".equals(key)) {
            return page(key);
        }
        Function<StubServer.Req, JsonElement> call = calls.get(key);
        if (call == null) {
            return Reply.json(error("This server does not know the call " + path));
        }
        return Reply.json(call.apply(req));
    }

    private void register() {
        calls.put("login", this::login);
        calls.put("resetpassword", this::resetPassword);
        calls.put("getlistmenu", this::menu);
        calls.put("userprofile", this::userProfile);
        calls.put("getmemberinfo", this::memberInfo);
        calls.put("changelanguage", this::changeLanguage);
        calls.put("updatedeviceid", this::updateDeviceId);
        calls.put("memberversion", r -> withUser(r, u -> s(settings, "member_version").equals(r.p("member_version"))
                ? ok().put("member_version", s(settings, "member_version")).build()
                : o().put("result", 8).put("msg", "Your account was changed. Please log in again.").build()));
        calls.put("canceltask", this::cancelTask);
        calls.put("getbluepoint", this::bluePoint);
        calls.put("tasklist", this::taskList);
        calls.put("taskdetail", this::taskDetail);
        calls.put("postanswer", this::postAnswer);
        calls.put("jumptoquestion", this::jumpToQuestion);
        calls.put("updatepostanswer", this::updatePostAnswer);
        calls.put("getstatusinoutver2", this::statusInOut);
        calls.put("getinfoeditcheckin", this::statusInOut);
        calls.put("getretailstore", this::retailStore);
        calls.put("getstorelocationstatus", this::storeLocationStatus);
        calls.put("recorddetail_over19", this::checkIn);
        calls.put("checkout", this::checkOut);
        calls.put("closestore", r -> storeReport(r, "closed"));
        calls.put("notfoundlocation", r -> storeReport(r, "not_found"));
        calls.put("storegrouplist", this::storeGroupList);
        calls.put("liststorebygroup", this::listStoreByGroup);
        calls.put("storelist", this::storeList);
        calls.put("getstoremappingbyuser", this::storeMapping);
        calls.put("getroutesettingstore", this::routeStores);
        calls.put("getdefaultsurvey", this::defaultSurvey);
        calls.put("getlistassignsurvey", this::assignedSurveys);
        calls.put("recordoffline", this::recordOffline);
        calls.put("fileuploadaudio", this::uploadAudio);
        calls.put("surveyrecording", this::surveyRecording);
        calls.put("qrcodeconsumer", this::qrCode);
        calls.put("routingbyday", this::routing);
        calls.put("gettimeline", this::timeline);
        calls.put("gettimelinestore", this::timelineStore);
        calls.put("gettimelineuser", this::timelineUser);
        calls.put("getcustomtask", this::customTask);
        calls.put("timelinetaskdelete", this::deleteRun);
        calls.put("updatetaskstatus", this::updateTaskStatus);
        calls.put("getlisttaskbylocation", this::tasksByLocation);
        calls.put("postcommenttimeline", this::postComment);
        calls.put("gettimelinegraph", this::graphTotal);
        calls.put("gettimelinegraphdata", this::graph);
        calls.put("gettimelineperformance", this::performance);
        calls.put("gettimelineperformanceuser", this::performance);
        calls.put("gettargetsetting", this::targetSetting);
        calls.put("listassignedstore", this::assignedStores);
        calls.put("getcustomerinfo_over19", this::customerInfo);
        calls.put("savecustomerinfo", this::saveCustomerInfo);
        calls.put("getmessagetask", this::newsTask);
        calls.put("getelearningdetail", this::elearningDetail);
        calls.put("answerelearning", this::answerElearning);
        calls.put("getelearninganswers", this::elearningAnswers);
        calls.put("getresult", this::elearningResult);
        calls.put("getnotificationhistory", this::notifications);
        calls.put("updatenotificationhistory", r -> notificationState(r, readNotifications));
        calls.put("deletenotificationhistory", r -> notificationState(r, deletedNotifications));
        calls.put("getactivitiesnotification", this::notificationDetail);
        calls.put("getattendancetypes", this::attendanceTypes);
        calls.put("getrequestbymonth", this::attendanceByMonth);
        calls.put("getworkingday", this::workingDay);
        calls.put("createattendance", this::createAttendance);
        calls.put("attendanceedit", this::editAttendance);
        calls.put("attendancedelete", this::deleteAttendance);
        calls.put("savefileretail", r -> upload(r, false));
        calls.put("updateretailavatar", this::uploadAvatar);
        calls.put("savefileretailallowmultiple", r -> upload(r, true));
        calls.put("getlocationbylatlng", this::addressAt);
        calls.put("json", this::geocode);
        calls.put("orderbarcode", this::orderBarcode);
        calls.put("scanecmemberqrcode", this::scanMember);
        calls.put("scanproductbarcode", this::scanProduct);
        calls.put("verifycouponcode", r -> coupon(r, false));
        calls.put("removecouponcode", r -> coupon(r, true));
        calls.put("pubestimatedlist", this::estimate);
        calls.put("pubsubmitorder", this::submitOrder);
        calls.put("pubverifypincode", this::verifyPin);
        calls.put("pubverifyotp", this::verifyOtp);
        calls.put("pubcancelorder", this::cancelOrder);
        calls.put("orderfinderlist", this::orderFinderList);
        calls.put("orderfinderdetail", this::orderFinderDetail);
        calls.put("submitorderfinder", this::submitOrderFinder);
        calls.put("printmobilereceipt", this::printReceipt);
        calls.put("pointhistory", this::pointHistory);
        calls.put("getmessage", this::getMessages);
        calls.put("getmessagedetail", this::messageDetail);
        calls.put("confirmmessage", this::confirmMessage);
        calls.put("addcomment", this::addComment);
        calls.put("createnewmessage", this::createMessage);
        calls.put("getlistchat", this::listChat);
        calls.put("creategroup", this::createGroup);
        calls.put("adduserstogroup", this::addToGroup);
        calls.put("getlistmemberingroup", this::groupMembers);
        calls.put("removeuserfromgroup", this::removeFromGroup);
    }

    // ---- users -------------------------------------------------------------------------------

    private JsonObject user(StubServer.Req r) {
        String id = accessKeys.get(r.p("accessKey"));
        if (id == null && !r.p("accessKey").isEmpty()) {
            return null;
        }
        if (id == null) {
            id = r.p("panelistid");
        }
        return users.get(id);
    }

    private JsonElement withUser(StubServer.Req r, Function<JsonObject, JsonElement> f) {
        JsonObject u = user(r);
        if (u == null) {
            return o().put("result", 7).put("msg", "Your session has ended. Please log in again.").build();
        }
        return f.apply(u);
    }

    private JsonElement login(StubServer.Req r) {
        String email = r.p("email").trim();
        String password = r.p("password");
        if (email.isEmpty() || password.isEmpty()) {
            return error("Please enter your email and password.");
        }
        JsonObject u = null;
        for (JsonObject candidate : users.values()) {
            if (s(candidate, "email").equalsIgnoreCase(email)) {
                u = candidate;
            }
        }
        if (u == null || !passwordHash(u).equalsIgnoreCase(password)) {
            return error("Email or password is incorrect.");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        accessKeys.put(key, s(u, "id"));
        if (!r.p("identity_id").isEmpty()) {
            deviceIds.put(s(u, "id"), r.p("identity_id"));
        }
        if (!r.p("language").isEmpty()) {
            languages.put(s(u, "id"), r.p("language"));
        }
        logins.add(o().put("user_id", s(u, "id")).put("email", email).put("identity_id", r.p("identity_id"))
                .put("device_token", r.p("device_token")).put("time", now(TIME)).build());
        return loginAnswer(u, key);
    }

    /** The app sends the SHA-256 hex of the password; data.json holds it plain until it is changed. */
    private static String passwordHash(JsonObject u) {
        return u.has("password_sha256") ? s(u, "password_sha256") : sha256(s(u, "password"));
    }

    private JsonObject loginAnswer(JsonObject u, String key) {
        JsonObject answer = settings.deepCopy();
        answer.addProperty("result", 1);
        answer.addProperty("rsp", s(u, "rsp"));
        answer.addProperty("accessKey", key);
        answer.addProperty("token", key);
        answer.addProperty("panelistid", s(u, "id"));
        answer.addProperty("fullname", s(u, "fullname"));
        answer.addProperty("avatar", s(u, "photo"));
        answer.addProperty("user_level", s(u, "user_level"));
        answer.add("member_type", u.get("member_type"));
        answer.add("user_type", u.get("user_type"));
        answer.addProperty("user_manager_type", s(u, "user_level"));
        answer.addProperty("company_id", s(data.getAsJsonObject("company"), "id"));
        answer.addProperty("logo", base + s(data.getAsJsonObject("company"), "logo"));
        answer.addProperty("status_in_out", openRecord(s(u, "id")) == null ? 0 : 1);
        answer.addProperty("unread_notification", String.valueOf(unread(s(u, "id"))));
        answer.add("ministry_info", o().put("link", base + "/pages/news").put("image", base + "/files/ministry.png").build());
        answer.addProperty("api_url", base);
        answer.addProperty("chat_url", base);
        answer.addProperty("file_url", base);
        answer.addProperty("webSocketUrl", base);
        JsonArray second = new JsonArray();
        second.add(base);
        answer.addProperty("api_second_url_list", second.toString());
        return answer;
    }

    private JsonElement resetPassword(StubServer.Req r) {
        JsonObject u = null;
        for (JsonObject candidate : users.values()) {
            if (s(candidate, "email").equalsIgnoreCase(r.p("email").trim())) {
                u = candidate;
            }
        }
        if (u == null || !passwordHash(u).equalsIgnoreCase(r.p("oldpass"))) {
            return error("The current password is incorrect.");
        }
        if (r.p("newpass").isEmpty()) {
            return error("Please enter a new password.");
        }
        // the app sends only the hash of the new password; it replaces the stored one
        u.addProperty("password_sha256", r.p("newpass"));
        u.addProperty("rsp", "1");
        String key = UUID.randomUUID().toString().replace("-", "");
        accessKeys.put(key, s(u, "id"));
        return loginAnswer(u, key);
    }

    private JsonElement menu(StubServer.Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return o().put("result", 7).put("msg", "Your session has ended. Please log in again.").build();
        }
        JsonArray menu = data.getAsJsonArray("menu").deepCopy();
        for (JsonElement e : menu) {
            e.getAsJsonObject().addProperty("createdate", now(TIME));
        }
        return menu;
    }

    private JsonElement userProfile(StubServer.Req r) {
        return withUser(r, me -> {
            JsonObject u = r.params.containsKey("memberid") && users.containsKey(r.p("memberid")) ? users.get(r.p("memberid")) : me;
            List<String> names = new ArrayList<>();
            for (JsonElement id : u.getAsJsonArray("stores")) {
                JsonObject st = stores.get(id.getAsString());
                if (st != null) {
                    names.add(s(st, "name"));
                }
            }
            return ok().put("fullname", s(u, "fullname")).put("email", s(u, "email")).put("area", s(u, "area"))
                    .put("store", String.join(", ", names)).put("photo", s(u, "photo")).put("user_type", s(u, "user_type"))
                    .put("user_id", s(u, "id")).put("language", languages.getOrDefault(s(u, "id"), "")).build();
        });
    }

    private JsonElement memberInfo(StubServer.Req r) {
        return withUser(r, me -> {
            JsonObject u = users.get(firstNonEmpty(r.p("member_id"), s(me, "id")));
            if (u == null) {
                return error("This colleague does not exist.");
            }
            JsonArray storeNames = new JsonArray();
            for (JsonObject st : storesOf(u)) {
                storeNames.add(o().put("storelocationid", s(st, "storelocationid")).put("store_name", s(st, "name")).build());
            }
            return ok().put("data", o().put("user_id", s(u, "id")).put("fullname", s(u, "fullname")).put("email", s(u, "email"))
                    .put("photo", s(u, "photo")).put("area", s(u, "area")).put("area_name", s(u, "area")).put("store", storeNames)
                    .put("user_type", s(u, "user_type")).build()).build();
        });
    }

    private JsonElement changeLanguage(StubServer.Req r) {
        return withUser(r, u -> {
            if (r.p("language").isEmpty()) {
                return error("Please choose a language.");
            }
            languages.put(s(u, "id"), r.p("language"));
            return ok().put("language", r.p("language")).put("msg", "Language changed").build();
        });
    }

    private JsonElement updateDeviceId(StubServer.Req r) {
        return withUser(r, u -> {
            String id = r.p("deviceid").isEmpty() ? r.p("device_token") : r.p("deviceid");
            if (id.isEmpty()) {
                return error("No device id was sent.");
            }
            deviceIds.put(s(u, "id"), id);
            return ok().put("deviceid", id).build();
        });
    }

    // ---- tasks and surveys -------------------------------------------------------------------

    private JsonObject taskModel(JsonObject t, String userId) {
        int done = 0;
        for (JsonObject run : runs.values()) {
            if (s(run, "surveyid").equals(s(t, "surveyid")) && s(run, "user_id").equals(userId) && "1".equals(s(run, "finished"))) {
                done++;
            }
        }
        return o().put("surveyid", s(t, "surveyid")).put("title", s(t, "title")).put("displaytitle", s(t, "title"))
                .put("description", s(t, "description")).put("image", base + "/files/task-" + s(t, "surveyid") + ".png")
                .put("icon", base + "/files/task-icon.png").put("completed", done > 0 ? "1" : "0")
                .put("verificationtype", s(t, "verificationtype")).put("delivery_type", s(t, "delivery_type"))
                .put("repeat", s(t, "repeat")).put("repeat_survey", s(t, "repeat")).put("brief", s(t, "brief"))
                .put("duration", "15").put("pubdate", now(DAY)).put("until", "2099-12-31").put("updated_date", now(TIME))
                .put("owner", s(data.getAsJsonObject("company"), "name")).put("usagetype", "1").put("productleft", "0")
                .put("require_update", "0").put("isNissinFlow", "0").build();
    }

    /** The tasks offered after a check-in, as SurveyIdModel rows; the last one opens the store's information. */
    private JsonArray surveysAfterCheckIn(String storeId, String recordId) {
        JsonArray list = new JsonArray();
        for (JsonObject t : tasks.values()) {
            list.add(o().put("id", s(t, "surveyid")).put("surveyid", s(t, "surveyid")).put("recordId", recordId)
                    .put("title", s(t, "title")).put("displaytitle", s(t, "title")).put("description", s(t, "description"))
                    .put("image", base + "/files/task-" + s(t, "surveyid") + ".png").put("verificationtype", s(t, "verificationtype"))
                    .put("delivery_type", s(t, "delivery_type")).put("use_after_checkin", "1").put("category", "task")
                    .put("customer_info_businessid", storeId.isEmpty() ? "" : "C" + storeId).put("customer_profile_task", "0").build());
        }
        if (!storeId.isEmpty()) {
            list.add(o().put("id", "-10006").put("surveyid", "-10006").put("recordId", recordId).put("title", "Store information")
                    .put("displaytitle", "Store information").put("description", "Contact and size of the store").put("image", base + "/files/store-info.png")
                    .put("verificationtype", "551").put("delivery_type", "0").put("use_after_checkin", "1").put("category", "customer")
                    .put("customer_info_businessid", "C" + storeId).put("customer_profile_task", "1").build());
        }
        return list;
    }

    private JsonElement taskList(StubServer.Req r) {
        return withUser(r, u -> {
            int offset = num(r.p("offset"), 0);
            int limit = num(r.p("limit"), 20);
            JsonArray list = new JsonArray();
            int i = 0;
            for (JsonObject t : tasks.values()) {
                if (i++ >= offset && list.size() < limit) {
                    list.add(taskModel(t, s(u, "id")));
                }
            }
            return ok().put("survey", list).put("total", String.valueOf(tasks.size())).build();
        });
    }

    private JsonArray questions(JsonObject task) {
        return task.has("questions") ? task.getAsJsonArray("questions") : new JsonArray();
    }

    private JsonArray rawCategories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject c = p.deepCopy();
            c.addProperty("brandId", s(p, "brand_id"));
            c.addProperty("brandName", s(p, "brand_name"));
            c.addProperty("categoryId", s(p, "category_id"));
            c.addProperty("categoryName", s(p, "category_name"));
            c.addProperty("productid", s(p, "id"));
            c.addProperty("productname", s(p, "name"));
            c.addProperty("product_code", s(p, "code"));
            c.addProperty("categoryid", s(p, "category_id"));
            c.addProperty("price_gross", s(p, "price"));
            c.addProperty("price_unit", "EUR");
            c.addProperty("init_price", s(p, "price"));
            c.addProperty("price_box", fmt(dbl(s(p, "price")) * 10));
            c.addProperty("unit_label", "pcs");
            c.addProperty("box_label", "box");
            c.addProperty("pack_number", "10");
            c.addProperty("tax_amount", "0");
            c.addProperty("allow_edit_quantity", "1");
            c.add("thumbnail", new JsonArray());
            c.addProperty("prev_qty_box", String.valueOf(lastQuantity(s(p, "id"))));
            c.addProperty("prev_qty_unit", String.valueOf(lastQuantity(s(p, "id"))));
            list.add(c);
        }
        return list;
    }

    /** The quantity last reported for a product in a stock question (type 19), or 0. */
    private int lastQuantity(String productId) {
        return lastQuantity(productId, "");
    }

    private int lastQuantity(String productId, String exceptRun) {
        int qty = 0;
        for (JsonObject a : answers) {
            if (!exceptRun.isEmpty() && exceptRun.equals(s(a, "bz_panelistid"))) {
                continue;
            }
            JsonObject q = a.getAsJsonObject("questions");
            if (q != null && "19".equals(s(q, "type")) && q.has("answers") && q.get("answers").isJsonArray()) {
                for (JsonElement e : q.getAsJsonArray("answers")) {
                    JsonObject ans = e.getAsJsonObject();
                    if (productId.equals(s(ans, "hanswerid")) || productId.equals(s(ans, "answerid"))) {
                        qty = num(firstNonEmpty(s(ans, "number"), s(ans, "content"), s(ans, "number_box")), qty);
                    }
                }
            }
        }
        return qty;
    }

    /** One question as the app's ApiHelper.parseNextQuestion reads it. */
    private JsonObject question(JsonObject task, int index, JsonObject run) {
        JsonArray all = questions(task);
        JsonObject q = all.get(index).getAsJsonObject().deepCopy();
        String qid = s(q, "questionid");
        boolean last = index == all.size() - 1;
        q.addProperty("surveyid", s(task, "surveyid"));
        q.addProperty("index", index + 1);
        q.addProperty("totalquestion", all.size());
        if (!q.has("nextquestion")) {
            q.addProperty("nextquestion", last ? "0" : s(all.get(index + 1).getAsJsonObject(), "questionid"));
        }
        q.addProperty("lastquestion", last ? 1 : 0);
        q.addProperty("endsurvey", 0);
        q.addProperty("numbertitle", String.valueOf(index + 1));
        q.addProperty("englishname", s(q, "name"));
        q.addProperty("name_html", s(q, "name"));
        q.addProperty("englishname_html", s(q, "name"));
        q.addProperty("allow_gallery_image", "1");
        if (!q.has("description")) {
            q.addProperty("description", "");
        }
        String type = s(q, "type");
        boolean horizontal = "30".equals(type);
        if (q.has("answers")) {
            q.add("answers", answerList(q.getAsJsonArray("answers"), qid, horizontal ? "h" : "v"));
        }
        if (q.has("hanswers")) {
            q.add("hanswers", answerList(q.getAsJsonArray("hanswers"), qid, "h"));
        }
        if ("products".equals(s(q, "raw_categories"))) {
            q.add("raw_categories", rawCategories());
        }
        if ("stores".equals(s(q, "store_addresses"))) {
            JsonArray addresses = new JsonArray();
            JsonObject u = run == null ? null : users.get(s(run, "user_id"));
            for (JsonObject st : u == null ? new ArrayList<>(stores.values()) : storesOf(u)) {
                addresses.add(o().put("storelocationid", s(st, "storelocationid")).put("name", s(st, "name")).put("address", s(st, "address")).build());
            }
            q.add("store_addresses", addresses);
            // The order screens read delivery_date as dd-MM-yyyy (the picker's form), expected_delivery_date as yyyy-MM-dd.
            Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
            q.addProperty("delivery_date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(tomorrow));
            q.addProperty("expected_delivery_date", new SimpleDateFormat(DAY, Locale.US).format(tomorrow));
            q.addProperty("date_format", "dd-MM-yyyy");
        }
        if ("computed".equals(s(q, "summary"))) {
            q.add("summary", summary(run));
        }
        if ("40".equals(type)) {
            q.addProperty("audioquestion", "1");
        }
        return q;
    }

    private JsonArray answerList(JsonArray in, String qid, String contentType) {
        JsonArray out = new JsonArray();
        int pos = 1;
        for (JsonElement e : in) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.remove("correct");
            a.addProperty("questionid", qid);
            if (!a.has("contenttype")) {
                a.addProperty("contenttype", contentType);
            }
            a.addProperty("position", String.valueOf(pos++));
            a.addProperty("englishcontent", s(a, "content"));
            a.addProperty("endsurvey", "0");
            if (!a.has("mandatory")) {
                a.addProperty("mandatory", "0");
            }
            a.addProperty("show", "1");
            if (!a.has("imagecontent")) {
                a.addProperty("imagecontent", "");
            }
            out.add(a);
        }
        return out;
    }

    /** The sales summary of a run: every product counted in its sell/stock/order answers. */
    private JsonObject summary(JsonObject run) {
        Map<String, double[]> byProduct = new LinkedHashMap<>();
        for (JsonElement e : run == null ? new JsonArray() : run.getAsJsonArray("answers")) {
            JsonObject q = e.getAsJsonObject().getAsJsonObject("questions");
            String type = q == null ? "" : s(q, "type");
            if (q == null || !q.has("answers") || !q.get("answers").isJsonArray() || !("16".equals(type) || "19".equals(type) || "20".equals(type) || "21".equals(type))) {
                continue;
            }
            for (JsonElement ae : q.getAsJsonArray("answers")) {
                JsonObject a = ae.getAsJsonObject();
                String pid = firstNonEmpty(s(a, "hanswerid"), s(a, "answerid"));
                double qty = dbl(firstNonEmpty(s(a, "number"), s(a, "content"), s(a, "number_box")));
                double[] v = byProduct.computeIfAbsent(pid, k -> new double[3]);
                if ("16".equals(type)) {
                    v[0] += qty;
                } else if ("19".equals(type)) {
                    v[1] = qty;
                } else {
                    v[2] += qty;
                }
            }
        }
        JsonArray order = new JsonArray();
        double total = 0;
        for (Map.Entry<String, double[]> e : byProduct.entrySet()) {
            JsonObject p = product(e.getKey());
            double amount = e.getValue()[0] * dbl(p == null ? "0" : s(p, "price"));
            total += amount;
            order.add(o().put("name", p == null ? e.getKey() : s(p, "name")).put("sale_qty", fmt(e.getValue()[0]))
                    .put("sale_amt", fmt(amount)).put("prev_stock", String.valueOf(lastQuantity(e.getKey(), run == null ? "" : s(run, "id"))))
                    .put("today_stock", fmt(e.getValue()[1])).build());
        }
        JsonObject collection = new JsonObject();
        collection.add("total", o().put("amt", fmt(total)).put("answertype", "1").put("type", "total").build());
        collection.add("gap", o().put("amt", "0").put("answertype", "1").put("type", "gap").build());
        collection.add("Cash", o().put("amt", fmt(total)).put("answertype", "1").put("type", "Cash").build());
        collection.add("Voucher", o().put("amt", "0").put("answertype", "1").put("type", "Voucher").build());
        return o().put("order", order).put("collection", collection).build();
    }

    private JsonObject product(String id) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject surveyHead(JsonObject task, JsonObject run) {
        JsonArray next = new JsonArray();
        for (JsonObject t : tasks.values()) {
            if (!t.equals(task) && t.has("questions")) {
                next.add(o().put("surveyid", s(t, "surveyid")).put("title", s(t, "title"))
                        .put("verificationtype", s(t, "verificationtype")).put("hash", sha256(s(t, "surveyid")).substring(0, 8)).build());
            }
        }
        String bz = run == null ? "" : s(run, "id");
        return ok().put("surveyid", s(task, "surveyid")).put("survey_name", s(task, "title")).put("surveytype", "1")
                .put("bz_panelistid", bz).put("tracking_no", bz).put("real_task_id", bz)
                .put("delivery_type", s(task, "delivery_type")).put("repeat_survey", s(task, "repeat"))
                .put("invite_consumer", "1").put("ask_for_checkout", num(s(task, "ask_for_checkout"), 0)).put("jump_display", "1")
                .put("next_survey", next.toString()).put("existingproduct", "").put("existingproductid", "")
                .put("basicquestionfilter", "").put("parentsurveyid", "").build();
    }

    private JsonElement taskDetail(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject task = tasks.get(r.p("surveyid"));
            if (task == null) {
                return o().put("result", 0).put("message", "This task does not exist.").put("msg", "This task does not exist.").build();
            }
            if (questions(task).size() == 0) {
                return o().put("result", 0).put("message", "This task has no questions.").put("msg", "This task has no questions.").build();
            }
            if ("1".equals(s(task, "ask_store_before_task")) && r.p("storelocationid").isEmpty()) {
                return storeList(r);
            }
            JsonObject run = newRun(u, task, r.p("storelocationid"));
            JsonObject answer = surveyHead(task, run);
            answer.add("question", question(task, 0, run));
            return answer;
        });
    }

    private JsonObject newRun(JsonObject u, JsonObject task, String store) {
        JsonObject open = openRecord(s(u, "id"));
        String storeId = store.isEmpty() && open != null ? s(open, "storelocationid") : store;
        JsonObject run = o().put("id", String.valueOf(ids.incrementAndGet())).put("surveyid", s(task, "surveyid"))
                .put("surveyname", s(task, "title")).put("user_id", s(u, "id")).put("storelocationid", storeId)
                .put("record_id", open != null && s(open, "storelocationid").equals(storeId) ? s(open, "record_id") : "")
                .put("created_date", now(TIME)).put("finished", "0").put("status", "0").put("answers", new JsonArray())
                .put("audio", new JsonArray()).build();
        runs.put(s(run, "id"), run);
        return run;
    }

    private JsonElement postAnswer(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject model;
            try {
                model = new JsonParser().parse(r.p("params")).getAsJsonObject();
            } catch (RuntimeException e) {
                return error("The answer could not be read.");
            }
            JsonObject q = model.getAsJsonObject("questions");
            JsonObject task = tasks.get(s(model, "surveyid"));
            if (q == null || task == null || s(q, "questionid").isEmpty()) {
                return error("The answer has no survey or question.");
            }
            String bz = firstNonEmpty(s(model, "businesspanelistid"), s(model, "real_task_id"), r.p("real_task_id"));
            JsonObject run = runs.get(bz);
            if (run == null) {
                run = newRun(u, task, r.p("storelocationid"));
            }
            model.addProperty("user_id", s(u, "id"));
            model.addProperty("bz_panelistid", s(run, "id"));
            model.addProperty("received", now(TIME));
            answers.add(model);
            JsonArray runAnswers = run.getAsJsonArray("answers");
            for (int i = runAnswers.size() - 1; i >= 0; i--) {
                JsonObject prev = runAnswers.get(i).getAsJsonObject().getAsJsonObject("questions");
                if (prev != null && s(prev, "questionid").equals(s(q, "questionid"))) {
                    runAnswers.remove(i);
                }
            }
            runAnswers.add(model);
            if (!r.p("storelocationid").isEmpty()) {
                run.addProperty("storelocationid", r.p("storelocationid"));
            }
            JsonArray all = questions(task);
            int index = -1;
            for (int i = 0; i < all.size(); i++) {
                if (s(all.get(i).getAsJsonObject(), "questionid").equals(s(q, "questionid"))) {
                    index = i;
                }
            }
            if (index < 0) {
                return error("The question " + s(q, "questionid") + " is not in this task.");
            }
            if (index == all.size() - 1 || "1".equals(s(model, "finish")) || "1".equals(s(q, "endsurvey"))) {
                run.addProperty("finished", "1");
                run.addProperty("finished_date", now(TIME));
                JsonObject sum = summary(run);
                JsonObject done = surveyHead(task, run);
                done.addProperty("is_finish", "1");
                done.addProperty("order_id", "ORD-" + s(run, "id"));
                done.addProperty("total_amount", s(sum.getAsJsonObject("collection").getAsJsonObject("total"), "amt"));
                done.addProperty("unit", "");
                done.addProperty("earn_point", "0");
                done.addProperty("pay_amt", "0");
                done.addProperty("redeem_point", "0");
                done.addProperty("member_point", "0");
                return done;
            }
            int target = index + 1;
            JsonObject jumps = jumps(all.get(index).getAsJsonObject());
            JsonArray picked = q.has("answers") && q.get("answers").isJsonArray() ? q.getAsJsonArray("answers") : new JsonArray();
            if (jumps != null && picked.size() > 0 && jumps.has(s(picked.get(0).getAsJsonObject(), "answerid"))) {
                String to = s(jumps, s(picked.get(0).getAsJsonObject(), "answerid"));
                for (int i = 0; i < all.size(); i++) {
                    if (s(all.get(i).getAsJsonObject(), "questionid").equals(to)) {
                        target = i;
                    }
                }
            }
            JsonObject next = surveyHead(task, run);
            next.add("question", question(task, target, run));
            return next;
        });
    }

    /** A question's jumps by answer (its "nextquestion" as a JSON map of answer id to question id), or null. */
    private static JsonObject jumps(JsonObject question) {
        String text = s(question, "nextquestion");
        return text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : null;
    }

    /** Points for an order: one point per 1000 of its amount; shown only where the company uses them. */
    private JsonElement bluePoint(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject model;
            try {
                model = new JsonParser().parse(r.p("params")).getAsJsonObject();
            } catch (RuntimeException e) {
                return error("The order could not be read.");
            }
            double amount = 0;
            JsonObject q = model.getAsJsonObject("questions");
            if (q != null && q.has("answers") && q.get("answers").isJsonArray()) {
                for (JsonElement e : q.getAsJsonArray("answers")) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject p = product(firstNonEmpty(s(a, "hanswerid"), s(a, "answerid")));
                    amount += dbl(firstNonEmpty(s(a, "number"), s(a, "content"))) * dbl(p == null ? "0" : s(p, "price"));
                }
            }
            return ok().put("point_conversion", 1000).put("member_point", 0).put("earn_point", Math.floor(amount / 1000))
                    .put("max_redeem_point", 0).put("is_show_point", s(settings.getAsJsonObject("mobile_other_setting"), "use_blue")).build();
        });
    }

    private JsonElement jumpToQuestion(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject task = tasks.get(r.p("surveyid"));
            if (task == null) {
                return error("This task does not exist.");
            }
            JsonObject run = runs.get(r.p("businesspanelistid"));
            String wanted = r.p("questionid_list").replaceAll("[\\[\\]\" ]", "");
            String[] list = wanted.split(",");
            String target = list[list.length - 1];
            JsonArray all = questions(task);
            for (int i = 0; i < all.size(); i++) {
                if (s(all.get(i).getAsJsonObject(), "questionid").equals(target)) {
                    JsonObject answer = surveyHead(task, run);
                    answer.add("question", question(task, i, run));
                    return answer;
                }
            }
            return error("The question " + target + " is not in this task.");
        });
    }

    private JsonElement updatePostAnswer(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject run = runs.get(r.p("businesspanelistid"));
            if (run == null) {
                return error("This saved task is not known here.");
            }
            run.addProperty("images", r.p("data"));
            run.addProperty("updated_date", now(TIME));
            return ok().put("businesspanelistid", s(run, "id")).build();
        });
    }

    private JsonElement defaultSurvey(StubServer.Req r) {
        return withUser(r, u -> {
            JsonArray surveys = new JsonArray();
            for (JsonObject t : tasks.values()) {
                if (questions(t).size() > 0) {
                    surveys.add(offlineSurvey(t));
                }
            }
            return ok().put("survey", surveys).put("updatedatetime", now(TIME)).build();
        });
    }

    private JsonObject offlineSurvey(JsonObject t) {
        JsonObject s = surveyHead(t, null);
        s.remove("result");
        JsonArray qs = new JsonArray();
        for (int i = 0; i < questions(t).size(); i++) {
            qs.add(question(t, i, null));
        }
        s.add("questions", qs);
        return s;
    }

    private JsonElement assignedSurveys(StubServer.Req r) {
        return withUser(r, u -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : tasks.values()) {
                if (questions(t).size() > 0) {
                    JsonObject s = offlineSurvey(t);
                    list.add(o().put("surveyid", s(t, "surveyid")).put("survey", s).put("repeat_survey", s(t, "repeat"))
                            .put("require_update", "0").put("invite_consumer", "1").put("next_survey", s(s, "next_survey"))
                            .put("ask_for_checkout", 0).put("updated_date", now(TIME)).build());
                }
            }
            return ok().put("responses", list).build();
        });
    }

    // ---- stores, check-in, check-out ------------------------------------------------------------

    private List<JsonObject> storesOf(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : u.getAsJsonArray("stores")) {
            if (stores.containsKey(id.getAsString())) {
                list.add(stores.get(id.getAsString()));
            }
        }
        for (JsonObject st : stores.values()) {
            if (s(st, "created_by").equals(s(u, "id")) && !list.contains(st)) {
                list.add(st);
            }
        }
        return list;
    }

    private String groupName(String id) {
        for (JsonElement e : data.getAsJsonArray("store_groups")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return s(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private JsonObject storeModel(JsonObject st, JsonObject u) {
        JsonObject open = u == null ? null : openRecord(s(u, "id"));
        boolean here = open != null && s(open, "storelocationid").equals(s(st, "storelocationid"));
        return o().put("storelocationid", s(st, "storelocationid")).put("id", s(st, "storelocationid")).put("name", s(st, "name"))
                .put("store_name", s(st, "name")).put("location_name", s(st, "name")).put("address", s(st, "address"))
                .put("original_address", s(st, "address")).put("latitude", s(st, "latitude")).put("longitude", s(st, "longitude"))
                .put("email", s(st, "email")).put("telephone", s(st, "telephone")).put("contact_person", s(st, "contact_person"))
                .put("companyid", s(data.getAsJsonObject("company"), "id")).put("retail_id", s(st, "group_id"))
                .put("store_group_id", s(st, "group_id")).put("store_group_name", groupName(s(st, "group_id")))
                .put("show_album", "1").put("avatar", "").put("record_detail_id", here ? s(open, "record_id") : "0")
                .put("checkin_time", here ? s(open, "checkin_time") : "0").put("status", here ? "1" : "0")
                .put("can_checkin_status", here ? 0 : 1).put("location_type", "1").put("content", "").put("images", new JsonArray()).put("mapping_id", s(st, "storelocationid"))
                .put("start_date", now(DAY)).put("end_date", "2099-12-31").put("pastdate_limit", "7")
                .put("created_date", now(TIME)).put("updated_date", now(TIME)).build();
    }

    private JsonElement statusInOut(StubServer.Req r) {
        return withUser(r, u -> {
            final double lat = dbl(r.p("latitude"));
            final double lng = dbl(r.p("longitude"));
            List<JsonObject> list = storesOf(u);
            if (lat != 0 || lng != 0) {
                list.sort(Comparator.comparingDouble(st -> distance(lat, lng, dbl(s(st, "latitude")), dbl(s(st, "longitude")))));
            }
            int from = num(r.p("from"), 0);
            int limit = num(r.p("limit"), 20);
            JsonArray page = new JsonArray();
            for (int i = from; i < list.size() && page.size() < limit; i++) {
                page.add(storeModel(list.get(i), u));
            }
            JsonArray channels = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("store_groups")) {
                channels.add(o().put("name", s(e.getAsJsonObject(), "name")).put("retail_id", s(e.getAsJsonObject(), "id")).build());
            }
            return ok().put("stores", page).put("retail_chanel", channels).put("no_more_data", from + page.size() >= list.size() ? 1 : 0)
                    .put("next_page_token", "").put("nearby_type_index", 0).put("can_add_store", "1").put("show_email", "1")
                    .put("show_popup", "1").put("can_update", "1").put("can_update_store_name", "1").put("can_update_contact", "1")
                    .put("can_update_email", "1").put("can_update_phone", "1").put("can_update_address", "1")
                    .put("can_register_store_name", "1").put("can_register_contact", "1").put("can_register_email", "1")
                    .put("can_register_phone", "1").put("can_register_address", "1")
                    .put("show_capture_store", s(settings, "show_capture_store")).put("show_capture_avatar", s(settings, "show_capture_avatar"))
                    .put("mandatory_capture", s(settings, "mandatory_capture")).put("mandatory_upload_selfie", s(settings, "mandatory_upload_selfie"))
                    .put("enable_checkout", "1").build();
        });
    }

    private JsonObject storeFlags(JsonObject st) {
        JsonObject d = o().put("storelocationid", s(st, "storelocationid")).put("name", s(st, "name")).put("address", s(st, "address"))
                .put("latitude", s(st, "latitude")).put("longitude", s(st, "longitude")).put("telephone", s(st, "telephone"))
                .put("email", s(st, "email")).put("contact_person", s(st, "contact_person")).build();
        for (String flag : new String[]{"can_update_store_name", "can_update_contact", "can_update_email", "can_update_phone",
                "can_register_store_name", "can_register_contact", "can_register_email", "can_register_phone",
                "can_update_address", "can_register_address", "show_email", "enable_album"}) {
            d.addProperty(flag, "1");
        }
        d.addProperty("show_capture_avatar", s(settings, "show_capture_avatar"));
        d.addProperty("show_capture_store", s(settings, "show_capture_store"));
        d.addProperty("mandatory_upload_selfie", s(settings, "mandatory_upload_selfie"));
        d.addProperty("mandatory_upload", s(settings, "mandatory_capture"));
        return d;
    }

    private JsonElement retailStore(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject st = stores.get(r.p("storelocationid"));
            if (st == null) {
                return error("This store does not exist.");
            }
            return ok().put("data", storeFlags(st)).build();
        });
    }

    private JsonElement storeLocationStatus(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject st = stores.get(r.p("storelocationid"));
            if (st == null) {
                return error("This store does not exist.");
            }
            JsonObject d = storeFlags(st);
            JsonObject rec = record(r.p("record_detail_id"));
            d.addProperty("checked_in", rec != null && "0".equals(s(rec, "checkout_time")) ? "1" : "0");
            d.addProperty("can_checkin_status", rec != null && "0".equals(s(rec, "checkout_time")) ? "0" : "1");
            d.addProperty("record_detail_id", rec == null ? "0" : s(rec, "record_id"));
            return o().put("result", "1").put("data", d).build();
        });
    }

    private JsonObject record(String id) {
        for (JsonObject rec : records) {
            if (s(rec, "record_id").equals(id)) {
                return rec;
            }
        }
        return null;
    }

    private JsonObject openRecord(String userId) {
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject rec = records.get(i);
            if (s(rec, "user_id").equals(userId) && "0".equals(s(rec, "checkout_time"))) {
                return rec;
            }
        }
        return null;
    }

    /** The form fields merged with the JSON in "params", which most store calls send. */
    private static JsonObject fields(StubServer.Req r) {
        JsonObject f = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            f.addProperty(e.getKey(), e.getValue());
        }
        String p = r.p("params");
        if (p.trim().startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(p).getAsJsonObject().entrySet()) {
                    f.add(e.getKey(), e.getValue());
                }
            } catch (RuntimeException ignored) {
                // left as a plain field
            }
        }
        return f;
    }

    private JsonElement checkIn(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject f = fields(r);
            String storeId = s(f, "storelocationid");
            boolean newStore = "1".equals(s(f, "new_store"));
            if (storeId.isEmpty() && !newStore) {
                return error("Please choose a store.");
            }
            if (newStore) {
                if (s(f, "location_name").isEmpty()) {
                    return error("Please enter the store name.");
                }
                storeId = String.valueOf(ids.incrementAndGet());
                JsonObject st = o().put("storelocationid", storeId).put("name", s(f, "location_name")).put("address", s(f, "address"))
                        .put("latitude", s(f, "latitude")).put("longitude", s(f, "longitude")).put("group_id", firstNonEmpty(s(f, "retail_id"), "11"))
                        .put("contact_person", s(f, "contact_person")).put("telephone", s(f, "telephone")).put("email", s(f, "email"))
                        .put("created_by", s(u, "id")).build();
                stores.put(storeId, st);
            }
            JsonObject st = stores.get(storeId);
            if (st == null) {
                return error("This store does not exist.");
            }
            String editId = s(f, "record_detail_id");
            JsonObject rec = editId.isEmpty() || "0".equals(editId) ? null : record(editId);
            long checkinTime = lng(s(f, "checkin_time"), System.currentTimeMillis());
            if (rec == null) {
                JsonObject open = openRecord(s(u, "id"));
                if (open != null) {
                    open.addProperty("checkout_time", String.valueOf(System.currentTimeMillis()));
                    open.addProperty("checkout_type", "auto");
                }
                rec = o().put("record_id", String.valueOf(ids.incrementAndGet())).put("user_id", s(u, "id"))
                        .put("checkout_time", "0").put("created_date", now(TIME)).build();
                records.add(rec);
            }
            rec.addProperty("storelocationid", storeId);
            rec.addProperty("storename", s(st, "name"));
            rec.addProperty("address", firstNonEmpty(s(f, "address"), s(st, "address")));
            rec.addProperty("latitude", firstNonEmpty(s(f, "latitude"), s(st, "latitude")));
            rec.addProperty("longitude", firstNonEmpty(s(f, "longitude"), s(st, "longitude")));
            rec.addProperty("real_latitude", s(f, "real_latitude"));
            rec.addProperty("real_longitude", s(f, "real_longitude"));
            rec.addProperty("checkin_time", String.valueOf(checkinTime));
            rec.addProperty("comment", s(f, "comment"));
            rec.addProperty("images", s(f, "listImg"));
            rec.addProperty("avatar", s(f, "avatar"));
            rec.addProperty("params", s(f, "params"));
            if ("1".equals(s(f, "renew")) && !s(f, "latitude").isEmpty()) {
                st.addProperty("latitude", s(f, "latitude"));
                st.addProperty("longitude", s(f, "longitude"));
            }
            return ok().put("status", 1).put("record_id", s(rec, "record_id")).put("storelocationid", storeId)
                    .put("checkin_time", checkinTime).put("address", s(rec, "address")).put("msg", "Checked in at " + s(st, "name"))
                    .put("surveyid", surveysAfterCheckIn(storeId, s(rec, "record_id"))).build();
        });
    }

    private JsonElement checkOut(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject f = fields(r);
            JsonObject rec = record(firstNonEmpty(s(f, "record_id"), s(f, "record_detail_id")));
            if (rec == null) {
                String store = s(f, "storelocationid");
                for (int i = records.size() - 1; i >= 0 && rec == null; i--) {
                    JsonObject candidate = records.get(i);
                    if (s(candidate, "user_id").equals(s(u, "id")) && "0".equals(s(candidate, "checkout_time"))
                            && (store.isEmpty() || store.equals(s(candidate, "storelocationid")))) {
                        rec = candidate;
                    }
                }
            }
            if (rec == null || !s(rec, "user_id").equals(s(u, "id")) || !"0".equals(s(rec, "checkout_time"))) {
                return error("You are not checked in.");
            }
            long time = lng(s(f, "checkout_time"), System.currentTimeMillis());
            if (time == 0) {
                time = System.currentTimeMillis();
            }
            rec.addProperty("checkout_time", String.valueOf(time));
            rec.addProperty("checkout_type", firstNonEmpty(s(f, "checkout_type"), s(f, "type"), "2"));
            return ok().put("status", 1).put("record_id", s(rec, "record_id")).put("storelocationid", s(rec, "storelocationid"))
                    .put("checkout_time", time).put("msg", "Checked out").build();
        });
    }

    private JsonElement storeReport(StubServer.Req r, String kind) {
        return withUser(r, u -> {
            JsonObject f = fields(r);
            if ("closed".equals(kind) && s(f, "storelocationid").isEmpty()) {
                return error("Please choose a store.");
            }
            if ("not_found".equals(kind) && s(f, "content").isEmpty() && s(f, "store_name").isEmpty()) {
                return error("Please enter the store name.");
            }
            String id = String.valueOf(ids.incrementAndGet());
            f.addProperty("kind", kind);
            f.addProperty("id", id);
            f.addProperty("user_id", s(u, "id"));
            f.addProperty("received", now(TIME));
            storeReports.add(f);
            JsonArray surveys = surveysAfterCheckIn("", "");
            return ok().put("request_id", id).put("surveyid", surveys).put("msg", "closed".equals(kind) ? "The store was reported closed." : "The store was reported.").build();
        });
    }

    private JsonElement storeGroupList(StubServer.Req r) {
        return withUser(r, u -> {
            JsonArray groups = new JsonArray();
            List<JsonObject> mine = storesOf(u);
            for (JsonElement e : data.getAsJsonArray("store_groups")) {
                JsonObject g = e.getAsJsonObject();
                JsonArray list = new JsonArray();
                boolean assigned = false;
                for (JsonObject st : stores.values()) { // every store of the group, the user's marked assigned
                    if (s(st, "group_id").equals(s(g, "id"))) {
                        list.add(noGpsStore(st, mine.contains(st)));
                        assigned |= mine.contains(st);
                    }
                }
                groups.add(o().put("storeGroupName", s(g, "name")).put("storeGroupId", s(g, "id")).put("name", s(g, "name"))
                        .put("retail_id", s(g, "id")).put("assigned", assigned).put("storeList", list).build());
            }
            return o().put("result", "1").put("success", "true").put("code", "200").put("storeGroupList", groups)
                    .put("start_date", now(DAY)).put("end_date", "2099-12-31").put("pastdate_limit", "7").build();
        });
    }

    private JsonObject noGpsStore(JsonObject st, boolean assigned) {
        return o().put("storeId", s(st, "storelocationid")).put("storeName", s(st, "name")).put("assigned", assigned)
                .put("store_group_id", s(st, "group_id")).put("store_group_name", groupName(s(st, "group_id")))
                .put("mapping_id", s(st, "storelocationid")).put("start_date", now(DAY)).put("end_date", "2099-12-31")
                .put("pastdate_limit", "7").build();
    }

    private JsonElement listStoreByGroup(StubServer.Req r) {
        return withUser(r, u -> {
            JsonArray list = new JsonArray();
            for (JsonObject st : stores.values()) {
                if (s(st, "group_id").equals(r.p("groupid"))) {
                    list.add(noGpsStore(st, storesOf(u).contains(st)));
                }
            }
            return o().put("result", "1").put("success", "true").put("code", "200").put("storeList", list).build();
        });
    }

    private JsonElement storeList(StubServer.Req r) {
        return withUser(r, u -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("store_groups")) {
                groups.add(o().put("storeGroupId", s(e.getAsJsonObject(), "id")).put("storeGroupName", s(e.getAsJsonObject(), "name")).build());
            }
            String group = r.p("groupid");
            String keyword = r.p("keyword").toLowerCase(Locale.US);
            int limit = num(r.p("limit"), 20);
            int offset = num(r.p("offset"), 0) * limit; // the app sends the page number as offset
            JsonArray list = new JsonArray();
            int i = 0;
            JsonObject open = openRecord(s(u, "id"));
            for (JsonObject st : storesOf(u)) {
                if ((group.isEmpty() || "null".equals(group) || group.equals(s(st, "group_id")))
                        && (keyword.isEmpty() || "null".equals(keyword) || s(st, "name").toLowerCase(Locale.US).contains(keyword))) {
                    if (i++ >= offset && list.size() < limit) {
                        boolean here = open != null && s(open, "storelocationid").equals(s(st, "storelocationid"));
                        list.add(o().put("storeId", s(st, "storelocationid")).put("storeName", s(st, "name")).put("address", s(st, "address"))
                                .put("groupId", s(st, "group_id")).put("isDefault", here ? "1" : "0").build());
                    }
                }
            }
            return ok().put("ask_store_before_task", 1).put("success", true).put("code", 200).put("storeGroupList", groups).put("storeList", list).build();
        });
    }

    private JsonElement storeMapping(StubServer.Req r) {
        return withUser(r, u -> {
            JsonArray list = new JsonArray();
            for (JsonObject st : storesOf(u)) {
                list.add(storeModel(st, u));
            }
            return ok().put("data", list).put("start_date", now(DAY)).put("end_date", "2099-12-31")
                    .put("last_mapping_id", String.valueOf(stores.size())).put("pastdate_limit", "7").build();
        });
    }

    private JsonElement routeStores(StubServer.Req r) {
        return withUser(r, u -> {
            JsonArray list = new JsonArray();
            for (JsonObject st : storesOf(u)) {
                list.add(storeModel(st, u));
            }
            return ok().put("store", list).put("updatedatetime", now(TIME)).build();
        });
    }

    private JsonElement routing(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject who = users.containsKey(r.p("member_id")) ? users.get(r.p("member_id")) : u;
            double lat = r.p("latitude").isEmpty() ? 0 : dbl(r.p("latitude"));
            double lng = r.p("longitude").isEmpty() ? 0 : dbl(r.p("longitude"));
            List<JsonObject> left = storesOf(who);
            if (lat == 0 && lng == 0 && !left.isEmpty()) {
                lat = dbl(s(left.get(0), "latitude"));
                lng = dbl(s(left.get(0), "longitude"));
            }
            List<double[]> path = new ArrayList<>();
            path.add(new double[]{lat, lng});
            JsonArray waypoints = new JsonArray();
            double km = 0;
            int order = 1;
            while (!left.isEmpty()) {
                final double[] at = path.get(path.size() - 1);
                JsonObject next = Collections.min(left, Comparator.comparingDouble(st -> distance(at[0], at[1], dbl(s(st, "latitude")), dbl(s(st, "longitude")))));
                left.remove(next);
                double[] p = {dbl(s(next, "latitude")), dbl(s(next, "longitude"))};
                km += distance(at[0], at[1], p[0], p[1]) / 1000.0;
                path.add(p);
                waypoints.add(o().put("storelocationid", s(next, "storelocationid")).put("name", s(next, "name"))
                        .put("address", s(next, "address")).put("lat", s(next, "latitude")).put("lon", s(next, "longitude"))
                        .put("order_number", order).put("orderNumber", order++).build());
            }
            JsonObject routes = o().put("geometry", polyline(path)).put("distance_text", String.format(Locale.US, "%.1f km", km)).build();
            return ok().put("data", o().put("waypoints", waypoints).put("routes", routes).build()).build();
        });
    }

    // ---- timeline ------------------------------------------------------------------------------

    private boolean sameDay(String ms, String day) {
        if (day.isEmpty() || !day.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return true;
        }
        return new SimpleDateFormat(DAY, Locale.US).format(new Date(lng(ms, 0))).equals(day);
    }

    private JsonObject row(JsonObject rec, JsonObject run) {
        JsonObject u = users.get(s(rec == null ? run : rec, "user_id"));
        JsonObject st = stores.get(s(rec == null ? run : rec, "storelocationid"));
        String soaId = run != null ? s(run, "id") : s(rec, "record_id");
        JsonArray commentList = new JsonArray();
        for (JsonObject c : comments) {
            if (s(c, "business_panellist_id").equals(soaId)) {
                commentList.add(c);
            }
        }
        JsonObject d = o().put("user_id", s(u, "id")).put("user_name", s(u, "fullname")).put("user_avatar", s(u, "photo"))
                .put("panelistid", s(u, "id")).put("created_by", s(u, "id"))
                .put("storelocationid", st == null ? "" : s(st, "storelocationid")).put("storeid", st == null ? "" : s(st, "storelocationid"))
                .put("storename", st == null ? "" : s(st, "name")).put("name", st == null ? "" : s(st, "name"))
                .put("address", rec != null ? s(rec, "address") : st == null ? "" : s(st, "address"))
                .put("latitude", st == null ? "" : s(st, "latitude")).put("longitude", st == null ? "" : s(st, "longitude"))
                .put("location_latitude", st == null ? "" : s(st, "latitude")).put("location_longitude", st == null ? "" : s(st, "longitude"))
                .put("telephone", st == null ? "" : s(st, "telephone")).put("email", st == null ? "" : s(st, "email"))
                .put("contact_person", st == null ? "" : s(st, "contact_person"))
                .put("companyid", s(data.getAsJsonObject("company"), "id")).put("delivery_type", 0).put("type", "1")
                .put("show_capture_avatar", s(settings, "show_capture_avatar")).put("show_capture_store", s(settings, "show_capture_store"))
                .put("enable_album", "1").put("show_email", "1").put("mandatory_upload_selfie", s(settings, "mandatory_upload_selfie"))
                .put("store_status", "1").put("store_type", "1").put("customer_info_businessid", st == null ? "" : "C" + s(st, "storelocationid"))
                .put("buttons_status", o().put("can_edit_task", "1").put("can_edit_location", "1").put("can_show_button_customer_info", "1")
                        .put("can_show_button_delete", "1").put("approve_editable", "1").build())
                .put("question_soa", o().put("questionid", "").put("business_panellist_id", soaId).put("commentList", commentList).build())
                .build();
        if (rec != null) {
            d.addProperty("record_detail_id", s(rec, "record_id"));
            d.addProperty("checkin", "1");
            d.addProperty("checkin_time", display(s(rec, "checkin_time")));
            d.addProperty("checkout_time", "0".equals(s(rec, "checkout_time")) ? "0" : display(s(rec, "checkout_time")));
            d.addProperty("last_checkin_time", display(s(rec, "checkin_time")));
            d.addProperty("created_date", new SimpleDateFormat(TIME, Locale.US).format(new Date(lng(s(rec, "checkin_time"), 0))));
            d.addProperty("record_latitude", s(rec, "latitude"));
            d.addProperty("record_longitude", s(rec, "longitude"));
            d.addProperty("comment", s(rec, "comment"));
            d.add("images", split(s(rec, "images")));
            d.add("avatar_images", split(s(rec, "avatar")));
            long out = "0".equals(s(rec, "checkout_time")) ? System.currentTimeMillis() : lng(s(rec, "checkout_time"), 0);
            d.addProperty("total_time", String.valueOf(Math.max(0, (out - lng(s(rec, "checkin_time"), out)) / 60000)));
        } else {
            d.addProperty("record_detail_id", "");
            d.addProperty("checkin", "0");
            d.addProperty("checkin_time", display(String.valueOf(parseTime(s(run, "created_date")))));
            d.addProperty("checkout_time", "0");
            d.addProperty("created_date", s(run, "created_date"));
        }
        JsonArray responses = new JsonArray();
        List<JsonObject> related = new ArrayList<>();
        if (run != null) {
            related.add(run);
        } else {
            for (JsonObject candidate : runs.values()) {
                if (s(candidate, "record_id").equals(s(rec, "record_id"))) {
                    related.add(candidate);
                }
            }
        }
        StringBuilder names = new StringBuilder();
        for (JsonObject one : related) {
            d.addProperty("surveyid", s(one, "surveyid"));
            d.addProperty("surveyname", s(one, "surveyname"));
            d.addProperty("redo_id", s(one, "id"));
            d.addProperty("bzpanelistid", s(one, "id"));
            d.addProperty("do_task", "1");
            d.addProperty("profile_status", s(one, "status"));
            names.append(names.length() > 0 ? ", " : "").append(s(one, "surveyname"));
            int pos = 1;
            for (JsonElement e : one.getAsJsonArray("answers")) {
                responses.add(response(e.getAsJsonObject(), pos++));
                if (isOrderAnswer(e.getAsJsonObject())) {
                    // an answered question of delivery_type 1 makes the row an order (PO) row
                    d.addProperty("delivery_type", 1);
                    d.addProperty("order_id", "ORD-" + s(one, "id"));
                }
            }
        }
        d.addProperty("task", names.toString());
        if (!d.has("surveyid")) {
            d.addProperty("surveyid", "");
            d.addProperty("surveyname", "");
        }
        d.add("responses", responses);
        return d;
    }

    private boolean isOrderAnswer(JsonObject model) {
        JsonObject task = tasks.get(s(model, "surveyid"));
        for (JsonElement e : task == null ? new JsonArray() : questions(task)) {
            if (s(e.getAsJsonObject(), "questionid").equals(s(model.getAsJsonObject("questions"), "questionid"))) {
                return "1".equals(s(e.getAsJsonObject(), "delivery_type"));
            }
        }
        return false;
    }

    /** One answered question as the timeline's TimelineResponseModel shows it. */
    private JsonObject response(JsonObject model, int pos) {
        JsonObject q = model.getAsJsonObject("questions");
        JsonObject task = tasks.get(s(model, "surveyid"));
        String name = s(q, "questionid");
        JsonObject source = null;
        if (task != null) {
            for (JsonElement e : questions(task)) {
                if (s(e.getAsJsonObject(), "questionid").equals(s(q, "questionid"))) {
                    source = e.getAsJsonObject();
                    name = s(source, "name");
                }
            }
        }
        JsonArray data2 = new JsonArray();
        double total = 0;
        if (q.has("answers") && q.get("answers").isJsonArray()) {
            for (JsonElement e : q.getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                String text = firstNonEmpty(s(a, "choiceContent"), s(a, "content"), s(a, "number"), answerText(source, s(a, "answerid")));
                JsonObject p = product(firstNonEmpty(s(a, "hanswerid"), s(a, "answerid")));
                total += p == null ? 0 : dbl(firstNonEmpty(s(a, "number"), s(a, "number_box"))) * dbl(s(p, "price"));
                data2.add(o().put("panelistanswerid", s(a, "answerid")).put("content", text).put("vanswer", answerText(source, s(a, "answerid")))
                        .put("qty", firstNonEmpty(s(a, "number"), s(a, "number_box"))).put("product_name", p == null ? "" : s(p, "name"))
                        .put("price", p == null ? "" : s(p, "price")).put("amount", "").put("unit", s(q, "unit")).build());
            }
        }
        if (!s(q, "content").isEmpty()) {
            data2.add(o().put("content", s(q, "content")).build());
        }
        JsonArray images = new JsonArray();
        if (q.has("urlimage") && q.get("urlimage").isJsonArray()) {
            images = q.getAsJsonArray("urlimage");
        }
        return o().put("question_name", name).put("type", s(q, "type")).put("position", String.valueOf(pos)).put("images", images)
                .put("data2", data2).put("unit", s(q, "unit")).put("order_id", isOrderAnswer(model) ? "ORD-" + s(model, "bz_panelistid") : s(model, "order_id"))
                .put("total_amount", fmt(total)).put("highlight", false).build();
    }

    private String answerText(JsonObject question, String answerId) {
        if (question == null) {
            return "";
        }
        for (String list : new String[]{"answers", "hanswers"}) {
            if (question.has(list)) {
                for (JsonElement e : question.getAsJsonArray(list)) {
                    if (s(e.getAsJsonObject(), "answerid").equals(answerId)) {
                        return s(e.getAsJsonObject(), "content");
                    }
                }
            }
        }
        return "";
    }

    private JsonObject timelineAnswer(List<JsonObject> rows, StubServer.Req r) {
        // newest first; rows of the same second keep the newest added first, as their ids rise
        Collections.reverse(rows);
        rows.sort((a, b) -> s(b, "created_date").compareTo(s(a, "created_date")));
        int limit = num(r.p("limit"), 20);
        int offset = num(r.p("offset"), 0) * limit; // the app sends the page number as offset
        JsonArray page = new JsonArray();
        for (int i = offset; i < rows.size() && page.size() < limit; i++) {
            page.add(rows.get(i));
        }
        JsonArray statuses = new JsonArray();
        String[][] st = {{"0", "Waiting"}, {"1", "Approved"}, {"2", "Rejected"}};
        for (String[] one : st) {
            statuses.add(o().put("id", one[0]).put("name", one[1]).put("status_name", one[1]).build());
        }
        return ok().put("data", page).put("total", String.valueOf(rows.size())).put("is_end", offset + page.size() >= rows.size() ? "1" : "0")
                .put("companyid", s(data.getAsJsonObject("company"), "id")).put("updatedatetime", now(TIME))
                .put("order_status_list", statuses).put("button_status_list", new JsonArray()).put("delivery_type", 0).build();
    }

    private List<JsonObject> rows(java.util.function.Predicate<JsonObject> who, String day, String storeId, String keyword) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rec : records) {
            if (who.test(rec) && sameDay(s(rec, "checkin_time"), day) && (storeId == null || storeId.equals(s(rec, "storelocationid")))) {
                rows.add(row(rec, null));
            }
        }
        for (JsonObject run : runs.values()) {
            if (who.test(run) && s(run, "record_id").isEmpty() && "1".equals(s(run, "finished"))
                    && sameDay(String.valueOf(parseTime(s(run, "created_date"))), day) && (storeId == null || storeId.equals(s(run, "storelocationid")))) {
                rows.add(row(null, run));
            }
        }
        if (keyword != null && !keyword.isEmpty()) {
            String k = keyword.toLowerCase(Locale.US);
            rows.removeIf(d -> !(s(d, "storename") + " " + s(d, "user_name") + " " + s(d, "task")).toLowerCase(Locale.US).contains(k));
        }
        return rows;
    }

    private JsonElement timeline(StubServer.Req r) {
        return withUser(r, u -> {
            String me = s(u, "id");
            String tab = r.p("type");
            List<JsonObject> rows;
            if (!r.p("task_id").isEmpty()) {
                rows = new ArrayList<>();
                JsonObject run = runs.get(r.p("task_id"));
                if (run != null) {
                    rows.add(run.get("record_id") != null && !s(run, "record_id").isEmpty() && record(s(run, "record_id")) != null
                            ? row(record(s(run, "record_id")), null) : row(null, run));
                }
            } else if ("1".equals(tab)) {
                rows = rows(x -> !s(x, "user_id").equals(me), r.p("pubdate"), null, r.p("keyword"));
                List<String> wanted = java.util.Arrays.asList(r.p("filter_order_status").replaceAll("[\\[\\]\" ]", "").split(","));
                if (!r.p("filter_order_status").isEmpty()) {
                    rows.removeIf(d -> !wanted.contains(s(d, "profile_status")));
                }
            } else {
                rows = rows(x -> s(x, "user_id").equals(me), r.p("pubdate"), null, r.p("keyword"));
            }
            JsonObject answer = timelineAnswer(rows, r);
            if ("1".equals(tab) && "2".equals(s(u, "user_level"))) {
                // a team lead approves or rejects the team's orders
                for (JsonElement e : answer.getAsJsonArray("data")) {
                    e.getAsJsonObject().addProperty("approval_item", "1".equals(s(e.getAsJsonObject(), "delivery_type")) ? "1" : "0");
                }
                answer.add("button_status_list", new JsonParser().parse("[{\"id\":\"1\",\"status_name\":\"Approve\"},{\"id\":\"2\",\"status_name\":\"Reject\"}]"));
            }
            if (!"1".equals(tab) && num(r.p("offset"), 0) == 0) {
                JsonArray notChecked = new JsonArray();
                for (JsonObject st : storesOf(u)) {
                    boolean visited = false;
                    for (JsonObject rec : records) {
                        visited |= s(rec, "user_id").equals(me) && s(rec, "storelocationid").equals(s(st, "storelocationid"))
                                && sameDay(s(rec, "checkin_time"), now(DAY));
                    }
                    if (!visited) {
                        JsonObject d = storeModel(st, u);
                        d.addProperty("storename", s(st, "name"));
                        d.addProperty("store_not_check", "1");
                        d.addProperty("user_id", me);
                        d.addProperty("surveyid", "");
                        d.addProperty("created_date", now(DAY));
                        notChecked.add(d);
                    }
                }
                answer.add("store_not_check", notChecked);
            }
            return answer;
        });
    }

    private JsonElement timelineStore(StubServer.Req r) {
        return withUser(r, u -> {
            String id = firstNonEmpty(r.p("store_id"), r.p("storelocationid"));
            JsonObject st = stores.get(id);
            if (st == null) {
                return error("This store does not exist.");
            }
            JsonObject answer = timelineAnswer(rows(x -> true, r.p("pubdate"), id, null), r);
            answer.add("storedata", storeModel(st, u));
            return answer;
        });
    }

    private JsonElement timelineUser(StubServer.Req r) {
        return withUser(r, u -> {
            String id = firstNonEmpty(r.p("member_id"), s(u, "id"));
            return timelineAnswer(rows(x -> s(x, "user_id").equals(id), r.p("pubdate"), null, null), r);
        });
    }

    private JsonElement customTask(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject open = openRecord(s(u, "id"));
            String store = firstNonEmpty(r.p("storelocationid"), open == null ? "" : s(open, "storelocationid"));
            return ok().put("data", surveysAfterCheckIn(store, open == null ? "" : s(open, "record_id"))).build();
        });
    }

    private JsonElement deleteRun(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject run = runs.get(r.p("business_panellist_id"));
            if (run == null) {
                return error("This task is not on the timeline.");
            }
            if (!s(run, "user_id").equals(s(u, "id"))) {
                return error("Only the author can delete this task.");
            }
            runs.remove(s(run, "id"));
            return ok().put("msg", "Deleted").build();
        });
    }

    private JsonElement cancelTask(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject run = runs.get(r.p("businesspanelistid"));
            if (run == null || !s(run, "user_id").equals(s(u, "id"))) {
                return error("This task is not known here.");
            }
            if (!"1".equals(s(run, "finished"))) {
                runs.remove(s(run, "id"));
            }
            return ok().put("msg", "Cancelled").build();
        });
    }

    private JsonElement updateTaskStatus(StubServer.Req r) {
        return withUser(r, u -> {
            List<String> targets = new ArrayList<>();
            if ("1".equals(r.p("type"))) {
                for (JsonObject run : runs.values()) {
                    if (!s(run, "user_id").equals(s(u, "id"))) {
                        targets.add(s(run, "id"));
                    }
                }
            } else {
                for (JsonElement e : r.p("data").isEmpty() ? new JsonArray() : new JsonParser().parse(r.p("data")).getAsJsonArray()) {
                    targets.add(e.isJsonObject() ? s(e.getAsJsonObject(), "panelistid") : e.getAsString());
                }
            }
            if (targets.isEmpty() || r.p("status").isEmpty()) {
                return error("Please choose the tasks and a status.");
            }
            int changed = 0;
            for (String id : targets) {
                JsonObject run = runs.get(id);
                if (run != null) {
                    run.addProperty("status", r.p("status"));
                    run.addProperty("status_by", s(u, "id"));
                    changed++;
                }
            }
            return ok().put("updated", changed).build();
        });
    }

    private JsonElement tasksByLocation(StubServer.Req r) {
        return withUser(r, u -> {
            JsonArray list = new JsonArray();
            for (JsonObject st : stores.values()) {
                list.add(o().put("id", Integer.parseInt(s(st, "storelocationid"))).put("storename", s(st, "name")).put("address", s(st, "address"))
                        .put("storetracking", s(st, "storelocationid")).put("latitude", dbl(s(st, "latitude"))).put("longitude", dbl(s(st, "longitude")))
                        .put("customer_info_businessid", "C" + s(st, "storelocationid")).build());
            }
            return ok().put("data_list", list).build();
        });
    }

    private JsonElement postComment(StubServer.Req r) {
        return withUser(r, u -> {
            String target = r.p("business_panellist_id");
            if (target.isEmpty() || (r.p("content").trim().isEmpty() && r.p("img_url").isEmpty())) {
                return error("Please write a comment.");
            }
            JsonObject c = o().put("id", String.valueOf(ids.incrementAndGet())).put("business_panellist_id", target)
                    .put("panellist_id", s(u, "id")).put("user_id", s(u, "id")).put("username", s(u, "fullname")).put("avatar", s(u, "photo"))
                    .put("content", r.p("content")).put("img_url", r.p("img_url")).put("type", r.p("img_url").isEmpty() ? "1" : "2")
                    .put("question_id", r.p("question_id")).put("date", now(TIME)).put("date_formated", now("dd/MM/yyyy HH:mm")).build();
            comments.add(c);
            JsonArray list = new JsonArray();
            for (JsonObject one : comments) {
                if (s(one, "business_panellist_id").equals(target)) {
                    list.add(one);
                }
            }
            return ok().put("comment", c).put("commentList", list).build();
        });
    }

    // ---- figures -------------------------------------------------------------------------------

    private JsonObject figures(java.util.function.Predicate<JsonObject> who, String name, String id) {
        int checkins = 0;
        int tasksDone = 0;
        double qty = 0;
        double sales = 0;
        for (JsonObject rec : records) {
            checkins += who.test(rec) ? 1 : 0;
        }
        for (JsonObject run : runs.values()) {
            if (!who.test(run) || !"1".equals(s(run, "finished"))) {
                continue;
            }
            tasksDone++;
            for (JsonElement e : summary(run).getAsJsonArray("order")) {
                qty += dbl(s(e.getAsJsonObject(), "sale_qty"));
                sales += dbl(s(e.getAsJsonObject(), "sale_amt"));
            }
        }
        return o().put("id", id).put("user_id", id).put("name", name).put("object_name", name).put("title", name)
                .put("checkin", String.valueOf(checkins)).put("task", String.valueOf(tasksDone)).put("qty", fmt(qty))
                .put("quantity", fmt(qty)).put("sales", fmt(sales)).put("sale", fmt(sales)).put("target", "100").put("act", String.valueOf(tasksDone))
                .put("achieve", String.valueOf(Math.min(100, tasksDone * 10))).put("date", now(DAY)).put("type", "1")
                .put("use_k_for_1000", 0).put("show_area", 0).put("show_brand", 0).put("show_category", 0).put("show_product", 0).put("show_store", 1)
                .put("checkinInt", checkins).put("taskInt", tasksDone).put("quantityInt", qty).put("salesInt", sales).build();
    }

    /** The first and last day (yyyy-MM-dd) a figures request asks for: its duration_type counted back from current_date. */
    private static String[] period(StubServer.Req r) {
        String today = firstNonEmpty(r.p("current_date"), now(DAY));
        switch (r.p("duration_type")) {
            case "3": // this month
                return new String[]{today.substring(0, 8) + "01", today};
            case "4": // yesterday
                return new String[]{plusDays(today, -1), plusDays(today, -1)};
            case "5": // the last 7 days
                return new String[]{plusDays(today, -6), today};
            case "6": // the last 30 days (figures)
            case "7": // the last 30 days (chart)
                return new String[]{plusDays(today, -29), today};
            case "8": // the chosen range
                return new String[]{firstNonEmpty(r.p("start_date"), today), firstNonEmpty(r.p("end_date"), today)};
            default: // today
                return new String[]{today, today};
        }
    }

    /** The day (yyyy-MM-dd) of a record's check-in or of a task run. */
    private static String dayOf(JsonObject x) {
        long t = x.has("checkin_time") ? lng(s(x, "checkin_time"), 0) : parseTime(s(x, "created_date"));
        return new SimpleDateFormat(DAY, Locale.US).format(new Date(t));
    }

    private static boolean within(JsonObject x, String[] days) {
        String day = dayOf(x);
        return day.compareTo(days[0]) >= 0 && day.compareTo(days[1]) <= 0;
    }

    /** The figures of each day of the period, oldest first, each dated. */
    private JsonArray daily(java.util.function.Predicate<JsonObject> who, String[] days, String id) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < days(days[0], days[1]); i++) {
            String day = plusDays(days[0], i);
            JsonObject f = figures(x -> who.test(x) && day.equals(dayOf(x)), day, id);
            f.addProperty("date", day);
            list.add(f);
        }
        return list;
    }

    private JsonElement graph(StubServer.Req r) {
        return withUser(r, u -> {
            String store = firstNonEmpty(r.p("store_id"), r.p("storelocationid"));
            String member = r.p("member_id");
            String[] days = period(r);
            java.util.function.Predicate<JsonObject> who = x -> (member.isEmpty() || member.equals(s(x, "user_id"))) && (store.isEmpty() || store.equals(s(x, "storelocationid")));
            return o().put("result", "1").put("data", daily(who, days, member)).put("share", o().put("graph", o().put("type", "0").put("sales_type", "1").build()).build())
                    .put("total_data", figures(x -> who.test(x) && within(x, days), "Total", "0")).build();
        });
    }

    /** GetTimelineGraph: the total of the figures as its data (the store and user screens read one object). */
    private JsonElement graphTotal(StubServer.Req r) {
        JsonElement answer = graph(r);
        if (answer.isJsonObject() && answer.getAsJsonObject().has("total_data")) {
            answer.getAsJsonObject().add("data", answer.getAsJsonObject().get("total_data"));
        }
        return answer;
    }

    /** GetTimelinePerformanceUser: a member's figures by day; GetTimelinePerformance: each user's; both for the asked period. */
    private JsonElement performance(StubServer.Req r) {
        return withUser(r, u -> {
            String member = r.p("member_id");
            String[] days = period(r);
            JsonArray list = member.isEmpty() ? new JsonArray() : daily(x -> member.equals(s(x, "user_id")), days, member);
            for (JsonObject one : users.values()) {
                String id = s(one, "id");
                if (member.isEmpty()) {
                    JsonObject f = figures(x -> s(x, "user_id").equals(id) && within(x, days), s(one, "fullname"), id);
                    f.addProperty("user_name", s(one, "fullname"));
                    f.addProperty("user_avatar", s(one, "photo"));
                    list.add(f);
                }
            }
            JsonObject total = figures(x -> (member.isEmpty() || member.equals(s(x, "user_id"))) && within(x, days), "Total", "0");
            JsonArray activities = new JsonParser().parse("[\"checkin\",\"task\",\"qty\",\"sale\"]").getAsJsonArray();
            return ok().put("data", list).put("total_data", total).put("achievement_status", dbl(s(total, "achieve")) >= 100 ? "1" : "0")
                    .put("activities_top", activities).put("activities_items", activities).build();
        });
    }

    private JsonElement targetSetting(StubServer.Req r) {
        return withUser(r, u -> ok().put("data", o().put("target_checkin", "5").put("target_task", "10").put("target_sales", "1000")
                .put("figures", figures(x -> s(x, "user_id").equals(s(u, "id")), s(u, "fullname"), s(u, "id"))).build()).build());
    }

    private JsonElement assignedStores(StubServer.Req r) {
        return withUser(r, u -> {
            JsonArray ids = new JsonArray();
            for (JsonObject st : storesOf(u)) {
                ids.add(s(st, "storelocationid"));
            }
            return ok().put("assignedIdList", ids).build();
        });
    }

    // ---- customer info -------------------------------------------------------------------------

    /** The store's basic info rows (customer_list): the store's field and its label; row i is questionid "C" + (i + 1). */
    private static final String[][] CUSTOMER_FIELDS = {{"contact_person", "Contact person"}, {"telephone", "Telephone"}, {"email", "Email"}, {"address", "Address"}};

    private JsonElement customerInfo(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject st = stores.get(firstNonEmpty(r.p("storelocationid"), r.p("store_id")));
            if (st == null) {
                return error("This store does not exist.");
            }
            JsonArray customer = new JsonArray();
            int i = 1;
            for (String[] f : CUSTOMER_FIELDS) {
                customer.add(o().put("questionid", "C" + i++).put("name", f[1]).put("type", "10000").put("answer_type", "1").put("inputtype", "0").put("key", f[0])
                        .put("answer_content", s(st, f[0])).put("content", s(st, f[0])).build());
            }
            JsonArray other = new JsonArray();
            JsonObject q = o().put("questionid", "C9").put("type", "2").put("name", "Store size").put("nextquestion", "0")
                    .put("answers", answerList(parseArray("[{\"answerid\":\"1\",\"content\":\"Small\",\"others\":\"0\"},{\"answerid\":\"2\",\"content\":\"Large\",\"others\":\"0\"}]"), "C9", "v")).build();
            other.add(q);
            JsonArray photos = new JsonArray();
            for (JsonObject rec : records) {
                if (s(rec, "storelocationid").equals(s(st, "storelocationid"))) {
                    for (JsonElement e : split(s(rec, "images"))) {
                        photos.add(e);
                    }
                }
            }
            String saved = "0";
            for (JsonObject c : customerInfo) {
                saved = s(c, "storelocationid").equals(s(st, "storelocationid")) ? "1" : saved;
            }
            return ok().put("customer_list", customer).put("other_list", other).put("owner_photo_url", new JsonArray())
                    .put("store_image", photos).put("owner_photo_id", "").put("businesspanelistid", "C" + s(st, "storelocationid"))
                    .put("customer_surveyid", "3001").put("customer_survey_name", "Store information").put("customerinfo_updated", saved)
                    .put("assignedIdList", idsOf(storesOf(u))).build();
        });
    }

    private JsonElement saveCustomerInfo(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject f = fields(r);
            String storeId = firstNonEmpty(s(f, "storelocationid"), s(f, "customer_info_businessid").replaceFirst("^C", ""));
            JsonObject st = stores.get(storeId);
            if (st == null) {
                return error("This store does not exist.");
            }
            f.addProperty("storelocationid", storeId);
            f.addProperty("user_id", s(u, "id"));
            f.addProperty("received", now(TIME));
            customerInfo.add(f);
            JsonArray list = parseArray(s(f, "customer_list"));
            for (JsonElement e : list) {
                if (e.isJsonObject()) {
                    JsonObject item = e.getAsJsonObject();
                    int row = num(s(item, "questionid").replaceFirst("^C", ""), 0);
                    String key = row > 0 && row <= CUSTOMER_FIELDS.length ? CUSTOMER_FIELDS[row - 1][0] : s(item, "key");
                    String value = firstNonEmpty(s(item, "answer_content"), s(item, "content"));
                    if (!key.isEmpty() && !value.isEmpty()) {
                        st.addProperty(key, value);
                    }
                }
            }
            return ok().put("msg", "Saved").put("data", o().put("top_items", new JsonArray()).put("storelocationid", storeId).build()).build();
        });
    }

    // ---- news and e-learning ------------------------------------------------------------------------

    private JsonElement newsTask(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject t = tasks.get(r.p("surveyid"));
            if (t == null || !t.has("news")) {
                return error("This news item does not exist.");
            }
            JsonObject n = t.getAsJsonObject("news");
            JsonArray images = new JsonArray();
            images.add(s(n, "image"));
            JsonObject m = o().put("item_status", 1).put("type", "news").put("surveyid", s(t, "surveyid")).put("title", s(t, "title"))
                    .put("description", s(t, "description")).put("content", s(n, "content")).put("brief", s(t, "description"))
                    .put("attachment", s(n, "attachment")).put("attachment_name", "Details").put("video", "").put("dateCreated", now(TIME))
                    .put("availableForPublicUser", "0").put("photo", s(n, "image")).put("image", s(n, "image")).put("images", images)
                    .put("itemId", s(t, "surveyid")).put("totalMsg", 1).put("fullname", s(data.getAsJsonObject("company"), "name"))
                    .put("owner", s(data.getAsJsonObject("company"), "name")).put("survey_name", s(t, "title")).put("msg_type", "1").build();
            JsonObject run = newRun(u, t, "");
            run.addProperty("finished", "1");
            return ok().put("message", m).put("bz_panelistid", s(run, "id")).build();
        });
    }

    private JsonObject course(StubServer.Req r) {
        JsonObject t = tasks.get(r.p("surveyid"));
        return t == null || !t.has("elearning") ? null : t;
    }

    private JsonElement elearningDetail(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject t = course(r);
            if (t == null) {
                return error("This course does not exist.");
            }
            JsonObject e = t.getAsJsonObject("elearning");
            JsonArray slides = new JsonArray();
            for (JsonElement s : e.getAsJsonArray("slides")) {
                JsonObject one = s.getAsJsonObject().deepCopy();
                one.addProperty("contentid", s(one, "id"));
                one.addProperty("surveyid", s(t, "surveyid"));
                slides.add(one);
            }
            JsonObject survey = o().put("surveyid", s(t, "surveyid")).put("displaytitle", s(t, "title")).put("description", s(t, "description"))
                    .put("require_percent", s(e, "require_percent")).put("image", s(e, "image")).put("until", "2099-12-31")
                    .put("have_content", "1").put("content_type", s(e, "content_type")).put("video_url", s(e, "video_url")).put("allow_full_screen", "1")
                    .put("total_question", String.valueOf(e.getAsJsonArray("questions").size())).put("list_image", slides)
                    .put("next_survey", e.has("next_survey") ? e.get("next_survey") : new JsonArray()).build();
            return ok().put("survey", survey).build();
        });
    }

    private JsonObject elearningQuestion(JsonObject t, int index) {
        JsonArray all = t.getAsJsonObject("elearning").getAsJsonArray("questions");
        JsonObject q = all.get(index).getAsJsonObject().deepCopy();
        q.addProperty("position", String.valueOf(index + 1));
        q.addProperty("nextquestion", index + 1 < all.size() ? s(all.get(index + 1).getAsJsonObject(), "questionid") : "0");
        q.addProperty("englishname", s(q, "name"));
        q.addProperty("name_html", s(q, "name"));
        q.addProperty("englishname_html", s(q, "name"));
        q.addProperty("randomanswer", "0");
        q.add("answers", answerList(q.getAsJsonArray("answers"), s(q, "questionid"), "v"));
        q.add("list_image", new JsonArray());
        return q;
    }

    private JsonElement answerElearning(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject t = course(r);
            if (t == null) {
                return error("This course does not exist.");
            }
            JsonArray all = t.getAsJsonObject("elearning").getAsJsonArray("questions");
            String qid = r.p("questionid");
            int index = -1;
            for (int i = 0; i < all.size(); i++) {
                if (s(all.get(i).getAsJsonObject(), "questionid").equals(qid)) {
                    index = i;
                }
            }
            List<String> chosen = new ArrayList<>();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (e.getKey().startsWith("answers")) {
                    chosen.add(e.getValue());
                }
            }
            if (index >= 0) {
                if (chosen.isEmpty()) {
                    return error("Please choose an answer.");
                }
                elearningAnswers.removeIf(a -> s(a, "user_id").equals(s(u, "id")) && s(a, "questionid").equals(qid));
                JsonArray picked = new JsonArray();
                chosen.forEach(picked::add);
                elearningAnswers.add(o().put("user_id", s(u, "id")).put("surveyid", s(t, "surveyid")).put("questionid", qid)
                        .put("answers", picked).put("time", now(TIME)).build());
            } else {
                elearningAnswers.removeIf(a -> s(a, "user_id").equals(s(u, "id")) && s(a, "surveyid").equals(s(t, "surveyid")));
            }
            if (index + 1 >= all.size()) {
                return ok().put("endsurvey", "1").build();
            }
            return o().put("result", "1").put("endsurvey", "0").put("question", elearningQuestion(t, index + 1)).build();
        });
    }

    private boolean correct(JsonObject question, JsonArray picked) {
        List<String> right = new ArrayList<>();
        for (JsonElement e : question.getAsJsonArray("answers")) {
            if (e.getAsJsonObject().has("correct") && e.getAsJsonObject().get("correct").getAsBoolean()) {
                right.add(s(e.getAsJsonObject(), "answerid"));
            }
        }
        List<String> got = new ArrayList<>();
        picked.forEach(p -> got.add(p.getAsString()));
        Collections.sort(right);
        Collections.sort(got);
        return right.equals(got);
    }

    private JsonArray picked(String userId, String qid) {
        for (JsonObject a : elearningAnswers) {
            if (s(a, "user_id").equals(userId) && s(a, "questionid").equals(qid)) {
                return a.getAsJsonArray("answers");
            }
        }
        return new JsonArray();
    }

    private JsonElement elearningResult(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject t = course(r);
            if (t == null) {
                return error("This course does not exist.");
            }
            JsonArray all = t.getAsJsonObject("elearning").getAsJsonArray("questions");
            int right = 0;
            for (JsonElement e : all) {
                right += correct(e.getAsJsonObject(), picked(s(u, "id"), s(e.getAsJsonObject(), "questionid"))) ? 1 : 0;
            }
            int score = all.size() == 0 ? 0 : right * 100 / all.size();
            int needed = num(s(t.getAsJsonObject("elearning"), "require_percent"), 0);
            if (score >= needed) {
                JsonObject run = newRun(u, t, "");
                run.addProperty("finished", "1");
                run.addProperty("score", score);
            }
            return o().put("result", "1").put("status", score >= needed ? "1" : "0").put("user_score", String.valueOf(score))
                    .put("remain_score", String.valueOf(Math.max(0, needed - score))).build();
        });
    }

    private JsonElement elearningAnswers(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject t = course(r);
            if (t == null) {
                return error("This course does not exist.");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : t.getAsJsonObject("elearning").getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonArray picked = picked(s(u, "id"), s(q, "questionid"));
                JsonArray answers = new JsonArray();
                for (JsonElement ae : q.getAsJsonArray("answers")) {
                    JsonObject a = ae.getAsJsonObject();
                    boolean isRight = a.has("correct") && a.get("correct").getAsBoolean();
                    answers.add(o().put("answerid", s(a, "answerid")).put("content", s(a, "content")).put("imagecontent", "")
                            .put("correct_answer", isRight ? "2" : "0").put("choosen", picked.contains(new JsonPrimitive(s(a, "answerid"))) ? "1" : "0")
                            .put("questionid", s(q, "questionid")).put("mandatory", "0").build());
                }
                out.add(o().put("questionid", s(q, "questionid")).put("name", s(q, "name")).put("name_html", s(q, "name"))
                        .put("englishname", s(q, "name")).put("englishname_html", s(q, "name")).put("type", s(q, "type"))
                        .put("nextquestion", "0").put("answers", answers).put("video", "").put("videotype", "").put("list_image", new JsonArray()).build());
            }
            return o().put("result", "1").put("questions", out).build();
        });
    }

    // ---- notifications -------------------------------------------------------------------------

    private List<JsonObject> notificationsOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        java.util.Set<String> deleted = deletedNotifications.getOrDefault(userId, Collections.<String>emptySet());
        java.util.Set<String> read = readNotifications.getOrDefault(userId, Collections.<String>emptySet());
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            boolean mine = false;
            for (JsonElement id : n.getAsJsonArray("users")) {
                mine |= id.getAsString().equals(userId);
            }
            String id = s(n, "notification_id");
            if (!mine || deleted.contains(id)) {
                continue;
            }
            JsonObject out = n.deepCopy();
            out.remove("users");
            boolean isRead = read.contains(id);
            out.addProperty("id", id);
            out.addProperty("notification_history_id", id);
            out.addProperty("message", s(n, "body"));
            out.addProperty("body_html", s(n, "body"));
            out.addProperty("message_html", s(n, "body"));
            out.addProperty("readed", isRead ? "1" : "0");
            out.addProperty("is_read", isRead ? 1 : 0);
            out.addProperty("created_date", now(TIME));
            out.addProperty("fullname", s(data.getAsJsonObject("company"), "name"));
            out.addProperty("avatar", "");
            out.addProperty("taskname", tasks.containsKey(s(n, "task_id")) ? s(tasks.get(s(n, "task_id")), "title") : "");
            list.add(out);
        }
        // comments on the user's timeline rows are notifications too
        for (JsonObject c : comments) {
            JsonObject run = runs.get(s(c, "business_panellist_id"));
            JsonObject rec = record(s(c, "business_panellist_id"));
            String owner = run != null ? s(run, "user_id") : rec != null ? s(rec, "user_id") : "";
            if (owner.equals(userId) && !s(c, "user_id").equals(userId) && !deleted.contains(s(c, "id"))) {
                list.add(o().put("notification_id", s(c, "id")).put("id", s(c, "id")).put("notification_history_id", s(c, "id")).put("type", 2).put("title", s(c, "username") + " commented")
                        .put("body", s(c, "content")).put("message", s(c, "content")).put("task_id", s(c, "business_panellist_id"))
                        .put("comment_id", s(c, "id")).put("fullname", s(c, "username")).put("avatar", s(c, "avatar"))
                        .put("created_date", s(c, "date")).put("readed", read.contains(s(c, "id")) ? "1" : "0")
                        .put("is_read", read.contains(s(c, "id")) ? 1 : 0).build());
            }
        }
        return list;
    }

    private int unread(String userId) {
        int n = 0;
        for (JsonObject one : notificationsOf(userId)) {
            n += "0".equals(s(one, "readed")) ? 1 : 0;
        }
        return n;
    }

    private JsonElement notifications(StubServer.Req r) {
        return withUser(r, u -> {
            List<JsonObject> all = notificationsOf(s(u, "id"));
            int offset = num(r.p("offset"), 0);
            int limit = num(r.p("limit"), 20);
            JsonArray page = new JsonArray();
            for (int i = offset; i < all.size() && page.size() < limit; i++) {
                page.add(all.get(i));
            }
            return ok().put("data", page).put("is_end", offset + page.size() >= all.size() ? "1" : "0")
                    .put("unread", unread(s(u, "id"))).build();
        });
    }

    private JsonElement notificationState(StubServer.Req r, Map<String, java.util.Set<String>> into) {
        return withUser(r, u -> {
            String id = r.p("notification_history_id");
            boolean known = false;
            for (JsonObject n : notificationsOf(s(u, "id"))) {
                known |= s(n, "notification_id").equals(id);
            }
            if (!known) {
                return error("This notification does not exist.");
            }
            into.computeIfAbsent(s(u, "id"), k -> new java.util.HashSet<>()).add(id);
            return ok().put("unread", unread(s(u, "id"))).build();
        });
    }

    private JsonElement notificationDetail(StubServer.Req r) {
        return withUser(r, u -> {
            String id = r.p("task_id");
            JsonObject run = runs.get(id);
            JsonObject rec = record(id);
            JsonObject d;
            if (run != null) {
                d = row(null, run);
            } else if (rec != null) {
                d = row(rec, null);
            } else if (tasks.containsKey(id)) {
                d = taskModel(tasks.get(id), s(u, "id"));
                d.addProperty("surveyname", s(tasks.get(id), "title"));
            } else {
                return error("This activity does not exist.");
            }
            return ok().put("msg", "").put("user_id", Integer.parseInt(s(u, "id"))).put("companyid", s(data.getAsJsonObject("company"), "id"))
                    .put("user_type", s(u, "user_type")).put("user_level", s(u, "user_level")).put("data", d).build();
        });
    }

    // ---- attendance ----------------------------------------------------------------------------

    private JsonObject attendanceType(String id) {
        for (JsonElement e : data.getAsJsonArray("attendance_types")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement attendanceTypes(StubServer.Req r) {
        return withUser(r, u -> o().put("result", "1").put("data", data.getAsJsonArray("attendance_types").deepCopy()).build());
    }

    private JsonElement attendanceByMonth(StubServer.Req r) {
        return withUser(r, u -> {
            String member = firstNonEmpty(r.p("memberid"), s(u, "id"));
            int month = num(r.p("month"), 0);
            JsonArray list = new JsonArray();
            int usedDays = 0;
            for (JsonObject a : attendance) {
                if (!s(a, "user_id").equals(member)) {
                    continue;
                }
                usedDays += days(s(a, "start_date"), s(a, "end_date"));
                String start = s(a, "start_date");
                int m = start.length() >= 7 ? num(start.substring(5, 7), 0) : 0;
                if (month <= 0 || month > 12 || m == month || m == month + 1) {
                    list.add(a);
                }
            }
            return o().put("result", "1").put("data", o().put("list", list).put("remaining1", String.valueOf(Math.max(0, 12 - usedDays)))
                    .put("remaining2", "5").build()).build();
        });
    }

    private JsonElement workingDay(StubServer.Req r) {
        return withUser(r, u -> {
            String member = firstNonEmpty(r.p("memberid"), s(u, "id"));
            String day = r.p("working_day");
            String in = "";
            String out = "";
            for (JsonObject rec : records) {
                if (s(rec, "user_id").equals(member) && sameDay(s(rec, "checkin_time"), day)) {
                    if (in.isEmpty()) {
                        in = display(s(rec, "checkin_time"));
                    }
                    if (!"0".equals(s(rec, "checkout_time"))) {
                        out = display(s(rec, "checkout_time"));
                    }
                }
            }
            return o().put("result", "1").put("data", o().put("checkin_time", in).put("checkout_time", out).build()).build();
        });
    }

    private JsonElement createAttendance(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject type = attendanceType(r.p("request_type"));
            if (type == null || r.p("start_date").isEmpty() || r.p("end_date").isEmpty()) {
                return o().put("result", 0).put("success", false).put("msg", "Please choose the type and the dates.").build();
            }
            if (r.p("end_date").compareTo(r.p("start_date")) < 0) {
                return o().put("result", 0).put("success", false).put("msg", "The end date is before the start date.").build();
            }
            JsonObject a = o().put("id", String.valueOf(ids.incrementAndGet())).put("user_id", s(u, "id")).put("start_date", r.p("start_date"))
                    .put("end_date", r.p("end_date")).put("status", "0").put("status2", "0").put("comment", r.p("comment"))
                    .put("repeat_day", r.p("repeat_day")).put("request_type_id", s(type, "id")).put("request_type_name", s(type, "name"))
                    .put("request_type_repeat", s(type, "repeat")).build();
            attendance.add(a);
            return ok().put("success", true).put("status", "1").put("data", a).build();
        });
    }

    private JsonObject ownAttendance(StubServer.Req r, JsonObject u) {
        for (JsonObject a : attendance) {
            if (s(a, "id").equals(r.p("attendance_id")) && s(a, "user_id").equals(s(u, "id"))) {
                return a;
            }
        }
        return null;
    }

    private JsonElement editAttendance(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject a = ownAttendance(r, u);
            if (a == null) {
                return o().put("result", 0).put("status", "0").put("msg", "This request does not exist.").build();
            }
            JsonObject type = attendanceType(r.p("request_type"));
            if (type != null) {
                a.addProperty("request_type_id", s(type, "id"));
                a.addProperty("request_type_name", s(type, "name"));
                a.addProperty("request_type_repeat", s(type, "repeat"));
            }
            for (String k : new String[]{"start_date", "end_date", "comment", "repeat_day"}) {
                if (r.params.containsKey(k)) {
                    a.addProperty(k, r.p(k));
                }
            }
            return ok().put("status", "1").put("data", a).build();
        });
    }

    private JsonElement deleteAttendance(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject a = ownAttendance(r, u);
            if (a == null) {
                return o().put("result", 0).put("status", "0").put("msg", "This request does not exist.").build();
            }
            attendance.remove(a);
            return ok().put("status", "1").build();
        });
    }

    // ---- files ---------------------------------------------------------------------------------

    private String keep(StubServer.Upload f, String userId) {
        String name = ids.incrementAndGet() + "-" + f.filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String url = base + "/files/" + name;
        uploads.put(name, o().put("name", name).put("url", url).put("field", f.field).put("filename", f.filename)
                .put("content_type", f.contentType).put("size", f.bytes.length).put("user_id", userId)
                .put("bytes", java.util.Base64.getEncoder().encodeToString(f.bytes)).build());
        return url;
    }

    private JsonElement upload(StubServer.Req r, boolean many) {
        return withUser(r, u -> {
            if (r.files.isEmpty()) {
                return error("No file was sent.");
            }
            JsonArray urls = new JsonArray();
            for (StubServer.Upload f : r.files) {
                urls.add(keep(f, s(u, "id")));
            }
            return many ? ok().put("url", urls).put("msg", "Uploaded").build()
                    : ok().put("url", urls.get(0).getAsString()).put("msg", "Uploaded").build();
        });
    }

    private JsonElement uploadAvatar(StubServer.Req r) {
        return withUser(r, u -> {
            if (r.files.isEmpty()) {
                return error("No file was sent.");
            }
            String url = keep(r.files.get(0), s(u, "id"));
            u.addProperty("photo", url);
            return ok().put("url", url).put("msg", "Avatar changed").build();
        });
    }

    /** The next audio uploads this many are refused, as a server that fails an upload. */
    private int refuseAudio;

    public synchronized void refuseAudioUploads(int n) {
        refuseAudio = n;
    }

    private JsonElement uploadAudio(StubServer.Req r) {
        return withUser(r, u -> {
            if (r.files.isEmpty()) {
                return error("No audio file was sent.");
            }
            if (refuseAudio > 0) {
                refuseAudio--;
                return error("The upload failed.");
            }
            String url = keep(r.files.get(0), s(u, "id"));
            JsonObject run = runs.get(r.p("businesspanelist_id"));
            if (run != null) {
                run.getAsJsonArray("audio").add(url);
            }
            return ok().put("audio", url).put("url", url).build();
        });
    }

    private JsonElement surveyRecording(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject run = runs.get(r.p("businesspanelist_id"));
            if (run == null) {
                return error("This task is not known here.");
            }
            run.addProperty("audio_file", r.p("audio_file"));
            return ok().put("msg", "Saved").build();
        });
    }

    private JsonElement qrCode(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject run = runs.get(r.p("businesspanelist_id"));
            if (run == null) {
                return error("This task is not known here.");
            }
            run.addProperty("qrcode", "1");
            // the app decodes the image itself from Base64
            return ok().put("qrcode_image", java.util.Base64.getEncoder().encodeToString(file("qr-" + s(run, "id") + ".png").body)).build();
        });
    }

    private JsonElement recordOffline(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject f = fields(r);
            f.addProperty("user_id", s(u, "id"));
            f.addProperty("received", now(TIME));
            offlineRecords.add(f);
            String storeId = s(f, "storelocationid");
            JsonObject rec = record(s(f, "record_id"));
            if (rec == null && !"1".equals(s(f, "do_task_only"))) {
                if (storeId.isEmpty() || "0".equals(storeId)) {
                    storeId = String.valueOf(ids.incrementAndGet());
                    stores.put(storeId, o().put("storelocationid", storeId).put("name", firstNonEmpty(s(f, "store_name"), "New store"))
                            .put("address", s(f, "address")).put("latitude", s(f, "latitude")).put("longitude", s(f, "longitude"))
                            .put("group_id", "11").put("created_by", s(u, "id")).build());
                }
                JsonObject st = stores.get(storeId);
                rec = o().put("record_id", String.valueOf(ids.incrementAndGet())).put("user_id", s(u, "id")).put("storelocationid", storeId)
                        .put("storename", st == null ? s(f, "store_name") : s(st, "name")).put("address", firstNonEmpty(s(f, "address"), st == null ? "" : s(st, "address")))
                        .put("latitude", s(f, "latitude")).put("longitude", s(f, "longitude"))
                        .put("checkin_time", String.valueOf(lng(s(f, "checkin_time"), System.currentTimeMillis())))
                        .put("checkout_time", firstNonEmpty(s(f, "checkout_time"), "0")).put("comment", firstNonEmpty(s(f, "content"), s(f, "comment")))
                        .put("images", firstNonEmpty(s(f, "listImg"), s(f, "images"))).put("avatar", s(f, "avatar"))
                        .put("created_date", now(TIME)).put("offline", "1").build();
                records.add(rec);
            } else if (rec != null && !s(f, "checkout_time").isEmpty() && !"0".equals(s(f, "checkout_time"))) {
                rec.addProperty("checkout_time", s(f, "checkout_time"));
            }
            JsonArray bz = new JsonArray();
            for (JsonElement e : parseArray(s(f, "task"))) {
                JsonObject model = e.isJsonPrimitive() ? new JsonParser().parse(e.getAsString()).getAsJsonObject() : e.getAsJsonObject();
                JsonObject task = tasks.get(s(model, "surveyid"));
                if (task == null) {
                    continue;
                }
                String key = firstNonEmpty(s(model, "businesspanelistid"), s(model, "surveyid") + "-" + s(f, "record_id"));
                JsonObject run = null;
                for (JsonObject one : runs.values()) {
                    if (key.equals(s(one, "offline_key"))) {
                        run = one;
                    }
                }
                if (run == null) {
                    run = newRun(u, task, rec == null ? storeId : s(rec, "storelocationid"));
                    run.addProperty("offline_key", key);
                    run.addProperty("record_id", rec == null ? "" : s(rec, "record_id"));
                    bz.add(s(run, "id"));
                }
                model.addProperty("user_id", s(u, "id"));
                answers.add(model);
                run.getAsJsonArray("answers").add(model);
                run.addProperty("finished", "1");
            }
            return ok().put("storelocationid", rec == null ? storeId : s(rec, "storelocationid"))
                    .put("record_id", rec == null ? "" : s(rec, "record_id")).put("businesspanelist_id", bz.size() > 0 ? bz.get(0).getAsString() : "")
                    .put("businesspanelist_ids", bz).build();
        });
    }

    private Reply file(String name) {
        JsonObject up = uploads.get(name);
        if (up != null) {
            return new Reply(200, s(up, "content_type"), java.util.Base64.getDecoder().decode(s(up, "bytes")));
        }
        // art the data names but nobody uploaded: a plain swatch, one colour per name
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = new Color(0x404040 | (name.hashCode() & 0x7f7f7f));
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(c);
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Reply(200, "image/png", out.toByteArray());
        } catch (Exception | Error e) {
            return new Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Reply page(String name) {
        JsonObject pages = data.getAsJsonObject("pages");
        String title;
        String body;
        if (pages.has(name)) {
            title = s(pages.getAsJsonObject(name), "title");
            body = s(pages.getAsJsonObject(name), "body");
        } else {
            title = name;
            body = "The " + name + " page of " + s(data.getAsJsonObject("company"), "name") + ".";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(body) + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- geocoding -----------------------------------------------------------------------------

    private JsonObject nearestStore(double lat, double lng) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject st : stores.values()) {
            double d = distance(lat, lng, dbl(s(st, "latitude")), dbl(s(st, "longitude")));
            if (d < bestDistance) {
                bestDistance = d;
                best = st;
            }
        }
        return best;
    }

    /**
     * Google's Geocoding API refuses a request without a valid key; this stub ignores any key and
     * answers only from its own stores, those of data.json and those added by check-ins or offline
     * records.
     */
    private JsonElement geocode(StubServer.Req r) {
        List<JsonObject> found = new ArrayList<>();
        String latlng = r.p("latlng");
        if (!latlng.isEmpty() && latlng.contains(",")) {
            String[] ll = latlng.split(",");
            // A reverse lookup here gives at most one result, the store nearest the point however
            // far away it is, where Google returns several results for one point, from street
            // address up to country.
            JsonObject st = nearestStore(dbl(ll[0]), dbl(ll[1]));
            if (st != null) {
                found.add(st);
            }
        } else if (!r.p("address").isEmpty()) {
            // An address lookup here is a case-insensitive substring match on a store's name and
            // address, not geocoding: text that no store contains gives ZERO_RESULTS even for a
            // place Google would find.
            String q = r.p("address").toLowerCase(Locale.US);
            for (JsonObject st : stores.values()) {
                if ((s(st, "name") + " " + s(st, "address")).toLowerCase(Locale.US).contains(q)) {
                    found.add(st);
                }
            }
        } else {
            return o().put("status", "INVALID_REQUEST").put("results", new JsonArray()).put("error_message", "latlng or address is needed").build();
        }
        JsonArray results = new JsonArray();
        for (JsonObject st : found) {
            JsonObject location = o().put("lat", dbl(s(st, "latitude"))).put("lng", dbl(s(st, "longitude"))).build();
            JsonArray components = new JsonArray();
            for (String part : s(st, "address").split(",\\s*")) {
                components.add(o().put("long_name", part).put("short_name", part).put("types", new JsonArray()).build());
            }
            // Every result is marked ROOFTOP with the one type street_address, and its address
            // components are the comma-separated pieces of the store's address with empty types,
            // where Google gives each component its own types.
            results.add(o().put("formatted_address", s(st, "address")).put("address_components", components)
                    .put("geometry", o().put("location", location).put("location_type", "ROOFTOP").build())
                    .put("place_id", "store-" + s(st, "storelocationid")).put("types", parseArray("[\"street_address\"]")).build());
        }
        return o().put("status", results.size() == 0 ? "ZERO_RESULTS" : "OK").put("results", results).build();
    }

    private JsonElement addressAt(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject st = nearestStore(dbl(r.p("latitude")), dbl(r.p("longitude")));
            if (st == null) {
                return error("No address here.");
            }
            // the message form's choices: the brands of the products and the user's stores, nearest first
            JsonArray brands = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!seen.contains(s(p, "brand_id"))) {
                    seen.add(s(p, "brand_id"));
                    brands.add(o().put("brandid", s(p, "brand_id")).put("name", s(p, "brand_name")).put("isbrand", "1").build());
                }
            }
            List<JsonObject> near = storesOf(u);
            near.sort(Comparator.comparingDouble(x -> distance(dbl(r.p("latitude")), dbl(r.p("longitude")), dbl(s(x, "latitude")), dbl(s(x, "longitude")))));
            JsonArray locations = new JsonArray();
            for (JsonObject x : near) {
                locations.add(o().put("storelocationid", s(x, "storelocationid")).put("store_name", s(x, "name")).build());
            }
            return ok().put("address", s(st, "address")).put("brand", brands).put("location", locations).build();
        });
    }

    // ---- pick-up orders (PUP), receipts, printing, Blue points ------------------------------------

    private JsonObject pup() {
        return data.getAsJsonObject("pup");
    }

    private JsonObject pupTask(String surveyId) {
        for (JsonElement e : pup().getAsJsonArray("tasks")) {
            if (s(e.getAsJsonObject(), "surveyid").equals(surveyId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject pupQuestion(JsonObject t) {
        return o().put("questionid", s(t, "surveyid") + "1").put("type", "16").put("name", s(t, "question"))
                .put("description", s(t, "title")).put("authentication_type", t.has("authentication_type") ? s(t, "authentication_type") : null).build();
    }

    /** Found by its QR code, or (typed) by its card id or panelist id. */
    private JsonObject member(String code, boolean qr) {
        for (JsonObject m : members.values()) {
            if (qr ? s(m, "qr_code").equals(code) : (s(m, "card_id").equalsIgnoreCase(code) || s(m, "panelistid").equals(code))) {
                return m;
            }
        }
        return null;
    }

    private JsonObject productByBarcode(String code) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "barcode").equals(code) || s(p, "id").equals(code) || s(p, "code").equalsIgnoreCase(code)) {
                return p;
            }
        }
        return null;
    }

    /** The shop price less the percent of every applied coupon that covers the product. */
    private double unitPrice(JsonObject p, JsonArray coupons) {
        double percent = 0;
        for (JsonElement c : coupons) {
            JsonObject coupon = this.coupons.get(c.getAsString());
            JsonArray only = coupon == null ? null : coupon.getAsJsonArray("product_ids");
            if (coupon != null && (only == null || only.contains(new JsonPrimitive(s(p, "id"))))) {
                percent += dbl(s(coupon, "percent"));
            }
        }
        return Math.round(dbl(s(p, "shop_price")) * (100 - Math.min(percent, 100)) / 100);
    }

    /** A product as the app's SubCategoryChild, priced with the coupons. */
    private JsonObject pupProduct(JsonObject p, double quantity, JsonArray coupons) {
        double price = unitPrice(p, coupons);
        double beforeTax = Math.round(price * 100 / (100 + dbl(s(pup(), "tax_percent"))));
        JsonArray thumbs = new JsonArray();
        thumbs.add(base + "/files/product-" + s(p, "id") + ".png");
        return o().put("id", s(p, "id")).put("productid", s(p, "id")).put("name", s(p, "name")).put("code", s(p, "code"))
                .put("product_code", s(p, "code")).put("product_barcode", s(p, "barcode")).put("brandid", s(p, "brand_id"))
                .put("categoryid", s(p, "category_id")).put("price_gross", s(p, "shop_price")).put("discounted_price", fmt(price))
                .put("price_before_tax", fmt(beforeTax)).put("tax_amount", fmt(price - beforeTax)).put("price_unit", "VND")
                .put("unit_label", "pc").put("box_label", "1 pc").put("batch_number", "B" + s(p, "id")).put("quantity", quantity).put("unit", 1)
                .put("allow_edit_quantity", "1").put("thumbnail", thumbs).build();
    }

    /** The items the app sent (productid, quantity), kept on the order as {productid, quantity}. */
    private static JsonArray pupItems(String sent) {
        JsonArray items = new JsonArray();
        for (JsonElement e : parseArray(sent)) {
            JsonObject i = e.getAsJsonObject();
            items.add(o().put("productid", s(i, "productid")).put("quantity", dbl(s(i, "quantity"))).build());
        }
        return items;
    }

    private double orderTotal(JsonObject order) {
        double total = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject p = product(s(e.getAsJsonObject(), "productid"));
            total += p == null ? 0 : unitPrice(p, order.getAsJsonArray("coupons")) * dbl(s(e.getAsJsonObject(), "quantity"));
        }
        return total;
    }

    private JsonObject pupOrder(StubServer.Req r, JsonObject u) {
        JsonObject order = pupOrders.get(r.p("task_id"));
        if (order == null) {
            String id = String.valueOf(ids.incrementAndGet());
            order = o().put("order_id", id).put("task_id", "PUP-" + id).put("user_id", s(u, "id"))
                    .put("store_location_id", r.p("store_location_id")).put("status", "open").put("created", now(TIME))
                    .put("items", new JsonArray()).put("coupons", new JsonArray()).build();
            pupOrders.put(s(order, "task_id"), order);
        }
        return order;
    }

    private JsonElement orderBarcode(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject t = pupTask(r.p("survey_id"));
            if (t == null) {
                return error("This pick-up task does not exist.");
            }
            return ok().put("title", s(t, "title")).put("membership_type", s(t, "membership_type"))
                    .put("store_location_id", s(t, "store_location_id")).put("question", pupQuestion(t)).put("data", new JsonArray()).build();
        });
    }

    private JsonElement scanMember(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject m = member(r.p("member_qr_code").trim(), !"0".equals(r.p("is_qr_code")));
            if (m == null) {
                return error("No Blue member has this code.");
            }
            return ok().put("ec_member_info", o().put("fullname", s(m, "fullname")).put("panelistid", s(m, "panelistid"))
                    .put("avatar", base + "/files/member-" + s(m, "panelistid") + ".png").put("card_id", s(m, "card_id"))
                    .put("email", s(m, "email")).put("user_type", "1").put("membership_type", s(m, "membership_type"))
                    .put("has_payment", s(m, "has_payment")).build()).build();
        });
    }

    private JsonElement scanProduct(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject p = productByBarcode(r.p("product_barcode").trim());
            if (p == null) {
                return error("No product has this barcode.");
            }
            JsonObject order = pupOrder(r, u);
            return ok().put("product_info", pupProduct(p, 1, order.getAsJsonArray("coupons"))).put("task_id", s(order, "task_id")).build();
        });
    }

    /** Checks (or removes) a coupon against the items sent; the answer prices them with the coupons now applied. */
    private JsonElement coupon(StubServer.Req r, boolean remove) {
        return withUser(r, u -> {
            String code = r.p("coupon_code").trim().toUpperCase(Locale.US);
            JsonObject coupon = coupons.get(code);
            if (coupon == null && !remove) {
                return error("This coupon code is not valid.");
            }
            JsonArray applied = parseArray(r.p("coupon_data"));
            JsonArray now = new JsonArray();
            for (JsonElement c : applied) {
                if (!c.getAsString().equals(code)) {
                    now.add(c.getAsString());
                }
            }
            if (!remove) {
                now.add(code);
            }
            JsonObject order = pupOrder(r, u);
            order.add("coupons", now);
            JsonArray items = new JsonArray();
            for (JsonElement e : pupItems(r.p("items"))) {
                JsonObject p = product(s(e.getAsJsonObject(), "productid"));
                if (p != null) {
                    items.add(pupProduct(p, dbl(s(e.getAsJsonObject(), "quantity")), now));
                }
            }
            B answer = ok().put("items", items).put("coupon_data", now.toString()).put("task_id", s(order, "task_id"));
            if (!remove) {
                answer.put("coupon_info", o().put("coupon_code", code).put("name", s(coupon, "name")).put("description", s(coupon, "description")).build());
            }
            return answer.build();
        });
    }

    private JsonElement estimate(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject order = pupOrder(r, u);
            if (!"open".equals(s(order, "status"))) {
                return error("This order was already submitted.");
            }
            order.add("items", pupItems(r.p("items")));
            if (r.params.containsKey("coupon_data")) {
                order.add("coupons", parseArray(r.p("coupon_data")));
            }
            JsonObject m = members.get(r.p("ec_panelistid"));
            order.addProperty("ec_panelistid", m == null ? "" : s(m, "panelistid"));
            JsonArray list = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject p = product(s(e.getAsJsonObject(), "productid"));
                if (p == null) {
                    return error("A product of this order does not exist.");
                }
                JsonObject line = pupProduct(p, dbl(s(e.getAsJsonObject(), "quantity")), order.getAsJsonArray("coupons"));
                double amount = dbl(s(line, "discounted_price")) * dbl(s(e.getAsJsonObject(), "quantity"));
                list.add(o().put("productid", s(p, "id")).put("name", s(p, "name")).put("category", s(p, "category_name"))
                        .put("code", s(p, "code")).put("product_code", s(p, "code")).put("quantity", fmt(dbl(s(line, "quantity"))))
                        .put("price", s(line, "discounted_price")).put("price_gross", s(p, "shop_price")).put("amount", amount)
                        .put("formatted_price", fmt(amount)).put("brandid", s(p, "brand_id")).put("allow_edit_quantity", "0")
                        .put("batch_number", s(line, "batch_number")).put("price_before_tax", s(line, "price_before_tax"))
                        .put("tax", s(line, "tax_amount")).put("thumbnail", line.get("thumbnail")).build());
            }
            double total = orderTotal(order);
            JsonObject st = stores.get(s(order, "store_location_id"));
            JsonArray packs = new JsonArray();
            packs.add(o().put("pack_name", "Pack 1").put("warehouse_code", "WH" + s(order, "store_location_id"))
                    .put("warehouse_id", num(s(order, "store_location_id"), 0)).put("list_product", list).build());
            int points = m == null ? 0 : num(s(m, "points"), 0);
            JsonArray applied = order.getAsJsonArray("coupons");
            JsonObject last = applied.size() == 0 ? null : coupons.get(applied.get(applied.size() - 1).getAsString());
            return ok().put("point_conversion", num(s(pup(), "point_conversion"), 1000)).put("member_point", String.valueOf(points))
                    .put("earn_point", m == null ? "0" : fmt(Math.floor(total / num(s(pup(), "point_conversion"), 1000))))
                    .put("max_redeem_point", fmt(Math.min(points, total))).put("enable_cash", m == null ? "1" : "0")
                    .put("total", fmt(total)).put("task_id", s(order, "task_id"))
                    .put("coupon_info", last == null ? null : o().put("coupon_code", s(last, "coupon_code")).put("name", s(last, "name"))
                            .put("description", s(last, "description")).build())
                    .put("data", o().put("id", num(s(order, "store_location_id"), 0)).put("name", st == null ? "" : s(st, "name"))
                            .put("avatar", "").put("description", st == null ? "" : s(st, "address")).put("packs", packs).build()).build();
        });
    }

    /** checkout_type 0: the customer pays by QR code; 1: by PIN (and OTP for a bank part); 2: cash. */
    private JsonElement submitOrder(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject order = pupOrders.get(r.p("task_id"));
            if (order == null) {
                return error("This order was not found.");
            }
            if (!"open".equals(s(order, "status"))) {
                return error("This order was already submitted.");
            }
            JsonObject m = members.get(s(order, "ec_panelistid"));
            double total = orderTotal(order);
            double redeem = dbl(r.p("redeem_point"));
            String type = r.p("checkout_type");
            if (redeem > 0 && (m == null || redeem > num(s(m, "points"), 0))) {
                return error("There are not enough Blue points.");
            }
            if (redeem > total) {
                return error("The points are more than the order.");
            }
            order.addProperty("checkout_type", type);
            order.addProperty("total", total);
            order.addProperty("redeem_point", redeem);
            order.addProperty("remaining_amount", total - redeem);
            order.addProperty("earn_point", m == null ? 0 : Math.floor(total / num(s(pup(), "point_conversion"), 1000)));
            order.addProperty("receiver_info", r.p("receiver_info"));
            if ("2".equals(type)) {
                if (m != null) {
                    return error("A Blue member pays by QR code or PIN.");
                }
                if (dbl(r.p("cash_amount")) < total) {
                    return error("The cash does not cover the order.");
                }
                order.addProperty("cash_amount", dbl(r.p("cash_amount")));
                order.addProperty("remaining_amount", 0);
                return ok().put("data", pay(order, u)).build();
            }
            if (m == null) {
                return error("Scan the Blue member card first.");
            }
            order.addProperty("status", "waiting");
            JsonObject d = o().put("task_id", s(order, "task_id")).put("total_amt", fmt(total)).build();
            if ("0".equals(type)) {
                d.addProperty("qr_code_string", "PUP|" + s(order, "task_id") + "|" + fmt(total - redeem));
            } else {
                d.addProperty("pin_code_type", "1");
            }
            return ok().put("data", d).build();
        });
    }

    /** Paid: points redeemed and earned on the member, the receipt as the success dialog reads it. */
    private JsonObject pay(JsonObject order, JsonObject agent) {
        JsonObject m = members.get(s(order, "ec_panelistid"));
        double redeem = dbl(s(order, "redeem_point"));
        double earn = dbl(s(order, "earn_point"));
        order.addProperty("status", "paid");
        order.addProperty("paid", now(TIME));
        order.addProperty("agent_id", s(agent, "id"));
        if (m != null) {
            m.addProperty("points", (long) (num(s(m, "points"), 0) - redeem + earn));
            JsonArray history = m.has("history") ? m.getAsJsonArray("history") : new JsonArray();
            if (redeem > 0) {
                history.add(o().put("time", now(TIME)).put("name", "Order " + s(order, "order_id")).put("point", "-" + fmt(redeem)).put("is_red", 1).build());
            }
            history.add(o().put("time", now(TIME)).put("name", "Order " + s(order, "order_id")).put("point", fmt(earn)).put("is_red", 0).build());
            m.add("history", history);
        }
        JsonObject st = stores.get(s(order, "store_location_id"));
        return o().put("task_id", s(order, "task_id")).put("order_id", s(order, "order_id")).put("total_amt", fmt(dbl(s(order, "total"))))
                .put("cash_amt", fmt(dbl(s(order, "cash_amount")))).put("pay_amt", fmt(dbl(s(order, "remaining_amount"))))
                .put("redeem_point", fmt(redeem)).put("earn_point", fmt(earn)).put("member_point", m == null ? "0" : s(m, "points"))
                .put("ec_fullname", m == null ? "" : s(m, "fullname")).put("mbc_id", m == null ? "" : s(m, "card_id"))
                .put("agent_name", s(agent, "fullname")).put("store_address", st == null ? "" : s(st, "address"))
                .put("enable_cash", m == null ? "1" : "0").put("is_show_point", m == null ? "0" : "1").put("mobile_receipt", "1").build();
    }

    private JsonElement verifyPin(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject sent;
            try {
                sent = new JsonParser().parse(r.p("data")).getAsJsonObject();
            } catch (RuntimeException e) {
                return error("The order could not be read.");
            }
            JsonObject order = pupOrders.get(s(sent, "task_id"));
            if (order == null || !"waiting".equals(s(order, "status"))) {
                return error("This order is not waiting for a PIN code.");
            }
            JsonObject m = members.get(s(order, "ec_panelistid"));
            if (m == null || !s(m, "pin_code").equals(r.p("pincode"))) {
                return error("The PIN code is incorrect.");
            }
            if (dbl(s(order, "remaining_amount")) > 0 && !s(m, "otp").isEmpty()) {
                order.addProperty("status", "otp");
                return ok().put("payment_status", "2").put("otpInfo", o().put("info", s(order, "task_id"))
                        .put("logo", base + "/files/bank.png").put("title", "Enter the OTP sent to " + s(m, "email")).build().toString()).build();
            }
            return ok().put("payment_status", "1").put("data", pay(order, u)).build();
        });
    }

    private JsonElement verifyOtp(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject order = pupOrders.get(r.p("otpInfo"));
            if (order == null || !"otp".equals(s(order, "status"))) {
                return error("This order is not waiting for an OTP.");
            }
            if (!s(members.get(s(order, "ec_panelistid")), "otp").equals(r.p("otp").trim())) {
                return error("The OTP is incorrect.");
            }
            JsonObject receipt = pay(order, u);
            JsonObject answer = receipt.deepCopy();
            answer.addProperty("result", 1);
            answer.add("data", receipt);
            return answer;
        });
    }

    private JsonElement cancelOrder(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject order = pupOrders.get(r.p("otpInfo"));
            if (order == null || "paid".equals(s(order, "status")) || "picked_up".equals(s(order, "status"))) {
                return error("This order can no longer be cancelled.");
            }
            order.addProperty("status", "cancelled");
            return ok().put("msg", "The order was cancelled.").build();
        });
    }

    private JsonObject orderByOrderId(String id) {
        for (JsonObject order : pupOrders.values()) {
            if (s(order, "order_id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    /** Paid orders waiting to be picked up, newest first, 10 a page. */
    private JsonElement orderFinderList(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject t = pupTask(r.p("survey_id"));
            if (t == null) {
                return error("This pick-up task does not exist.");
            }
            String q = r.p("keyword").trim().toLowerCase(Locale.US);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : pupOrders.values()) {
                JsonObject m = members.get(s(order, "ec_panelistid"));
                String text = (s(order, "order_id") + " " + s(order, "task_id") + " " + s(m, "fullname") + " " + s(m, "card_id")).toLowerCase(Locale.US);
                if ("paid".equals(s(order, "status")) && text.contains(q)) {
                    found.add(0, order);
                }
            }
            int page = num(r.p("page"), 0);
            JsonArray rows = new JsonArray();
            for (int i = page * 10; i < Math.min(found.size(), page * 10 + 10); i++) {
                JsonObject order = found.get(i);
                JsonObject m = members.get(s(order, "ec_panelistid"));
                rows.add(o().put("id", s(order, "order_id")).put("name", "Order " + s(order, "order_id") + " - "
                        + (m == null ? "Guest" : s(m, "fullname")) + " - " + fmt(orderTotal(order)) + " VND")
                        .put("businesspanelist_id", s(order, "ec_panelistid")).put("type", 0).build());
            }
            return ok().put("title", s(t, "title")).put("question", pupQuestion(t)).put("data", rows)
                    .put("is_end", found.size() <= page * 10 + 10).build();
        });
    }

    private static final String[] PUP_STEPS = {"open", "paid", "picked_up"};

    private JsonElement orderFinderDetail(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject order = orderByOrderId(r.p("order_id"));
            JsonObject t = pupTask(r.p("survey_id"));
            if (order == null || t == null) {
                return error("This order was not found.");
            }
            JsonArray products = new JsonArray();
            double count = 0;
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject p = product(s(e.getAsJsonObject(), "productid"));
                double qty = dbl(s(e.getAsJsonObject(), "quantity"));
                double price = unitPrice(p, order.getAsJsonArray("coupons"));
                count += qty;
                products.add(o().put("productid", s(p, "id")).put("brandid", s(p, "brand_id")).put("category", s(p, "category_name"))
                        .put("code", s(p, "code")).put("name", s(p, "name")).put("price", fmt(price)).put("price_gross", s(p, "shop_price"))
                        .put("quantity", fmt(qty)).put("amount", fmt(price * qty)).put("formatted_amount", fmt(price * qty) + " VND")
                        .put("formatted_price", fmt(price) + " VND").put("thumbnail", new JsonArray()).build());
            }
            JsonObject steps = new JsonObject();
            steps.addProperty("0", "Ordered");
            steps.addProperty("1", "Paid");
            steps.addProperty("2", "Picked up");
            String status = String.valueOf(java.util.Arrays.asList(PUP_STEPS).indexOf(s(order, "status")));
            JsonArray packs = new JsonArray();
            packs.add(o().put("list_product", products).put("pack_id", "P" + s(order, "order_id")).put("delivery_date", s(order, "created").split(" ")[0])
                    .put("status", status).put("list_status", steps).build());
            double total = orderTotal(order);
            return o().put("result", "1").put("title", s(t, "title")).put("store_location_id", s(order, "store_location_id"))
                    .put("question", pupQuestion(t)).put("data", packs)
                    .put("order_info", o().put("task_id", s(order, "task_id")).put("order_id", s(order, "order_id"))
                            .put("show_order_total_items", fmt(count)).put("created_date", s(order, "created")).put("order_status", status)
                            .put("total_amount", fmt(total)).put("total_product", String.valueOf(products.size()))
                            .put("status_name", steps.get(status) == null ? s(order, "status") : steps.get(status).getAsString())
                            .put("formatted_total_amount", fmt(total) + " VND").put("formatted_date", s(order, "created")).build()).build();
        });
    }

    private JsonElement submitOrderFinder(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject order = orderByOrderId(r.p("order_id"));
            if (order == null || !"paid".equals(s(order, "status"))) {
                return error("This order is not waiting to be picked up.");
            }
            order.addProperty("status", "picked_up");
            order.addProperty("picked_up", now(TIME));
            order.addProperty("handed_over_by", s(u, "id"));
            return ok().put("order_id", s(order, "order_id")).build();
        });
    }

    private static JsonObject infoItem(String title, String value) {
        return o().put("title", title).put("status", "1").put("value", value).build();
    }

    private JsonElement printReceipt(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject order = pupOrders.get(r.p("task_id"));
            if (order == null || !("paid".equals(s(order, "status")) || "picked_up".equals(s(order, "status")))) {
                return error("This order has no receipt.");
            }
            JsonArray lines = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject p = product(s(e.getAsJsonObject(), "productid"));
                double qty = dbl(s(e.getAsJsonObject(), "quantity"));
                double price = unitPrice(p, order.getAsJsonArray("coupons"));
                lines.add(o().put("product_name", s(p, "name")).put("product_label", s(p, "code")).put("price", fmt(price))
                        .put("quantity", fmt(qty)).put("amount", fmt(price * qty)).build());
            }
            JsonObject st = stores.get(s(order, "store_location_id"));
            JsonObject m = members.get(s(order, "ec_panelistid"));
            JsonArray detail = new JsonArray();
            detail.add(infoItem("Points used", fmt(dbl(s(order, "redeem_point")))));
            detail.add(infoItem("Paid", fmt(dbl(s(order, "total")) - dbl(s(order, "redeem_point")))));
            JsonObject settings = o().put("mobile_receipt_header_status", "1")
                    .put("mobile_receipt_header_setting", o().put("store", infoItem("Store", st == null ? "" : s(st, "name")))
                            .put("store_address", infoItem("Address", st == null ? "" : s(st, "address")))
                            .put("transaction_date", infoItem("Date", firstNonEmpty(s(order, "paid"), s(order, "created"))))
                            .put("receipt_number", infoItem("Receipt", s(order, "order_id")))
                            .put("member_id", infoItem("Member", m == null ? "" : s(m, "card_id")))
                            .put("customer", infoItem("Customer", m == null ? "Guest" : s(m, "fullname"))).build())
                    .put("mobile_receipt_body_status", "1")
                    .put("mobile_receipt_body_setting", o().put("mobile_receipt_payment", o().put("title", "Total").put("status", "1")
                            .put("value", fmt(orderTotal(order))).put("list", detail).build()).build())
                    .put("mobile_receipt_blue_info_status", m == null ? "0" : "1")
                    .put("mobile_receipt_blue_info_setting", o().put("card_id", infoItem("Card", m == null ? "" : s(m, "card_id")))
                            .put("blue_point", infoItem("Blue points", m == null ? "0" : s(m, "points"))).build())
                    .put("mobile_receipt_free_comment", "Thank you for shopping with " + s(data.getAsJsonObject("company"), "name"))
                    .put("mobile_receipt_barcode_status", "1").put("mobile_receipt_barcode_status_text", s(order, "task_id")).build();
            printRequests.add(o().put("task_id", s(order, "task_id")).put("user_id", s(u, "id")).put("time", now(TIME)).build());
            return ok().put("data", lines).put("settings", settings).build();
        });
    }

    /** The Blue point history of the member the user is, newest first. */
    private JsonElement pointHistory(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject m = null;
            for (JsonObject candidate : members.values()) {
                if (s(candidate, "user_id").equals(s(u, "id"))) {
                    m = candidate;
                }
            }
            if (m == null) {
                return error("You are not a Blue member.");
            }
            List<JsonElement> all = new ArrayList<>();
            if (m.has("history")) {
                m.getAsJsonArray("history").forEach(e -> all.add(0, e));
            }
            int offset = num(r.p("offset"), 0);
            int limit = num(r.p("limit"), 10);
            JsonArray list = new JsonArray();
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
                list.add(all.get(i));
            }
            return ok().put("list", list).put("total_point", s(m, "points")).put("is_end", offset + limit >= all.size() ? 1 : 0).build();
        });
    }

    // ---- messages and chat groups (Volley) -------------------------------------------------------

    private boolean canSee(JsonObject msg, String userId) {
        JsonArray to = msg.getAsJsonArray("to");
        return to == null || to.contains(new JsonPrimitive(userId)) || s(msg, "from").equals(userId);
    }

    private String brandName(String brandId) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (s(e.getAsJsonObject(), "brand_id").equals(brandId)) {
                return s(e.getAsJsonObject(), "brand_name");
            }
        }
        return "";
    }

    private JsonElement getMessages(StubServer.Req r) {
        return withUser(r, u -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject msg : messageItems.values()) {
                if (canSee(msg, s(u, "id"))) {
                    mine.add(0, msg);
                }
            }
            int limit = num(r.p("limit"), 20);
            // the app sends the page number as offset
            int offset = num(r.p("offset"), 0) * limit;
            JsonArray rows = new JsonArray();
            for (int i = offset; i < Math.min(mine.size(), offset + limit); i++) {
                JsonObject msg = mine.get(i);
                JsonObject from = users.get(s(msg, "from"));
                boolean admin = "admin".equals(s(msg, "type"));
                rows.add(o().put("item_id", s(msg, "item_id")).put("type", s(msg, "type")).put("title", s(msg, "title"))
                        .put("content", s(msg, "content")).put("fullname", s(from, "fullname")).put("photo", s(from, "photo"))
                        .put("date_created", s(msg, "date")).put("total_msg", msg.has("comments") ? msg.getAsJsonArray("comments").size() : 0)
                        .put("item_status", !admin || msg.getAsJsonArray("confirmed").contains(new JsonPrimitive(s(u, "id"))) ? 1 : 0)
                        .put("msg_type", brandName(s(msg, "brand_id"))).put("brand_name", brandName(s(msg, "brand_id")))
                        .put("attachment", s(msg, "attachment")).put("attachment_name", s(msg, "attachment_name")).put("video", s(msg, "video"))
                        .put("images", images(s(msg, "images"))).build());
            }
            return ok().put("message", rows).build();
        });
    }

    private JsonElement confirmMessage(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject msg = messageItems.get(r.p("item_id"));
            if (msg == null || !canSee(msg, s(u, "id"))) {
                return error("This message does not exist.");
            }
            if (!msg.getAsJsonArray("confirmed").contains(new JsonPrimitive(s(u, "id")))) {
                msg.getAsJsonArray("confirmed").add(s(u, "id"));
            }
            return ok().build();
        });
    }

    private static JsonArray images(String list) {
        JsonArray a = new JsonArray();
        for (String one : list.split(";")) {
            if (!one.trim().isEmpty()) {
                a.add(one.trim());
            }
        }
        return a;
    }

    /** The message and a page of its comments, counted back from the newest. */
    private JsonElement messageDetail(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject msg = messageItems.get(r.p("item_id"));
            if (msg == null || !canSee(msg, s(u, "id"))) {
                return error("This message does not exist.");
            }
            JsonObject from = users.get(s(msg, "from"));
            JsonArray all = msg.has("comments") ? msg.getAsJsonArray("comments") : new JsonArray();
            int offset = num(r.p("offset"), 0);
            int limit = num(r.p("limit"), 20);
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, all.size() - offset - limit); i < all.size() - offset; i++) {
                JsonObject c = all.get(i).getAsJsonObject();
                JsonObject by = users.get(s(c, "from"));
                page.add(o().put("fullname", s(by, "fullname")).put("content", s(c, "content")).put("pubdate", s(c, "date"))
                        .put("photo", s(by, "photo")).put("created_by", num(s(c, "from"), 0)).put("images", s(c, "images"))
                        .put("list_img", images(s(c, "images"))).put("created_type", s(c, "from").equals(s(u, "id")) ? 1 : 0).build());
            }
            return ok().put("master", o().put("id", num(s(msg, "item_id"), 0)).put("images", s(msg, "images"))
                    .put("brand_name", brandName(s(msg, "brand_id"))).put("pubdate", s(msg, "date")).put("fullname", s(from, "fullname"))
                    .put("photo", s(from, "photo")).put("content", firstNonEmpty(s(msg, "content"), s(msg, "title")))
                    .put("list_img", images(s(msg, "images"))).build()).put("comment", page).build();
        });
    }

    private JsonElement addComment(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject msg = messageItems.get(r.p("item_id"));
            if (msg == null || !canSee(msg, s(u, "id"))) {
                return error("This message does not exist.");
            }
            if (r.p("comment").trim().isEmpty() && r.p("images").isEmpty()) {
                return error("Please write a comment.");
            }
            JsonObject c = o().put("from", s(u, "id")).put("content", r.p("comment")).put("date", now(TIME)).put("images", r.p("images")).build();
            if (!msg.has("comments")) {
                msg.add("comments", new JsonArray());
            }
            msg.getAsJsonArray("comments").add(c);
            return ok().put("fullname", s(u, "fullname")).put("pubdate", s(c, "date")).put("photo", s(u, "photo")).build();
        });
    }

    private JsonElement createMessage(StubServer.Req r) {
        return withUser(r, u -> {
            if (r.p("comment").trim().isEmpty()) {
                return error("Please write the message.");
            }
            if (brandName(r.p("brand_id")).isEmpty()) {
                return error("Please choose a brand.");
            }
            String id = String.valueOf(ids.incrementAndGet());
            messageItems.put(id, o().put("item_id", id).put("type", "user").put("from", s(u, "id")).put("content", r.p("comment"))
                    .put("date", now(TIME)).put("brand_id", r.p("brand_id")).put("isbrand", r.p("isbrand"))
                    .put("storelocationid", r.p("storelocationid")).put("images", r.p("images"))
                    .put("comments", new JsonArray()).put("confirmed", new JsonArray()).build());
            return ok().put("item_id", id).build();
        });
    }

    /** The Volley chat-group calls post one form field "params" holding JSON. */
    private static JsonObject groupParams(StubServer.Req r) {
        try {
            return new JsonParser().parse(r.p("params")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static List<String> panelistIds(JsonObject params) {
        List<String> found = new ArrayList<>();
        JsonArray list = params.getAsJsonArray("addpanelistids");
        if (list != null) {
            for (JsonElement e : list) {
                found.add(s(e.getAsJsonObject(), "panelistid"));
            }
        }
        return found;
    }

    /** Colleagues to add to a chat group (not yet in group_id), 'pagesize' a page from 'pageid' 0. */
    private JsonElement listChat(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject p = groupParams(r);
            JsonObject group = groups.get(s(p, "group_id"));
            String q = s(p, "keyword").trim().toLowerCase(Locale.US);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject other : users.values()) {
                boolean in = group != null && group.getAsJsonArray("members").contains(new JsonPrimitive(s(other, "id")));
                if (!in && !s(other, "id").equals(s(u, "id"))
                        && (s(other, "fullname") + " " + s(other, "email")).toLowerCase(Locale.US).contains(q)) {
                    found.add(other);
                }
            }
            int size = num(s(p, "pagesize"), 20);
            int page = num(s(p, "pageid"), 0);
            JsonArray rows = new JsonArray();
            for (int i = page * size; i < Math.min(found.size(), page * size + size); i++) {
                JsonObject other = found.get(i);
                rows.add(o().put("type", "0").put("chatid", s(other, "id")).put("chatname", s(other, "fullname"))
                        .put("member_type", s(other, "member_type")).put("email", s(other, "email")).put("avatar", s(other, "photo"))
                        .put("number_new_message", "0").build());
            }
            return ok().put("list_chat", rows).put("list_support", new JsonArray()).build();
        });
    }

    private JsonElement createGroup(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject p = groupParams(r);
            List<String> add = panelistIds(p);
            add.remove(s(u, "id"));
            if (s(p, "groupname").trim().isEmpty() || add.size() < 2 || !users.keySet().containsAll(add)) {
                return error("A group needs a name and two colleagues.");
            }
            String id = String.valueOf(ids.incrementAndGet());
            JsonArray in = new JsonArray();
            in.add(s(u, "id"));
            add.forEach(in::add);
            groups.put(id, o().put("chatid", id).put("name", s(p, "groupname").trim()).put("owner", s(u, "id")).put("members", in).build());
            return ok().put("chatid", id).put("group_id", id).build();
        });
    }

    private JsonObject myGroup(JsonObject p, JsonObject u) {
        JsonObject g = groups.get(s(p, "group_id"));
        return g != null && g.getAsJsonArray("members").contains(new JsonPrimitive(s(u, "id"))) ? g : null;
    }

    private JsonElement addToGroup(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject p = groupParams(r);
            JsonObject g = myGroup(p, u);
            List<String> add = panelistIds(p);
            if (g == null || add.isEmpty() || !users.keySet().containsAll(add)) {
                return error("These colleagues cannot be added to this group.");
            }
            for (String id : add) {
                if (!g.getAsJsonArray("members").contains(new JsonPrimitive(id))) {
                    g.getAsJsonArray("members").add(id);
                }
            }
            return ok().build();
        });
    }

    private JsonElement groupMembers(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject g = myGroup(groupParams(r), u);
            if (g == null) {
                return o().put("result", -1).put("msg", "You are not in this group.").build();
            }
            JsonArray list = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("members")) {
                JsonObject m = users.get(id.getAsString());
                list.add(o().put("panelistid", s(m, "id")).put("fullname", s(m, "fullname")).put("photo", s(m, "photo"))
                        .put("member_type", s(m, "member_type")).put("is_owner", s(g, "owner").equals(s(m, "id")) ? 1 : 0).build());
            }
            return ok().put("list_member", list).put("group_name", s(g, "name")).build();
        });
    }

    /** Only the group's owner removes others; anyone may leave. */
    private JsonElement removeFromGroup(StubServer.Req r) {
        return withUser(r, u -> {
            JsonObject p = groupParams(r);
            JsonObject g = myGroup(p, u);
            String who = s(p, "remove_panelistid");
            if (g == null || !g.getAsJsonArray("members").contains(new JsonPrimitive(who))) {
                return error("This colleague is not in the group.");
            }
            if (!s(g, "owner").equals(s(u, "id")) && !who.equals(s(u, "id"))) {
                return error("Only the group's owner can remove colleagues.");
            }
            g.getAsJsonArray("members").remove(new JsonPrimitive(who));
            return ok().build();
        });
    }

    // ---- chat support (used by Chat) ------------------------------------------------------------

    JsonObject userById(String id) {
        return users.get(id);
    }

    List<JsonObject> allUsers() {
        return new ArrayList<>(users.values());
    }

    String companyId() {
        return s(data.getAsJsonObject("company"), "id");
    }

    String base() {
        return base;
    }

    // ---- what the server holds, for tests ----------------------------------------------------------

    /** Every HTTP call received, in order. */
    public List<StubServer.Req> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Paths received, in order (e.g. "/retail/login"). */
    public List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        for (StubServer.Req r : getRequests()) {
            paths.add(r.path);
        }
        return paths;
    }

    /** The settings each login answer carries (e.g. "android", the newest version code), live: a test may change them. */
    public synchronized JsonObject getSettings() {
        return settings;
    }

    public synchronized List<JsonObject> getLogins() {
        return new ArrayList<>(logins);
    }

    /** Check-ins with their check-out time ("0" while open). */
    public synchronized List<JsonObject> getCheckIns() {
        return new ArrayList<>(records);
    }

    /** Task runs (business panelist ids) with their answers. */
    public synchronized List<JsonObject> getTaskRuns() {
        return new ArrayList<>(runs.values());
    }

    /** Every answer posted (the PostAnswerModel JSON the app sent, plus user_id). */
    public synchronized List<JsonObject> getAnswers() {
        return new ArrayList<>(answers);
    }

    public synchronized List<JsonObject> getOfflineRecords() {
        return new ArrayList<>(offlineRecords);
    }

    public synchronized List<JsonObject> getComments() {
        return new ArrayList<>(comments);
    }

    public synchronized List<JsonObject> getAttendanceRequests() {
        return new ArrayList<>(attendance);
    }

    /** Closed-store and store-not-found reports. */
    public synchronized List<JsonObject> getStoreReports() {
        return new ArrayList<>(storeReports);
    }

    public synchronized List<JsonObject> getCustomerInfo() {
        return new ArrayList<>(customerInfo);
    }

    public synchronized List<JsonObject> getElearningAnswers() {
        return new ArrayList<>(elearningAnswers);
    }

    /** Uploaded files: name, url, filename, content_type, size, user_id. */
    public synchronized List<JsonObject> getUploads() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject up : uploads.values()) {
            JsonObject copy = up.deepCopy();
            copy.remove("bytes");
            list.add(copy);
        }
        return list;
    }

    public synchronized byte[] getUploadBytes(String url) {
        JsonObject up = uploads.get(url.substring(url.lastIndexOf('/') + 1));
        return up == null ? null : java.util.Base64.getDecoder().decode(s(up, "bytes"));
    }

    public synchronized Map<String, String> getDeviceIds() {
        return new HashMap<>(deviceIds);
    }

    public synchronized Map<String, String> getLanguages() {
        return new HashMap<>(languages);
    }

    public synchronized List<JsonObject> getStores() {
        return new ArrayList<>(stores.values());
    }

    /** The users of data.json (with their plain passwords). */
    public synchronized List<JsonObject> getUsers() {
        return new ArrayList<>(users.values());
    }

    /** Pick-up orders by task_id: the seeds and those the app built (items, coupons, status, totals, points). */
    public synchronized Map<String, JsonObject> getPupOrders() {
        return new LinkedHashMap<>(pupOrders);
    }

    /** Blue members by panelistid, with their points and point history as they now stand. */
    public synchronized Map<String, JsonObject> getMembers() {
        return new LinkedHashMap<>(members);
    }

    /** Receipts fetched for printing (task_id, user_id, time). */
    public synchronized List<JsonObject> getPrintRequests() {
        return new ArrayList<>(printRequests);
    }

    /** Messages by item_id (seeds and those the app created), with their comments and who confirmed them. */
    public synchronized Map<String, JsonObject> getMessageItems() {
        return new LinkedHashMap<>(messageItems);
    }

    /** Chat groups by chatid (name, owner, members). */
    public synchronized Map<String, JsonObject> getGroups() {
        return new LinkedHashMap<>(groups);
    }

    // ---- small helpers -------------------------------------------------------------------------

    static JsonObject error(String msg) {
        return o().put("result", 0).put("msg", msg).put("error_message", msg).build();
    }

    static final class B {
        private final JsonObject o = new JsonObject();

        B put(String k, Object v) {
            if (v == null) {
                o.add(k, JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
            return this;
        }

        JsonObject build() {
            return o;
        }
    }

    static B o() {
        return new B();
    }

    static B ok() {
        return o().put("result", 1);
    }

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray idsOf(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject st : list) {
            a.add(s(st, "storelocationid"));
        }
        return a;
    }

    private static JsonArray parseArray(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException ex) {
            return new JsonArray();
        }
    }

    private static JsonArray split(String list) {
        JsonArray a = new JsonArray();
        for (String one : list.replace("[", "").replace("]", "").split(",")) {
            if (!one.trim().isEmpty()) {
                a.add(one.trim().replace("\"", ""));
            }
        }
        return a;
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty() && !"null".equals(v)) {
                return v;
            }
        }
        return "";
    }

    static int num(String v, int fallback) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (RuntimeException e2) {
                return fallback;
            }
        }
    }

    private static long lng(String v, long fallback) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.US, "%.2f", d);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static String display(String ms) {
        long t = lng(ms, 0);
        return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t));
    }

    private static long parseTime(String text) {
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(text).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    private static int days(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.US);
            return (int) ((f.parse(to).getTime() - f.parse(from).getTime()) / 86400000L) + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String plusDays(String day, int n) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.US);
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(f.parse(day));
            c.add(java.util.Calendar.DATE, n);
            return f.format(c.getTime());
        } catch (Exception e) {
            return day;
        }
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Google's encoded polyline of the points. */
    private static String polyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static final Gson GSON = new Gson();
}
