// Stand-in for Tencent WNS's file tracer (relocated here by the shrunk build): appends each trace line to its file.
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileTracer {

    private final File file;

    public FileTracer(File file) {
        this.file = file;
    }

    public synchronized void trace(int level, String tag, String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(time + " " + level + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            // tracing must never break the caller
        }
    }
}
