package ps.supercode.kds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Sets the server's IP, its HTTP and socket ports and the printer's IP, which Config reads.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The preferences here must use the keys ip, port, socket_port and printer_ip, because
            // those are the keys Config reads.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }
    }
}
