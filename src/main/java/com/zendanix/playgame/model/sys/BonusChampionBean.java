package com.zendanix.playgame.model.sys;

/**
 * Reply of system/dayGoldUserRankFirst/; the app reads none of its fields.
 */
public class BonusChampionBean {
}
