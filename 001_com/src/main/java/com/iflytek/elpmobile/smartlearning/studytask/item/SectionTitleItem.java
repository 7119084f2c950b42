package com.iflytek.elpmobile.smartlearning.studytask.item;

/** The title row of a section of the task screen (same look as a category title). */
public class SectionTitleItem extends TitleItem {

    public SectionTitleItem(String title) {
        super(title);
    }
}
