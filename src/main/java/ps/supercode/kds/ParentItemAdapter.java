/*
 * Binds each order in an OrderObject array to a card that shows its queue number, time and table,
 * with a nested vertical list of the order's items drawn by ChildItemAdapter. All nested lists
 * share one RecycledViewPool, so item row views can move between cards. After a confirmation
 * dialog, the complete button runs CompleteOrderOkHttp, which calls completeOrder.php and then
 * announces ready_order over a short-lived socket. After its own dialog, the print button runs the
 * fragment's PrintOrderOkHttp.
 */
package ps.supercode.kds;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ParentItemAdapter extends RecyclerView.Adapter<ParentItemAdapter.ParentViewHolder> {

    private OrderObject[] itemList;
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Supplies the Context for the Config lookups in the completion task. Its getContext() is read
     * only when the task runs.
     */
    public OrdersFragment parentFragment;


    ParentItemAdapter(OrderObject[] itemList, OrdersFragment parentFragment) {
        this.itemList = itemList;
        this.parentFragment = parentFragment;
    }

    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_parent_item, parent, false);
        return new ParentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ParentViewHolder holder, final int position) {
        // position is captured final and used again inside the click handlers. It indexes this
        // adapter's own array, which the shown code never changes in place, because a reload
        // installs a new adapter instead.
        OrderObject parentItem = itemList[position];
        holder.order_id.setText(parentItem.QUEUENO);
        holder.order_time.setText(parentItem.DOCTIME);
        holder.tabel_no.setText(parentItem.POS_TABLE);

        holder.btn_complete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle("اكمال الطلب");
                builder.setMessage("هل تريد اكمال الطلب");
                builder.setPositiveButton("ارسال", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URL given to execute is not read; doInBackground builds its own URL
                        // from this order's DOCNO.
                        new CompleteOrderOkHttp(itemList[position].DOCNO).execute("http://" + Config.getIP(parentFragment.getContext()) + ":" + Config.getPort(parentFragment.getContext()) + "/sale_point/completeOrder.php?DOCNO=" + "");
                    }
                });
                // A null listener makes the cancel button simply dismiss the dialog.
                builder.setNegativeButton("الغاء الامر", null);
                builder.show();

            }
        });

        holder.print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle("طباعه الطلب");
                builder.setMessage("هل تريد طباعه الطلب");
                builder.setPositiveButton("طباعه", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // v is the tapped print icon, so its Context, not the fragment's, goes to
                        // the print task for the Config lookups and the renderer.
                        new OrdersFragment.PrintOrderOkHttp(itemList[position].DOCNO, v.getContext()).execute();
                    }
                });
                builder.setNegativeButton("الغاء الامر", null);
                builder.show();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                holder.ChildRecyclerView.getContext(),
                LinearLayoutManager.VERTICAL,
                false
        );
        // Sets the prefetch count to the order's full item count, so all of its rows can be built
        // ahead while the outer list prefetches this card.
        layoutManager.setInitialPrefetchItemCount(parentItem.ITEMS.length);
        ChildItemAdapter childItemAdapter = new ChildItemAdapter(parentItem.ITEMS);
        holder.ChildRecyclerView.setLayoutManager(layoutManager);
        holder.ChildRecyclerView.setAdapter(childItemAdapter);
        holder.ChildRecyclerView.setRecycledViewPool(viewPool);
    }

    @Override
    public int getItemCount() {
        // A null array from a failed or unparsable response counts as zero orders instead of
        // throwing.
        return itemList == null ? 0 : itemList.length;
    }

    /**
     * Looks up the card's views once per holder, so binding only sets text, listeners and the
     * nested list.
     */
    class ParentViewHolder extends RecyclerView.ViewHolder {
        private TextView order_time;
        private TextView tabel_no;
        private TextView order_id;
        private TextView order_status;
        private RecyclerView ChildRecyclerView;
        private AppCompatButton btn_complete_order;
        private ImageView print;
        private ImageView report;

        ParentViewHolder(final View itemView) {
            super(itemView);
            order_time = itemView.findViewById(R.id.order_time);
            tabel_no = itemView.findViewById(R.id.tabel_no);
            order_id = itemView.findViewById(R.id.order_id);
            order_status = itemView.findViewById(R.id.order_status);
            ChildRecyclerView = itemView.findViewById(R.id.child_recyclerview);
            btn_complete_order = itemView.findViewById(R.id.btn_complete_order);
            print = itemView.findViewById(R.id.print_img);
            report = itemView.findViewById(R.id.report_img);
        }
    }

    /**
     * Unlike the fragment's task of the same name, this one does not use the fragment's long-lived
     * socket. After completeOrder.php returns, it opens its own connection to emit ready_order.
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
            builder.url("http://" + Config.getIP(parentFragment.getContext()) + ":" + Config.getPort(parentFragment.getContext()) + "/sale_point/completeOrder.php?DOCNO=" + this.DocNo);
            Request request = builder.build();
            try {
                Response response = client.newCall(request).execute();
                // Returns the body text, or null on any exception. String.valueOf in the log turns
                // null into the text "null".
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
            Log.e("SocketIO", String.valueOf(data));
            try {
                String url = "http://" + Config.getIP(parentFragment.getContext()) + ":" + Config.getSocketPort(parentFragment.getContext());
                Log.e("SocketIO", url);
                // Each completion opens a new socket connection; emit is called right after
                // connect, before the connection is confirmed, and the buffered event is sent
                // before the connect listener closes the connection again.
                final Socket socket = IO.socket(url);
                // once removes the listener after the first connect, so the disconnect runs a
                // single time.
                socket.once(Socket.EVENT_CONNECT, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        socket.disconnect();
                    }
                });
                socket.connect();
                socket.emit("ready_order", this.DocNo);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                Log.e("SocketIO", e.getMessage());
            }
        }
    }

}
