/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time String constant.
 */
package mn.cyborg.xopomnews;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "mn.xopom.app.permission.C2D_MESSAGE";
    }
}
