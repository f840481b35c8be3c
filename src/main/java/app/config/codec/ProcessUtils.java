/*
 * Finds the name of the running process and checks whether it is the app's main process.
 * getCurrentProcessName tries three sources in turn and keeps the first non-empty result: a static
 * method on a reflectively loaded class, the contents of a file read by readProcessCmdline, and
 * the ActivityManager list of running processes matched by pid. Each source returns "" instead of
 * throwing, which is what lets the chain fall through to the next. isMainProcess counts the
 * process as main only when that name is non-empty and equals the package name.
 */
package app.config.codec;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtils {
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 93));
        if (activityManager == null) { // the service name is a hidden string this copy can't read (app.strings)
            activityManager = context.getSystemService(ActivityManager.class);
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        // A null process list is treated the same as no matching pid.
        if (runningApps == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }



    public static boolean isMainProcess(Context context) {
        String pkgName = context.getPackageName();
        String procName = getCurrentProcessName(context);
        // The length check keeps two empty strings from counting as a match.
        return pkgName.equals(procName) && procName.length() > 0;
    }
    // loads a class via Class.forName and invokes its static String method
    // to extract process name
    public static String getProcessNameViaReflection(Context appContext) {

        String className = StringDecoder2.decode(new byte[]{}, 42);
        Class<?> clazz;
        try {
            // Passing false loads the class without running its static initializers.
            clazz = Class.forName(className, false, Application.class.getClassLoader());
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }

        String methodName = StringDecoder.decode(new byte[]{}, 18);
        try {
            Method declaredMethod = clazz.getDeclaredMethod(methodName);

            // setAccessible allows a non-public method to be called, and invoke(null) works only
            // because the method is static; a non-String result falls through to "".
            declaredMethod.setAccessible(true);

            Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String)
                return (String) invoke;
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
        return "";
    }

    // cmdline is process name
    public static String readProcessCmdline() {
        FileInputStream cmdline = null;
        String path = StringDecoder.decode(new byte[]{}, 216);

        try {
            cmdline = new FileInputStream(path);

            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // Reading stops at the first zero byte, at end of stream (read returns -1) or after
            // 256 bytes, so only the first NUL-terminated field is kept; for the bytes "a.b", a
            // zero, then more, len ends at 3.
            while ((b = cmdline.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                String s = new String(buffer, 0, len, StringDecoder2.decode(new byte[]{}, 162));
                return s;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }  finally {
            try {
                cmdline.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getCurrentProcessName(Context context) {
        String processName = getProcessNameViaReflection(context);
        // The file is read only when reflection gave nothing, and the ActivityManager lookup runs
        // only when both earlier sources are empty.
        if (processName.isEmpty()) processName = readProcessCmdline();
        if (processName.isEmpty()) processName = getProcessName(context);
        return processName;
    }
}
