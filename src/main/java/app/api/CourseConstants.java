package app.api;

import com.teltebex.lili.bean.enums.CarType;

/**
 * Course and car constants.
 */
public class CourseConstants {

    /**
     * Courses whose orders show the map and route to the student even without a transfer price.
     * These are the two courses the same screen (fragment/map/CoachesMapFragment) sends through
     * the on-site licence check, i.e. the ones where the coach meets the student.
     */
    public static final String[] COURSE_IDS = {"5", "15"};

    private static final String[] CAR_LEVELS = {"", "普通", "中级", "高级"};

    /** 1 gives "C1", 2 gives "C2" (CarType.includeTypes); an unknown value gives "". */
    public static String getDriveTypeName(int driveType) {
        CarType type = CarType.getByValue(driveType);
        return type == null ? "" : type.includeTypes;
    }

    /** Car level code to its name; an unknown code gives "". */
    public static String getCarLevelName(int carLevel) {
        return carLevel >= 0 && carLevel < CAR_LEVELS.length ? CAR_LEVELS[carLevel] : "";
    }
}
