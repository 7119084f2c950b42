package com.iflytek.common.util.system;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shell command run as one line: its program and its arguments. */
@RunWith(RobolectricTestRunner.class)
public class ShellUtilsTest {

    @Test
    public void aCommandWithArgumentsGivesItsOutput() {
        assertEquals("hello world\n", ShellUtils.execCommand("echo hello world"));
    }
}
