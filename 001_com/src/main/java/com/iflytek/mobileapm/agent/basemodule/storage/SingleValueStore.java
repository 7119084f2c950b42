/*
 * Base for stores holding one value of type T, with createValue left to subclasses; addData
 * ignores the incoming record and sets the held value to null.
 */
package com.iflytek.mobileapm.agent.basemodule.storage;

import com.iflytek.mobileapm.agent.basemodule.ApmData;

/**
 * 存储一个单独的值
 */
public abstract class SingleValueStore<T> extends JsonDataSerializer {

    private T value;

    protected abstract T createValue();

    public SingleValueStore() {
    }

    @Override
    public final void addData(ApmData interesting) {
        value = null;
    }

    private T getValue() {
        return value;
    }

    private void clearValue() {
        value = null;
    }
}
