/*
 * Reply whose data field is a list of CancleReason entries.
 */
package com.teltebex.lili.bean.response;

import com.teltebex.lili.bean.data.CancleReason;

import java.util.ArrayList;

public class CancleReasonResponse extends BaseResponse {

    public ArrayList<CancleReason> data;
}
