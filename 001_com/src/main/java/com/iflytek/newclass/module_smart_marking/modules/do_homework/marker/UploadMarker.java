/*
 * Declares an empty class with no fields or methods.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.marker;

public class UploadMarker {
}
