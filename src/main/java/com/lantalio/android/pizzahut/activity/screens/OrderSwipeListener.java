/*
 * Removes a cart line when the order list reports a swipe. It refreshes the screen at once and
 * returns an OrderRemoveAction that can put the line back.
 */
package com.lantalio.android.pizzahut.activity.screens;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.database.model.CartItem;
import com.lantalio.android.pizzahut.utility.custom_views.DismissCallback;
import com.lantalio.android.pizzahut.utility.custom_views.EnhancedExpandableListView;
import com.lantalio.android.pizzahut.utility.custom_views.Undoable;

class OrderSwipeListener implements DismissCallback
{
    @Override
    public Undoable createRemoveAction(EnhancedExpandableListView listView, int groupPosition)
    {
        Undoable action = null;

        // A position at or past the cart size removes nothing and returns a null action.
        if (groupPosition >= MainActivity.cartItems.size())
        {
            return action;
        }

        // The item is read before removal so the undo action can reinsert the same object at the
        // same position.
        final CartItem item = (CartItem) owner.orderAdapter.getGroup(groupPosition);

        owner.orderAdapter.removeItem(groupPosition);
        // The empty text and totals update right away, without waiting to see whether the user
        // undoes.
        owner.updateEmptyView();
        owner.updateTotals();

        action = new OrderRemoveAction(this, groupPosition, item);
        return action;
    }

    final OrderFragment owner;

    OrderSwipeListener(OrderFragment orderFragment)
    {
        this.owner = orderFragment;
    }
}
