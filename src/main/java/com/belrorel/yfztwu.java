package com.belrorel;

/**
 * JNI 类，封装原生层提供的字符串。
 * <p>该类仅暴露静态方法，实现位于 Native 侧。</p>
 */
public final class yfztwu {
    private yfztwu() {
    }

    /**
     * 通过 JNI 获取原生层提供的字符串。
     *
     * @return 来源于原生库的字符串。
     */
    public static native String oNpHBAeI();
}
