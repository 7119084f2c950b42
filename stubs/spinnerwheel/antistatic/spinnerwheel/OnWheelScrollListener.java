// Stand-in for the android-spinnerwheel widget library (not served by any registry; the app calls
// its text adapter under the scrambled name a.c). A small working replacement: the wheel is a list
// of items where a tap picks the current one.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
