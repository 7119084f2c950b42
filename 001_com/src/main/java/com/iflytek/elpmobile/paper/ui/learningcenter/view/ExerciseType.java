package com.iflytek.elpmobile.paper.ui.learningcenter.view;

public class ExerciseType {

}
