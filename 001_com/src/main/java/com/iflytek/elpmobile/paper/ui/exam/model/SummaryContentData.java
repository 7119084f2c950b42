/*
 * Declares a model class with no fields or methods.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

public class SummaryContentData {

}
