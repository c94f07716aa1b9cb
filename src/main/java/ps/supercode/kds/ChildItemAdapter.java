/*
 * Binds an array of order items to rows of the order_child_item layout, one row per element:
 * onCreateViewHolder inflates a row and looks up its three text views once, and onBindViewHolder
 * copies one item's name, quantity and note into them.
 */
package ps.supercode.kds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ChildItemAdapter extends RecyclerView.Adapter<ChildItemAdapter.ChildViewHolder> {

    /**
     * Held as the reference passed in; its length is the row count and each position indexes it
     * directly.
     */
    private ItemObject[] itemList;

    ChildItemAdapter(ItemObject[] itemList) {
        this.itemList = itemList;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_child_item, parent, false);
        return new ChildViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        ItemObject childItem = itemList[position];
        holder.item_name.setText(childItem.NAME);
        // QTY is a String, so this calls the CharSequence overload of setText, not the resource-id
        // overload that an int would select.
        holder.item_qty.setText(childItem.QTY);
        holder.item_note.setText(childItem.NOTE);
    }

    @Override
    public int getItemCount() {
        return itemList.length;
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        private TextView item_name;
        private TextView item_qty;
        private TextView item_note;

        ChildViewHolder(View itemView) {
            super(itemView);
            item_name = itemView.findViewById(R.id.item_name);
            item_qty = itemView.findViewById(R.id.item_qty);
            item_note = itemView.findViewById(R.id.item_note);
        }
    }
}
