// Stand-in for PermissionsDispatcher under the names the code uses (the served 4.x needs AndroidX,
// which this support-library build does not carry).
package permissions.dispatcher;

/** A pending permission request shown with a rationale: go on (a) or give up (cancel). */
public interface f {
    void a();

    void cancel();
}
