/*
 * Single-choice list adapter over DialItem entries, each drawn as a CustomRadioButton. It keeps
 * the full item list for selection state and a separate visible list for display, and both start
 * as the same list. Tapping an unchecked row checks it, unchecks every other item in the full
 * list, and notifies the selection listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalriria.customviews.CustomRadioButton;

import java.util.ArrayList;

public class RadioListAdapter extends RecyclerView.Adapter {
    private ArrayList<DialItem> items;

    /**
     * Defaults to the no-op listener. The static field is set at class initialisation, before any
     * instance exists, so listener is never null.
     */
    private SelectionListener listener = emptyListener;
    private static SelectionListener emptyListener = new SelectionListener() {
        @Override
        public void onSelectionChanged() {

        }
    };
    /**
     * Rows shown and indexed by position, possibly a subset of items. setVisibleItems does not
     * refresh the view by itself.
     */
    private ArrayList<DialItem> visibleItems;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {
        public CustomRadioButton radioButton;

        public RadioViewHolder(CustomRadioButton radioButton) {
            super(radioButton);

            this.radioButton = radioButton;
        }
    }

    public RadioListAdapter(ArrayList<DialItem> items) {
        this.items = items;
        this.visibleItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRadioViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRadioItem((RadioViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    public RadioViewHolder createRadioViewHolder(ViewGroup parent, int viewType) {
        CustomRadioButton radioButton = new CustomRadioButton(parent.getContext());
        return new RadioViewHolder(radioButton);
    }

    public void bindRadioItem(RadioViewHolder holder, final int position) {
        holder.radioButton.setRadioLabel(visibleItems.get(position).title, visibleItems.get(position).dbRecord);
        holder.radioButton.setId(visibleItems.get(position).dialId);
        holder.radioButton.radioButton.setChecked(visibleItems.get(position).checked);
        holder.radioButton.setFont(visibleItems.get(position).previewUrl);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already-checked row does nothing, so the listener fires only on a
                // real change.
                if (!((CustomRadioButton) v).radioButton.isChecked()) {
                    visibleItems.get(position).checked = true;
                    selectById(visibleItems.get(position).dialId);

                    listener.onSelectionChanged();
                }

            }
        });
    }

    /**
     * Unchecks every item in the full list whose dialId differs, so items sharing the id keep
     * their state, then rebinds all rows.
     */
    private void selectById(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).dialId != id) {
                items.get(i).checked = false;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the first checked item in the full list, or null when none is checked.
     */
    public DialItem getSelectedItem() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                return items.get(i);
            }
        }

        return null;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
        if (this.listener == null) {
            this.listener = emptyListener;
        }
    }

    public ArrayList<DialItem> getItems() {
        return this.items;
    }

    public void setVisibleItems(ArrayList<DialItem> visibleItems) {
        this.visibleItems = visibleItems;
    }
}
