/*
 * A RadioGroup that builds one RadioButton per item and keeps two maps between button ids and
 * items, so a checked id can be turned back into its item; subclasses supply each label.
 */
package app.ui;

import player.controls.ControlsVisibilityListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class RadioSelectionGroup extends RadioGroup implements ControlsVisibilityListener {
    /**
     * Reverse of itemsById; when two items are equal, the later one's id wins.
     */
    protected Map<Object, Integer> idsByItem;
    protected Map<Integer, Object> itemsById;

    public RadioSelectionGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaps();
    }

    protected void initMaps() {
        this.itemsById = new HashMap();
        this.idsByItem = new HashMap();
    }

    public final void populate(List<?> items, Object currentSelection) {
        removeAllViews();
        this.itemsById.clear();
        this.idsByItem.clear();
        // Adding a checked button updates the group's checked id, which would notify an old
        // listener, so it is removed first; populate leaves no listener set.
        setOnCheckedChangeListener(null);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // equals is called on each item, so items must be non-null; currentSelection may be
            // null.
            boolean checked = item.equals(currentSelection);
            String label = labelOf(item);
            if (label == null) {
                label = UUID.randomUUID().toString();
            }
            // View id derived from the position and the label
            int id = Math.abs((i * 11) + label.hashCode());
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.radio_button, this, false);
            rb.setText(label);
            rb.setId(id);
            rb.setChecked(checked);
            this.itemsById.put(Integer.valueOf(id), item);
            this.idsByItem.put(item, Integer.valueOf(id));
            addView(rb);
        }
    }

    protected final void clearItems() {
        removeAllViews();
        this.itemsById.clear();
        this.idsByItem.clear();
        setOnCheckedChangeListener(null);
    }

    protected abstract String labelOf(Object obj);

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE; event 8 is the view-focused accessibility event, sent from the first
        // option whenever the group becomes visible with options.
        if (visibility == 0 && getChildCount() > 0) {
            getChildAt(0).sendAccessibilityEvent(8);
        }
    }
}
