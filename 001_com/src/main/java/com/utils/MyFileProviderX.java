/*
 * Subclasses the support-library FileProvider without adding or overriding any behaviour.
 */
package com.utils;

import android.support.v4.content.FileProvider;

public class MyFileProviderX extends FileProvider {

}
