package com.zendanix.playgame.model.sys;

/**
 * An entry of system/dayGoldUserRankList/; the app reads none of its fields.
 */
public class BonusBean {
}
