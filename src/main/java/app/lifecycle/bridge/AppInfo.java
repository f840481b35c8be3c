/*
 * Collects six boolean flags on a mutable Builder, but only the cache and log flags are copied
 * into the final fields of an AppInfo when build() passes the builder to the constructor. The
 * other four flags stay on the builder and can be read only through its static getters. Changing
 * the builder after build() does not affect an AppInfo already made, since the constructor copies
 * the values.
 */
package app.lifecycle.bridge;

/**
 * Immutable runtime configuration built via Builder.
 */
public final class AppInfo {

    public static final class Builder {
        /**
         * Every flag defaults to true except cacheFlag, which defaults to false; the mutators
         * below change this same builder and return it for chaining.
         */
        public boolean networkFlag = true;
        public boolean cacheFlag = false;
        public boolean storageFlag = true;
        public boolean syncFlag = true;
        public boolean logFlag = true;
        public boolean debugFlag = true;

        public static boolean getNetworkFlag(Builder b) {
            return b.networkFlag;
        }

        public static boolean getStorageFlag(Builder b) {
            return b.storageFlag;
        }

        public static boolean getSyncFlag(Builder b) {
            return b.syncFlag;
        }

        public static boolean getLogFlag(Builder b) {
            return b.logFlag;
        }

        public static boolean getDebugFlag(Builder b) {
            return b.debugFlag;
        }

        public static boolean getCacheFlag(Builder b) {
            return b.cacheFlag;
        }

        /** Build the immutable AppInfo instance. */
        public AppInfo build() {
            return new AppInfo(this);
        }

        /** Disable network access. */
        public Builder disableNetwork() {
            this.networkFlag = false;
            return this;
        }

        /** Disable logging. */
        public Builder disableLog() {
            this.logFlag = false;
            return this;
        }

        /** Enable or disable caching. */
        public Builder setCacheFlag(boolean flag) {
            this.cacheFlag = flag;
            return this;
        }
    }

    public final boolean logEnabled;
    public final boolean cacheEnabled;

    /**
     * Reads the flags through the static getters rather than the fields directly; a null builder
     * throws a NullPointerException at the first getter.
     */
    public AppInfo(Builder builder) {
        this.cacheEnabled = Builder.getCacheFlag(builder);
        this.logEnabled = Builder.getLogFlag(builder);
    }

    /** Whether caching is enabled. */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /** Whether logging is enabled. */
    public boolean isLogEnabled() {
        return logEnabled;
    }
}
