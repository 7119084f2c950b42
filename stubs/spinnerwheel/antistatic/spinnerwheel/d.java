// Stand-in for the android-spinnerwheel widget library (not served by any registry; the app calls it
// partly under scrambled names: b and d are the changing and scrolling listeners, a.c the text
// adapter). A small working replacement: the wheel is a list of items where a tap picks the
// current one.
package antistatic.spinnerwheel;

/** Scrolling listener (scrambled name): a = scrolling started, b = scrolling finished. */
public interface d {

    void a(AbstractWheel wheel);

    void b(AbstractWheel wheel);
}
