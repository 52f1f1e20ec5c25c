package com.lantalio.android.pizzahut.utility;

import android.widget.ImageView;

import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;

/**
 * The image and title views of a category or sub category item, kept as the item view's tag.
 */
public class SubcategoryViewHolder {
    /**
     * Public fields with no setters or checks; each stays null until assigned.
     */
    public ImageView imageView;
    public TextViewPlus titleView;
}
