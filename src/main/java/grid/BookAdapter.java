package grid;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over the activity's own items list, so changes made to that list show after
 * notifyDataSetChanged. Each cell shows the name, and the title below it when there is one.
 */
public class BookAdapter extends ArrayAdapter<BookItem> {

    public BookAdapter(Context context, ArrayList<BookItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        BookItem item = getItem(position);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        cell.setText(item.title.isEmpty() ? item.name : item.name + "\n" + item.title);
        cell.setTextSize(item.textSize);
        return cell;
    }
}
