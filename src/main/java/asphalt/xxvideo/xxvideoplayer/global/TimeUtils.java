package asphalt.xxvideo.xxvideoplayer.global;

import java.util.Locale;

public class TimeUtils {

    /** Milliseconds as m:ss, or h:mm:ss when there are hours. For example, 3723000 gives "1:02:03". */
    public static String toFormattedTime(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds / 60) % 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
