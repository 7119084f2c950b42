/*
 * Plain mutable pair of two public int values, with no other behaviour.
 */
package com.iflytek.app_student.modules.punchHomework.bean;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
