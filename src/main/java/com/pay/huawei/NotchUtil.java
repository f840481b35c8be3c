package com.pay.huawei;

import app.config.codec.Logger;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 刘海屏工具类
 */
public class NotchUtil {

    /**
     * 是否有刘海
     */
    public static boolean hasNotch(Context context) {
        try {
            Class<?> classHinotchUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method methodHasNotch = classHinotchUtil.getMethod("hasNotchInScreen");
            return (boolean) methodHasNotch.invoke(classHinotchUtil);
        } catch (ClassNotFoundException e) {
            Logger.logTrace("", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger.logTrace("", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Logger.logTrace("", "hasNotchInScreen Exception");
        } catch (Throwable e1) {
            //忽略其他错误
        }
        return false;
    }


    /**
     * 为提供的参数窗口设置刘海属性 ，默认可以
     */
    public static void addHwNotchFlag(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class notchCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = notchCls.getConstructor(new Class[]{WindowManager.LayoutParams.class});
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method addFlagsMethod = layoutParamsExObj.getClass().getMethod("addHwFlags", new Class[]{Integer.TYPE});
            //设置可使用刘海
            addFlagsMethod.invoke(layoutParamsExObj, new Object[]{65536});
        } catch (Exception e) {
            Logger.logTrace("", "other Exception : " + e.getMessage());
        }
    }
}
