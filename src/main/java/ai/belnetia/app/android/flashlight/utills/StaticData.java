/*
 * Process-wide mutable state shared by the torch toggle code, plus preference keys and their YES
 * and NO values.
 */
package ai.belnetia.app.android.flashlight.utills;

import android.hardware.Camera;

public class StaticData {

    //Camera
    public static Camera camera;
    public static Camera.Parameters params;
    public static boolean isFlashOn;
    public static boolean hasFlash;
    public static boolean PHONESTATUS=true;
    /**
     * Screen events counted toward the shortcut; zeroed after a toggle or by the delayed reset.
     */
    public static int POWERBUTTONCOUNT=0;


    public static String SOUNDON="SOUNDON";
    public static String SHORTCUTON="SHORTCUTON";
    public static String YES="YES";
    public static String NO="NO";



}
