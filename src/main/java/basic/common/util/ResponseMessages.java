/*
 * Maps numeric response codes to user-facing Chinese messages. The map is static and shared: every
 * constructor call rebuilds it from scratch, getInstance keeps one lazily created instance, and
 * getMessage reads the shared map, rebuilding it first if it is still null. A code yields text
 * only when its entry is non-blank, so codes listed with an empty string behave exactly like codes
 * not listed at all.
 */
package basic.common.util;

import java.util.HashMap;

public class ResponseMessages {

    private static final String TAG = "aq";

    /**
     * Created on the first getInstance call and returned on every later call; nothing resets it.
     */
    private static ResponseMessages instance;

    /**
     * Static, so each new ResponseMessages replaces the one map that all instances read; the
     * constructor fills it before returning.
     */
    private static HashMap<Integer, String> messages;
    public ResponseMessages() {
        messages = new HashMap<>();
        initMessages();
    }

    public static ResponseMessages getInstance() {
        if (instance == null) {
            instance = new ResponseMessages();
        }
        return instance;
    }

    /**
     * Returns the text for a code, or an empty string when the code is absent, maps to an empty
     * string, or maps to text that StringUtils.isEmpty rejects. For example, 5001 yields the login
     * prompt, 4000 yields "", and an unlisted code such as 42 also yields ""; the result is never
     * null.
     */
    public String getMessage(int code) {
        String message = "";
        // The instance is built here only for its side effect of assigning the static map; the new
        // object is discarded.
        if (messages == null) {
            new ResponseMessages();
        }
        if (StringUtils.isNotEmpty(messages.get(code))) {
            message = messages.get(code);
        }
        messages.get(code);
        return message;
    }

    /**
     * Entries with an empty string register the code but give getMessage no text to return.
     */
    private void initMessages() {
        messages.clear();
        // 200 carries the success text.
        messages.put(200, "成功");
        // Codes 4000–4008 and 500 are registered with no text, so getMessage returns an empty
        // string for them.
        messages.put(4000, "");
        messages.put(4001, "");
        messages.put(4002, "");
        messages.put(4003, "");
        messages.put(4004, "");
        messages.put(4005, "");
        messages.put(4006, "");
        messages.put(4007, "");
        messages.put(4008, "");
        messages.put(500, "");
        // The 5xxx codes pair login and IP messages with rate-limit texts. 5002 and 5003 share the
        // same IP message, and 5004 is not listed, so it also yields an empty string.
        messages.put(5001, "请先登录");
        messages.put(5002, "您的IP异常");
        messages.put(5003, "您的IP异常");
        messages.put(5005, "");
        messages.put(5006, "操作频繁 请稍后再试");
        messages.put(5007, "一天内超过发送次");
        messages.put(5008, "");
        messages.put(5009, "");
        messages.put(6001, "");
        messages.put(6003, "");
        messages.put(6004, "");
        messages.put(6101, "");
        // 6105 reuses the too-frequent-operation text of 5006, and 6106 is a password-reuse
        // refusal; the other 6xxx codes are blank.
        messages.put(6105, "操作频繁 请稍后再试");
        messages.put(6106, "密码不能和上次相同");
        messages.put(7000, "");
        messages.put(7001, "");
        messages.put(7002, "");
        // From 7003 to 7027, most non-blank texts concern withdrawals, coin limits and a WeChat
        // pre-order. 7025 is absent, so it yields an empty string, like the blank 7000–7002 and
        // 7016–7019.
        messages.put(7003, "审核中");
        messages.put(7004, "提现失败");
        messages.put(7005, "微信未知错误码");
        messages.put(7006, "今日提现次数已达上限，明天再来吧");
        messages.put(7007, "今日提现金额已达上限，明天再来吧");
        messages.put(7008, "已达单日金币上限");
        // 7009 and 7010 embed the coin limits (1000000 in total, 5000 per day) in the text itself,
        // so changing those limits means editing these strings.
        messages.put(7009, "好友贡献，金币总上限1000000");
        messages.put(7010, "好友贡献，金币单日上限5000");
        messages.put(7011, "商品价值为0");
        // 7012 and 7013 state the 1000-unit rule only as text; nothing in this class enforces it.
        messages.put(7012, "必须是1000的倍数");
        messages.put(7013, "不能小于1000");
        messages.put(7014, "金币数已超过商品单价");
        messages.put(7015, "生成微信预订单失败");
        messages.put(7016, "");
        messages.put(7017, "");
        messages.put(7018, "");
        messages.put(7019, "");
        messages.put(7020, "审核未通过");
        messages.put(7021, "需要管理员审核，请等待...");
        messages.put(7022, "请不要重复提现");
        messages.put(7023, "有未处理提现，请不要重复操作");
        messages.put(7024, "不允许金币全额抵扣");
        messages.put(7026, "提现异常");
        messages.put(7027, "您已经提过了");


        // Codes 8000–8058 are nearly all blank. Only 8045 (wrong invitation code, the same text as
        // 1022) and 8055 (device identifier not obtained) produce a message.
        messages.put(8000, "");
        messages.put(8001, "");
        messages.put(8002, "");
        messages.put(8003, "");
        messages.put(8004, "");
        messages.put(8005, "");
        messages.put(8006, "");
        messages.put(8007, "");
        messages.put(8008, "");
        messages.put(8009, "");
        messages.put(8010, "");
        messages.put(8011, "");
        messages.put(8012, "");
        messages.put(8013, "");
        messages.put(8014, "");
        messages.put(8015, "");
        messages.put(8016, "");
        messages.put(8017, "");
        messages.put(8018, "");
        messages.put(8019, "");
        messages.put(8020, "");
        messages.put(8021, "");
        messages.put(8022, "");
        messages.put(8023, "");
        messages.put(8024, "");
        messages.put(8025, "");
        messages.put(8026, "");
        messages.put(8027, "");
        messages.put(8028, "");
        messages.put(8029, "");
        messages.put(8030, "");
        messages.put(8031, "");
        messages.put(8032, "");
        messages.put(8033, "");
        messages.put(8034, "");
        messages.put(8035, "");
        messages.put(8036, "");
        messages.put(8037, "");
        messages.put(8038, "");
        messages.put(8039, "");
        messages.put(8040, "");
        messages.put(8041, "");
        messages.put(8042, "");
        messages.put(8043, "");
        messages.put(8044, "");
        messages.put(8045, "邀请码错误，请输入正确的邀请码");
        messages.put(8046, "");
        messages.put(8047, "");
        messages.put(8048, "");
        messages.put(8049, "");
        messages.put(8050, "");
        messages.put(8051, "");
        messages.put(8052, "");
        messages.put(8053, "");
        messages.put(8054, "");
        messages.put(8055, "未获取设备唯一标识");
        messages.put(8056, "");
        messages.put(8057, "");
        messages.put(8058, "");
        // The 81xx group covers login, the SMS code, upload limits (2MB, jpg/png/bmp) and phone or
        // email format texts. 8117 and 8118 share one upload-failure message.
        messages.put(8101, "");
        messages.put(8102, "");
        messages.put(8105, "登录异常");
        messages.put(8109, "");
        messages.put(8110, "短信验证码错误");
        messages.put(8112, "");
        messages.put(8113, "");
        messages.put(8114, "图片大于2MB");
        messages.put(8115, "文件只支持jpg、png、bmp");
        messages.put(8116, "");
        messages.put(8117, "文件上传失败");
        messages.put(8118, "文件上传失败");
        messages.put(8119, "手机号格式错误");
        messages.put(8120, "邮箱格式错误");

        // The 82xx–830x block holds most of the business texts: passwords, coins, daily tasks,
        // friends, blacklist, follows, invitation codes, withdrawals and check-in.
        messages.put(8200, "");
        messages.put(8201, "密码错误");
        messages.put(8202, "");
        // 8203 and 8286 share the same insufficient-coins text, so a caller cannot tell them apart
        // by message alone.
        messages.put(8203, "金币不足");
        messages.put(8204, "");
        messages.put(8205, "用户日常任务-今日已添加");
        messages.put(8206, "用户没有今日任务");
        messages.put(8207, "任务已经完成");
        messages.put(8208, "任务已经领取奖励");
        messages.put(8209, "");
        messages.put(8210, "");
        messages.put(8211, "");
        messages.put(8212, "");
        messages.put(8213, "");
        messages.put(8215, "");
        messages.put(8216, "任务不是您的，请不要冒领");
        messages.put(8217, "任务还未完成");
        messages.put(8218, "任务已刷新");
        messages.put(8219, "已领取过了");
        messages.put(8220, "");
        messages.put(8221, "");
        messages.put(8222, "");
        messages.put(8223, "");
        messages.put(8224, "");
        messages.put(8225, "");
        messages.put(8226, "");
        messages.put(8227, "");
        messages.put(8228, "");
        messages.put(8229, "");
        // Three consecutive codes, 8230–8232, all map to the same login-expired message.
        messages.put(8230, "登录失效，请重新登录");
        messages.put(8231, "登录失效，请重新登录");
        messages.put(8232, "登录失效，请重新登录");
        messages.put(8233, "");
        messages.put(8234, "");
        messages.put(8235, "");
        messages.put(8236, "");
        messages.put(8237, "");
        messages.put(8238, "");
        messages.put(8239, "今日金币已达上限");
        messages.put(8240, "商品库存不足");
        messages.put(8241, "积分不足");
        messages.put(8242, "");
        messages.put(8243, "已注册其他账号");
        messages.put(8244, "");
        messages.put(8245, "");
        messages.put(8246, "请不要重复收藏");
        messages.put(8247, "请不要重复关注");
        messages.put(8248, "已为好友，请不要重复申请添加");
        messages.put(8249, "一个小时内，只能对同一用户，发起一次好友申请");
        messages.put(8250, "非好好关系，不能操作");
        messages.put(8251, "");
        messages.put(8252, "请不要重复拉黑");
        messages.put(8253, "对方并没有在黑名单中");
        messages.put(8254, "不能关注自己");
        messages.put(8255, "不能加自己");
        messages.put(8256, "并没有好友申请记录");
        messages.put(8257, "");
        messages.put(8258, "不允许给自己发消息");
        messages.put(8259, "");
        messages.put(8260, "");
        messages.put(8261, "");
        messages.put(8262, "");
        messages.put(8263, "");
        messages.put(8264, "该游戏记录已经给过奖励了");
        messages.put(8265, "");
        messages.put(8266, "");
        messages.put(8267, "");
        messages.put(8268, "不能自己举报自己");
        messages.put(8269, "");
        messages.put(8270, "用户并不在黑名单中");
        messages.put(8271, "您已把对方拉黑");
        messages.put(8272, "");
        messages.put(8273, "请不要填写自己的邀请码");
        messages.put(8274, "并没有将对方加入免打扰中");
        messages.put(8275, "不要重复添加免打扰");
        messages.put(8276, "手机号已存在");
        messages.put(8277, "");
        messages.put(8278, "");
        messages.put(8279, "今日玩游戏获取金币，已达上限");
        messages.put(8280, "您已经绑定过邀请码了，请不要重复操作");
        messages.put(8281, "");
        messages.put(8282, "未绑定手机");
        messages.put(8283, "未绑定微信");
        messages.put(8284, "");
        messages.put(8285, "提现金额已达上限100");
        messages.put(8286, "金币不足");
        messages.put(8287, "系统繁忙，请稍后再试");
        messages.put(8288, "宝箱开启时间未到");
        messages.put(8289, "抽奖次数已用完");
        messages.put(8290, "金币数异常");
        messages.put(8291, "1元的金额，只能提取一次");
        messages.put(8292, "");
        messages.put(8293, "");
        messages.put(8294, "该设备已经绑定过邀请码");
        messages.put(8295, "该账号已绑定其他账号");
        messages.put(8296, "游客不允许写邀请码");
        messages.put(8297, "不足4小时");
        messages.put(8298, "已提交过审批记录，不要重复提交");
        messages.put(8299, "已绑定过口令，不能重复绑定");
        messages.put(8300, "口令验证失败");
        messages.put(8301, "分享后才可提现哦");
        messages.put(8302, "需要先连续登录7天哦~");
        messages.put(8303, "请不要重复签到");



        // Codes 100 and 1006 both map to the user-not-found text. 1005 reports an expired SMS
        // verification, and 1022 repeats the invitation-code text of 8045.
        messages.put(100, "用户不存在");
        messages.put(1001, "");
        messages.put(1002, "");
        messages.put(1003, "");
        messages.put(1004, "");
        messages.put(1005, "短信验证已失效");
        messages.put(1006, "用户不存在");
        messages.put(1007, "");
        messages.put(1008, "");
        messages.put(1009, "");
        messages.put(1010, "");
        messages.put(1011, "");
        messages.put(1012, "");
        messages.put(1013, "");
        messages.put(1014, "");
        messages.put(1015, "");
        messages.put(1016, "");
        messages.put(1017, "");
        messages.put(1018, "");
        messages.put(1019, "");
        messages.put(1020, "");
        messages.put(1021, "");
        messages.put(1022, "邀请码错误，请输入正确的邀请码");
        messages.put(1023, "");
        messages.put(9991, "");
        messages.put(9992, "");
        messages.put(9993, "");
        // 4444 and 4441 share the maintenance message; both lie outside the blank 4000–4008 range.
        messages.put(4444, "系统升级维护，稍后再试");
        messages.put(4441, "系统升级维护，稍后再试");
    }

}
