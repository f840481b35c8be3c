package app.util.log;

import android.util.Log;

public class LogcatPrinter implements LogPrinter {
    public String tag = app.strings.StringDecoder.decode(new byte[]{}, 244);
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void println(int priority, String tag, String message, Throwable e) {

        boolean isLoggable = Log.isLoggable(this.tag, priority);
        if (enabled || isLoggable) {
            if (isLoggable) {
                // Prefix the message with the calling class, method and line number
                StackTraceElement traceOfCaller = Thread.currentThread().getStackTrace()[5];
                String className = traceOfCaller.getClassName();
                String methodName = traceOfCaller.getMethodName();
                int line = traceOfCaller.getLineNumber();

                int lastIndex = className.lastIndexOf(app.strings.StringDecoder.decode(new byte[]{}, 14));
                message =
                        className.substring(lastIndex + 1) +
                                app.strings.StringDecoder.decode(new byte[]{}, 17) + methodName +
                                app.strings.StringDecoder2.decode(new byte[]{}, 171) + line +
                                app.strings.StringDecoder.decode(new byte[]{}, 1) +
                                message;

            }
            String logTag = this.tag + tag;
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(logTag, message, e);break;
                case Log.DEBUG:
                    Log.d(logTag, message, e);break;
                case Log.INFO:
                    Log.i(logTag, message, e);break;
                case Log.WARN:
                    Log.w(logTag, message, e);break;
                case Log.ERROR:
                    Log.e(logTag, message, e);break;
                default:
                    Log.i(logTag, message);break;
            }
        }

    }
}
