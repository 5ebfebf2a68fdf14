package com.teltebex.lili.server;

import static com.teltebex.lili.server.ApiServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The home's part of the replacement API server. The home page of a coach is gathered from the
 * other parts: the day's income, the lessons to rate, the order distance and the courses from the
 * orders' part, the recruit card's classes with their enrolments and the next WeChat class from
 * the recruiting part, and the next class of the schedule. It keeps the banners the back office
 * puts on the home, by city ("100000" for every city).
 */
public class HomeApi {

    static final String EVERY_CITY = "100000";
    private static final Map<ApiServer, HomeApi> INSTANCES = new WeakHashMap<ApiServer, HomeApi>();

    private final ApiServer server;
    /** cityId, menu, type, url (the page a banner opens) and img3xUrl (its picture). */
    private final List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();

    private HomeApi(ApiServer server) {
        this.server = server;
    }

    /** The home's part of the server. */
    public static synchronized HomeApi of(ApiServer server) {
        return INSTANCES.get(server);
    }

    static synchronized void routes(ApiServer server) {
        final HomeApi api = new HomeApi(server);
        INSTANCES.put(server, api);
        server.route("GET", "coaches/{0}/home", true, call -> api.home(call.coach.coachId));
        server.route("GET", "config", false, call -> api.banners(call.param("cityId"), call.param("menu"), call.param("type")));
    }

    private ApiServer.TopLevel home(String coachId) {
        ApiServer.TopLevel home = new ApiServer.TopLevel();
        home.putAll(server.orders.home(coachId));
        home.put("classList", RecruitApi.of(server).enrollCards(coachId));
        home.put("coachClass", PlanApi.of(server).next(coachId));
        home.put("wechatClass", RecruitApi.of(server).next(coachId));
        return home;
    }

    /** The banners of the menu and type for the city, with those for every city. */
    private List<Map<String, Object>> banners(String cityId, String menu, String type) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> banner : banners) {
            if ((banner.get("cityId").equals(cityId) || banner.get("cityId").equals(EVERY_CITY))
                    && banner.get("menu").equals(menu) && banner.get("type").equals(type)) {
                list.add(banner);
            }
        }
        return list;
    }

    // ---- test API ----

    /** The back office puts a banner on the home (menu 1, type 2) of the city's coaches. */
    public void addBanner(String cityId, String picture, String page) {
        synchronized (server) {
            banners.add(obj("cityId", cityId, "menu", "1", "type", "2", "url", page, "img3xUrl", picture));
        }
    }
}
