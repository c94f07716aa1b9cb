package ps.supercode.kds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher activity; its layout holds the OrdersFragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds the fragment at R.id.container, which the tests look up.
        setContentView(R.layout.activity_main);
    }
}
