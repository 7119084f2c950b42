package com.iflytek.elpmobile.framework.utils.helper;

/** The page hooks under the name these callers import (see framework.utils.UiHelper). */
public class UiHelper extends com.iflytek.elpmobile.framework.utils.UiHelper {
}
