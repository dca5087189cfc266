// Stand-in for the host's ResManager: returns the text as given, with no translation.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
