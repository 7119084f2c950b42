package com.iflytek.elpmobile.framework.camare;

/**
 * How a taken photo is processed: compression (minSize KB, size limits width x height) and the
 * filter settings (filter mode, enhancement, quality, maximum size).
 */
public class PhotoParams {

    public int minSize;
    public boolean compressEnabled;
    public int height;
    public int width;
    public int filterMode;
    public boolean enhance;
    public int quality;
    public int maxSize;

    /** Builds the compression part. */
    public static class PhotoParamsBuilder {
        private final PhotoParams params = new PhotoParams();

        public PhotoParamsBuilder setMinSize(int minSize) {
            params.minSize = minSize;
            return this;
        }

        public PhotoParamsBuilder setCompressEnabled(boolean compressEnabled) {
            params.compressEnabled = compressEnabled;
            return this;
        }

        public PhotoParamsBuilder setHeight(int height) {
            params.height = height;
            return this;
        }

        public PhotoParamsBuilder setWidth(int width) {
            params.width = width;
            return this;
        }

        public PhotoParams build() {
            return params;
        }
    }

    /** Builds the filter part. */
    public static class Builder {
        private final PhotoParams params = new PhotoParams();

        public Builder setFilterMode(int filterMode) {
            params.filterMode = filterMode;
            return this;
        }

        public Builder setEnhance(Boolean enhance) {
            params.enhance = enhance != null && enhance;
            return this;
        }

        public Builder setQuality(int quality) {
            params.quality = quality;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            params.maxSize = maxSize;
            params.minSize = maxSize;
            return this;
        }

        public PhotoParams build() {
            return params;
        }
    }
}
