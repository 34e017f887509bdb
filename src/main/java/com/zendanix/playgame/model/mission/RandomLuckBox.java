package com.zendanix.playgame.model.mission;

/**
 * Reply of lottery/getRandomLuckBox/; the app reads none of its fields.
 */
public class RandomLuckBox {
}
