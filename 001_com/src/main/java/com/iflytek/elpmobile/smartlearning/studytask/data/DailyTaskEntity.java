package com.iflytek.elpmobile.smartlearning.studytask.data;

/** A daily task (the task screen's model: id, type, title, description, address, extra, product, done). */
public class DailyTaskEntity extends com.iflytek.elpmobile.smartlearning.ui.studytask.data.DailyTaskEntity {
}
