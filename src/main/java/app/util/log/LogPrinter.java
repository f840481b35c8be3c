package app.util.log;

public interface LogPrinter {
    void println(int priority, String tag, String message, Throwable e);
}
