/*
 * Immutable per-load settings for the image loader, built through the nested Builder: each setter
 * records one value and returns the builder for chaining, and build copies the three values into
 * final fields. Anything not set keeps 0 or false.
 */
package com.wj.base.imgloader;

/**
 * Options of one load: placeholder and error drawables (0 = none) and the memory-cache switch.
 */
public class XImageOptions {
    private final int placeholder;
    private final int error;
    private final boolean skipMemoryCache;

    private XImageOptions(Builder builder) {
        placeholder = builder.placeholder;
        error = builder.error;
        skipMemoryCache = builder.skipMemoryCache;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getError() {
        return error;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public static class Builder {
        private int placeholder;
        private int error;
        private boolean skipMemoryCache;

        public Builder placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Builder error(int resId) {
            error = resId;
            return this;
        }

        public Builder skipMemoryCache(boolean skip) {
            skipMemoryCache = skip;
            return this;
        }

        /**
         * Each call makes a new instance, so builder changes made after build do not reach options
         * already built.
         */
        public XImageOptions build() {
            return new XImageOptions(this);
        }
    }
}
