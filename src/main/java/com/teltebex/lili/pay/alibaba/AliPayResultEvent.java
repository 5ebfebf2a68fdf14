package com.teltebex.lili.pay.alibaba;

import java.util.Map;

/**
 * Alipay's answer to a payment: resultStatus "9000" paid, "8000" being confirmed, any other code
 * not paid, with memo saying why.
 */
public class AliPayResultEvent {

    private final Map<String, String> result;

    public AliPayResultEvent(Map<String, String> result) {
        this.result = result;
    }

    public String getResultStatus() {
        return result.get("resultStatus");
    }

    public String getResult() {
        return result.get("result");
    }

    public String getMemo() {
        return result.get("memo");
    }
}
