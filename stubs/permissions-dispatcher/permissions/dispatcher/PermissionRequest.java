// Stand-in for PermissionsDispatcher under the names the code uses (the served 4.x needs AndroidX,
// which this support-library build does not carry).
package permissions.dispatcher;

/** A pending permission request: proceed asks the system, cancel gives up. */
public interface PermissionRequest extends f {
    void proceed();

    @Override
    default void a() {
        proceed();
    }
}
