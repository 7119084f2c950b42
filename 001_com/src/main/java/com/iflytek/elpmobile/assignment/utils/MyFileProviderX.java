/*
 * Declares a FileProvider subclass that adds no code to the support-library provider.
 */
package com.iflytek.elpmobile.assignment.utils;

import android.support.v4.content.FileProvider;

public class MyFileProviderX extends FileProvider {
}
