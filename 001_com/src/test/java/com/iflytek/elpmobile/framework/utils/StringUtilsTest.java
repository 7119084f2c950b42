package com.iflytek.elpmobile.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The string helpers that in-app links and inputs rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    @Test
    public void queryParamsComeFromTheTextBetweenTheFirstTwoQuestionMarks() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "");
        expected.put("c", "2");
        assertEquals(expected, StringUtils.parseQueryParams("page.html?a=1&b&c=2=3"));
        assertEquals(Collections.singletonMap("x", "1"), StringUtils.parseQueryParams("a?x=1?y=2"));
        assertTrue(StringUtils.parseQueryParams("no-query").isEmpty());
    }

    @Test
    public void onlySpacesAndNoBreakSpacesAreBlank() {
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(" \u00a0 "));
        assertFalse(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isAscii("  "));
        assertTrue(StringUtils.isAscii("abc 123"));
        assertFalse(StringUtils.isAscii("abc中"));
    }
}
