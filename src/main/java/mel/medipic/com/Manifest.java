/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package mel.medipic.com;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "mel.medipic.com.permission.C2D_MESSAGE";
    }
}
