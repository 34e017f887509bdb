package com.zendanix.playgame.model.message;

import java.io.Serializable;

/**
 * The content of a withdrawal-result notice: status "1" is a success, otherwise failureCode
 * tells why it failed. Times come as text and are read as numbers.
 */
public class CustomMessageWithdrawNotication implements Serializable {

    private String status;
    private String withdrawNum;
    private String applyTime;
    private String dealTime;
    private String orderNumber;
    private int failureCode;

    public String getStatus() {
        return status;
    }

    public String getWithdrawNum() {
        return withdrawNum;
    }

    public long getLongApplyTime() {
        return toLong(applyTime);
    }

    public long getLongDealTime() {
        return toLong(dealTime);
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getFailureCode() {
        return failureCode;
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
