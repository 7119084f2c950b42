// Stand-in for the android-spinnerwheel widget library (not served by any registry; the app calls it
// partly under scrambled names: b and d are the changing and scrolling listeners, a.c the text
// adapter). A small working replacement: the wheel is a list of items where a tap picks the
// current one.
package antistatic.spinnerwheel;

/** Changing listener (scrambled name): a(wheel, oldValue, newValue). */
public interface b {

    void a(AbstractWheel wheel, int oldValue, int newValue);
}
