/*
 * Callbacks for taps on a picture cell's delete button, its image and the container around it.
 */
package com.iflytek.app_student.modules.free_problem.event;

/**
 * 图片事件
 */
public interface PicActionListener {

    void onDeleteClicked(int parentPosition, int position);

    void onMaterialClicked(int parentPosition, int position, boolean multiSelect);

    void onContainerClicked(int subIndex, int position);
}
