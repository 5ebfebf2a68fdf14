package com.teltebex.lili.server;

import static com.teltebex.lili.server.ApiServer.MSG_PARAMS;
import static com.teltebex.lili.server.ApiServer.page;
import static com.teltebex.lili.server.ApiServer.number;
import static com.teltebex.lili.server.ApiServer.obj;

import com.teltebex.lili.server.ApiServer.Call;
import com.teltebex.lili.server.ApiServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The exam places' part of the replacement server: the places of each city, their practice slots
 * by day and drive type with seats, and each coach's bookings (one order per slot). An order is
 * 0 unpaid, held 10 minutes and then closed; 1 paid; 3 done once its slot is over; 4 cancelled
 * after payment, with its refund in the wallet; 5 closed. A slot favours the booking either with
 * practice hours at its place, given once paid and deducted from later bookings there (favorType
 * 1), or with cash back to the wallet once the booking is done (favorType 2). Amounts are in fen,
 * hours in hundredths, times in milliseconds.
 */
public class ExamApi {

    static final long HOLD_MILLIS = 10 * 60 * 1000L;
    private static final long HOUR = 3600 * 1000L;

    private static class Place {
        int id;
        String name;
        String type;
        String city;
    }

    private static class Slot {
        String id;
        Place place;
        int drtype;
        long start;
        long end;
        int seats;
        int booked;
        int price;
        int favorType;
        /** Cash back in fen, or practice hours in hundredths. */
        int favor;
    }

    private static class Order {
        String id;
        String coachId;
        Slot slot;
        String carNo;
        String code;
        int state;
        long created;
        String payTime;
        String remark;
        int payTotal;
        int couponTotal;
        int favorUse;
        int favorLeft;
        int refundTotal;
    }

    private final ApiServer server;
    private final List<Place> places = new ArrayList<Place>();
    private final List<Slot> slots = new ArrayList<Slot>();
    /** Every coach's orders, newest first. */
    private final List<Order> orders = new ArrayList<Order>();
    /** Practice hours each coach has at each place, by coachId and place id. */
    private final Map<String, Integer> hours = new HashMap<String, Integer>();
    private int nextId = 1;

    ExamApi(ApiServer server) {
        this.server = server;
        server.route("GET", "examplaces/cities", false, call -> {
            List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
            for (String city : cityNames()) {
                cities.add(obj("id", String.valueOf(cities.size() + 1), "name", city));
            }
            return cities;
        });
        server.route("GET", "examplaces", false, call -> {
            List<String> cities = new ArrayList<String>(cityNames());
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Place p : places) {
                String cityId = String.valueOf(cities.indexOf(p.city) + 1);
                if ((call.param("cityId").isEmpty() || call.param("cityId").equals(cityId))
                        && (call.param("type").isEmpty() || call.param("type").equals(p.type))) {
                    list.add(obj("id", p.id, "name", p.name, "type", p.type, "cityName", p.city, "days", 7));
                }
            }
            return list;
        });
        server.route("GET", "examplaces/classes", true, this::slotsOfDay);
        server.route("GET", "examplaces/orders", true, call -> {
            settle();
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Order o : orders) {
                if (o.coachId.equals(call.coach.coachId)
                        && (call.param("state").isEmpty() || call.param("state").equals(String.valueOf(o.state)))) {
                    list.add(json(o));
                }
            }
            return obj("dataList", page(list, call));
        });
        server.route("POST", "examplaces/orders", true, this::book);
        // The bookings are confirmed for payment; with nothing to pay they are booked at once.
        server.route("POST", "examplaces/orders/pay", true, call -> {
            List<Order> list = unpaid(call, call.param("orderId"));
            if (total(list) == 0) {
                paid(list).run();
                throw new Fail("29", "预约成功");
            }
            return null;
        });
        server.route("POST", "examplaces/orders/cancel", true, this::cancel);
    }

    private LinkedHashSet<String> cityNames() {
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (Place p : places) {
            names.add(p.city);
        }
        return names;
    }

    /** The place's slots of the drive type on the day ("yyyy-MM-dd"), as this coach sees them. */
    private Object slotsOfDay(Call call) throws Fail {
        settle();
        int placeId = (int) number(call, "placeId");
        int drtype = (int) number(call, "drtype");
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Slot s : slots) {
            if (s.place.id == placeId && s.drtype == drtype && day(s.start).equals(call.param("pdate"))) {
                // 0 open, 1 booked by this coach, 2 full, 3 begun
                int state = s.start <= now ? 3 : active(call.coach.coachId, s) != null ? 1 : s.booked >= s.seats ? 2 : 0;
                list.add(obj("id", s.id, "c", s.seats, "cbook", s.booked, "state", state, "price", s.price,
                        "pstart", s.start, "pend", s.end, "favorType", s.favorType));
            }
        }
        return list;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** The coach's unpaid or paid order of the slot, or null. */
    private Order active(String coachId, Slot slot) {
        for (Order o : orders) {
            if (o.slot == slot && o.coachId.equals(coachId) && o.state <= 1) {
                return o;
            }
        }
        return null;
    }

    /** One unpaid order per slot of classId ("id,id"), held 10 minutes; the hours at the place are deducted. */
    private Object book(Call call) throws Fail {
        settle();
        String coachId = call.coach.coachId;
        List<Slot> chosen = new ArrayList<Slot>();
        for (String id : call.param("classId").split(",")) {
            Slot slot = null;
            for (Slot s : slots) {
                if (s.id.equals(id) && String.valueOf(s.drtype).equals(call.param("drtype"))) {
                    slot = s;
                }
            }
            if (slot == null || call.param("carNo").isEmpty() || slot.start <= System.currentTimeMillis()) {
                throw new Fail("3", MSG_PARAMS);
            } else if (slot.booked >= slot.seats) {
                throw new Fail("4", "排班已约满");
            } else if (active(coachId, slot) != null) {
                throw new Fail("4", "该时段您已预约");
            }
            chosen.add(slot);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Slot s : chosen) {
            Order o = new Order();
            o.id = "E" + nextId++;
            o.coachId = coachId;
            o.slot = s;
            o.carNo = call.param("carNo");
            o.code = String.format("%06d", ApiServer.RANDOM.nextInt(1000000));
            o.created = System.currentTimeMillis();
            if (s.favorType == 1) {
                int length = (int) ((s.end - s.start) * 100 / HOUR);
                o.favorUse = Math.min(hoursAt(coachId, s.place), length);
                o.couponTotal = s.price * o.favorUse / length;
                addHours(coachId, s.place, -o.favorUse);
                o.favorLeft = hoursAt(coachId, s.place);
            }
            o.payTotal = s.price - o.couponTotal;
            s.booked++;
            orders.add(0, o);
            list.add(json(o));
        }
        return list;
    }

    private int hoursAt(String coachId, Place place) {
        Integer h = hours.get(coachId + "/" + place.id);
        return h == null ? 0 : h;
    }

    private void addHours(String coachId, Place place, int hundredths) {
        hours.put(coachId + "/" + place.id, Math.max(0, hoursAt(coachId, place) + hundredths));
    }

    /** The coach's orders of orderId ("id,id"), all of them unpaid and still held. */
    private List<Order> unpaid(Call call, String orderIds) throws Fail {
        settle();
        List<Order> list = mine(call, orderIds);
        for (Order o : list) {
            if (o.state != 0) {
                throw new Fail("3", "订单已超过支付时间，请重新下单");
            }
        }
        return list;
    }

    private List<Order> mine(Call call, String orderIds) throws Fail {
        List<Order> list = new ArrayList<Order>();
        for (String id : orderIds.split(",")) {
            for (Order o : orders) {
                if (o.id.equals(id) && o.coachId.equals(call.coach.coachId)) {
                    list.add(o);
                }
            }
        }
        if (list.isEmpty()) {
            throw new Fail("3", MSG_PARAMS);
        }
        return list;
    }

    private static int total(List<Order> list) {
        int total = 0;
        for (Order o : list) {
            total += o.payTotal;
        }
        return total;
    }

    /** Paying the orders: each still unpaid one is booked, and its practice hours are given. */
    private Runnable paid(final List<Order> list) {
        return () -> {
            for (Order o : list) {
                if (o.state == 0) {
                    o.state = 1;
                    o.payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                    if (o.slot.favorType == 1) {
                        addHours(o.coachId, o.slot.place, o.slot.favor);
                    }
                }
            }
        };
    }

    /**
     * A payment (payPurpose "5") of the unpaid orders payOrderId for exactly their total: from the
     * balance it is made at once (null), otherwise what paying them does once the service has paid.
     */
    Runnable payment(Call call, long fen) throws Fail {
        List<Order> list = unpaid(call, call.param("payOrderId"));
        if (fen != total(list)) {
            throw new Fail("3", MSG_PARAMS);
        }
        if (!"balance".equals(call.param("payWay"))) {
            return paid(list);
        }
        server.wallet.debit(call.coach.coachId, fen, "约考场费");
        paid(list).run();
        return null;
    }

    /**
     * Cancels unpaid or paid orders. A paid one may be cancelled until 2 hours before its slot,
     * free of charge until noon the day before, then for 20% of what was paid; the rest goes back
     * to the wallet.
     */
    private Object cancel(Call call) throws Fail {
        settle();
        List<Order> list = mine(call, call.param("orderId"));
        long now = System.currentTimeMillis();
        for (Order o : list) {
            if (o.state > 1) {
                throw new Fail("3", "该订单不能取消");
            } else if (o.state == 1 && now > o.slot.start - 2 * HOUR) {
                throw new Fail("3", "订单前2小时内不能取消");
            }
        }
        for (Order o : list) {
            if (o.state == 0) {
                close(o, "教练取消预约");
                continue;
            }
            Calendar noon = Calendar.getInstance();
            noon.setTimeInMillis(o.slot.start);
            noon.add(Calendar.DATE, -1);
            noon.set(Calendar.HOUR_OF_DAY, 12);
            noon.set(Calendar.MINUTE, 0);
            noon.set(Calendar.SECOND, 0);
            noon.set(Calendar.MILLISECOND, 0);
            o.refundTotal = now < noon.getTimeInMillis() ? o.payTotal : o.payTotal * 4 / 5;
            o.state = 4;
            o.slot.booked--;
            addHours(o.coachId, o.slot.place, o.favorUse - (o.slot.favorType == 1 ? o.slot.favor : 0));
            server.wallet.credit(o.coachId, o.refundTotal, "考场退款");
        }
        return null;
    }

    private void close(Order o, String remark) {
        o.state = 5;
        o.remark = remark;
        o.slot.booked--;
        addHours(o.coachId, o.slot.place, o.favorUse);
    }

    /** Closes the unpaid orders whose hold ran out, and completes the paid ones whose slot is over. */
    private void settle() {
        long now = System.currentTimeMillis();
        for (Order o : orders) {
            if (o.state == 0 && now - o.created > HOLD_MILLIS) {
                close(o, "超时未支付，订单已关闭");
            } else if (o.state == 1 && now >= o.slot.end) {
                o.state = 3;
                if (o.slot.favorType == 2) {
                    server.wallet.credit(o.coachId, o.slot.favor, "考场返现");
                }
            }
        }
    }

    private static Map<String, Object> json(Order o) {
        Slot s = o.slot;
        return obj("orderId", o.id, "carNo", o.carNo, "placeName", s.place.name, "rstart", s.start, "rend", s.end,
                "drtype", s.drtype, "type", Integer.parseInt(s.place.type), "favorType", s.favorType,
                "priceTotal", s.price, "payTotal", o.payTotal, "couponTotal", o.couponTotal,
                "favorUse", o.favorUse, "favorGen", s.favorType == 1 ? s.favor : 0, "favorLeft", o.favorLeft,
                "returnTotal", s.favorType == 2 ? s.favor : 0, "refundTotal", o.refundTotal,
                "state", o.state, "code", o.code, "payTime", o.payTime, "remark", o.remark);
    }

    // ---- public API (tests) ----

    /** Adds an exam place of the subject type ("2" or "3") in the city; returns its id. */
    public int addPlace(String city, String name, String type) {
        synchronized (server) {
            Place p = new Place();
            p.id = places.size() + 1;
            p.city = city;
            p.name = name;
            p.type = type;
            places.add(p);
            return p.id;
        }
    }

    /**
     * Adds a slot of the place for the drive type (1 C1, 2 C2): its times, seats and price in fen,
     * and its favour: type 1 with practice hours in hundredths, or type 2 with cash back in fen.
     * Returns its id.
     */
    public String addSlot(int placeId, int drtype, long start, long end, int seats, int price, int favorType, int favor) {
        synchronized (server) {
            Slot s = new Slot();
            s.id = "S" + nextId++;
            s.place = places.get(placeId - 1);
            s.drtype = drtype;
            s.start = start;
            s.end = end;
            s.seats = seats;
            s.price = price;
            s.favorType = favorType;
            s.favor = favor;
            slots.add(s);
            return s.id;
        }
    }
}
