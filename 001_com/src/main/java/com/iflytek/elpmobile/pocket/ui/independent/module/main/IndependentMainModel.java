/*
 * Model whose only job is to ask PocketModuleEngine for a login sign with the given context and
 * fixed arguments.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module.main;

import android.content.Context;

import com.iflytek.elpmobile.pocket.ui.independent.module.PocketModuleEngine;

public class IndependentMainModel implements IndependentMainContract.IIndependentMainModel {

    @Override
    public void requestSign(Context context) {
        PocketModuleEngine.getInstance().toggleGetLoginSign(context, 202, false);
    }
}
