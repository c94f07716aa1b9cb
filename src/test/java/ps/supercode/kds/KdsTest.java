/*
 * Robolectric tests that launch the app through Start and drive it against a Backend serving a
 * per-test copy of the sample orders, reading what the app shows through Start.board.
 * serveAndLaunch must run before a test touches orders or backend. Tests that print also start a
 * Printer. stop() tears down the activity in Start.launched and whichever of those servers the
 * test created. Because JUnit makes a new instance for each test, both fields start null every
 * time.
 */
package ps.supercode.kds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.Backend;
import standin.Printer;

@RunWith(RobolectricTestRunner.class)
public class KdsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path orders;
    private Backend backend;
    private Printer printer;

    /**
     * Copies the sample orders into the temporary folder so edits stay within one test. It then
     * starts Backend on the ports that Start.launch writes into the preferences. Finally it waits
     * for both the card of queue 13 and a connected socket, since the card arrives over HTTP and
     * the socket connects separately.
     */
    private MainActivity serveAndLaunch() throws Exception {
        orders = folder.getRoot().toPath().resolve("orders.json");
        Files.copy(Paths.get("stubs/server/orders.json"), orders);
        backend = new Backend(orders, Start.HTTP_PORT, Start.SOCKET_PORT);
        MainActivity activity = Start.launch();
        OrdersFragment fragment = (OrdersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Start.idleUntil(() -> Start.board(activity).contains("13 | ") && fragment.mSocket.connected());
        return activity;
    }

    @After
    public void stop() throws Exception {
        // This acts only on the activity launched through Start.launch, which keeps its controller
        // in a static field, so every test must launch that way.
        Start.launched.pause().stop().destroy();
        // backend stays null in tests that never call serveAndLaunch, and printer is set only by
        // the print test.
        if (backend != null) {
            backend.stop();
        }
        if (printer != null) {
            printer.stop();
        }
    }

    @Test
    public void boardShowsOpenOrdersWithTheirItems() throws Exception {
        String board = Start.board(serveAndLaunch());
        assertTrue(board, board.contains("12 | 12:05 | T4\n"));
        assertTrue(board, board.contains("  1 x Hummus no garlic\n"));
        // Each row ends in a space before the newline because Start.board always appends one
        // before the note, and these notes are empty.
        assertTrue(board, board.contains("13 | 12:09 | T7\n  3 x Shawarma \n  2 x Fries \n  3 x Lemonade \n"));
    }

    @Test
    public void boardIsEmptyWithoutServerOrOnAnErrorPage() throws Exception {
        MainActivity activity = Start.launch();
        RecyclerView cards = activity.findViewById(R.id.parent_recyclerview);
        // Waits for the first adapter, which the fragment sets even when nothing listens on
        // HTTP_PORT; with no server the count must be 0.
        Start.idleUntil(() -> cards.getAdapter() != null);
        assertEquals(0, cards.getAdapter().getItemCount());

        // A server on the same port that answers 500 with an HTML body checks that an error page
        // also yields no cards.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", Start.HTTP_PORT), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, 0);
            exchange.getResponseBody().write("<h1>Internal Server Error</h1>".getBytes());
            exchange.close();
        });
        failing.start();
        try {
            RecyclerView.Adapter<?> shown = cards.getAdapter();
            ((OrdersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).SendRequest();
            // The adapter is compared by identity, so the wait ends once the response has been
            // handled even though the count stays 0.
            Start.idleUntil(() -> cards.getAdapter() != shown);
            assertEquals(0, cards.getAdapter().getItemCount());
        } finally {
            // stop(0) closes the port at once rather than waiting for open exchanges.
            failing.stop(0);
        }
    }

    @Test
    public void placedOrderAppearsThroughRequestUpdate() throws Exception {
        MainActivity activity = serveAndLaunch();
        // The board is opened again, as after navigation; only the new fragment stays connected.
        OrdersFragment reopened = new OrdersFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, reopened).commitNow();
        Start.idleUntil(() -> reopened.mSocket.connected() && backend.clients() == 1);
        // Swaps the array's closing bracket, and any whitespace after it, for a new order plus a
        // new bracket, so the file stays a valid JSON array. Backend's watcher notices the changed
        // text within about 200 ms and broadcasts request_update.
        Files.writeString(orders, Files.readString(orders).replaceFirst("]\\s*$",
                ", {\"DOCNO\": \"1003\", \"QUEUENO\": \"14\", \"DOCTIME\": \"12:15\", \"POS_TABLE\": \"T2\","
                        + " \"ITEMS\": [{\"NAME\": \"Tea\", \"QTY\": \"4\", \"NOTE\": \"\"}]}]"));
        Start.idleUntil(() -> Start.board(activity).contains("14 | 12:15 | T2\n  4 x Tea \n"));
    }

    @Test
    public void completedOrderLeavesTheBoard() throws Exception {
        MainActivity activity = serveAndLaunch();
        // confirm clicks the button and then the positive button of the dialog it opened.
        confirm(card(activity, "12").findViewById(R.id.btn_complete_order));
        Start.idleUntil(() -> !Start.board(activity).contains("12 | "));
        assertTrue(Start.board(activity).contains("13 | "));
        Start.idleUntil(() -> backend.clients() == 1);
    }

    @Test
    public void printSendsTheTicketToThePrinter() throws Exception {
        MainActivity activity = serveAndLaunch();
        // No Printer listens yet, so this first print must fail and log a connection error under
        // the tag HHHH.
        confirm(card(activity, "13").findViewById(R.id.print_img));
        Start.idleUntil(() -> logged("Unable to connect to 127.0.0.1:9100"));

        printer = new Printer(folder.getRoot().toPath());
        confirm(card(activity, "13").findViewById(R.id.print_img));
        // Printer numbers files from 1 for each instance. The first click's connection was refused
        // before this Printer existed, so the second click's ticket is print-1.bin.
        Path ticket = folder.getRoot().toPath().resolve("print-1.bin");
        Start.idleUntil(() -> Files.exists(ticket));
        assertTrue(logged("<h1>Queue 13</h1>"));
        byte[] bytes = Files.readAllBytes(ticket);
        // ESC @ initialises the printer, ESC a 1 centres, and GS v 0 with mode 0 starts a raster
        // image, so the ticket must begin as an image. The last three bytes, GS V 0, are a full
        // cut.
        assertArrayEquals(new byte[]{0x1B, '@', 0x1B, 'a', 1, 0x1D, 'v', '0', 0}, Arrays.copyOf(bytes, 9));
        assertArrayEquals(new byte[]{0x1D, 'V', 0}, Arrays.copyOfRange(bytes, bytes.length - 3, bytes.length));
    }

    @Test
    public void settingsAreWhatConfigReads() throws Exception {
        MainActivity main = Start.launch();
        main.findViewById(R.id.settings_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Setting text on an EditTextPreference stores it in the default shared preferences, so
        // these asserts check that the keys in root_preferences match the keys Config reads.
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        ((EditTextPreference) settings.findPreference("ip")).setText("10.0.0.5");
        ((EditTextPreference) settings.findPreference("port")).setText("8081");
        ((EditTextPreference) settings.findPreference("socket_port")).setText("3001");
        ((EditTextPreference) settings.findPreference("printer_ip")).setText("10.0.0.9");
        assertEquals("10.0.0.5", Config.getIP(main));
        assertEquals("8081", Config.getPort(main));
        assertEquals("3001", Config.getSocketPort(main));
        assertEquals("10.0.0.9", Config.getPrinterIP(main));
    }

    /**
     * Only cards currently attached as children are searched, so a card scrolled out of view gives
     * the AssertionError.
     */
    private static View card(MainActivity activity, String queueNo) {
        RecyclerView cards = activity.findViewById(R.id.parent_recyclerview);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i).findViewById(R.id.order_id)).getText().toString().equals(queueNo)) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + queueNo);
    }

    private static void confirm(View button) throws Exception {
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so work posted by the dialog's click handler gets processed.
        Start.idle();
    }

    private static boolean logged(String text) {
        // Messages may be null, hence the check before contains.
        return ShadowLog.getLogsForTag("HHHH").stream().anyMatch(log -> log.msg != null && log.msg.contains(text));
    }
}
