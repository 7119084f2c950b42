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
public class StringUtils2Test {

    @Test
    public void queryParamsComeFromTheTextBetweenTheFirstTwoQuestionMarks() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "");
        expected.put("c", "2");
        assertEquals(expected, StringUtils2.parseQueryParams("page.html?a=1&b&c=2=3"));
        assertEquals(Collections.singletonMap("x", "1"), StringUtils2.parseQueryParams("a?x=1?y=2"));
        assertTrue(StringUtils2.parseQueryParams("no-query").isEmpty());
    }

    @Test
    public void onlySpacesAndNoBreakSpacesAreBlank() {
        assertTrue(StringUtils2.isBlank(null));
        assertTrue(StringUtils2.isBlank(" \u00a0 "));
        assertFalse(StringUtils2.isBlank(" \t"));
        assertFalse(StringUtils2.isAscii("  "));
        assertTrue(StringUtils2.isAscii("abc 123"));
        assertFalse(StringUtils2.isAscii("abc中"));
    }
}
