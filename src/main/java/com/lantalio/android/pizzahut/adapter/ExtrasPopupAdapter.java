package com.lantalio.android.pizzahut.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantalio.android.pizzahut.ExtrasListener;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.Extra;
import com.lantalio.android.pizzahut.database.model.ExtraGroup;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The customise popup's extras: one row per extra group, listed for pizzas (category 999) only.
 * Checked extras are kept in extrasMap under "groupId_extraId".
 */
public class ExtrasPopupAdapter extends BaseAdapter {

    Context context;
    ExtrasListener listener;
    ArrayList groups;
    /**
     * Maps "groupId_extraId" to whether that extra is checked, e.g. group 3 and extra 12 give
     * "3_12". Extras not in the map count as unchecked.
     */
    public Map<String, Boolean> extrasMap = new HashMap<String, Boolean>();

    public ExtrasPopupAdapter(Context context, int categoryId, ArrayList extraGroups, ExtrasListener listener) {
        this.context = context;
        this.listener = listener;
        // Any other category gets an empty list, so the popup shows no groups. The given list is
        // kept as it is, not copied.
        this.groups = categoryId == 999 ? extraGroups : new ArrayList();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row each time: the holder hides boxes and rows it does not need and never shows
        // them again, so a row cannot be reused for another group.
        View row = LayoutInflater.from(context).inflate(R.layout.extras_popup_group, parent, false);
        ExtrasHolder holder = new ExtrasHolder(this, row);
        ExtraGroup group = (ExtraGroup) groups.get(position);
        // Queries the database on every getView call, once for each row shown.
        ArrayList<Extra> extras = DatabaseHelper.getInstance(context).getExtrasByGroup(group.id);
        holder.groupName.setText(group.name);
        holder.bindExtras(extras);
        holder.hideUnusedRows(extras.size());
        return row;
    }
}
