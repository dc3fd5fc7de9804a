/*
 * Storage queries: whether primary external storage is mounted and its path; a heuristic list of
 * SD-card mount points parsed from the output of the mount command; and free space in megabytes
 * for a given path through StatFs. On API 18 and later, the space check uses the long-returning
 * StatFs calls.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    public static String getExternalStoragePath() {
        // The result is null when storage is not mounted, so callers must handle a null path.
        String sdDir = null;
        boolean sdCardExist = isExternalStorageMounted();
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().getPath();
        }
        return sdDir;
    }

    public static List<String> listSdCardPaths() {
        List<String> paths = new ArrayList<String>();
        Process proc = null;
        InputStreamReader isr = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Every output line is read. Lines containing any excluded keyword are skipped, and
            // for the rest the second space-separated token is kept if it contains "sd", is not
            // already listed and is an existing directory.
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            isr = new InputStreamReader(is);
            String line;
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                // Each test is a substring match on the whole line, device name and options
                // included, not only on the mount point.
                if (line.contains("secure"))
                    continue;
                if (line.contains("asec"))
                    continue;
                if (line.contains("media"))
                    continue;
                if (line.contains("system"))
                    continue;
                if (line.contains("cache"))
                    continue;
                if (line.contains("sys"))
                    continue;
                if (line.contains("data"))
                    continue;
                if (line.contains("tmpfs"))
                    continue;
                if (line.contains("shell"))
                    continue;
                if (line.contains("root"))
                    continue;
                if (line.contains("acct"))
                    continue;
                if (line.contains("proc"))
                    continue;
                if (line.contains("misc"))
                    continue;
                if (line.contains("obb"))
                    continue;
                // For the line "/dev/block/vold/179:1 /storage/sdcard1 vfat rw 0 0", the second
                // token /storage/sdcard1 contains "sd" and is added if it is a directory.
                String[] temp = line.split(" ");
                if (temp != null && temp.length > 1) {
                    String path = temp[1];
                    if (path != null && !paths.contains(path)
                            && path.contains("sd")) {
                        File file = new File(path);
                        if (file.isDirectory()) {
                            paths.add(path);
                        }
                    }
                }
            }
            isr.close();
        } catch (Exception e) {
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception ignored) {
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        return paths;
    }

    public static boolean isExternalStorageMounted() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        return sdCardExist;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public long getStorageMegabytes(String path) {
        StatFs sf = new StatFs(path);
        long blockSize;
        long availCount;
        // Below API 18 the int getters are used, and their results are widened to long before the
        // multiplication, so the product is computed in long.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            availCount = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            availCount = sf.getAvailableBlocks();
        }
        // Free bytes are available blocks times block size, divided by 1024 twice with truncation.
        // For example, 3000 blocks of 4096 bytes give 12,288,000 bytes, which is 11 MB.
        return availCount * blockSize / 1024 / 1024; // MB
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getAvailableMegabytes(String path) {
        StatFs sf = new StatFs(path);
        long blockSize;
        long availCount;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            availCount = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            availCount = sf.getAvailableBlocks();
        }
        return availCount * blockSize / 1024 / 1024; // MB
    }
}
