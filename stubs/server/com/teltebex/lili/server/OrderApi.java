package com.teltebex.lili.server;

import static com.teltebex.lili.server.ApiServer.MSG_PARAMS;
import static com.teltebex.lili.server.ApiServer.obj;

import com.google.gson.Gson;
import com.teltebex.lili.server.ApiServer.Call;
import com.teltebex.lili.server.ApiServer.Fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The orders' part of the replacement API server. Students order lessons through the test methods
 * (orderNow, book), as the student app would; the coach's calls move each order through its states
 * (the app's ORDER_STATE): 1 waiting for a coach, 3 and 5 waiting for the lesson (on the spot and
 * booked), 2 and 4 in the lesson, 6 waiting for the coach's rating, 7 finished, 8 cancelled. A booked
 * lesson starts and ends by the clock; an on-the-spot one starts and ends when the coach says so.
 * Per coach it keeps the car status (listening or resting, with the car and courses), the order
 * distance and the service agreement; it serves the day's income, the students of the orders with
 * their licence photos and the skills their ratings give, the cancel reasons and the rating tags.
 * Times are in milliseconds, money in fen.
 */
public class OrderApi {

    private static final Gson GSON = new Gson();
    private static final String[] CANCEL_REASONS = {"学员联系不上", "学员要求取消", "车辆故障", "临时有事"};
    /** Rating tags of every course: id, name, type ("1" rated with stars, "3" only marked). */
    private static final String[][] TAGS = {{"1", "方向控制", "1"}, {"2", "离合配合", "1"}, {"3", "安全意识", "1"},
            {"11", "学习认真", "3"}, {"12", "迟到", "3"}};
    private static final String[] STAR_TIPS = {"需加强", "一般", "良好", "优秀", "完美"};

    private static class Coach {
        int status;
        String carId = "";
        String courses = "";
        int distance = 5000;
        String agreement = "0";
        long bonus;
    }

    private static class Order {
        String orderId;
        /** The coach who took the order; null while it waits in the square. */
        String coachId;
        /** The coach a student invited to a booking, or null. */
        String invited;
        String studentId;
        String courseId;
        int otype;
        int state = 1;
        int price;
        int transPrice;
        int hours;
        long start;
        long end;
        String stuAddr;
        String lae;
        String lge;
        String place = "";
        String reason;
        long endedAt;
        /** The coach's rating: tag ids, scores, remark; and the student's rating of the coach. */
        String[] ratedTags;
        String[] ratedScores;
        String remark;
        int coachScore = -1;
        /** Booked lessons are paid when booked, on-the-spot ones when the student pays. */
        boolean paid;
        /** The car the coach was out with when taking the order. */
        String carId = "";
    }

    private final ApiServer server;
    private final Map<String, Coach> coaches = new HashMap<String, Coach>();
    private final List<Order> orders = new ArrayList<Order>();
    private final Map<String, Map<String, Object>> students = new HashMap<String, Map<String, Object>>();
    private int nextId = 1;

    OrderApi(ApiServer server) {
        this.server = server;
        server.route("GET", "coaches/{0}/today", true, call -> obj("money", income(call.coach.coachId), "bonus", coach(call).bonus));
        server.route("GET", "coaches/{0}/scope", true, call -> obj("distance", coach(call).distance, "distanceName", coach(call).distance / 1000 + "公里"));
        server.route("POST", "coaches/{0}/scope", true, call -> {
            coach(call).distance = (int) positive(call, "distance");
            return null;
        });
        server.route("POST", "coaches/{0}/status", true, this::carStatus);
        server.route("GET", "coaches/{0}/status", true, call -> status(call.coach.coachId));
        server.route("POST", "coaches/{0}/agreement", true, call -> {
            coach(call).agreement = "1";
            return null;
        });
        server.route("GET", "coaches/{0}/classes/students", true, call -> newOrders(call.coach.coachId));
        server.route("POST", "coaches/{0}/classes/students/state", true, this::acceptOrReject);
        server.route("GET", "coaches/{0}/orders", true, this::orderList);
        server.route("GET", "coaches/{0}/order", true, call -> json(order(call, call.param("orderId"))));
        server.route("POST", "coaches/{0}/orders/status", true, this::lessonStatus);
        server.route("POST", "orders/{0}/cancel", true, this::cancel);
        server.route("GET", "coaches/{0}/cancelreasons", true, call -> {
            List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
            int size = (int) positive(call, "pageSize");
            for (int i = ((int) positive(call, "pageNo") - 1) * size; i < CANCEL_REASONS.length && page.size() < size; i++) {
                page.add(obj("crid", i + 1, "reason", CANCEL_REASONS[i]));
            }
            return page;
        });
        server.route("GET", "coaches/{0}/evaluationtags", true, call -> {
            List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
            for (String[] tag : TAGS) {
                Map<String, Object> json = obj("ctid", tag[0], "tag", tag[1], "type", tag[2], "score", "0");
                for (int star = 1; star <= 5; star++) {
                    json.put("star" + star, tag[1] + STAR_TIPS[star - 1]);
                }
                tags.add(json);
            }
            return tags;
        });
        server.route("POST", "coaches/{0}/students/{1}/evaluations", true, this::rate);
        server.route("POST", "coaches/{0}/evaluations/absence", true, call -> {
            Order order = order(call, call.param("orderId"));
            if (order.state != 6 || order.otype != 3) {
                throw new Fail("3", MSG_PARAMS);
            }
            order.state = 7;
            return null;
        });
        server.route("GET", "coaches/{0}/students/{1}", true, call -> student(call.coach.coachId, call.arg(1)));
        server.route("GET", "coaches/{0}/students/{1}/skills", true, call -> skills(call.arg(1), call.param("courseId")));
        server.route("POST", "coaches/{0}/students/drivecard", true, call -> {
            Map<String, Object> student = students.get(call.param("studentId"));
            if (student == null) {
                throw new Fail("3", MSG_PARAMS);
            }
            student.put("drPhoto", server.profiles().storedKey(call.param("drPhoto")));
            student.put("drPhoto2", server.profiles().storedKey(call.param("drPhoto2")));
            return null;
        });
    }

    // ---- the coach ----

    private Coach coach(String coachId) {
        Coach coach = coaches.get(coachId);
        if (coach == null) {
            coach = new Coach();
            coaches.put(coachId, coach);
        }
        return coach;
    }

    private Coach coach(Call call) {
        return coach(call.coach.coachId);
    }

    /** The profile entries this part keeps: the stars students gave, the car and courses, the agreement. */
    Map<String, Object> profile(String coachId) {
        int sum = 0;
        int count = 0;
        for (Order order : orders) {
            if (coachId.equals(order.coachId) && order.coachScore >= 0) {
                sum += order.coachScore;
                count++;
            }
        }
        Coach coach = coach(coachId);
        return obj("starLevel", count == 0 ? 0 : sum / count, "coachCarId", coach.carId, "courses", coach.courses,
                "agreement", coach.agreement);
    }

    /** What the home shows of the orders: the day's income with the bonus, the lessons to rate, the distance and courses. */
    Map<String, Object> home(String coachId) {
        int toRate = 0;
        for (Order order : orders) {
            progress(order);
            if (coachId.equals(order.coachId) && order.state == 6) {
                toRate++;
            }
        }
        Coach coach = coach(coachId);
        return obj("totalAccount", income(coachId) + coach.bonus, "waitComment", toRate, "acceptOrderDis", coach.distance,
                "courses", coach.courses);
    }

    /** The fen of the lessons the coach ended today. */
    private long income(String coachId) {
        long money = 0;
        for (Order order : orders) {
            progress(order);
            if (coachId.equals(order.coachId) && order.endedAt > 0 && PlanApi.dayStart(order.endedAt) == PlanApi.dayStart(System.currentTimeMillis())) {
                money += order.price;
            }
        }
        return money;
    }

    /** 1 listens for orders with a car and courses, 0 rests; resting tells the day's income. */
    private Object carStatus(Call call) throws Fail {
        Coach coach = coach(call);
        String status = call.param("status");
        if ("1".equals(status)) {
            if (call.param("carId").isEmpty() || call.param("courses").isEmpty()) {
                throw new Fail("3", MSG_PARAMS);
            }
            coach.carId = call.param("carId");
            coach.courses = call.param("courses");
        } else if (!"0".equals(status)) {
            throw new Fail("3", MSG_PARAMS);
        }
        coach.status = Integer.parseInt(status);
        long total = income(call.coach.coachId) + coach.bonus;
        return obj("income", coach.status == 0 ? String.format("今日收入%.2f元", total / 100.0) : null);
    }

    /** What the home shows: the order in hand first (or listening / resting) and the lessons to rate. */
    private ApiServer.TopLevel status(String coachId) {
        Order current = null;
        List<Order> toRate = new ArrayList<Order>();
        for (Order order : orders) {
            progress(order);
            if (coachId.equals(order.coachId) && order.state >= 2 && order.state <= 5
                    && (current == null || rank(order) < rank(current))) {
                current = order;
            } else if (coachId.equals(order.coachId) && order.state == 6) {
                toRate.add(order);
            }
        }
        ApiServer.TopLevel reply = new ApiServer.TopLevel();
        reply.put("data", obj("state", current == null ? coach(coachId).status : current.state, "orderVo", current == null ? null : json(current)));
        if (!toRate.isEmpty()) {
            List<String> others = new ArrayList<String>();
            for (Order order : toRate.subList(1, toRate.size())) {
                others.add(order.orderId);
            }
            reply.put("wait", obj("waitComment", json(toRate.get(0)), "waitCommentId", others));
        }
        return reply;
    }

    // ---- orders ----

    /** Which order in hand the home shows first: a lesson going on, a student to fetch, a booked lesson. */
    private static int rank(Order order) {
        return order.state == 2 || order.state == 4 ? 0 : order.state == 3 ? 1 : 2;
    }

    /** A booked lesson starts and ends by the clock. */
    private static void progress(Order order) {
        long now = System.currentTimeMillis();
        if (order.state == 5 && now >= order.start) {
            order.state = 4;
        }
        if (order.state == 4 && now >= order.end) {
            order.state = 6;
            order.endedAt = order.end;
        }
    }

    private Order order(Call call, String orderId) throws Fail {
        for (Order order : orders) {
            if (order.orderId.equals(orderId) && call.coach.coachId.equals(order.coachId)) {
                progress(order);
                return order;
            }
        }
        throw new Fail("3", MSG_PARAMS);
    }

    private Map<String, Object> json(Order o) {
        Map<String, Object> student = students.get(o.studentId);
        Map<String, Object> json = obj("orderId", o.orderId, "studentId", o.studentId, "stuName", student.get("name"),
                "stuImg", student.get("headIcon"), "stuMobile", student.get("phoneNum"), "courseId", o.courseId,
                "courseName", PlanApi.courseName(o.courseId), "cstart", o.start, "cend", o.end, "clznum", o.hours,
                "clzNum", o.hours, "pstart", o.start, "pend", o.end, "timeLeft", Math.max(0, o.end - System.currentTimeMillis()),
                "dltype", student.get("driveType"), "direct", o.invited == null ? 0 : 1, "extra", 0, "price", o.price, "priceTotal", o.price + o.transPrice);
        json.putAll(obj("transPrice", o.transPrice, "placeInfo", o.place, "learnAddr", o.place, "stuAddr", o.stuAddr,
                "lae", o.lae, "lge", o.lge, "otype", o.otype, "orderState", o.state, "state", o.state == 8 ? 2 : o.state == 1 ? 0 : 1,
                "payState", o.paid ? 1 : 0));
        Map<String, Object> car = server.profiles().car(o.coachId, o.carId);
        json.putAll(obj("carName", car.get("carType"), "carNo", car.get("carNo")));
        if (o.otype == 3) {
            // the students of a booked lesson: its own student
            List<Map<String, Object>> students = new ArrayList<Map<String, Object>>();
            students.add(new HashMap<String, Object>(json));
            json.put("plantClassList", students);
        }
        return json;
    }

    /** data: every new order the coach may take; ddata: those students sent the coach; cdata: the square's. */
    private ApiServer.TopLevel newOrders(String coachId) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> invited = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> square = new ArrayList<Map<String, Object>>();
        for (Order order : orders) {
            if (order.state == 1 && (order.invited == null || order.invited.equals(coachId))) {
                all.add(json(order));
                (order.invited == null ? square : invited).add(json(order));
            }
        }
        ApiServer.TopLevel reply = new ApiServer.TopLevel();
        reply.put("data", all);
        reply.put("ddata", invited);
        reply.put("cdata", square);
        return reply;
    }

    /** state "1" takes a new order at a place; "2" turns down one a student sent this coach. */
    private Object acceptOrReject(Call call) throws Fail {
        String coachId = call.coach.coachId;
        for (Order order : orders) {
            if (order.orderId.equals(call.param("orderId")) && order.state == 1
                    && (order.invited == null || order.invited.equals(coachId))) {
                if ("1".equals(call.param("state")) && !call.param("placeName").isEmpty()) {
                    order.coachId = coachId;
                    order.carId = coach(coachId).carId;
                    order.place = call.param("placeName");
                    order.state = 5;
                    return null;
                }
                if ("2".equals(call.param("state")) && order.invited != null) {
                    order.state = 8;
                    return null;
                }
                throw new Fail("3", MSG_PARAMS);
            }
        }
        throw new Fail("3", "该订单已被别的教练接单或学员已取消");
    }

    /** A page of the coach's orders, newest first; oType 9 all, 0 unpaid, 1 on the spot, 3 booked. */
    private List<Map<String, Object>> orderList(Call call) throws Fail {
        int type = (int) ApiServer.number(call, "oType");
        int size = (int) positive(call, "pageSize");
        int skip = ((int) positive(call, "pageNo") - 1) * size;
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (int i = orders.size() - 1; i >= 0 && page.size() < size; i--) {
            Order order = orders.get(i);
            progress(order);
            // unpaid: not paid and not cancelled
            boolean wanted = type == 9 || (type == 0 ? !order.paid && order.state != 8 : order.otype == type);
            if (call.coach.coachId.equals(order.coachId) && wanted && skip-- <= 0) {
                page.add(json(order));
            }
        }
        return page;
    }

    /** status 2 starts an on-the-spot lesson at its place, 6 ends it for the rating. */
    private Object lessonStatus(Call call) throws Fail {
        Order order = order(call, call.param("orderId"));
        String status = call.param("status");
        long now = System.currentTimeMillis();
        if ("2".equals(status) && order.state == 3) {
            order.state = 2;
            order.start = now;
            order.end = now + order.hours * 3600000L;
            order.place = call.param("learnAddr");
        } else if ("6".equals(status) && order.state == 2) {
            order.state = 6;
            order.end = now;
            order.endedAt = now;
        } else {
            throw new Fail("3", MSG_PARAMS);
        }
        return null;
    }

    /** Cancels an order whose lesson has not begun, with the reason. */
    private Object cancel(Call call) throws Fail {
        for (Order order : orders) {
            if (order.orderId.equals(call.arg(0)) && call.coach.coachId.equals(order.coachId)) {
                progress(order);
                if (order.state == 3 || order.state == 5) {
                    order.state = 8;
                    order.reason = call.param("reason");
                    return null;
                }
            }
        }
        throw new Fail("3", MSG_PARAMS);
    }

    /** The coach's rating of the student's lesson: star tags, then the marked tags, by id and score. */
    private Object rate(Call call) throws Fail {
        Order order = order(call, call.param("orderId"));
        String[] tags = call.param("tags").split(",", -1);
        String[] scores = call.param("scores").split(",", -1);
        if (order.state != 6 || !order.studentId.equals(call.arg(1)) || tags.length != scores.length) {
            throw new Fail("3", MSG_PARAMS);
        }
        order.ratedTags = tags;
        order.ratedScores = scores;
        order.remark = call.param("reason");
        order.state = 7;
        return null;
    }

    // ---- students ----

    /** A student of the orders, else one of the coach's students (StudentApi), as the student info. */
    private Map<String, Object> student(String coachId, String studentId) throws Fail {
        Map<String, Object> student = students.get(studentId);
        if (student == null) {
            student = StudentApi.of(server).info(coachId, studentId);
        }
        int lessons = 0;
        for (Order order : orders) {
            lessons += coachId.equals(order.coachId) && studentId.equals(order.studentId) && order.endedAt > 0 ? 1 : 0;
        }
        Map<String, Object> json = new HashMap<String, Object>(student);
        json.put("drPhoto", server.profiles().url((String) student.get("drPhoto")));
        json.put("drPhoto2", server.profiles().url((String) student.get("drPhoto2")));
        json.put("classSum", lessons);
        return json;
    }

    /** The ratings of the student's lessons of the course, newest first, and the minutes learned. */
    private ApiServer.TopLevel skills(String studentId, String courseId) {
        List<Map<String, Object>> skills = new ArrayList<Map<String, Object>>();
        long minutes = 0;
        for (Order order : orders) {
            if (!studentId.equals(order.studentId) || order.endedAt == 0) {
                continue;
            }
            minutes += (order.end - order.start) / 60000;
            if (order.ratedTags != null && order.courseId.equals(courseId)) {
                List<String> names = new ArrayList<String>();
                List<Integer> scores = new ArrayList<Integer>();
                for (int i = 0; i < order.ratedTags.length; i++) {
                    for (String[] tag : TAGS) {
                        if (tag[0].equals(order.ratedTags[i]) && "1".equals(tag[2])) {
                            names.add(tag[1]);
                            scores.add(Integer.parseInt(order.ratedScores[i]));
                        }
                    }
                }
                skills.add(0, obj("courseId", courseId, "cotime", order.endedAt, "oneWord", order.remark, "tags", names, "scores", scores));
            }
        }
        ApiServer.TopLevel reply = new ApiServer.TopLevel();
        reply.put("data", skills);
        reply.put("classHour", minutes);
        reply.put("subjectId", courseId);
        return reply;
    }

    private static long positive(Call call, String name) throws Fail {
        long value = ApiServer.number(call, name);
        if (value <= 0) {
            throw new Fail("3", MSG_PARAMS);
        }
        return value;
    }

    // ---- test API: what students and the school do ----

    /** A student learning to drive a car of the type (1 C1, 2 C2), with the links of the licence photos ("" for none). */
    public void addStudent(String studentId, String name, String phone, int driveType, String drPhoto, String drPhoto2) {
        synchronized (server) {
            students.put(studentId, obj("studentId", studentId, "name", name, "phoneNum", phone, "headIcon", "",
                    "driveType", driveType, "drPhoto", drPhoto, "drPhoto2", drPhoto2));
        }
    }

    /**
     * The student orders a lesson of the hours from the coach, who must be listening; the coach is to
     * fetch the student at the address (with a fee, transPrice). Returns the order's id.
     */
    public String orderNow(String coachId, String studentId, String courseId, int hours, int price, int transPrice,
                           String address, double latitude, double longitude) {
        synchronized (server) {
            if (coach(coachId).status != 1) {
                throw new IllegalStateException("the coach is not listening for orders");
            }
            Order order = add(studentId, courseId, 1, hours, price);
            order.coachId = coachId;
            order.carId = coach(coachId).carId;
            order.state = 3;
            order.transPrice = transPrice;
            order.stuAddr = address;
            order.lae = String.valueOf(latitude);
            order.lge = String.valueOf(longitude);
            return order.orderId;
        }
    }

    /**
     * The student books a lesson of the hours at the start: in the square, or sent to the coach it
     * names. Returns the order's id.
     */
    public String book(String invitedCoachId, String studentId, String courseId, long start, int hours, int price) {
        synchronized (server) {
            Order order = add(studentId, courseId, 3, hours, price);
            order.invited = invitedCoachId;
            order.paid = true;
            order.start = start;
            order.end = start + hours * 3600000L;
            return order.orderId;
        }
    }

    private Order add(String studentId, String courseId, int otype, int hours, int price) {
        if (!students.containsKey(studentId) || PlanApi.courseName(courseId) == null) {
            throw new IllegalArgumentException(studentId + " " + courseId);
        }
        Order order = new Order();
        order.orderId = "D" + nextId++;
        order.studentId = studentId;
        order.courseId = courseId;
        order.otype = otype;
        order.hours = hours;
        order.price = price;
        orders.add(order);
        return order;
    }

    /** The student pays the order. */
    public void pay(String orderId) {
        synchronized (server) {
            for (Order order : orders) {
                if (order.orderId.equals(orderId)) {
                    order.paid = true;
                }
            }
        }
    }

    /** The student rates the coach for the order, 0 to 100. */
    public void rateCoach(String orderId, int score) {
        synchronized (server) {
            for (Order order : orders) {
                if (order.orderId.equals(orderId)) {
                    order.coachScore = score;
                }
            }
        }
    }

    /** The school rewards the coach today. */
    public void reward(String coachId, int fen) {
        synchronized (server) {
            coach(coachId).bonus += fen;
        }
    }

    /** The order as the app reads it (JSON), with its rating and cancel reason. */
    public String order(String orderId) {
        synchronized (server) {
            for (Order order : orders) {
                if (order.orderId.equals(orderId)) {
                    progress(order);
                    Map<String, Object> json = json(order);
                    json.put("rating", order.ratedTags == null ? null : obj("tags", String.join(",", order.ratedTags),
                            "scores", String.join(",", order.ratedScores), "reason", order.remark));
                    json.put("cancelReason", order.reason);
                    return GSON.toJson(json);
                }
            }
            return null;
        }
    }

    /** The student as kept (JSON), the licence photos as their stored keys or links. */
    public String student(String studentId) {
        synchronized (server) {
            return GSON.toJson(students.get(studentId));
        }
    }

    /** The coach's car status, car, courses and order distance (JSON). */
    public String coachStatus(String coachId) {
        synchronized (server) {
            Coach coach = coach(coachId);
            return GSON.toJson(obj("status", coach.status, "carId", coach.carId, "courses", coach.courses,
                    "distance", coach.distance, "agreement", coach.agreement));
        }
    }
}
