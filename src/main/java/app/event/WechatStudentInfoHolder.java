/*
 * Holds one WeChat student record in a public field the constructor sets.
 */
package app.event;

import com.teltebex.lili.bean.data.WechatStudentInfo;

public class WechatStudentInfoHolder {
    public WechatStudentInfo studentInfo;

    public WechatStudentInfoHolder(WechatStudentInfo studentInfo) {
        this.studentInfo = studentInfo;
    }
}
