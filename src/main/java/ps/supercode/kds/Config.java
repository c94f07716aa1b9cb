package ps.supercode.kds;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Reads the addresses that SettingsActivity stores; the defaults make a valid address before
 * anything is set.
 */
public class Config {

    public static String getIP(Context context) {
        return get(context, "ip", "127.0.0.1");
    }

    public static String getPort(Context context) {
        return get(context, "port", "80");
    }

    public static String getSocketPort(Context context) {
        return get(context, "socket_port", "3000");
    }

    public static String getPrinterIP(Context context) {
        return get(context, "printer_ip", "127.0.0.1");
    }

    /**
     * Values are stored as strings, so the ports come back as strings too. A key that is not set
     * gives the default.
     */
    private static String get(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
