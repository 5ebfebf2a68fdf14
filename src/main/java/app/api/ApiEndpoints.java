package app.api;

import com.teltebex.lili.App;
import com.teltebex.lili.utils.ChannelUtils;

/**
 * The server's API paths, relative to {@link #getBaseUrl()}. {0} is the coach's userId unless a
 * comment says otherwise; HttpClientUtil adds host and scheme.
 */
public class ApiEndpoints {

    /** The one setting for the API server, "host:port"; the start and the tests point it here. */
    public static final String SERVER_PROPERTY = "lili.server";

    /** Suffix of the push alias, "userId_1" + ALIAS_END. */
    public static final String ALIAS_END = "_coach";

    // account
    public static final String LOGIN_PATH = "login";
    public static final String AUTO_LOGIN_PATH = "login/auto";
    public static final String REGISTER_PATH = "register";
    public static final String RESET_PASSWORD_PATH = "password/reset";
    public static final String AUTHCODES_PATH = "authcodes";
    public static final String AUTH_ONE_PATH = "authcodes/one";
    public static final String AUTH_VERIFY_PATH = "authcodes/verify";
    public static final String DEVICES_PATH = "devices";
    /** POST: ends the session the login opened. */
    public static final String LOGOUT_PATH = "coaches/{0}/logout";
    public static final String BASIC_PATH = "basic";
    public static final String POSTER_PATH = "poster";
    public static final String APP_CONFIG_PATH = "config";
    public static final String DOWN_URL_BY_KEY_PATH = "downurl";
    public static final String REGIONS_PATH = "regions";
    public static final String REGIST_CITY_PATH = "regions/cities";
    /** The Qiniu upload token; userId is a query parameter. */
    public static final String UP_TOKEN_PATH = "uptoken";
    public static final String BRAND_CAR_PATH = "cars/brands";
    /** GET: the URL of the coach's QR card image; userId is a query parameter. */
    public static final String QR_CODE_PATH = "qrcode";

    // coach
    public static final String COACH_INFO_PATH = "coaches/{0}";
    /** PUT: the fields of the profile that are not empty. */
    public static final String COACH_DETAIL_PATH = "coaches/{0}";
    public static final String HEAD_ICON_PATH = "coaches/{0}/headicon";
    public static final String ID_CARD_PATH = "coaches/{0}/idcard";
    public static final String COACH_VERIFY_PATH = "coaches/{0}/license";
    public static final String REG_COACH_PATH = "coaches/{0}/certification";
    public static final String CHECK_INFO_PATH = "coaches/{0}/checkinfo";
    public static final String HOME_PAGE_PATH = "coaches/{0}/home";
    public static final String COACH_STATUS_ALT_PATH = "coaches/{0}/status";
    public static final String COACH_STATUS_PATH = "coaches/{0}/status";
    public static final String SCOPE_ALT_PATH = "coaches/{0}/scope";
    public static final String SCOPE_PATH = "coaches/{0}/scope";
    public static final String TODAY_PATH = "coaches/{0}/today";
    public static final String AGREEMENT_PATH = "coaches/{0}/agreement";
    public static final String CARS_LIST_PATH = "coaches/{0}/cars";
    /** POST: operateType 1 adds, 2 changes, 3 deletes. */
    public static final String CARS_PATH = "coaches/{0}/cars";
    public static final String COMMENT_TAG_PATH = "coaches/{0}/commenttags";

    // messages: type 1 news, 2 order messages, 5 system messages
    public static final String NOTICE_PATH = "coaches/{0}/notices";
    /** The newest message and the number of unread ones of each type. */
    public static final String NOTICE_CENTER_PATH = "coaches/{0}/notices/center";
    /** GET: marks the message read; {0} is the noticeId. */
    public static final String NOTICE_CLICK_PATH = "notices/{0}/click";

    // orders and lessons
    public static final String ORDER_ONE_PATH = "coaches/{0}/order";
    public static final String ORDERS_PATH = "coaches/{0}/orders";
    /** status 2 starts a lesson, 6 ends it. */
    public static final String COURSE_STATUS_PATH = "coaches/{0}/orders/status";
    /** {0} is the orderId. */
    public static final String ORDER_CANCEL_PATH = "orders/{0}/cancel";
    public static final String CANCEL_REASON_PATH = "coaches/{0}/cancelreasons";
    /** state "1" accepts a new order, "2" rejects it. */
    public static final String CLASS_STUDENT_STATE_PATH = "coaches/{0}/classes/students/state";
    public static final String EVALUATION_TAGS_PATH = "coaches/{0}/evaluationtags";
    /** {1} is the studentId. */
    public static final String EVALUATION_DETAIL_PATH = "coaches/{0}/students/{1}/evaluations";
    /** {1} is the studentId. */
    public static final String EVALUATION_PATH = "coaches/{0}/students/{1}/evaluations";
    public static final String ABSENCE_EVALUATION_PATH = "coaches/{0}/evaluations/absence";
    public static final String DRIVE_CARD_PATH = "coaches/{0}/students/drivecard";

    // plans and templates
    public static final String CLASS_STUDENTS_PATH = "coaches/{0}/classes/students";
    public static final String TEMPLATE_PATH = "coaches/{0}/templates";
    public static final String SAVE_TEMPLATE_PATH = "coaches/{0}/templates";
    public static final String ADD_CLASS_TEMP_PATH = "coaches/{0}/templates/apply";
    public static final String ARRANGEMENTS_PATH = "coaches/{0}/arrangements";
    public static final String ARRANGE_INFO_PATH = "coaches/{0}/arrangements/info";
    public static final String ARRANGE_CANCEL_PATH = "coaches/{0}/arrangements/cancel";
    public static final String ARRANGE_CANCEL_REASON_PATH = "coaches/{0}/arrangements/cancelreasons";
    public static final String COURSES_PATH = "coaches/{0}/courses";
    public static final String COURSE_PRICE_PATH = "coaches/{0}/courseprices";
    public static final String TRFIELDS_PATH = "coaches/{0}/trfields";

    // exam places
    public static final String EXAM_CITY_PATH = "examplaces/cities";
    public static final String EXAM_PLACE_PATH = "examplaces";
    public static final String EXAM_CLASS_INFO_PATH = "examplaces/classes";
    /** GET lists the coach's bookings, POST books slots. */
    public static final String EXAM_ORDER_PATH = "examplaces/orders";
    public static final String EXAM_ORDER_PAY_PATH = "examplaces/orders/pay";
    public static final String EXAM_ORDER_CANCEL_PATH = "examplaces/orders/cancel";

    // students
    public static final String STUDENTS_PATH = "coaches/{0}/students";
    /** {1} is the studentId. */
    public static final String STUDENT_PATH = "coaches/{0}/students/{1}";
    /** {1} is the studentId. */
    public static final String STUDENT_SKILLS_PATH = "coaches/{0}/students/{1}/skills";
    public static final String STUDENT_NUM_PATH = "coaches/{0}/wxstudents/count";
    public static final String GET_WECHAT_STUDENT_PATH = "coaches/{0}/wxstudents";
    public static final String ENROLL_STUDENT_INFO_PATH = "coaches/{0}/wxstudents/info";
    public static final String ACCEPT_STUDENT_PATH = "coaches/{0}/wxstudents/accept";
    public static final String IMPORT_STUDENT_ONE_PATH = "coaches/{0}/wxstudents/import/one";
    public static final String IMPORT_STUDENT_PATH = "coaches/{0}/wxstudents/import";
    public static final String TOP_STATE_STUDENT_PATH = "coaches/{0}/wxstudents/topstate";
    public static final String DEL_STUDENT_BOUND_PATH = "coaches/{0}/wxstudents/delete";
    public static final String ENROLL_HISTORY_PATH = "coaches/{0}/wxstudents/history";
    public static final String ENROLL_PROGRESS_PATH = "wxstudents/progress";

    // recruiting
    public static final String ENROLL_CARD_PATH = "enrollcard";
    public static final String ADD_ENROLL_CARD_PATH = "coaches/{0}/enrollcard";
    public static final String WECHAT_ENROLL_PATH = "coaches/{0}/enrolls";
    public static final String UPDATE_WECHAT_ENROLL_PATH = "coaches/{0}/enrolls/update";
    public static final String CLOSE_WECHAT_CLASS_PATH = "coaches/{0}/wxclasses/close";
    public static final String ALERT_CLASS_STUDENT_PATH = "coaches/{0}/wxclasses/students";
    public static final String GET_WECHAT_CLASS_PATH = "coaches/{0}/wxclasses";
    public static final String GET_WECHAT_CLASS_ONE_PATH = "coaches/{0}/wxclasses/one";
    public static final String ADD_WECHAT_CLASS_PATH = "coaches/{0}/wxclasses/add";

    // wallet
    public static final String WALLET_PATH = "coaches/{0}/wallet";
    public static final String WALLET_BILLS_PATH = "coaches/{0}/wallet/bills";
    public static final String WALLET_RECORDS_PATH = "coaches/{0}/wallet/records";
    public static final String PAY_PATH = "pay";
    public static final String PW_PATH = "paypw";
    public static final String PW_VERIFY_PATH = "paypw/verify";
    public static final String BANKS_PATH = "banks";
    public static final String BANK_INFO_PATH = "banks/info";
    public static final String BANKS_LIST_PATH = "banks/lock";
    public static final String UBANKS_PATH = "banks/unlock";
    public static final String WD_PATH = "withdraw";
    public static final String WD_COUNT_PATH = "withdraw/count";
    /** The withdrawals, newest first (DepositRecordDialogFragment). */
    public static final String WD_RECORDS_PATH = "withdraw/records";

    /** The setting for the port of the coach socket (ClientComponent), on the API server's host. */
    public static final String SOCKET_PORT_PROPERTY = "lili.socket.port";

    public static String getBaseUrl() {
        return "http://" + server() + "/";
    }

    public static String getHost() {
        return server().substring(0, server().lastIndexOf(':'));
    }

    /** The API server's port. */
    public static String getDefaultPort() {
        return server().substring(server().lastIndexOf(':') + 1);
    }

    /** The coach socket's port. */
    public static int getPort() {
        return Integer.getInteger(SOCKET_PORT_PROPERTY, 8091);
    }

    private static String server() {
        return System.getProperty(SERVER_PROPERTY, "localhost:8090");
    }

    public static int getServerIndex() {
        return ChannelUtils.getServerIndex(App.getInstance());
    }

    /** Index 0 is the test server. */
    public static boolean isTestServer() {
        return getServerIndex() == 0;
    }
}
