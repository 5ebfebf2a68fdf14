/*
 * Pairs a WeChat student record with a student category in two public fields, both set by the
 * constructor and changeable afterwards.
 */
package app.event;

import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.enums.StudentCategory;

public class StudentInfoCategoryPair {

    public WechatStudentInfo studentInfo;
    public StudentCategory category;

    public StudentInfoCategoryPair(WechatStudentInfo studentInfo, StudentCategory category) {
        this.studentInfo = studentInfo;
        this.category = category;
    }

}
