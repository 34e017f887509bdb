package com.zendanix.playgame.model.mission;

/**
 * The user's sign-in state shown in the home topbar; the app reads none of its fields.
 */
public class SignStatus {
}
