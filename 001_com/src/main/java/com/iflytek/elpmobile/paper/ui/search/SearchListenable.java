/*
 * Lets a view accept a SearchSelectionListener; CommonSearchActivity hosts only extension views
 * implementing this.
 */
package com.iflytek.elpmobile.paper.ui.search;

public interface SearchListenable {
    boolean setOnSelectedListener(SearchSelectionListener listener);

}
