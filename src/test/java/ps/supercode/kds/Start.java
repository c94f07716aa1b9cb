/*
 * Shared launch and wait helpers for the app under Robolectric. launch writes the four preference
 * keys that Config reads, then builds MainActivity from the launcher intent and keeps its
 * controller in launched for teardown. idle and idleUntil advance the paused main looper in steps
 * while real network threads deliver their results. board turns the visible cards into text for
 * run's printout and for the tests' asserts.
 */
package ps.supercode.kds;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;
import standin.Printer;

/**
 * The start: brings up the back end and printer stand-ins, points the app's settings at them,
 * launches MainActivity as the launcher does and prints the board each time it changes, for
 * -Dseconds (600 if not given). An order is placed by editing target/orders.json meanwhile.
 * The tests launch the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Fixed ports mean only one Backend can run at a time, so each test has to stop its servers
     * before the next one starts.
     */
    static final int HTTP_PORT = 18080;
    static final int SOCKET_PORT = 18081;

    @Test
    public void run() throws Exception {
        Path orders = Paths.get("target/orders.json");
        // REPLACE_EXISTING resets a file edited during an earlier run.
        Files.copy(Paths.get("stubs/server/orders.json"), orders, StandardCopyOption.REPLACE_EXISTING);
        Backend backend = new Backend(orders, HTTP_PORT, SOCKET_PORT);
        Printer printer = new Printer(Paths.get("target"));
        System.out.println("Orders file: " + orders.toAbsolutePath() + "; printed tickets: target/print-N.bin");
        MainActivity activity = launch();
        String shown = null;
        // Long.getLong reads the system property "seconds"; the default 600 gives an end 600000 ms
        // away.
        for (long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 600); System.currentTimeMillis() < end; ) {
            idle();
            String board = board(activity);
            if (!board.equals(shown)) {
                System.out.println("Board:\n" + board);
                shown = board;
            }
        }
        printer.stop();
        backend.stop();
    }

    static ActivityController<MainActivity> launched;

    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // commit finishes before the activity is built, so Config sees these values on the app's
        // first request.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ip", "127.0.0.1")
                .putString("port", String.valueOf(HTTP_PORT))
                .putString("socket_port", String.valueOf(SOCKET_PORT))
                .putString("printer_ip", "127.0.0.1")
                .commit();
        // The package's launch intent is used, so MainActivity is started only if the manifest
        // makes it the launcher activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launched = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return launched.get();
    }

    static void idle() throws InterruptedException {
        // idleFor advances the looper clock by 50 ms and runs tasks that fall due, including
        // delayed ones. The sleep then gives socket and HTTP threads real time to post their
        // results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each idle, so a true condition returns at once. After 15
        // s of wall time the assert fails with "timed out".
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Each card shown, "queue | time | table", with a row "qty x name note" for each item. */
    static String board(MainActivity activity) {
        RecyclerView cards = activity.findViewById(R.id.parent_recyclerview);
        StringBuilder board = new StringBuilder();
        // RecyclerView holds only laid-out cards as children, so the text covers what fits on
        // screen, not every order.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            board.append(text(card, R.id.order_id)).append(" | ").append(text(card, R.id.order_time))
                    .append(" | ").append(text(card, R.id.tabel_no)).append('\n');
            RecyclerView items = card.findViewById(R.id.child_recyclerview);
            for (int j = 0; j < items.getChildCount(); j++) {
                View row = items.getChildAt(j);
                board.append("  ").append(text(row, R.id.item_qty)).append(" x ").append(text(row, R.id.item_name))
                        .append(' ').append(text(row, R.id.item_note)).append('\n');
            }
        }
        return board.toString();
    }

    private static CharSequence text(View view, int id) {
        // The cast throws if the id names a view that isn't a TextView.
        return ((TextView) view.findViewById(id)).getText();
    }
}
