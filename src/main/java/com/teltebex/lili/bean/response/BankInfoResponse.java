package com.teltebex.lili.bean.response;

/**
 * Reply of BANK_INFO_PATH; data is the name of the bank a card number belongs to.
 */
public class BankInfoResponse extends BaseResponse {

    public String data;
}
