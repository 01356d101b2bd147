/*
 * Lays out each adapter row as a direct child, stacked vertically, so the list itself never
 * scrolls and its height covers every row. setAdapter moves the shared observer to the new adapter
 * and then calls bindRows. bindRows throws away all children and asks the adapter for fresh views,
 * and the same rebuild runs whenever the adapter reports a change. Row clicks reach the item
 * listener with the row's position and item.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A vertical list for use inside a ScrollView: it holds one child per adapter row, so every row is
 * shown, and it rebuilds them when the adapter's data changes.
 */
public class MyListView extends LinearLayout {

    public interface MyOnItemClickListener {
        void onItemClick(ViewGroup parent, View v, int position, Object item);
    }

    private Adapter adapter;
    private MyOnItemClickListener onItemClickListener;
    /**
     * One observer serves every adapter this view is given. It must be unregistered from the old
     * adapter before a new one is set, or the old adapter would keep triggering rebuilds.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            // Invalidation is handled like a change: the rows are rebuilt from whatever the
            // adapter reports now.
            bindRows();
        }
    };

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindRows();
    }

    private void bindRows() {
        // Children are removed first, so setting a null adapter leaves the list empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // The convertView is null, so no view is reused and every rebuild creates each row
            // anew.
            final View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the row is clicked, so a listener set after
                    // binding still gets clicks.
                    if (onItemClickListener != null) {
                        // The item is fetched at click time from whichever adapter is held then.
                        onItemClickListener.onItemClick(MyListView.this, row, position, adapter.getItem(position));
                    }
                }
            });
            addView(row);
        }
    }
}
