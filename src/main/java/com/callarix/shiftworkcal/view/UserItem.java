/*
 * FastAdapter item that shows one User in the user list and carries its swipe and drag flags. The
 * constructor makes the default user neither swipeable nor draggable; withIsSwipeable and
 * withIsDraggable can change that later. bindView uses swipedDirection to choose between the row
 * content and the swipe-result layout. The ViewHolder sets the name when it binds and clears it
 * when it unbinds.
 */
package com.callarix.shiftworkcal.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter_extensions.drag.IDraggable;
import com.mikepenz.fastadapter_extensions.swipe.ISwipeable;

import java.util.List;

/**
 * List row for one User. While the row is swiped away, the swipe result replaces its content. The
 * default user heads the list and can be neither swiped nor dragged.
 */
public final class UserItem extends AbstractItem<UserItem, UserItem.ViewHolder>
        implements ISwipeable<UserItem, UserItem>, IDraggable<UserItem, UserItem> {
    /**
     * Fixed for the item's whole life; its name is read again on every bind.
     */
    private final User user;
    /**
     * Starts at 0, so a new row shows its normal content.
     */
    private int swipedDirection;
    private boolean dragged;
    /**
     * Both flags start as the opposite of user.isDefault, and the with... setters can override
     * them.
     */
    private boolean swipeable;
    private boolean draggable;

    public UserItem(User user) {
        this.user = user;
        this.swipeable = !user.isDefault;
        this.draggable = !user.isDefault;
    }

    public User getUser() {
        return user;
    }

    /** 0 is not swiped; any other value is the direction of the swipe. */
    public void setSwipedDirection(int direction) {
        // Takes effect only at the next bindView, which reads this value to choose the layout;
        // setting it alone does not redraw the row.
        this.swipedDirection = direction;
    }

    /** Marks that the row has been moved by dragging. */
    public void setDragged(boolean dragged) {
        this.dragged = dragged;
    }

    @Override
    public boolean isSwipeable() {
        return swipeable;
    }

    @Override
    public UserItem withIsSwipeable(boolean swipeable) {
        // Returns this so that calls can be chained, as the ISwipeable and IDraggable signatures
        // require.
        this.swipeable = swipeable;
        return this;
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public UserItem withIsDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id as the view type, so a holder is recycled only between items
        // that return the same id.
        return R.id.user_list_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.user_list_item;
    }

    @NonNull
    @Override
    public ViewHolder getViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(@NonNull ViewHolder holder, @NonNull List<Object> payloads) {
        // The base class binds its own state first; the name is set by the ViewHolder's bindView,
        // not here.
        super.bindView(holder, payloads);
        // Exactly one of the two layouts is shown.
        holder.swipeResultContent.setVisibility(swipedDirection != 0 ? View.VISIBLE : View.GONE);
        holder.itemContent.setVisibility(swipedDirection != 0 ? View.GONE : View.VISIBLE);
    }

    public static final class ViewHolder extends FastAdapter.ViewHolder<UserItem> {
        final View swipeResultContent;
        final View itemContent;
        /**
         * The three views are looked up once per holder and reused for every item bound to it.
         */
        final TextView nameTextView;

        public ViewHolder(View view) {
            super(view);
            swipeResultContent = view.findViewById(ViewIds.swipeResultContent);
            itemContent = view.findViewById(ViewIds.itemContent);
            nameTextView = view.findViewById(ViewIds.nameTextView);
        }

        @Override
        public void bindView(UserItem item, List<Object> payloads) {
            // The User is read on every bind, so a renamed user shows once the row is bound again.
            nameTextView.setText(item.getUser().name);
        }

        @Override
        public void unbindView(UserItem item) {
            // Clearing the text stops a recycled holder from showing the previous user's name
            // before its next bind.
            nameTextView.setText(null);
        }
    }
}
