package com.iflytek.elpmobile.framework.utils.analytics;

/** The page hooks under the name these callers import (see UiHelper.ToastHelper). */
public class ToastHelper extends com.iflytek.elpmobile.framework.utils.UiHelper.ToastHelper {
}
