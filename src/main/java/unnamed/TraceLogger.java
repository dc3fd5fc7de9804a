/*
 * Static logging facade that routes each message, tagged with a numeric level, to a single lazily
 * built logger instance. The levels are 1 verbose, 2 debug, 4 info, 8 warn and 16 error, and they
 * are passed to the inherited trace method.
 */
package unnamed;

public final class TraceLogger extends BaseLogger {
	
	 private static volatile TraceLogger instance;
	
	 static {
	     instance = null;
	 }
	
	 /**
	  * Creates a file tracer from SERVICE_CONFIG, registers itself with BaseLogger, then runs the
	  * preference-change hook once with null arguments.
	  */
	 protected TraceLogger() {
		    this.fileTracer = new FileTracer(SERVICE_CONFIG);
		    BaseLogger.setInstance(this);
		    this.onSharedPreferenceChanged(null, null);
	 }
	
	 /**
	  * Double-checked locking on the volatile field builds at most one instance, and the first
	  * logging call triggers its construction.
	  */
	 public static TraceLogger getInstance() {
	     if(instance == null) {
	        synchronized(TraceLogger.class) {
	           if(instance == null) {
	              instance = new TraceLogger();
	           }
	        }
	     }

	     return instance;
	 }
	  
     public static void verbose(String tag, String message) {
        getInstance().trace(1, tag, message, null);
     }

     public static void info(String tag, String message, Throwable throwable) {
         getInstance().trace(4, tag, message, throwable);
     }
     
     public static void debug(String tag, String message) {
           getInstance().trace(2, tag, message, null);
     }
        
     public static void warn(String tag, String message, Throwable throwable) {
        getInstance().trace(8, tag, message, throwable);
     }

     public static void info(String tag, String message) {
         getInstance().trace(4, tag, message, null);
     }

     public static void error(String tag, String message, Throwable throwable) {
        getInstance().trace(16, tag, message, throwable);
     }
     
     public static void warn(String tag, String message) {
           getInstance().trace(8, tag, message, null);
     }
        
     public static void error(String tag, String message) {
         getInstance().trace(16, tag, message, null);
     }
}
