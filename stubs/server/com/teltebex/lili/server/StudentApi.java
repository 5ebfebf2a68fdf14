package com.teltebex.lili.server;

import static com.teltebex.lili.server.ApiServer.MSG_PARAMS;
import static com.teltebex.lili.server.ApiServer.page;
import static com.teltebex.lili.server.ApiServer.number;
import static com.teltebex.lili.server.ApiServer.obj;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The students' part of the replacement API server. Per coach it keeps the students: those the
 * coach added or imported, and those who followed the coach on WeChat, waiting to be accepted
 * (type 0) or accepted (type 1); each with category (state 0 to 5), pin, time added, remark, drive
 * type and follow state. It keeps per coach and student the classes taken (type 1 lessons, type 2
 * class hours) and serves the coach's QR card picture.
 */
public class StudentApi {

    private static final Map<ApiServer, StudentApi> INSTANCES = new WeakHashMap<ApiServer, StudentApi>();
    private static final Gson GSON = new Gson();

    /** One student as the app reads it; the transient fields stay on the server. */
    private static class Student {
        String studentId;
        String name;
        String phone;
        String headIcon = "";
        String coachRemark = "";
        int state;
        int type;
        int istop;
        int drtype;
        int onClassNum;
        int wxstatus;
        /** "2" for WeChat followers, "1" for students the coach entered. */
        transient String channel;
        /** Order of adding: a later student has a higher number. */
        transient int added;
    }

    /** Its lock is the server's, which handles one call at a time. */
    private final ApiServer server;
    private final Map<String, List<Student>> students = new HashMap<String, List<Student>>();
    /** Per coach and student, the classes taken. */
    private final Map<String, List<Map<String, Object>>> classes = new HashMap<String, List<Map<String, Object>>>();
    private int nextId = 1;

    private StudentApi(ApiServer server) {
        this.server = server;
    }

    /** The students part of the server. */
    public static synchronized StudentApi of(ApiServer server) {
        return INSTANCES.get(server);
    }

    static synchronized void routes(ApiServer server) {
        final StudentApi api = new StudentApi(server);
        INSTANCES.put(server, api);
        server.route("GET", "coaches/{0}/wxstudents/count", true, call -> api.counts(call.coach.coachId));
        server.route("GET", "coaches/{0}/wxstudents", true, call -> api.list(call));
        server.route("GET", "coaches/{0}/students", true, call -> page(api.mine(call.coach.coachId), call));
        server.route("GET", "coaches/{0}/wxstudents/info", true, call -> api.find(call.coach.coachId, call.param("studentId")));
        server.route("POST", "coaches/{0}/wxstudents/accept", true, call -> api.accept(call));
        server.route("POST", "coaches/{0}/wxstudents/import/one", true, call -> api.save(call));
        server.route("POST", "coaches/{0}/wxstudents/import", true, call -> api.importAll(call));
        server.route("POST", "coaches/{0}/wxstudents/topstate", true, call -> api.topOrState(call));
        server.route("POST", "coaches/{0}/wxstudents/delete", true, call -> api.delete(call.coach.coachId, call.param("studentId")));
        server.route("GET", "coaches/{0}/wxstudents/history", true, call -> api.history(call));
        server.route("GET", "wxstudents/progress", true, call -> api.progress(call));
        server.route("GET", "qrcode", true, call -> "http://" + server.server() + "/files/qrcode-" + call.coach.coachId + ".png");
    }

    private List<Student> studentsOf(String coachId) {
        List<Student> list = students.get(coachId);
        if (list == null) {
            list = new ArrayList<Student>();
            students.put(coachId, list);
        }
        return list;
    }

    private Student find(String coachId, String studentId) {
        for (Student student : studentsOf(coachId)) {
            if (student.studentId.equals(studentId)) {
                return student;
            }
        }
        return null;
    }

    private Student student(String coachId, String studentId) throws ApiServer.Fail {
        Student student = find(coachId, studentId);
        if (student == null) {
            throw new ApiServer.Fail("3", MSG_PARAMS);
        }
        return student;
    }

    /** The student as the student info gives it (STUDENT_PATH). */
    Map<String, Object> info(String coachId, String studentId) throws ApiServer.Fail {
        Student student = student(coachId, studentId);
        return obj("studentId", student.studentId, "name", student.name, "phoneNum", student.phone, "headIcon", student.headIcon);
    }

    /** course0 to course5: accepted students per category; countTotal: followers not yet accepted. */
    private Map<String, Object> counts(String coachId) {
        int[] course = new int[6];
        int waiting = 0;
        for (Student student : studentsOf(coachId)) {
            if (student.type == 1) {
                course[student.state]++;
            } else {
                waiting++;
            }
        }
        return obj("course0", course[0], "course1", course[1], "course2", course[2], "course3", course[3],
                "course4", course[4], "course5", course[5], "countTotal", waiting);
    }

    /** The coach's students (not the followers waiting), with their name, phone and picture. */
    private List<Map<String, Object>> mine(String coachId) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Student student : studentsOf(coachId)) {
            if (student.type == 1) {
                mine.add(obj("studentId", student.studentId, "name", student.name, "phoneNum", student.phone,
                        "headIcon", student.headIcon));
            }
        }
        return mine;
    }

    /**
     * One page of the students that match the filters sent (type, channel, state, a part of the
     * name), pinned ones first, then by the pinyin of the name (sortType 1) or newest first (2).
     */
    private List<Student> list(ApiServer.Call call) throws ApiServer.Fail {
        List<Student> found = new ArrayList<Student>();
        for (Student student : studentsOf(call.coach.coachId)) {
            if (matches(call, "type", student.type) && matches(call, "state", student.state)
                    && (call.param("channel").isEmpty() || call.param("channel").equals(student.channel))
                    && student.name.contains(call.param("studentName"))) {
                found.add(student);
            }
        }
        Comparator<Student> order = Comparator.comparingInt(student -> -student.istop);
        found.sort("2".equals(call.param("sortType"))
                ? order.thenComparingInt(student -> -student.added)
                : order.thenComparing(student -> pinyin(student.name)));
        return page(found, call);
    }

    private static boolean matches(ApiServer.Call call, String name, int value) {
        return call.param(name).isEmpty() || call.param(name).equals(String.valueOf(value));
    }

    /** The name in lower-case letters: the first pinyin reading of each Chinese character. */
    static String pinyin(String name) {
        StringBuilder letters = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            letters.append(readings == null || readings.length == 0 ? String.valueOf(c).toLowerCase() : readings[0]);
        }
        return letters.toString();
    }

    /** Accepts a waiting follower into the category sent, or deletes it (isdel 1). */
    private Object accept(ApiServer.Call call) throws ApiServer.Fail {
        Student student = student(call.coach.coachId, call.param("studentId"));
        if ("1".equals(call.param("isdel"))) {
            studentsOf(call.coach.coachId).remove(student);
        } else {
            student.state = state(call.param("state"));
            student.type = (int) number(call, "type");
        }
        return null;
    }

    /** Adds a student, or with a studentId changes one. */
    private Object save(ApiServer.Call call) throws ApiServer.Fail {
        String name = call.param("studentName").trim();
        String phone = call.param("studentPhone");
        int state = state(call.param("state"));
        if (name.isEmpty() || !phone.matches("\\d{11}")) {
            throw new ApiServer.Fail("3", MSG_PARAMS);
        }
        Student student = call.param("studentId").isEmpty()
                ? add(call.coach.coachId, name, phone, state, 1, "1")
                : student(call.coach.coachId, call.param("studentId"));
        student.name = name;
        student.phone = phone;
        student.state = state;
        student.drtype = (int) number(call, "drtype");
        student.coachRemark = call.param("coachRemark");
        return null;
    }

    /** Adds all students of the JSON list [{name, phone, state}], or none when one is wrong. */
    private Object importAll(ApiServer.Call call) throws ApiServer.Fail {
        List<String[]> entries = new ArrayList<String[]>();
        try {
            for (JsonElement element : JsonParser.parseString(call.param("list")).getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                entries.add(new String[]{entry.get("name").getAsString(), entry.get("phone").getAsString(),
                        entry.get("state").getAsString()});
            }
        } catch (RuntimeException e) {
            throw new ApiServer.Fail("3", MSG_PARAMS);
        }
        for (String[] entry : entries) {
            state(entry[2]);
            if (!entry[1].matches("\\d{11}")) {
                throw new ApiServer.Fail("3", MSG_PARAMS);
            }
        }
        for (String[] entry : entries) {
            add(call.coach.coachId, entry[0], entry[1], state(entry[2]), 1, "1");
        }
        return null;
    }

    private Object delete(String coachId, String studentId) throws ApiServer.Fail {
        studentsOf(coachId).remove(student(coachId, studentId));
        return null;
    }

    /** isTop "1" pins, "0" unpins; else state moves the student to that category. */
    private Object topOrState(ApiServer.Call call) throws ApiServer.Fail {
        Student student = student(call.coach.coachId, call.param("studentId"));
        if (!call.param("isTop").isEmpty()) {
            student.istop = "1".equals(call.param("isTop")) ? 1 : 0;
        } else {
            student.state = state(call.param("state"));
        }
        return null;
    }

    /** The student's classes of the type sent; max_num is their number. */
    private ApiServer.TopLevel history(ApiServer.Call call) {
        List<Map<String, Object>> taken = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : classesOf(call.coach.coachId, call.param("studentId"))) {
            if (call.param("type").equals(String.valueOf(record.get("type")))) {
                taken.add(record);
            }
        }
        ApiServer.TopLevel reply = new ApiServer.TopLevel();
        reply.put("data", taken);
        reply.put("max_num", taken.size());
        return reply;
    }

    /**
     * The student's progress, a step per subject: reached (ctime, its first class) once the student
     * took a class of it, else still ahead (isPre).
     */
    private List<Map<String, Object>> progress(ApiServer.Call call) throws ApiServer.Fail {
        student(call.coach.coachId, call.param("studentId"));
        String[] subjects = {"科目一", "科目二", "科目三", "科目四"};
        String[] icons = {"progress_subjectone", "progress_subjecttwo", "progress_subjectthree", "progress_subjectfour"};
        List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < subjects.length; i++) {
            long first = 0;
            int count = 0;
            for (Map<String, Object> record : classesOf(call.coach.coachId, call.param("studentId"))) {
                if (String.valueOf(record.get("course_name")).startsWith(subjects[i])) {
                    long start = (Long) record.get("cstart");
                    first = count++ == 0 ? start : Math.min(first, start);
                }
            }
            steps.add(obj("icon", icons[i], "isPre", count == 0, "ctime", first, "mtime", 0,
                    "result", subjects[i] + (count == 0 ? "未开始" : "已上课" + count + "次")));
        }
        return steps;
    }

    private List<Map<String, Object>> classesOf(String coachId, String studentId) {
        String key = coachId + "/" + studentId;
        List<Map<String, Object>> list = classes.get(key);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            classes.put(key, list);
        }
        return list;
    }

    private Student add(String coachId, String name, String phone, int state, int type, String channel) {
        Student student = new Student();
        student.added = nextId++;
        student.studentId = "s" + student.added;
        student.name = name;
        student.phone = phone;
        student.state = state;
        student.type = type;
        student.channel = channel;
        studentsOf(coachId).add(student);
        return student;
    }

    private static int state(String value) throws ApiServer.Fail {
        if (!value.matches("[0-5]")) {
            throw new ApiServer.Fail("3", MSG_PARAMS);
        }
        return Integer.parseInt(value);
    }

    // ---- test API ----

    /** A student follows the coach on WeChat and waits to be accepted; returns its studentId. */
    public String follow(String coachId, String name, String phone) {
        synchronized (server) {
            Student student = add(coachId, name, phone, 0, 0, "2");
            student.wxstatus = 1;
            return student.studentId;
        }
    }

    /** The coach has a student in the category (state 0 to 5); returns its studentId. */
    public String add(String coachId, String name, String phone, int state) {
        synchronized (server) {
            return add(coachId, name, phone, state, 1, "1").studentId;
        }
    }

    /**
     * The student took a class of the coach: type 1 counts one lesson with the number of students
     * in the class, type 2 the class hours with the number of seats booked.
     */
    public void takeClass(String coachId, String studentId, int type, String courseName, long start, long end,
                          int hours, int students) {
        synchronized (server) {
            classesOf(coachId, studentId).add(obj("type", type, "course_name", courseName, "cstart", start, "cend", end,
                    "classTime", type == 1 ? 1 : hours, "studentNum", students, "bookNum", students));
            Student student = find(coachId, studentId);
            if (student != null && type == 1) {
                student.onClassNum++;
            }
        }
    }

    /** The coach's students, as the app reads them (JSON). */
    public String students(String coachId) {
        synchronized (server) {
            return GSON.toJson(studentsOf(coachId));
        }
    }
}
