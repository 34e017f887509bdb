// Stand-in for TalkingData's TDAccount (com.tendcloud.tenddata): the TalkingData SDK is not served
// by any registry and reports to a remote service.
package com.tendcloud.tenddata;

public class TDAccount {

    public enum AccountType {
        ANONYMOUS, REGISTERED, QQ, WEIXIN
    }
}
