package basic.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseMessagesTest {

    @Test
    public void mapsKnownCodesAndBlanksUnknownOrEmptyOnes() {
        ResponseMessages messages = ResponseMessages.getInstance();
        assertEquals("请先登录", messages.getMessage(5001));
        assertEquals("今日提现次数已达上限，明天再来吧", messages.getMessage(7006));
        assertEquals("并没有好友申请记录", messages.getMessage(8256));
        // an entry left without text reads like an unknown code
        assertEquals("", messages.getMessage(4000));
        assertEquals("", messages.getMessage(123456));
    }
}
