package com.teltebex.lili.server;

import static com.teltebex.lili.server.ApiServer.MSG_PARAMS;
import static com.teltebex.lili.server.ApiServer.obj;

import com.teltebex.lili.server.ApiServer.Call;
import com.teltebex.lili.server.ApiServer.Fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The messages' part of the replacement API server. Per coach it keeps the notices, newest first,
 * of three types (1 news, 2 order messages, 5 system messages), each with its read flag: opening
 * one marks it read. The message centre gives each type's newest notice and its unread count.
 * {@link #send} sends a coach a notice, as the back office would.
 */
public class NoticeApi {

    private static final Map<ApiServer, NoticeApi> INSTANCES = new WeakHashMap<ApiServer, NoticeApi>();
    private static final int[] TYPES = {1, 2, 5};

    /** One notice as the app reads it; the coach stays on the server. */
    private static class Notice {
        String noticeId;
        int type;
        String title;
        String digest;
        String content;
        String pic = "";
        long time;
        String orderId;
        String msgType;
        String readFlag = "0";
        transient String coachId;
    }

    private final ApiServer server;
    private final List<Notice> notices = new ArrayList<Notice>();
    private int nextId = 1;

    private NoticeApi(ApiServer server) {
        this.server = server;
    }

    /** The messages part of the server. */
    public static synchronized NoticeApi of(ApiServer server) {
        return INSTANCES.get(server);
    }

    static synchronized void routes(ApiServer server) {
        final NoticeApi api = new NoticeApi(server);
        INSTANCES.put(server, api);
        server.route("GET", "coaches/{0}/notices", true, call -> ApiServer.page(api.ofType(call.coach.coachId, call.param("type")), call));
        server.route("GET", "coaches/{0}/notices/center", true, call -> api.center(call.coach.coachId));
        server.route("GET", "notices/{0}/click", true, call -> {
            api.find(call).readFlag = "1";
            return null;
        });
    }

    private List<Notice> ofType(String coachId, String type) {
        List<Notice> found = new ArrayList<Notice>();
        for (Notice notice : notices) {
            if (notice.coachId.equals(coachId) && String.valueOf(notice.type).equals(type)) {
                found.add(notice);
            }
        }
        return found;
    }

    /** Per type that has notices: the newest one's title, digest, content and time, and the unread count. */
    private List<Map<String, Object>> center(String coachId) {
        List<Map<String, Object>> center = new ArrayList<Map<String, Object>>();
        for (int type : TYPES) {
            List<Notice> ofType = ofType(coachId, String.valueOf(type));
            int unread = 0;
            for (Notice notice : ofType) {
                unread += "1".equals(notice.readFlag) ? 0 : 1;
            }
            if (!ofType.isEmpty()) {
                Notice newest = ofType.get(0);
                center.add(obj("type", String.valueOf(type), "title", newest.title, "digest", newest.digest,
                        "content", newest.content, "time", newest.time, "unread", unread));
            }
        }
        return center;
    }

    /** The calling coach's notice of the path. */
    private Notice find(Call call) throws Fail {
        for (Notice notice : notices) {
            if (notice.noticeId.equals(call.arg(0)) && notice.coachId.equals(call.coach.coachId)) {
                return notice;
            }
        }
        throw new Fail("3", MSG_PARAMS);
    }

    // ---- test API ----

    /**
     * Sends the coach a notice of the type (1 news, 2 order, 5 system), about the order (or none)
     * with the message type of the event (e.g. "115" to "119" for WeChat classes); returns its id.
     */
    public String send(String coachId, int type, String title, String digest, String orderId, String msgType) {
        synchronized (server) {
            Notice notice = new Notice();
            notice.noticeId = "n" + nextId++;
            notice.coachId = coachId;
            notice.type = type;
            notice.title = title;
            notice.digest = digest;
            notice.content = digest;
            notice.orderId = orderId;
            notice.msgType = msgType;
            notice.time = System.currentTimeMillis();
            notices.add(0, notice);
            return notice.noticeId;
        }
    }
}
