/*
 * Undo record for one swiped-away order line. It keeps the removed cart item and its former group
 * position. undo puts the item back at that position through the fragment's adapter, then
 * refreshes the totals and the empty-state text.
 */
package com.lantalio.android.pizzahut.activity.screens;

import com.lantalio.android.pizzahut.database.model.CartItem;
import com.lantalio.android.pizzahut.utility.custom_views.Undoable;

class OrderRemoveAction extends Undoable
{

    @Override
    public void undo()
    {
        owner.owner.orderAdapter.insertItem(position, group);
        owner.owner.updateTotals();
        owner.owner.updateEmptyView();
    }

    final OrderSwipeListener owner;

    final int position;

    final CartItem group;

    OrderRemoveAction(OrderSwipeListener orderSwipeListener, int groupPosition, CartItem item)
    {
        this.owner = orderSwipeListener;
        this.position = groupPosition;
        this.group = item;
    }
}
