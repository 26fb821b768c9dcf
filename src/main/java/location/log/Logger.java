package location.log;

/**
 * The receiver behind Log2: one generic three-string log entry plus one method per severity, each
 * taking a type and content.
 */
public interface Logger {
    public void log(String source, String type, String content);
    public void debug(String type, String content);
    public void info(String type, String content);
    public void error(String type, String content);
    public void warn(String type, String content);
}
