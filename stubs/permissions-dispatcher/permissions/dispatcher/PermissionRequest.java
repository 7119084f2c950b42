// Stand-in for PermissionsDispatcher under the names the code uses (the served 4.x needs AndroidX,
// which this support-library build does not carry).
package permissions.dispatcher;

public interface PermissionRequest extends f {
}
