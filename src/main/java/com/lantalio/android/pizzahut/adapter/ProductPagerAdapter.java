/*
 * Pages through products with one full-page image each, loading each product's imageLarge with
 * Picasso. Each page's view is also its key object: instantiateItem adds and returns the view,
 * isViewFromObject compares the two by identity, and destroyItem removes it.
 */
package com.lantalio.android.pizzahut.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lantalio.android.pizzahut.database.model.Product;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;

public class ProductPagerAdapter extends PagerAdapter {

    Context context;
    public ArrayList<Product> items;

    public ProductPagerAdapter(Context context, ArrayList<Product> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout's root must be an ImageView because the inflated view is cast to one below;
        // the view is added to the container after loading starts.
        View itemView = inflater.inflate(R.layout.viewpager_item, container, false);

        Product item = items.get(position);
        ImageView imageView = (ImageView) itemView;
        // Loads the large image into the page; transparent_hat shows while it loads and on error.
        Picasso.with(context).load(item.imageLarge).placeholder(R.drawable.transparent_hat)
                .error(R.drawable.transparent_hat)
                .into(imageView);
        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ImageView) object);
    }

    /**
     * Expects the container to be a ViewPager, since it is cast to one here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }
}
