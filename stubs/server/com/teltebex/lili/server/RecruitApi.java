package com.teltebex.lili.server;

import static com.teltebex.lili.server.ApiServer.required;
import static com.teltebex.lili.server.ApiServer.MSG_PARAMS;
import static com.teltebex.lili.server.ApiServer.page;
import static com.teltebex.lili.server.ApiServer.number;
import static com.teltebex.lili.server.ApiServer.obj;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.teltebex.lili.server.ApiServer.Call;
import com.teltebex.lili.server.ApiServer.Fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The recruiting part of the replacement API server. Per coach it keeps the recruit card with its
 * classes (at most five, prices in fen) and tags (at most five), the enrolments students made
 * through the card, and the WeChat classes with their students and the state of each student's
 * invitation (0 invited, 1 accepted, 2 refused). It serves the tags the card and class editors
 * offer, and the download address of an uploaded picture.
 */
public class RecruitApi {

    static final int MAX_CLASSES = 5;
    static final int MAX_TAGS = 5;
    static final int MAX_PROFILE = 100;
    /** Code of a class saved whose listed students do not follow the coach on WeChat. */
    static final String CODE_NOT_FOLLOWING = "5071";

    private static final Map<ApiServer, RecruitApi> INSTANCES = new WeakHashMap<ApiServer, RecruitApi>();
    private static final Gson GSON = new Gson();
    private static final String[] COACH_TAGS = {"耐心细致", "准时守信", "通过率高", "不吸烟", "普通话标准", "可接送", "周末可约"};
    private static final String[] CLASS_TAGS = {"一人一车", "包接送", "随到随学", "周末班", "晚班", "分期付款"};

    private static class Card {
        String name;
        String phoneNum;
        String headIcon;
        int cityId;
        String cityName;
        String schoolName;
        String schoolAge;
        String area;
        String profile;
        String coachTag;
        int checkDrState;
        List<RecruitClass> wechatEnrollClassList = new ArrayList<RecruitClass>();
    }

    /** A class of the card; type is what the editor did to it (1 added, 2 edited, 3 deleted). */
    private static class RecruitClass {
        int id;
        String className;
        String address;
        String classTag;
        String orderTag;
        int drtype;
        int drtype2;
        long price;
        long prePrice;
        long price2;
        long prePrice2;
        int type;
    }

    private static class Enroll {
        String orderId;
        String studentName;
        String studentPhone;
        String className;
        String remark = "";
        long mtime;
        int payPrice;
        int payState;
        int status;
    }

    private static class WechatClass {
        int ccid;
        String orderId;
        String courseName;
        String placeName;
        double lge;
        double lae;
        long cstart;
        long cend;
        int timeNum;
        List<Seat> plantClassList = new ArrayList<Seat>();
    }

    private static class Seat {
        String studentId;
        String stuName;
        String stuMobile;
        String stuImg;
        int state;
    }

    /** Its lock is the server's, which handles one call at a time. */
    private final ApiServer server;
    private final Map<String, Card> cards = new HashMap<String, Card>();
    private final Map<String, List<Enroll>> enrolls = new HashMap<String, List<Enroll>>();
    private final Map<String, List<WechatClass>> classes = new HashMap<String, List<WechatClass>>();
    private int nextId = 1;

    private RecruitApi(ApiServer server) {
        this.server = server;
    }

    /** The recruiting part of the server. */
    public static synchronized RecruitApi of(ApiServer server) {
        return INSTANCES.get(server);
    }

    static synchronized void routes(final ApiServer server) {
        final RecruitApi api = new RecruitApi(server);
        INSTANCES.put(server, api);
        server.route("GET", "enrollcard", false, call -> api.cardOf(call.param("coachId")));
        server.route("POST", "coaches/{0}/enrollcard", true, api::saveCard);
        server.route("GET", "coaches/{0}/commenttags", true, call -> tags(call.param("type")));
        server.route("GET", "coaches/{0}/enrolls", true, api::enrolls);
        server.route("POST", "coaches/{0}/enrolls/update", true, call -> {
            api.enroll(call.coach.coachId, call.param("orderId")).remark = call.param("remark");
            return null;
        });
        server.route("GET", "coaches/{0}/wxclasses", true, api::classes);
        server.route("GET", "coaches/{0}/wxclasses/one", true, call -> api.wechatClass(call.coach.coachId, call.param("ccid")));
        server.route("POST", "coaches/{0}/wxclasses/add", true, api::addClass);
        server.route("POST", "coaches/{0}/wxclasses/students", true, api::changeStudents);
        server.route("POST", "coaches/{0}/wxclasses/close", true, call -> {
            WechatClass wc = api.wechatClass(call.coach.coachId, call.param("ccid"));
            if (System.currentTimeMillis() >= wc.cstart) {
                throw new Fail("3", "课程已开始，不能关闭");
            }
            api.classesOf(call.coach.coachId).remove(wc);
            return null;
        });
        server.route("GET", "downurl", true, call -> {
            if (server.profiles().file(call.param("picName")) == null) {
                throw new Fail("3", MSG_PARAMS);
            }
            return obj("downUrl", "http://" + server.server() + "/uploads/" + call.param("picName"));
        });
    }

    // ---- the card ----

    private Card cardOf(String coachId) {
        Card card = cards.get(coachId);
        if (card != null) {
            card.checkDrState = server.profiles().certificationState(coachId);
        }
        return card;
    }

    /** Keeps the card sent, with its classes; those sent as deleted (type 3) go. */
    private Object saveCard(Call call) throws Fail {
        Card old = cards.get(call.coach.coachId);
        Card card = new Card();
        card.name = required(call, "name");
        card.cityName = required(call, "cityName");
        card.area = required(call, "area");
        card.cityId = (int) number(call, "cityId");
        card.phoneNum = call.param("phoneNum");
        card.headIcon = call.param("headIcon");
        card.schoolName = call.param("schoolName");
        card.schoolAge = call.param("schoolAge");
        card.profile = call.param("profile");
        card.coachTag = call.param("coachTag");
        if (card.profile.codePointCount(0, card.profile.length()) > MAX_PROFILE
                || (!card.coachTag.isEmpty() && card.coachTag.split("\\|").length > MAX_TAGS)) {
            throw new Fail("3", MSG_PARAMS);
        }
        for (RecruitClass rc : list(call.param("list"), RecruitClass[].class)) {
            if (rc.type == 3) {
                continue;
            }
            if (empty(rc.className) || empty(rc.address) || rc.drtype < 1 || rc.drtype > 3 || rc.price <= 0
                    || rc.prePrice < 0 || rc.price2 < 0 || rc.prePrice2 < 0
                    || (rc.id != 0 && (old == null || findClass(old, rc.id) == null))) {
                throw new Fail("3", MSG_PARAMS);
            }
            if (rc.id == 0) {
                rc.id = nextId++;
            }
            rc.type = 0;
            card.wechatEnrollClassList.add(rc);
        }
        if (card.wechatEnrollClassList.isEmpty() || card.wechatEnrollClassList.size() > MAX_CLASSES) {
            throw new Fail("3", MSG_PARAMS);
        }
        cards.put(call.coach.coachId, card);
        return null;
    }

    private static RecruitClass findClass(Card card, int id) {
        for (RecruitClass rc : card.wechatEnrollClassList) {
            if (rc.id == id) {
                return rc;
            }
        }
        return null;
    }

    /** The tags offered to the coach's card (type 4) or to a class (type 5). */
    private static List<Map<String, Object>> tags(String type) throws Fail {
        if (!"4".equals(type) && !"5".equals(type)) {
            throw new Fail("3", MSG_PARAMS);
        }
        List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
        String[] names = "4".equals(type) ? COACH_TAGS : CLASS_TAGS;
        for (int i = 0; i < names.length; i++) {
            tags.add(obj("ctid", type + i, "tag", names[i], "type", type));
        }
        return tags;
    }

    // ---- enrolments ----

    private List<Enroll> enrollsOf(String coachId) {
        return enrolls.computeIfAbsent(coachId, id -> new ArrayList<Enroll>());
    }

    private Enroll enroll(String coachId, String orderId) throws Fail {
        for (Enroll e : enrollsOf(coachId)) {
            if (e.orderId.equals(orderId)) {
                return e;
            }
        }
        throw new Fail("3", MSG_PARAMS);
    }

    /** One page of the enrolments, newest first. */
    private List<Enroll> enrolls(Call call) throws Fail {
        List<Enroll> newest = new ArrayList<Enroll>(enrollsOf(call.coach.coachId));
        Collections.reverse(newest);
        return page(newest, call);
    }

    /** The card's classes, each with its paid enrolments (enrollSum) and those not yet paid (newEnroll). */
    List<Map<String, Object>> enrollCards(String coachId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Card card = cards.get(coachId);
        for (RecruitClass rc : card == null ? new ArrayList<RecruitClass>() : card.wechatEnrollClassList) {
            int paid = 0;
            int unpaid = 0;
            for (Enroll e : enrollsOf(coachId)) {
                if (rc.className.equals(e.className) && e.payState == 1) {
                    paid++;
                } else if (rc.className.equals(e.className)) {
                    unpaid++;
                }
            }
            list.add(obj("className", rc.className, "enrollSum", paid, "newEnroll", unpaid));
        }
        return list;
    }

    // ---- WeChat classes ----

    private List<WechatClass> classesOf(String coachId) {
        return classes.computeIfAbsent(coachId, id -> new ArrayList<WechatClass>());
    }

    private WechatClass wechatClass(String coachId, String ccid) throws Fail {
        for (WechatClass wc : classesOf(coachId)) {
            if (String.valueOf(wc.ccid).equals(ccid)) {
                return wc;
            }
        }
        throw new Fail("3", MSG_PARAMS);
    }

    /** The coach's WeChat class that is going on or comes next, or null. */
    WechatClass next(String coachId) {
        WechatClass next = null;
        for (WechatClass wc : classesOf(coachId)) {
            if (wc.cend > System.currentTimeMillis() && (next == null || wc.cstart < next.cstart)) {
                next = wc;
            }
        }
        return next;
    }

    /** One page of the classes, the earliest first. */
    private List<WechatClass> classes(Call call) throws Fail {
        List<WechatClass> all = new ArrayList<WechatClass>(classesOf(call.coach.coachId));
        all.sort(Comparator.comparingLong(wc -> wc.cstart));
        return page(all, call);
    }

    /** A class from cStart (seconds, in the future) for timeNum hours with the students sent. */
    private Object addClass(Call call) throws Fail {
        long start = number(call, "cStart") * 1000L;
        int hours = (int) number(call, "timeNum");
        if (start <= System.currentTimeMillis() || hours < 1) {
            throw new Fail("3", MSG_PARAMS);
        }
        WechatClass wc = new WechatClass();
        wc.courseName = required(call, "courseName");
        wc.placeName = required(call, "placeName");
        wc.lge = Double.parseDouble(call.param("lge").isEmpty() ? "0" : call.param("lge"));
        wc.lae = Double.parseDouble(call.param("lae").isEmpty() ? "0" : call.param("lae"));
        wc.cstart = start;
        wc.cend = start + hours * 3600000L;
        wc.timeNum = hours;
        List<String> notFollowing = seat(call.coach.coachId, wc, list(call.param("list"), Seat[].class));
        wc.ccid = nextId++;
        wc.orderId = "WX" + wc.ccid;
        classesOf(call.coach.coachId).add(wc);
        return notFollowing(notFollowing);
    }

    /** Seats the students sent in place of the class's; those already seated keep their answer. */
    private Object changeStudents(Call call) throws Fail {
        WechatClass wc = wechatClass(call.coach.coachId, call.param("ccid"));
        return notFollowing(seat(call.coach.coachId, wc, list(call.param("list"), Seat[].class)));
    }

    /**
     * Seats the students (who must be the coach's, at least one); returns the phones of those
     * newly seated who do not follow the coach on WeChat, so cannot get the invitation.
     */
    private List<String> seat(String coachId, WechatClass wc, List<Seat> seats) throws Fail {
        Map<String, Integer> followed = new HashMap<String, Integer>();
        for (JsonElement student : JsonParser.parseString(StudentApi.of(server).students(coachId)).getAsJsonArray()) {
            followed.put(student.getAsJsonObject().get("studentId").getAsString(),
                    student.getAsJsonObject().get("wxstatus").getAsInt());
        }
        if (seats.isEmpty()) {
            throw new Fail("3", MSG_PARAMS);
        }
        List<String> notFollowing = new ArrayList<String>();
        for (Seat seat : seats) {
            if (!followed.containsKey(seat.studentId)) {
                throw new Fail("3", MSG_PARAMS);
            }
            Seat before = null;
            for (Seat old : wc.plantClassList) {
                before = old.studentId.equals(seat.studentId) ? old : before;
            }
            seat.state = before == null ? 0 : before.state;
            if (before == null && followed.get(seat.studentId) == 0) {
                notFollowing.add(seat.stuMobile);
            }
        }
        wc.plantClassList = seats;
        return notFollowing;
    }

    private static Object notFollowing(List<String> phones) {
        if (phones.isEmpty()) {
            return null;
        }
        ApiServer.TopLevel reply = new ApiServer.TopLevel();
        reply.put("code", CODE_NOT_FOLLOWING);
        reply.put("msgInfo", "课程已添加，" + phones.size() + "名学员未关注教练公众号，收不到上课邀请");
        reply.put("data", phones);
        return reply;
    }

    // ---- helpers ----

    private static <T> List<T> list(String json, Class<T[]> type) throws Fail {
        try {
            T[] items = GSON.fromJson(json, type);
            return items == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
        } catch (RuntimeException e) {
            throw new Fail("3", MSG_PARAMS);
        }
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    // ---- test API ----

    /** A student signs up for a class of the coach's card; returns the enrolment's order id. */
    public String enroll(String coachId, String studentName, String phone, String className, int payPrice, boolean paid) {
        synchronized (server) {
            Enroll e = new Enroll();
            e.orderId = "EN" + nextId++;
            e.studentName = studentName;
            e.studentPhone = phone;
            e.className = className;
            e.mtime = System.currentTimeMillis();
            e.payPrice = payPrice;
            e.payState = paid ? 1 : 0;
            e.status = paid ? 1 : 0;
            enrollsOf(coachId).add(e);
            return e.orderId;
        }
    }

    /** The coach has a WeChat class with these students (studentIds); returns its ccid. */
    public int addClass(String coachId, String courseName, String placeName, long start, int hours, String... studentIds) {
        synchronized (server) {
            WechatClass wc = new WechatClass();
            wc.ccid = nextId++;
            wc.orderId = "WX" + wc.ccid;
            wc.courseName = courseName;
            wc.placeName = placeName;
            wc.cstart = start;
            wc.cend = start + hours * 3600000L;
            wc.timeNum = hours;
            for (JsonElement element : JsonParser.parseString(StudentApi.of(server).students(coachId)).getAsJsonArray()) {
                Seat seat = new Seat();
                seat.studentId = element.getAsJsonObject().get("studentId").getAsString();
                seat.stuName = element.getAsJsonObject().get("name").getAsString();
                seat.stuMobile = element.getAsJsonObject().get("phone").getAsString();
                if (Arrays.asList(studentIds).contains(seat.studentId)) {
                    wc.plantClassList.add(seat);
                }
            }
            classesOf(coachId).add(wc);
            return wc.ccid;
        }
    }

    /** The student accepts (state 1) or refuses (state 2) the invitations to the coach's classes. */
    public void answer(String coachId, String studentId, int state) {
        synchronized (server) {
            for (WechatClass wc : classesOf(coachId)) {
                for (Seat seat : wc.plantClassList) {
                    if (seat.studentId.equals(studentId)) {
                        seat.state = state;
                    }
                }
            }
        }
    }

    /** The coach's card, or null, as the app reads it (JSON). */
    public String card(String coachId) {
        synchronized (server) {
            return GSON.toJson(cards.get(coachId));
        }
    }

    /** The coach's WeChat classes, as the app reads them (JSON). */
    public String wechatClasses(String coachId) {
        synchronized (server) {
            return GSON.toJson(classesOf(coachId));
        }
    }
}
