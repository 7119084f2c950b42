package com.iflytek.elpmobile.smartlearning.vacation;

public class VacationKnowledge {
}
