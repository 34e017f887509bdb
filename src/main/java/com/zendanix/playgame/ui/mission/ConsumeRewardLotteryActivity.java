package com.zendanix.playgame.ui.mission;

/**
 * The consumption-reward lottery (banner path "4"). The app has no page of its own for it
 * (WebUrls holds only lotteryUrl), so it is the happy-lottery page with its JS bridge and
 * reward-video flow unchanged; ButterKnife binds it through WithdrawRewardLotteryActivity_ViewBinding.
 */
public class ConsumeRewardLotteryActivity extends WithdrawRewardLotteryActivity {
}
