package com.zendanix.playgame.model.mission;

/**
 * Reply of user/getLuckyUserCoin/; the app reads none of its fields.
 */
public class LuckyCard {
}
