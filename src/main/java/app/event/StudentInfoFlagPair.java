/*
 * Pairs a WeChat student record with a boolean flag, both public and set by the constructor.
 */
package app.event;

import com.teltebex.lili.bean.data.WechatStudentInfo;

public class StudentInfoFlagPair {

    public WechatStudentInfo studentInfo;
    public boolean flag;

    public StudentInfoFlagPair(WechatStudentInfo studentInfo, boolean flag) {
        this.studentInfo = studentInfo;
        this.flag = flag;
    }

}
