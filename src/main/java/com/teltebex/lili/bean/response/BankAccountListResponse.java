package com.teltebex.lili.bean.response;

import com.teltebex.lili.bean.data.BankAccount;

import java.util.List;

/**
 * The coach's bound bank cards. Also handed between dialogs as a Serializable argument.
 */
public class BankAccountListResponse extends BaseResponse {

    public List<BankAccount> data;

    public BankAccountListResponse() {
    }
}
