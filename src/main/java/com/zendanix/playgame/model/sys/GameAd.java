package com.zendanix.playgame.model.sys;

/**
 * Reply of advertise/getGameAd/; the app reads none of its fields.
 */
public class GameAd {
}
