package ja.burhanrashid52.photoeditor;

// Stand-in for PhotoEditor's PhotoFilter (not served here): the filters a photo can get.
public enum PhotoFilter {
    NONE
}
