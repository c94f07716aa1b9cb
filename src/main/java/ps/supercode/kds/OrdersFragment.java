/*
 * Shows the kitchen's open orders as a horizontal list and keeps that list current over a
 * Socket.IO connection. onCreate opens a socket to the configured host and socket port and
 * registers one listener for two events. Each event, and each view creation, calls SendRequest,
 * which fetches the order list over HTTP in an AsyncTask and installs a fresh ParentItemAdapter in
 * onPostExecute on the UI thread. The nested tasks either finish an order and then emit
 * ready_order on the fragment's socket, or render an order report's HTML to a bitmap and print it
 * on a network ESC/POS printer. The socket lives from onCreate until onDestroy.
 */
package ps.supercode.kds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.tcp.TcpConnection;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.izettle.html2bitmap.Html2Bitmap;
import com.izettle.html2bitmap.content.WebViewContent;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OrdersFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Assigned in onCreateView; every fetch response installs its adapter on this view, so it must
     * be set before the first response arrives.
     */
    private RecyclerView ParentRecyclerViewItem;
    /**
     * Holds the most recently parsed order array. Each response replaces it, and it becomes null
     * after a parse failure.
     */
    private OrderObject[] convertedObject;
    private String mParam1;
    private String mParam2;

    /**
     * Shared with CompleteOrderOkHttp, which emits on it. It stays null if building the socket
     * threw.
     */
    public Socket mSocket;


    public OrdersFragment() {
        // Required empty public constructor
    }


    /**
     * The strings go into the arguments bundle so they survive the fragment being recreated;
     * onCreate reads them back under the same keys.
     */
    public static OrdersFragment newInstance(String param1, String param2) {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        try {
            // The socket is built from the saved IP and socket port each time the fragment is
            // created; a malformed address throws URISyntaxException, which is logged, leaving
            // mSocket null.
            mSocket = IO.socket("http://"+ Config.getIP(getContext())+":"+Config.getSocketPort(getContext()));
            mSocket.connect();
            // Both events go to one listener, so either one triggers a full reload of the list.
            // The listener field is set by its initializer when the fragment is constructed, so it
            // is already non-null here.
            mSocket.on("request_update", onNew_Order);
            mSocket.on("finish_order", onNew_Order);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnect first, then off() with no arguments drops every listener, so a late event can
        // no longer reload the list of a destroyed fragment.
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off();
        }
    }

    /**
     * Called on the socket library's event thread rather than the UI thread. It ignores the event
     * arguments and only starts a new fetch task, whose result is handled on the UI thread.
     */
    private Emitter.Listener onNew_Order = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                SendRequest();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        ImageButton setting_btn = view.findViewById(R.id.settings_button);
        ParentRecyclerViewItem = view.findViewById(R.id.parent_recyclerview);
        setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });
        // The first load happens here, after ParentRecyclerViewItem is assigned, so the response
        // handler has a view to fill. Later loads come from socket events.
        SendRequest();
        return view;

    }

    /**
     * Uses the HTTP port from Config, not the socket port. Each call starts a separate task, so
     * several fetches can be in flight at once, and whichever finishes last sets the adapter.
     */
    public void SendRequest() {
        try {
            new OkHttpHandler().execute("http://" + Config.getIP(getContext()) + ":" + Config.getPort(getContext()) + "/sale_point/items_kitchen.php");
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class OkHttpHandler extends AsyncTask<String, Integer, String> {
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            Request request = builder.build();
            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            processJsonResponce(s);
        }

        /**
         * A new adapter and a new layout manager are set on every response, so the list is rebuilt
         * from scratch instead of updated in place.
         */
        public void processJsonResponce(String data) {
            Gson gson = new Gson();
            // A null or empty body from a failed request, or a body that is not JSON, gives a null
            // array, which the adapter shows as zero orders.
            try {
                convertedObject = gson.fromJson(data, OrderObject[].class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                convertedObject = null;
            }
            ParentItemAdapter itemListDataAdapter = new ParentItemAdapter(convertedObject, OrdersFragment.this);
            ParentRecyclerViewItem.setAdapter(itemListDataAdapter);
            // The layout is horizontal with reverse layout on, so the first order in the array is
            // placed at the row's end edge and later orders extend from there.
            ParentRecyclerViewItem.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));


        }
    }
    /**
     * Calls completeOrder.php for DocNo and ignores any URL passed to execute. When the call ends,
     * whether it produced a body or null, it emits ready_order with DocNo on the fragment's
     * socket.
     */
    public class CompleteOrderOkHttp extends AsyncTask<String, Integer, String> {
        OkHttpClient client = new OkHttpClient();
        public String DocNo;

        public CompleteOrderOkHttp(String DocNo) {
            this.DocNo= DocNo;
        }

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url("http://" + Config.getIP(getContext()) + ":" + Config.getPort(getContext()) + "/sale_point/completeOrder.php?DOCNO=" + this.DocNo);
            Request request = builder.build();
            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            processJsonResponce(s);
        }

        public void processJsonResponce(String data) {
            Log.d("mSocket", "ready_order"+this.DocNo);
            mSocket.emit("ready_order", this.DocNo);
        }
    }

    /**
     * Static, so it holds no fragment reference and takes a Context for the Config lookups and for
     * the HTML renderer. Fetching report_order.php for DocNo, rendering and printing all run in
     * doInBackground. The task always returns null, and onPostExecute adds nothing.
     */
    public static class PrintOrderOkHttp extends AsyncTask<String, Integer, String> {
        OkHttpClient client = new OkHttpClient();
        public String DocNo;
        public Context context;

        public PrintOrderOkHttp(String DocNo, Context context) {
            this.DocNo = DocNo;
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url("http://" + Config.getIP(context) + ":" + Config.getPort(context) + "/sale_point/report_order.php?DOCNO=" + this.DocNo);
            Request request = builder.build();
            try {
                Response response = client.newCall(request).execute();
                String html = response.body().string();
                Log.d("HHHH", html);
                // Printing runs here on the background thread, so the blocking printer connection
                // does not hold the UI thread. An exception that escapes from the request or from
                // rendering is only logged.
                sendPrint(html);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        /**
         * Renders the HTML in a WebView at a fixed bitmap width of 2800 and returns the resulting
         * bitmap.
         */
        public Bitmap html2bitmap(String html) {
            Html2Bitmap build = new Html2Bitmap.Builder()
                    .setContext(context)
                    .setContent(WebViewContent.html(html))
                    .setBitmapWidth(2800)
                    .setTextZoom(1000)
                    .setStrictMode(true)
                    .build();
            return build.getBitmap();
        }

        public void sendPrint(String html) {
            Bitmap img = html2bitmap(html);
            Log.d("HHHH", img.toString());
            try {
                // Connects to the configured printer IP on port 9100 with a 5000 ms timeout and
                // describes the printer as 203 dpi and 70 mm wide.
                EscPosPrinter printer = new EscPosPrinter(new TcpConnection(Config.getPrinterIP(context), 9100, 5000), 203, 70f, 1);
                // Example: a 600-pixel-tall image gives slices at y 0, 256 and 512 with heights
                // 256, 256 and 88. A 520-pixel image would end in an 8-pixel slice, which the h >
                // 10 test drops.
                int chunkHeight = 256;
                int bitmapWidth = img.getWidth();
                int bitmapHeight = img.getHeight();
                StringBuilder textToPrint = new StringBuilder();
                // The image is sent to the printer in horizontal slices; very thin remainders are skipped
                for (int y = 0; y < bitmapHeight; y += chunkHeight) {
                    int h = (y + chunkHeight >= bitmapHeight) ? bitmapHeight - y : chunkHeight;
                    if (h > 10) {
                        Bitmap b = Bitmap.createBitmap(img, 0, y, bitmapWidth, h);
                        // Each slice becomes one centered [C]<img> line of hex-encoded image data,
                        // so the slices print one under another.
                        textToPrint.append("[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, b) + "</img>\n");
                    }
                }
                // The whole ticket goes out in a single call, followed by a paper cut.
                printer.printFormattedTextAndCut(textToPrint.toString());
            } catch (EscPosConnectionException e) {
                Log.d("HHHH", e.getMessage());
                e.printStackTrace();
            } catch (EscPosEncodingException e) {
                Log.d("HHHH", e.getMessage());
                e.printStackTrace();
            } catch (EscPosBarcodeException e) {
                Log.d("HHHH", e.getMessage());
                e.printStackTrace();
            } catch (EscPosParserException e) {
                Log.d("HHHH", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
