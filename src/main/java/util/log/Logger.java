package util.log;

import timber.log.Timber;

/**
 * The SDK's logging facade: each level hands the format and its arguments on to Timber's trees.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String format, Object... args) {
        Timber.d(format, args);
    }

    public static void info(String format, Object... args) {
        Timber.i(format, args);
    }

    public static void warn(String format, Object... args) {
        Timber.w(format, args);
    }

    public static void error(String format, Object... args) {
        Timber.e(format, args);
    }

    public static void log(String format, Object... args) {
        Timber.d(format, args);
    }
}
