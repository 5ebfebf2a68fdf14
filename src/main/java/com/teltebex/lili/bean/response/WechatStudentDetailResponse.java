/*
 * Reply whose data field holds one WechatStudentInfo with the student's details.
 */
package com.teltebex.lili.bean.response;

import com.teltebex.lili.bean.data.WechatStudentInfo;

public class WechatStudentDetailResponse extends BaseResponse {

    public WechatStudentInfo data;
}
