/*
 * Car types, each with an icon, a label, type text and the string code the server uses; getByValue
 * maps an integer code to its constant by comparing the code's decimal text with serverValue.
 */
package com.teltebex.lili.bean.enums;

import com.teltebex.lili.coach.R;

/**
 * 车型类型
 */
public enum CarType {
    // 1： C1， 2：C2, 3: 不限
    C1(R.drawable.icon_c1_black, "手动挡", "C1", "1"),
    C2(R.drawable.icon_c2_black, "自动挡", "C2", "2"),
    ALL(R.drawable.icon_c1_black, "不限车型", "不限车型", "3");

    public int resId;
    public String explain;
    public String includeTypes;
    public String serverValue;

    private CarType(int resId, String explain, String includeTypes, String serverValue) {
        this.resId = resId;
        this.explain = explain;
        this.includeTypes = includeTypes;
        this.serverValue = serverValue;
    }

    /**
     * Example: 2 becomes "2" and matches C2; a code with no constant, such as 4, returns null.
     */
    public static CarType getByValue(int value) {
        for (CarType type : CarType.values())
            if (type.serverValue.equals(value + "")) {
                return type;
            }
        return null;
    }
}
