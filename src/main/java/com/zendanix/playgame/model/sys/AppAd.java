package com.zendanix.playgame.model.sys;

/**
 * Reply of advertise/getAppAd/; the app reads none of its fields.
 */
public class AppAd {
}
