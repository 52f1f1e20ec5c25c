/*
 * Adapter over a raw list of CityModel. Each row is a recycled or newly inflated platform one-line
 * dropdown item showing the city's name, and each item's id is the city's id.
 */
package com.lantalio.android.pizzahut.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantalio.android.pizzahut.database.model.CityModel;

import java.util.ArrayList;

/**
 * The delivery cities of the city dialog, one name a row.
 */
public class DeliveryOptionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so later changes to the caller's list show once the adapter
     * is notified.
     */
    private ArrayList cities;

    public DeliveryOptionAdapter(Context context, ArrayList cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returning the city id lets a click handler read it straight from the id argument.
        return ((CityModel) cities.get(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; a reused row just gets the new name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(((CityModel) cities.get(position)).name);
        return convertView;
    }
}
