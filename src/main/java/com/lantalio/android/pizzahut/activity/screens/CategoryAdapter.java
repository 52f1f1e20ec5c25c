/*
 * Supplies the items of a menu screen's cover-flow category carousel, one per entry of the list
 * passed in. Each item is a recycled category_item view whose image Picasso loads and whose title
 * is set from the Category, and both are tinted with the owning MenuFragment's dark grey colour.
 * Item width comes from the fragment's screen density.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.squareup.picasso.Picasso;

import com.lantalio.android.pizzahut.database.model.Category;
import com.lantalio.android.pizzahut.utility.SubcategoryViewHolder;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;

class CategoryAdapter extends FancyCoverFlowAdapter
{
    final MenuFragment owner;

    Context context;

    /**
     * Raw list whose elements must be Category objects; getItemAt and getCoverFlowItem cast each
     * element, so anything else throws ClassCastException when that item is shown.
     */
    ArrayList categories;

    public CategoryAdapter(MenuFragment mFrag, Context context, ArrayList categories)
    {
        super();
        this.owner = mFrag;
        this.context = context;
        this.categories = categories;
    }

    @Override
    public View getCoverFlowItem(int position, View convertView, ViewGroup parent)
    {
        SubcategoryViewHolder holder = null;
        // With no recycled view, a new one is inflated and its holder is stored as the tag. A
        // recycled view reuses the tagged holder and skips the view lookups.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, null);
            // Converts 160 dp to pixels, rounded to the nearest pixel. At density 1.33, 160 × 1.33
            // = 212.8, plus 0.5 is 213.3, and the cast truncates that to 213.
            int widthInPx = (int) (160 * owner.density + 0.5f);
            convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(widthInPx, ViewGroup.LayoutParams.MATCH_PARENT));

            holder = new SubcategoryViewHolder();
            convertView.setTag(holder);

            holder.imageView = (ImageView) convertView.findViewById(R.id.categoryImage);
            holder.titleView = (TextViewPlus) convertView.findViewById(R.id.categoryTitle);
        }
        else
        {
            holder = (SubcategoryViewHolder) convertView.getTag();
        }

        Category category = (Category) categories.get(position);
        holder.titleView.setText(category.name);

        // The transparent placeholder and error images leave the slot empty while the image loads
        // or if it fails.
        Picasso.with(context).load(category.image)
            .placeholder(android.R.color.transparent)
            .error(android.R.color.transparent)
            .into(holder.imageView);
        holder.imageView.setColorFilter(owner.darkGreyColor, PorterDuff.Mode.MULTIPLY);
        holder.titleView.setTextColor(owner.darkGreyColor);
        return convertView;
    }

    public Category getItemAt(int index)
    {
        return (Category) this.categories.get(index);
    }

    @Override
    public int getCount()
    {
        return categories.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }
}
