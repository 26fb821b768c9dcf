/*
 * Buffers timestamped log lines in memory and appends them to a text file, optionally keeping only
 * lines that contain a registered keyword. The static writeLog feeds the current instance created
 * by open. Each instance collects lines in pendingLines, and once the count reaches its threshold,
 * flush hands them to writeLines, which creates the directory and file on the first write. Opening
 * a new instance flushes the previous one first, so its buffered lines are written out. Until open
 * has been called, writeLog drops everything.
 */
package location.log;

import com.amap.location.support.util.p_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LogFileWriter {

    /**
     * Formats the readable time prefix of each line; the same millisecond value is also written
     * raw after it.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static volatile LogFileWriter instance;

    /**
     * Keywords are stored lower-cased; while the set is empty no filtering happens and every line
     * is kept.
     */
    private static Set<String> filterKeywords = new HashSet<String>();

    public static void addFilter(String keyword) {
        if (!p_2.c(keyword)) {
            filterKeywords.add(keyword.toLowerCase());
        }
    }

    public static void openDefault() {
        // Default target is the llog directory, with a write every 20 lines.
        open("llog", 20);
    }

    public static void open(String directory, int flushThreshold1) {
        // The replaced instance keeps its own file; the new instance names a fresh file from the
        // current time.
        if (instance != null) {
            instance.flush();
        }
        instance = new LogFileWriter(directory, flushThreshold1);
    }

    public static void writeLog(String tag, String msg) {
        if (instance != null) {
            boolean bMatchedFilter = false;
            if (!filterKeywords.isEmpty()) {
                // Tag and message are joined with | and lower-cased, so matching is
                // case-insensitive; for example, the keyword gps matches the tag GPS with any
                // message.
                String messgaeLication = tag + "|" + msg;
                messgaeLication = messgaeLication.toLowerCase();
                Iterator<String> it = filterKeywords.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (messgaeLication.contains(key.toLowerCase())) {
                        bMatchedFilter = true;
                    }
                }
            }

            // A line is kept if any keyword matched or if no keywords are registered.
            if (bMatchedFilter || filterKeywords.isEmpty()) {
                instance.append(tag + "|" + msg);
            }
        }
    }

    private final Object lock = new Object();

    private final int flushThreshold;
    private final List<String> pendingLines = new ArrayList<>();
    private final String directoryName;
    private final String fileName;
    private File logFile;

    private LogFileWriter(String directory, int flushThreshold) {
        directoryName = directory;
        this.flushThreshold = flushThreshold;
        // The name is fixed once as Data-yyyyMMddHHmmss.txt from the creation time, so every flush
        // of this instance appends to the same file.
        fileName = "Data-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(System.currentTimeMillis()) + ".txt";
    }

    public void append(String message) {
        long currentTime = System.currentTimeMillis();
        // Each line reads formatted time, epoch millis, then tag|msg, separated by | and ending
        // with a newline.
        String line = DATE_FORMAT.format(currentTime) + "|" + currentTime + "|" + message + "\n";
        synchronized (lock) {
            pendingLines.add(line);
        }
        // With a threshold of 20, the twentieth buffered line triggers a write of all twenty.
        if (pendingLines.size() >= flushThreshold) {
            flush();
        }
    }

    public void flush() {
        if (!pendingLines.isEmpty()) {
            synchronized (lock) {
                // Writing and clearing happen under the same lock that append takes, so no line
                // can be added between the write and the clear.
                writeLines(pendingLines);
                pendingLines.clear();
            }
        }
    }

    public void writeLines(List<String> lines) {
        try {
            if (logFile == null) {
                // The directory named directoryName is resolved against c_2.i(); mkdir creates
                // only that one level, and on failure the batch is not written, though flush still
                // clears it.
                File dir = new File(com.amap.location.support.util.c_2.i(), directoryName);
                if (!dir.exists()) {
                    if (!dir.mkdir()) {
                        Log2.error("file", "创建目录失败");
                        return;
                    }
                }
                logFile = new File(dir, fileName);
            }
            // Opened in append mode for each batch; any exception during the write is swallowed
            // without logging.
            PrintStream stream = new PrintStream(new FileOutputStream(logFile, true));
            Iterator<String> it = lines.iterator();
            while (it.hasNext()) {
                String line = it.next();
                stream.append(line);
            }
            stream.flush();
            stream.close();
        } catch (Exception e) {

        }
    }
}
