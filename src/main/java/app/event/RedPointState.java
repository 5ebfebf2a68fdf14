/*
 * Pairs a red-point type with an int badge count. Each enum constant carries a fixed string key,
 * set once through the enum's constructor and read from its public field.
 */
package app.event;

public class RedPointState {

    private static final String KEY_TOOLBAR_MSG_CENTER_RED_POINT = "PRE_KEY_TOOLBAR_MSG_CENTER_RED_POINT";
    private static final String KEY_MSG_CENTER_NEWS_RED_POINT = "PRE_KEY_MSG_CENTER_LILI_NEWS_RED_POINT";
    private static final String KEY_MSG_CENTER_ORDER_RED_POINT = "PRE_KEY_MSG_CENTER_ORDER_RED_POINT";
    private static final String KEY_MSG_CENTER_SYSTEM_RED_POINT = "PRE_KEY_MSG_CENTER_SYSTEM_RED_POINT";

    /**
     * Four constants, each bound to its own key string when the enum is initialised.
     */
    public enum RedPointType {

        TOOLBAR_MSG_CENTER_RED_POINT("PRE_KEY_TOOLBAR_MSG_CENTER_RED_POINT"),
        MSG_CENTER_LILI_NEWS_RED_POINT("PRE_KEY_MSG_CENTER_LILI_NEWS_RED_POINT"),
        MSG_CENTER_ORDER_RED_POINT("PRE_KEY_MSG_CENTER_ORDER_RED_POINT"),
        MSG_CENTER_SYSTEM_RED_POINT("PRE_KEY_MSG_CENTER_SYSTEM_RED_POINT");

        public String key;

        RedPointType(String key) {
            this.key = key;
        }

    }

    public RedPointType pointType;
    /**
     * No range is enforced; zero or a negative count is stored as given.
     */
    public int badgeCount;

    public RedPointState(RedPointType pointType, int badgeCount) {
        this.pointType = pointType;
        this.badgeCount = badgeCount;
    }

}
