// Stand-in for PermissionsDispatcher (the served 4.x needs AndroidX, which this support-library build
// does not carry).
package permissions.dispatcher;

/** A pending permission request shown with a rationale: proceed asks the system, cancel gives up. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
