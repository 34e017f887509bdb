package com.zendanix.playgame.config;

/**
 * Server addresses handed to H5 games and share pages, derived from AppConfig.SERVER.
 */
public class ServerConfig {

    /** Domain the H5 game SDK calls. */
    public static final String sdkUrl = AppConfig.SERVER + "/";

    /** Host part after the protocol, e.g. "://localhost:8080"; callers put the protocol in front. */
    public static final String resHostSuffix = AppConfig.SERVER.substring(AppConfig.SERVER.indexOf("://"));

    /** Path under the host where the static H5 pages live. */
    public static final String staticPathSuffix = "/web";
}
