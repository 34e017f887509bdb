package basic.common.notify;

/**
 * Same logger as basic.common.log.Logger, reached under this package's name.
 */
public class Logger extends basic.common.log.Logger {
}
