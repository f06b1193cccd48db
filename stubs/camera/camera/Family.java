/*
 * Plain stand-in for the camera device (not rebuilt): used by tests and runs in place of a real camera.
 * The three camera families the app tells apart by their Wi-Fi gateway; one family per CameraStandIn.
 */
package camera;

public enum Family {
    /** GET /app/<cmd>, JSON, events as JSON over UDP. */
    YZ,
    /** GET /cgi-bin/Config.cgi, key=value text, DCF.db, events as text over UDP. */
    MSTAR,
    /** /api/{get,set}deviceinfo on port 8082, sunxi.db, events as JSON over TCP 9999. */
    QZ
}
