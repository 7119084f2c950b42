package com.iflytek.elpmobile.framework.utils;

/**
 * The app's image loading (Universal Image Loader set up by {@link ImageLoader2}) under the name some
 * pages use: the same calls as ImageLoader2 (displayImage, buildOptions, createOptions, init).
 */
public class ImageOptionsUtils extends ImageLoader2 {
}
