/*
 * Supplies category tiles for a list or grid, each showing a Category's name and its image loaded
 * by Picasso. Tiles are tinted through a colour filter on the image and the title's text colour.
 * The tile at selectedIndex is tinted white and its view is stored in selectedView, and every
 * other tile is tinted dark grey. Recycled views keep a SubcategoryViewHolder as their tag, so the
 * child views are looked up only once.
 */
package com.lantalio.android.pizzahut.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lantalio.android.pizzahut.database.model.Category;
import com.lantalio.android.pizzahut.utility.SubcategoryViewHolder;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;

/**
 * The Menu's sub category popover: a tile per sub category, the selected one in white and the
 * others in dark grey. selectedView is the tile shown as selected; the Menu moves it on selection.
 */
public class SubcategoryAdapter extends BaseAdapter {

    Context context;
    /**
     * The list is raw and getView casts each entry to Category, so any other type in it throws
     * ClassCastException.
     */
    ArrayList subCategories;
    /**
     * Set only by the constructor; this adapter has no setter for it.
     */
    int selectedIndex;
    /**
     * Stays null until the tile at selectedIndex has been bound at least once.
     */
    public View selectedView;

    public SubcategoryAdapter(int selectedIndex, Context context, ArrayList subCategories) {
        this.selectedIndex = selectedIndex;
        this.context = context;
        this.subCategories = subCategories;
    }

    @Override
    public int getCount() {
        return subCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return subCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubcategoryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
            holder = new SubcategoryViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.categoryImage);
            holder.titleView = (TextViewPlus) convertView.findViewById(R.id.categoryTitle);
            convertView.setTag(holder);
        } else {
            holder = (SubcategoryViewHolder) convertView.getTag();
        }

        Category category = (Category) subCategories.get(position);
        holder.titleView.setText(category.name);
        // Transparent placeholder and error images blank a recycled tile while it loads and leave
        // it blank if loading fails.
        Picasso.with(context).load(category.image)
                .placeholder(android.R.color.transparent)
                .error(android.R.color.transparent)
                .into(holder.imageView);

        // The colour is chosen again on every bind, because a recycled view may have been the
        // white tile before.
        int color = context.getResources().getColor(R.color.dark_grey);
        if (position == selectedIndex) {
            color = context.getResources().getColor(R.color.white);
            selectedView = convertView;
        }
        // MULTIPLY scales each image pixel by the colour, so white leaves the image unchanged and
        // dark grey darkens it.
        holder.imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        holder.titleView.setTextColor(color);
        return convertView;
    }
}
