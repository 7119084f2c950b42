/*
 * Declares an empty model type with no fields or behavior.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

public class ErrorBookFilterInfo {
}
