package com.teltebex.lili.server;

import static com.teltebex.lili.server.ApiServer.MSG_PARAMS;
import static com.teltebex.lili.server.ApiServer.number;
import static com.teltebex.lili.server.ApiServer.obj;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The schedule's part of the replacement API server. Per coach it keeps the arrangements (classes
 * open for booking) with the students who booked them, and the schedule templates; for every coach
 * it serves the course catalogue with each course's class types and prices, the reasons for
 * closing a class, and the training fields of each city. The app sends class times in seconds and
 * days as a moment of the day in milliseconds; arrangements are kept and sent in milliseconds,
 * template entries in seconds, as the app reads them. Days follow this machine's time zone.
 */
public class PlanApi {

    private static final Map<ApiServer, PlanApi> INSTANCES = new WeakHashMap<ApiServer, PlanApi>();
    private static final Gson GSON = new Gson();

    /**
     * coursetemid, name and class type: "3" in the timed schedule, "1" for lessons ordered on the
     * spot; each is taught with both drive types.
     */
    private static final String[][] COURSES = {{"2", "科目二考场练车", "3"}, {"3", "科目三考场练车", "3"}, {"6", "陪驾练车", "3"},
            {"7", "科目三夜间练车", "3"}, {"4", "科目二练车", "1"}, {"5", "陪驾练车", "1"}, {"8", "科目三考场练车", "1"}, {"15", "陪驾夜间练车", "1"}};
    /** Class types of every course: hours, seats, price in fen. */
    private static final int[][] CLASS_PRICES = {{1, 1, 12000}, {2, 2, 20000}, {2, 4, 32000}};
    private static final String[] CLOSE_REASONS = {"临时有事", "车辆故障", "天气原因"};

    /** Its lock is the server's, which handles one call at a time. */
    private final ApiServer server;
    private final Map<String, List<Map<String, Object>>> arrangements = new HashMap<String, List<Map<String, Object>>>();
    /** Per coach, the entries of all templates; those with the same tempId form one template. */
    private final Map<String, List<Map<String, Object>>> templates = new HashMap<String, List<Map<String, Object>>>();
    private final List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
    /** Training fields; "city" holds the rid of their city. */
    private final List<Map<String, Object>> fields = new ArrayList<Map<String, Object>>();
    private int nextId = 1;

    private PlanApi(ApiServer server) {
        this.server = server;
    }

    /** The schedule part of the server. */
    public static synchronized PlanApi of(ApiServer server) {
        return INSTANCES.get(server);
    }

    static synchronized void routes(ApiServer server) {
        final PlanApi api = new PlanApi(server);
        INSTANCES.put(server, api);
        server.route("GET", "coaches/{0}/courses", true, call -> api.courses());
        server.route("GET", "coaches/{0}/courseprices", true, call -> api.classPrices(call.param("courseId")));
        server.route("GET", "coaches/{0}/arrangements", true, call -> api.dayOf(call.coach.coachId, number(call, "date")));
        server.route("POST", "coaches/{0}/arrangements", true, call -> api.addArrangement(call));
        server.route("GET", "coaches/{0}/arrangements/info", true, call -> api.week(call.coach.coachId));
        server.route("GET", "coaches/{0}/arrangements/cancelreasons", true, call -> api.closeReasons());
        server.route("POST", "coaches/{0}/arrangements/cancel", true, call -> api.close(call));
        server.route("GET", "coaches/{0}/templates", true, call -> api.templateList(call.coach.coachId));
        server.route("POST", "coaches/{0}/templates", true, call -> api.saveTemplate(call));
        server.route("POST", "coaches/{0}/templates/apply", true, call -> api.applyTemplate(call));
        server.route("GET", "regions", false, call -> api.cities);
        server.route("GET", "coaches/{0}/trfields", true, call -> api.fieldsOf(call.param("rid"), call.param("keyword")));
    }

    // ---- courses, prices, reasons ----

    private List<Map<String, Object>> courses() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int driveType = 1; driveType <= 2; driveType++) {
            for (String[] course : COURSES) {
                list.add(obj("coursetemid", course[0], "coursenewname", course[1], "dftype", driveType, "ctype", course[2]));
            }
        }
        return list;
    }

    static String courseName(String courseId) {
        for (String[] course : COURSES) {
            if (course[0].equals(courseId)) {
                return course[1];
            }
        }
        return null;
    }

    private List<Map<String, Object>> classPrices(String courseId) throws ApiServer.Fail {
        if (courseName(courseId) == null) {
            throw new ApiServer.Fail("3", MSG_PARAMS);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int[] price : CLASS_PRICES) {
            list.add(obj("duration", price[0], "maxNum", price[1], "price", price[2]));
        }
        return list;
    }

    private List<Map<String, Object>> closeReasons() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < CLOSE_REASONS.length; i++) {
            list.add(obj("crid", i + 1, "reason", CLOSE_REASONS[i]));
        }
        return list;
    }

    // ---- arrangements ----

    private List<Map<String, Object>> arrangementsOf(String coachId) {
        List<Map<String, Object>> list = arrangements.get(coachId);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            arrangements.put(coachId, list);
        }
        return list;
    }

    /** The coach's arrangements on the day of the moment, earliest first. */
    private List<Map<String, Object>> dayOf(String coachId, long millis) {
        List<Map<String, Object>> day = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> arrangement : arrangementsOf(coachId)) {
            if (dayStart((Long) arrangement.get("cstart")) == dayStart(millis)) {
                day.add(arrangement);
            }
        }
        day.sort(Comparator.comparingLong(a -> (Long) a.get("cstart")));
        return day;
    }

    /** The coach's class that is going on or comes next, or null. */
    Map<String, Object> next(String coachId) {
        Map<String, Object> next = null;
        for (Map<String, Object> arrangement : arrangementsOf(coachId)) {
            if ((Long) arrangement.get("cend") > System.currentTimeMillis()
                    && (next == null || (Long) arrangement.get("cstart") < (Long) next.get("cstart"))) {
                next = arrangement;
            }
        }
        return next;
    }

    /** One summary per day from today on, for the seven day tabs. */
    private List<Map<String, Object>> week(String coachId) {
        List<Map<String, Object>> week = new ArrayList<Map<String, Object>>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            int count = dayOf(coachId, day.getTimeInMillis()).size();
            week.add(obj("date", dayStart(day.getTimeInMillis()), "arrangmentInfo", count > 0 ? count + "节课" : ""));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    private Object addArrangement(ApiServer.Call call) throws ApiServer.Fail {
        long start = number(call, "cStart") * 1000;
        long end = number(call, "cEnd") * 1000;
        String placeName = call.param("placeName");
        String lae = call.param("lae");
        String lge = call.param("lge");
        int placeId = (int) number(call, "placeId");
        if (placeId > 0) {
            Map<String, Object> field = field(placeId);
            placeName = (String) field.get("name");
            lae = String.valueOf(field.get("lae"));
            lge = String.valueOf(field.get("lge"));
        }
        add(call.coach.coachId, call.param("courseId"), call.param("carId"), (int) number(call, "driveType"),
                placeId, placeName, lae, lge, start, end, (int) number(call, "maxNum"), (int) number(call, "price"));
        return null;
    }

    private void add(String coachId, String courseId, String carId, int driveType, int placeId, String placeName,
                     String lae, String lge, long start, long end, int maxNum, int price) throws ApiServer.Fail {
        if (courseName(courseId) == null || carId.isEmpty() || placeName == null || placeName.isEmpty()
                || start >= end || maxNum <= 0) {
            throw new ApiServer.Fail("3", MSG_PARAMS);
        }
        arrangementsOf(coachId).add(obj("ccid", nextId++, "courseId", courseId, "courseName", courseName(courseId),
                "carId", carId, "placeId", placeId, "placeName", placeName, "lae", lae, "lge", lge,
                "cstart", start, "cend", end, "dltype", driveType, "maxNum", maxNum, "bookNum", 0, "operate", 0,
                "price", String.valueOf(price), "plantClassList", new ArrayList<Map<String, Object>>()));
    }

    private Object close(ApiServer.Call call) throws ApiServer.Fail {
        int ccId = (int) number(call, "ccId");
        for (Iterator<Map<String, Object>> it = arrangementsOf(call.coach.coachId).iterator(); it.hasNext(); ) {
            if ((Integer) it.next().get("ccid") == ccId) {
                it.remove();
                return null;
            }
        }
        throw new ApiServer.Fail("3", MSG_PARAMS);
    }

    // ---- templates ----

    private List<Map<String, Object>> templatesOf(String coachId) {
        List<Map<String, Object>> list = templates.get(coachId);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            templates.put(coachId, list);
        }
        return list;
    }

    /** tempNameList: one entry per template (tempId, tempName); classTempList: all entries. */
    private ApiServer.TopLevel templateList(String coachId) {
        List<Map<String, Object>> names = new ArrayList<Map<String, Object>>();
        List<Object> seen = new ArrayList<Object>();
        for (Map<String, Object> entry : templatesOf(coachId)) {
            if (!seen.contains(entry.get("tempId"))) {
                seen.add(entry.get("tempId"));
                names.add(obj("tempId", entry.get("tempId"), "tempName", entry.get("tempName")));
            }
        }
        ApiServer.TopLevel reply = new ApiServer.TopLevel();
        reply.put("tempNameList", names);
        reply.put("classTempList", templatesOf(coachId));
        return reply;
    }

    /** handleType 1 saves the list as a new template, 2 replaces a template's entries, 3 deletes one. */
    private Object saveTemplate(ApiServer.Call call) throws ApiServer.Fail {
        List<Map<String, Object>> entries = templatesOf(call.coach.coachId);
        int handleType = (int) number(call, "handleType");
        int tempId = (int) number(call, "tempId");
        String name = call.param("tempName").trim();
        if (handleType == 1) {
            if (name.isEmpty()) {
                throw new ApiServer.Fail("3", MSG_PARAMS);
            }
            tempId = nextId++;
        } else if (handleType == 2 || handleType == 3) {
            final int id = tempId;
            if (!entries.removeIf(entry -> (Integer) entry.get("tempId") == id)) {
                throw new ApiServer.Fail("3", MSG_PARAMS);
            }
            if (handleType == 3) {
                return null;
            }
        } else {
            throw new ApiServer.Fail("3", MSG_PARAMS);
        }
        for (JsonElement element : JsonParser.parseString(call.param("list")).getAsJsonArray()) {
            JsonObject e = element.getAsJsonObject();
            long start = e.get("cstart").getAsLong();
            long end = e.get("cend").getAsLong();
            entries.add(obj("id", nextId++, "tempId", tempId, "tempName", name, "courseId", text(e, "courseId"),
                    "fieldId", e.get("fieldId").getAsInt(), "fieldName", text(e, "fieldName"),
                    "cstart", start, "cend", end, "duration", (int) ((end - start) / 3600), "drType", e.get("drType").getAsInt(),
                    "maxNum", e.get("maxNum").getAsInt(), "price", e.get("price").getAsInt(),
                    "coachCarId", text(e, "coachCarId"), "lae", decimal(e, "lae"), "lge", decimal(e, "lge")));
        }
        return null;
    }

    /** Opens the template's classes on the day of "date", each at its own time of day. */
    private Object applyTemplate(ApiServer.Call call) throws ApiServer.Fail {
        long day = dayStart(number(call, "date"));
        int tempId = (int) number(call, "tempId");
        boolean found = false;
        for (Map<String, Object> entry : templatesOf(call.coach.coachId)) {
            if ((Integer) entry.get("tempId") == tempId) {
                found = true;
                long start = (Long) entry.get("cstart") * 1000;
                long timeOfDay = start - dayStart(start);
                long length = ((Long) entry.get("cend") - (Long) entry.get("cstart")) * 1000;
                int fieldId = (Integer) entry.get("fieldId");
                add(call.coach.coachId, (String) entry.get("courseId"), (String) entry.get("coachCarId"),
                        (Integer) entry.get("drType"), fieldId, (String) entry.get("fieldName"),
                        String.valueOf(entry.get("lae")), String.valueOf(entry.get("lge")),
                        day + timeOfDay, day + timeOfDay + length, (Integer) entry.get("maxNum"), (Integer) entry.get("price"));
            }
        }
        if (!found) {
            throw new ApiServer.Fail("3", MSG_PARAMS);
        }
        return null;
    }

    // ---- training fields ----

    private Map<String, Object> field(int id) throws ApiServer.Fail {
        for (Map<String, Object> field : fields) {
            if ((Integer) field.get("trainFieldId") == id) {
                return field;
            }
        }
        throw new ApiServer.Fail("3", MSG_PARAMS);
    }

    /** The training fields of the city whose names contain the keyword. */
    private List<Map<String, Object>> fieldsOf(String cityRid, String keyword) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> field : fields) {
            if (cityRid.equals(field.get("city")) && ((String) field.get("name")).contains(keyword)) {
                list.add(field);
            }
        }
        return list;
    }

    // ---- helpers ----

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static double decimal(JsonObject object, String name) {
        String value = text(object, name);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** Midnight of the moment's day, in milliseconds. */
    static long dayStart(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    // ---- test API ----

    /** Adds a training field in the district of a city (both named and with region ids); returns its id. */
    public int addTrainField(String cityRid, String city, String districtRid, String district,
                             String name, double latitude, double longitude) {
        synchronized (server) {
            boolean known = false;
            for (Map<String, Object> c : cities) {
                known |= cityRid.equals(c.get("rid"));
            }
            if (!known) {
                cities.add(obj("rid", cityRid, "region", city));
            }
            int id = nextId++;
            fields.add(obj("trainFieldId", id, "name", name, "lae", latitude, "lge", longitude, "city", cityRid,
                    "regionName", district, "region", districtRid));
            return id;
        }
    }

    /** Opens a class of the coach with car "c1" at a place with no field; returns its ccid. */
    public int open(String coachId, String courseId, int driveType, String placeName, long start, int hours,
                    int maxNum, int price) throws ApiServer.Fail {
        synchronized (server) {
            add(coachId, courseId, "c1", driveType, 0, placeName, "22.5", "113.9", start, start + hours * 3600000L, maxNum, price);
            return nextId - 1;
        }
    }

    /** A student books a seat of the coach's class and pays the price (fen). */
    public void book(String coachId, int ccid, String studentId, String name, int price) {
        synchronized (server) {
            for (Map<String, Object> arrangement : arrangementsOf(coachId)) {
                if ((Integer) arrangement.get("ccid") == ccid) {
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> students = (List<Map<String, Object>>) arrangement.get("plantClassList");
                    students.add(obj("studentId", studentId, "stuName", name, "courseId", arrangement.get("courseId"),
                            "cstart", arrangement.get("cstart"), "cend", arrangement.get("cend"), "price", price));
                    arrangement.put("bookNum", students.size());
                    return;
                }
            }
            throw new IllegalArgumentException("no class " + ccid);
        }
    }

    /** The coach's classes, as the app reads them (JSON). */
    public String arrangements(String coachId) {
        synchronized (server) {
            return GSON.toJson(arrangementsOf(coachId));
        }
    }
}
