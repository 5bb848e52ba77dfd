// Stand-in for material-spinner's MaterialSpinner (com.tiper), which no registry here serves: a text
// field that opens the adapter's items in a drop-down list; nothing is selected until an item is picked
// or setSelection is called. Java, because the app uses both `adapter = x` and `setAdapter(x)`.
package com.tiper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

public class MaterialSpinner extends FrameLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(MaterialSpinner parent, View view, int position, long id);

        void onNothingSelected(MaterialSpinner parent);
    }

    private final TextView text;
    private ListAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int selection = AdapterView.INVALID_POSITION;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        text = new TextView(context);
        text.setPadding(padding, padding, padding, padding);
        // The hint is always "Select" here, and the layout's attrs reach only FrameLayout;
        // material-spinner's MaterialSpinner is a TextInputLayout that takes its hint and other
        // settings from the layout.
        text.setHint("Select");
        text.setOnClickListener(v -> showItems());
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void showItems() {
        if (adapter == null) return;
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(adapter);
        popup.setModal(true);
        popup.setOnItemClickListener((list, view, position, id) -> {
            popup.dismiss();
            setSelection(position);
        });
        popup.show();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selection = AdapterView.INVALID_POSITION;
        text.setText(null);
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public int getSelection() {
        return selection;
    }

    /** Selects the item at position (or nothing when it is out of range) and tells the listener. */
    public void setSelection(int position) {
        selection = adapter != null && position >= 0 && position < adapter.getCount()
                ? position : AdapterView.INVALID_POSITION;
        text.setText(selection == AdapterView.INVALID_POSITION ? null : String.valueOf(getSelectedItem()));
        if (onItemSelectedListener == null) return;
        if (selection == AdapterView.INVALID_POSITION) onItemSelectedListener.onNothingSelected(this);
        else onItemSelectedListener.onItemSelected(this, text, selection, getSelectedItemId());
    }

    public Object getSelectedItem() {
        return selection == AdapterView.INVALID_POSITION ? null : adapter.getItem(selection);
    }

    public long getSelectedItemId() {
        return selection == AdapterView.INVALID_POSITION ? AdapterView.INVALID_ROW_ID : adapter.getItemId(selection);
    }
}
