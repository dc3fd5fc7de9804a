// Stand-in for Tencent WNS's base logger (relocated here by the shrunk build): traces go to logcat and to the file tracer.
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

public abstract class BaseLogger implements SharedPreferences.OnSharedPreferenceChangeListener {

    protected static final File SERVICE_CONFIG = new File(System.getProperty("java.io.tmpdir"), "wns.trace.log");

    private static volatile BaseLogger instance;

    protected FileTracer fileTracer;

    public static void setInstance(BaseLogger logger) {
        instance = logger;
    }

    public static void autoTrace(int level, String tag, String message, Throwable throwable) {
        BaseLogger logger = instance;
        if (logger != null) {
            logger.trace(level, tag, message, throwable);
        } else {
            Log.println(priority(level), tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
        }
    }

    /** Levels: 1 verbose, 2 debug, 4 info, 8 warn, 16 error. */
    public void trace(int level, String tag, String message, Throwable throwable) {
        String text = throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable);
        Log.println(priority(level), tag, text);
        if (fileTracer != null) {
            fileTracer.trace(level, tag, text);
        }
    }

    /** The trace settings are fixed here, so a change has nothing to apply. */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }

    private static int priority(int level) {
        switch (level) {
            case 1: return Log.VERBOSE;
            case 2: return Log.DEBUG;
            case 8: return Log.WARN;
            case 16: return Log.ERROR;
            default: return Log.INFO;
        }
    }
}
