package com.iflytek.elpmobile.study.model;

import java.io.Serializable;

/**
 * A video package of a vacation homework. The report screen only hands the list on (as an intent
 * extra) to the question parse screen.
 */
public class VacationVideoPackageInfo implements Serializable {
}
