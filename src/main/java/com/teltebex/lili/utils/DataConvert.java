package com.teltebex.lili.utils;

import com.teltebex.lili.bean.enums.CarType;

/**
 * Turns the server's int codes into display text. An unknown code gives "".
 * The exam-order states and subject types follow the screens that branch on them
 * (examplace/ExamPlaceOrderDetailFragment, ExamPlaceListFragment, TrainFiledPlanFragment); the car
 * record codes (colour, power, inspection, insurance) appear nowhere else in the app, so their
 * tables here are this file's own.
 */
public class DataConvert {

    private static final String[] CAR_COLORS = {"", "白色", "黑色", "银色", "灰色", "红色", "蓝色", "黄色", "绿色"};
    private static final String[] CAR_POWERS = {"", "汽油", "柴油", "纯电动", "油电混合"};
    private static final String[] VERIFY_STATES = {"未年检", "已年检", "年检过期"};
    private static final String[] INSURANCE_TYPES = {"", "交强险", "商业险", "交强险+商业险"};
    private static final String[] EP_ORDER_STATES = {"待支付", "预约成功", "处理中", "已完成", "已退款", "已关闭"};

    private static String pick(String[] names, int code) {
        return code >= 0 && code < names.length ? names[code] : "";
    }

    /** Drive licence type: 1 gives "C1", 2 gives "C2". */
    public static String getDlType(int drtype) {
        CarType type = CarType.getByValue(drtype);
        return type == null ? "" : type.includeTypes;
    }

    /** Exam subject: 2 gives "科目二", 3 gives "科目三". */
    public static String getSubjectName(int type) {
        switch (type) {
            case 2:
                return "科目二";
            case 3:
                return "科目三";
            default:
                return "";
        }
    }

    /**
     * Exam-place order state: 0 unpaid, 1 booked (still cancellable), 2 in progress, 3 done,
     * 4 refunded, 5 closed.
     */
    public static String getEpOrderState(int state) {
        return pick(EP_ORDER_STATES, state);
    }

    public static String getCarColor(int code) {
        return pick(CAR_COLORS, code);
    }

    public static String getCarPower(int code) {
        return pick(CAR_POWERS, code);
    }

    /** Annual inspection: 0 not inspected, 1 inspected, 2 expired. */
    public static String getVerifystate(int code) {
        return pick(VERIFY_STATES, code);
    }

    public static String getInsuranceType(int code) {
        return pick(INSURANCE_TYPES, code);
    }
}
