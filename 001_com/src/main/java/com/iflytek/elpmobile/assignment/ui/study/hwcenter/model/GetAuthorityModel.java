/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.iflytek.elpmobile.assignment.ui.study.hwcenter.model;

public class GetAuthorityModel {

}
