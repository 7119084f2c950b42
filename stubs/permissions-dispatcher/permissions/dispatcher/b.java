// Stand-in for PermissionsDispatcher under the names the code uses (the served 4.x needs AndroidX,
// which this support-library build does not carry).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the method run for the given permissions (NeedsPermission). */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface b {
    String[] a();
}
