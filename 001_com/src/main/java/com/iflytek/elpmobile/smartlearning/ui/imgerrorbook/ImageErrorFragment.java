package com.iflytek.elpmobile.smartlearning.ui.imgerrorbook;

import com.iflytek.elpmobile.study.errorbook.PictureErrorTopicFragment;

/**
 * The "photo" tab of the two-tab error book: wrong questions the student photographed, by subject
 * (the study module's page; camera and picker results reach it through the activity).
 */
public class ImageErrorFragment extends PictureErrorTopicFragment {
}
