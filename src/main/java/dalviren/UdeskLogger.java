/*
 * Writes tagged messages to the Android log. When file logging is on, it also appends them to text
 * files in a directory on external storage. Each file is named from the timestamp of its first
 * write, and a new one is started once the current file reaches 10 MiB.
 */
package dalviren;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

/**
 * 统一日志输出工具
 */
public class UdeskLogger {

    /**
     * Public master switch; when false, log writes nothing anywhere.
     */
    public static boolean enabled = true;

    public static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/dalviren";
    /**
     * Shared formatter whose every use is wrapped in synchronized, because SimpleDateFormat is not
     * thread-safe.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yy-MM-dd_HH-mm-ss_SSS");

    /**
     * Gates only the file copy made by log; writeToFile can still be called directly regardless of
     * it.
     */
    private static boolean fileLogging = false;
    /**
     * Path of the file being appended to. Null means the next write starts a new file named with
     * that write's timestamp.
     */
    private static String currentLogFile;

    public static void log(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
            if (fileLogging) writeToFile(tag, message);
        }
    }

    public static void writeToFile(String tag, String message) {
        // Does nothing unless external storage is mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;
        File logDir = new File(LOG_DIR);
        // mkdir creates only the last directory level; if that fails, the message is dropped after
        // an error log line.
        if (!logDir.exists() && !logDir.mkdir()) {
            Log.e(tag, "Failed to create directory " + LOG_DIR);
            return;
        }
        String timeStamp;
        synchronized (FORMATTER) {
            timeStamp = FORMATTER.format(System.currentTimeMillis());
        }
        if (currentLogFile == null) {
            currentLogFile = LOG_DIR + "/Log_" + timeStamp + ".txt";
        }
        File logFile = new File(currentLogFile);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(logFile, true);
            PrintWriter writer = new PrintWriter(out);
            synchronized (FORMATTER) {
                writer.println(timeStamp + "  >>" + tag + "<<  " + message + "\r");
                writer.flush();
                writer.close();
                // 10 * 1024 * 1024 is 10,485,760 bytes. Once the file reaches this size, the path
                // is cleared so the next write opens a fresh file.
                if (logFile.length() >= 10 * 1024 * 1024) {
                    currentLogFile = null;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
