// Stand-in for NineOldAndroids' view helper under the shortened name the code uses (the served
// library com.nineoldandroids:library 2.4.0 names it com.nineoldandroids.view.ViewHelper):
// a(view, value) sets the view's alpha, handing on to ViewHelper.setAlpha.
package com.nineoldandroids.b;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class a_2 {

    private a_2() {
    }

    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }
}
