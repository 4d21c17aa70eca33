/*
 * A FastAdapter list item that shows one ShiftPattern in a row that can be swiped and dragged. The
 * item's bindView uses swipeState to choose between the swipe-result layout and the normal
 * content. The nested ViewHolder's bindView writes the pattern's name, times, font colour and
 * alarm icon into the content views. Both look views up through findViewCached, which keeps a
 * per-holder map from view id to view so repeated binds skip findViewById.
 */
package com.callarix.shiftworkcal.view;

import android.view.View;
import android.widget.TextView;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.playstore.R;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter_extensions.drag.IDraggable;
import com.mikepenz.fastadapter_extensions.swipe.ISwipeable;

import kotlinx.android.extensions.LayoutContainer;

import java.util.HashMap;
import java.util.List;

public final class ShiftPatternItem extends AbstractItem<ShiftPatternItem, ShiftPatternItem.ViewHolder> implements ISwipeable<ShiftPatternItem, ShiftPatternItem>, IDraggable<ShiftPatternItem, ShiftPatternItem> {
    private final ShiftPattern shiftPattern;
    /**
     * Set through setSwipeState and read only by the item's bindView, so a change shows only after
     * the row is bound again.
     */
    private int swipeState;
    private boolean dragging;

    public final ShiftPattern getShiftPattern() {
        return this.shiftPattern;
    }

    public final void setSwipeState(int state) {
        this.swipeState = state;
    }

    /** Set while the row is dragged; nothing reads it yet. */
    public final void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    // While the item is swiped away, the swipe result replaces the regular content
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> list) {
        super.bindView(viewHolder, list);
        // Any nonzero swipeState counts as swiped; exactly one of the two layouts is shown.
        viewHolder.findViewCached(ViewIds.swipeResultContent).setVisibility(this.swipeState != 0 ? View.VISIBLE : View.GONE);
        viewHolder.findViewCached(ViewIds.itemContent).setVisibility(this.swipeState != 0 ? View.GONE : View.VISIBLE);
    }

    public ShiftPatternItem(ShiftPattern shiftPattern) {
        this.shiftPattern = shiftPattern;
    }

    @Override
    public boolean isSwipeable() {
        return true;
    }

    /**
     * The flag is ignored and the same item returned, so isSwipeable stays true; withIsDraggable
     * below behaves the same way.
     */
    @Override
    public ShiftPatternItem withIsSwipeable(boolean swipeable) {
        return this;
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    @Override
    public ShiftPatternItem withIsDraggable(boolean draggable) {
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.shift_list_item;
    }

    /**
     * FastAdapter tells item types apart by this id, so every ShiftPatternItem shares one view
     * type and holders can be reused between them.
     */
    @Override
    public int getType() {
        return R.id.shift_list_item_id;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public static final class ViewHolder extends FastAdapter.ViewHolder<ShiftPatternItem> implements LayoutContainer {
        private HashMap viewCache;
        private final View containerView;

        @Override
        public View getContainerView() {
            return this.containerView;
        }

        public ViewHolder(View view) {
            super(view);
            this.containerView = view;
        }

        /**
         * Fills the row from the pattern: the name in the pattern's font colour, a start and end
         * time string, the time text disabled for holiday patterns, and the alarm icon shown only
         * when notification is on. notification is a Boolean unboxed here, so it must be non-null.
         */
        @Override
        public void bindView(ShiftPatternItem shiftPatternItem, List<Object> list) {
            ShiftPattern shiftPattern = shiftPatternItem.getShiftPattern();
            ((TextView) findViewCached(ViewIds.nameTextView)).setText(shiftPattern.name);
            ((TextView) findViewCached(ViewIds.timeTextView)).setText(shiftPattern.startDate + " - " + shiftPattern.getEndTime());
            ((TextView) findViewCached(ViewIds.nameTextView)).setTextColor(shiftPattern.fontColor);
            findViewCached(ViewIds.timeTextView).setEnabled(!shiftPattern.isHoliday);
            if (shiftPattern.notification.booleanValue()) {
                findViewCached(ViewIds.alarmIcon).setVisibility(View.VISIBLE);
                return;
            }
            findViewCached(ViewIds.alarmIcon).setVisibility(View.GONE);
        }

        /**
         * Nothing is released, because every bind sets all the views it touches again.
         */
        @Override
        public void unbindView(ShiftPatternItem shiftPatternItem) {
        }

        /**
         * Returns the cached view for id, or looks it up under the container and stores it;
         * returns null when there is no container. A null lookup result is stored too, but a
         * cached null fails the check below, so the lookup simply repeats on the next call.
         */
        public View findViewCached(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View view = (View) this.viewCache.get(Integer.valueOf(id));
            if (view != null) {
                return view;
            }
            View container = getContainerView();
            if (container == null) {
                return null;
            }
            View findViewById = container.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
    }
}
