/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package by.melvevia.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="by.melvevia.android.permission.C2D_MESSAGE";
    }
}
