package basic.common.util;

import basic.common.platform.AppInstallChecker;

/**
 * The app-install checks under the name the share menu uses for Weibo.
 */
public class WeiboInstallChecker extends AppInstallChecker {
}
