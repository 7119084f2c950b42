/*
 * Enumerates which kind of screen sits at the top of the stack.
 */
package com.iflytek.elpmobile.study.checkclock.business;

public enum TopActivityType {
    /** 无Activity在栈顶 */
    IDLE,
    /** 闹钟收到Activity在栈顶 */
    CLOCK,
    /** Homelauncher在栈顶 */
    LAUNCHER,
    /** Phone在栈顶 */
    PHONE;

}
