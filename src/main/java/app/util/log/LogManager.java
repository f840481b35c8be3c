package app.util.log;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class LogManager {

    public LogPrinter printer;
    public LogcatPrinter logcatPrinter;
    public static ReentrantLock lock = new ReentrantLock();
    public static volatile LogManager instance;

    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public LogManager() {
        logcatPrinter = new LogcatPrinter();
    }

    public void setEnabled(boolean enabled) {
        if (logcatPrinter != null) logcatPrinter.setEnabled(enabled);
    }

    public void log(int priority, String tag, String message, Throwable e) {

        if (printer != null) printer.println(priority, tag, message, e);
        if (logcatPrinter != null) {
            if (!TextUtils.isEmpty(message)) {
                int strLength = message.length();
                int MAX_LENGTH = 3000;
                // Long messages are printed in chunks of MAX_LENGTH characters
                int count = strLength / MAX_LENGTH;
                if (count >= 1) {
                    for (int i = 0; i < count; i++) {
                        String splitMessage;
                        if (i == count - 1) {
                            splitMessage = message.substring(MAX_LENGTH * i);
                        } else {
                            splitMessage = message.substring(MAX_LENGTH * i, MAX_LENGTH * (i + 1));
                        }

                        logcatPrinter.println(priority, tag, splitMessage, e);
                    }
                } else {
                    logcatPrinter.println(priority, tag, message, e);
                }
            }
        }
    }
}
