/*
 * A bounded stack of TIMMessage kept in a fixed array, where top indexes the newest element and -1
 * means empty. push never refuses a message: when the stack is full it drops the element at index
 * 0 and shifts the rest down one slot. pop clears the freed slot, so getData returns live messages
 * followed by null slots.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import com.tencent.imsdk.TIMMessage;

public class ArrayStack {

    /**
     * 栈所能容纳的最大数据数量
     */
    private int maxSize;

    /**
     * 存储栈信息的数组
     */
    private TIMMessage[] data;

    /**
     * 栈的最顶层
     */
    private int top;

    public ArrayStack(int maxSize) {
        this.maxSize = maxSize;
        data = new TIMMessage[maxSize];
        top = -1;
    }

    //判断堆栈是否为空
    public boolean isNull() {
        return top == -1;
    }

    //判断堆栈是否已满
    public boolean isFull() {
        return top == maxSize - 1;
    }

    //数组栈入栈（往堆栈中增加数据）
    public void push(TIMMessage m) {
        // With maxSize 3 holding a, b, c (top 2), pushing d shifts the array to b, c, c, lowers
        // top to 1 and then writes d at index 2, giving b, c, d.
        if (isFull()) {//压入新元素之前，判断是否是满的
            TIMMessage[] data_d = data;
            //丢弃最早的元素，其余元素依次前移一位
            for (int i = 1; i < data_d.length; i++) {
                data[i - 1] = data_d[i];
            }
            top--;
        }
        top++;
        data[top] = m;
    }

    //数组栈出栈（弹出一个）
    public TIMMessage pop() {
        TIMMessage m = null;
        if (!isNull()) {
            //首先获取栈顶元素
            m = data[top];
            //然后将其从栈中删除
            data[top] = null;
            //然后栈顶位置要下移一位
            top--;
        }
        return m;
    }

    public TIMMessage[] getData() {
        return data;
    }
}
