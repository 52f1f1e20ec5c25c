/*
 * Drives the menu screen: a cover flow of root categories above an inherited product pager.
 * Picking a category, by tap or by selection change, retints the old and new cover flow items. It
 * then either opens a popover with a horizontal list of child categories or loads the category's
 * products into the pager. selectSubCategory highlights a picked child, loads its products and
 * hides the popover. Tinting depends on item views holding a LinearLayout with an ImageView
 * followed by a TextViewPlus.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowItemWrapper;

import com.devsmart.android.ui.HorizontalListView;
import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.adapter.SubcategoryAdapter;
import com.lantalio.android.pizzahut.database.model.Category;
import com.lantalio.android.pizzahut.fragments.ProductCustomizeFragment;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.lantalio.android.pizzahut.utility.custom_views.PopoverDelegate;
import com.lantalio.android.pizzahut.utility.custom_views.PopoverView;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;

public class MenuFragment extends ProductCustomizeFragment implements PopoverDelegate {
    /**
     * Index of the child that showCategory opens when a parent is shown; this class only reads it,
     * so it stays 0 here.
     */
    protected int subCategoryIndex = 0;
    /**
     * Cover flow item picked last; clearPrevious resets its tint before the next pick is shown.
     */
    private View currentView;

    /**
     * Child categories of the current parent, replaced in showSubCategoryMenu; selectItem and
     * showCategory index into it by position.
     */
    protected ArrayList subCategories = new ArrayList();
    protected ArrayList categories;
    protected SubcategoryAdapter subCategoryAdapter;
    protected FancyCoverFlow coverFlow;
    protected CategoryAdapter coverFlowAdapter;
    protected PopoverView subCategoryPopup;
    /**
     * These colors are resolved in onCreateView and used by tintItem: dark grey for idle items,
     * the action bar color for the picked category, and white for the picked child.
     */
    int darkGreyColor;
    int actionBarColor;
    int whiteColor;

    /**
     * Initializes the category cover flow
     */
    private void initCoverFlow() {
        // Initialize Cover Flow
        coverFlow = (FancyCoverFlow) getActivity().findViewById(R.id.hListView);
        coverFlowAdapter = new CategoryAdapter(this, getActivity(), categories);
        coverFlow.setAdapter(coverFlowAdapter);

        coverFlow.setSelection(0);
        // Tap and selection change both end in selectCategory, so either gesture shows the
        // category.
        coverFlow.setOnItemClickListener(new CoverFlowItemClickListener(this));
        coverFlow.setOnItemSelectedListener(new CoverFlowItemSelectedListener(this));
    }

    /**
     * Resets the tint of a cover flow item
     *
     * @param selectedView
     */
    private void resetItemTint(View selectedView) {
        // Cover flow items are FancyCoverFlowItemWrapper views, and their first child is the
        // layout that tintItem expects.
        LinearLayout layout = (LinearLayout) ((FancyCoverFlowItemWrapper) selectedView).getChildAt(0);
        tintItem(layout, darkGreyColor);
    }

    /**
     * Highlights the selected sub category item, shows its products
     * and remembers it as the selected item of the sub category adapter
     *
     * @param itemView
     * @param position
     */
    private void selectItem(View itemView, int position) {
        highlightItem(itemView);
        // position indexes subCategories, so it must come from the list given to the current
        // SubcategoryAdapter.
        showDefaultProduct(itemView, (Category) subCategories.get(position));
        // Stored after highlighting, so the next highlightItem dims this view before tinting the
        // new one.
        subCategoryAdapter.selectedView = itemView;
    }

    /**
     * Shows the sub category menu when the category has sub categories,
     * otherwise the products of the category
     */
    private void showCategory(View view, Category category) {
        // When the category has children, the popover opens and the call recurses on the child at
        // subCategoryIndex. That call goes one level further down if that child has children too.
        if (databaseHelper.countCategories(category.id) > 0) {
            setViewsVisibility(View.INVISIBLE);
            topFrame.setBackgroundResource(R.color.bg_nofav);
            ((ImageView) topFrame.findViewById(R.id.subCategoryImageView)).setVisibility(View.VISIBLE);
            showSubCategoryMenu(view, category.id);
            showCategory(view, (Category) subCategories.get(subCategoryIndex));
        } else {
            // Leaf category: any open popover is dismissed, the product views come back, and the
            // pager is rebuilt from this category's products.
            topFrame.setBackgroundResource(R.color.black);
            if (subCategoryPopup != null) {
                subCategoryPopup.dismissPopover(true);
            }
            setViewsVisibility(View.VISIBLE);
            int categoryId = category.id;
            productList = databaseHelper.getProductsByCategory(categoryId);
            setupPager();
        }
    }

    /**
     * Tints the item layout
     *
     * @param layout  Layout to be tinted
     * @param color Color to apply
     */
    private void tintItem(LinearLayout layout, int color) {
        // Child 0 must be the ImageView and child 1 the TextViewPlus; any other layout fails these
        // casts.
        ImageView imageView = (ImageView) layout.getChildAt(0);
        // MULTIPLY scales the icon's colors by the tint, so white leaves the icon as drawn and
        // darker tints darken it.
        imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        TextViewPlus catName = (TextViewPlus) layout.getChildAt(1);
        catName.setTextColor(color);
    }

    /**
     * Static entry through which the cover flow listeners reach the private showCategoryAt.
     */
    static void selectCategory(MenuFragment fragment, View itemView, int position) {
        fragment.showCategoryAt(itemView, position);
    }

    private void dimItem(View itemView) {
        // Child category items are LinearLayouts themselves, unlike cover flow items, so no
        // unwrapping is needed.
        LinearLayout layout = (LinearLayout) itemView;
        tintItem(layout, darkGreyColor);
    }

    /**
     * Shows the category at the given position
     */
    private void showCategoryAt(View itemView, int position) {
        // Tinting runs before showCategory, and currentView is updated only afterwards, so
        // clearPrevious still sees the old item.
        clearPrevious(itemView);
        showCategory(itemView, (Category) categories.get(position));
        currentView = itemView;
    }

    /**
     * Used for a picked child: loads its products into the pager and hides the popover with GONE
     * instead of dismissing it.
     */
    private void showDefaultProduct(View view, Category category) {
        topFrame.setBackgroundResource(R.color.black);

        setViewsVisibility(View.VISIBLE);

        int categoryId = category.id;

        productList = databaseHelper.getProductsByCategory(categoryId);
        setupPager();

        subCategoryPopup.setVisibility(View.GONE);
    }

    /**
     * Static entry through which child category selection reaches the private selectItem.
     */
    static void selectSubCategory(MenuFragment fragment, View itemView, int position) {
        fragment.selectItem(itemView, position);
    }

    /**
     * Clears previous cover flow selection
     */
    private void clearPrevious(View itemView) {
        if (currentView != null) {
            resetItemTint(currentView);
        }

        FancyCoverFlowItemWrapper cView = (FancyCoverFlowItemWrapper) itemView;
        if (cView != null) {
            tintItem((LinearLayout) cView.getChildAt(0), actionBarColor);
        }
    }

    /**
     * Shows the sub category menu
     *
     * @param itemView   Selected item view
     * @param categoryId Selected category id
     */
    private void showSubCategoryMenu(View itemView, int categoryId) {
        // The popover takes the root layout's width and is anchored on the picked cover flow item.
        final FrameLayout lowerView = (FrameLayout) getActivity().findViewById(R.id.rootLayout);
        subCategoryPopup = new PopoverView(getActivity(), R.layout.popup_subcategory_menu);

        // Calculate height
        int height = (int) (getResources().getDimension(R.dimen.padding_44dp) * density + 0.5f);
        // getDimension already returns pixels, and the default height multiplies that by density
        // again. At density 1.5 exactly, (int)(100 * 1.5 + 0.5) gives 150; below 1.5, the
        // padding_100dp dimension is used as returned.
        if (density == 1.5) {
            height = (int) (100 * density + 0.5f);
        } else if (density < 1.5) {
            height = (int) getResources().getDimension(R.dimen.padding_100dp);
        }

        subCategoryPopup.setContentSizeForViewInPopover(new Point(lowerView.getWidth(), height));
        subCategoryPopup.setDelegate(this);
        subCategoryPopup.show(lowerView, PopoverView.anchorRectFor(itemView), 2, true);

        HorizontalListView subListView = (HorizontalListView) subCategoryPopup.contentView.findViewById(R.id.subListView);
        // subCategories is replaced before the adapter and listener are set up, so positions from
        // the new list index this new list.
        subCategories = databaseHelper.getChildCategories(categoryId);

        subCategoryAdapter = new SubcategoryAdapter(subCategoryIndex, getActivity(), subCategories);
        subListView.setAdapter(subCategoryAdapter);
        subListView.setOnItemSelectedListener(new SubCategorySelectListener(this));
    }

    /**
     * Highlights the selected item view
     *
     * @param itemView Item view to be tinted
     */
    private void highlightItem(View itemView) {
        // The last pick is dimmed first, so it loses its white before the new item gains it.
        if (subCategoryAdapter.selectedView != null) {
            dimItem(subCategoryAdapter.selectedView);
        }

        LinearLayout layout = (LinearLayout) itemView;
        tintItem(layout, whiteColor);
    }

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static MenuFragment newInstance(int sectionNumber) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPopoverWillShow(PopoverView view) {
    }

    @Override
    public void onPopoverDidShow(PopoverView view) {
    }

    @Override
    public void onPopoverWillDismiss(PopoverView view) {
    }

    @Override
    public void onPopoverDidDismiss(PopoverView view) {
    }

    @Override
    protected void setViewsVisibility(int visibility) {
        // The pager and indicator follow the inherited views, so a parent category hides the whole
        // product area.
        super.setViewsVisibility(visibility);
        viewPager.setVisibility(visibility);
        pageIndicator.setVisibility(visibility);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        menuFrameLayout.setDrawingCacheEnabled(true);
        menuFrameLayout.buildDrawingCache();

        topFrame = (RelativeLayout) getView().findViewById(R.id.topFrame);
        // topFrame is found before any category is shown, because showCategory and
        // showDefaultProduct set its background.
        setupSlidingPanel();

        categories = databaseHelper.getRootCategories();

        // With no root categories, the cover flow is never set up and the pager is not filled.
        if (categories.size() > 0) {
            int firstCategoryId = ((Category) categories.get(0)).id;
            initCoverFlow();

            // The first root category's products are loaded directly, without the check for
            // children that showCategory makes.
            productList = databaseHelper.getProductsByCategory(firstCategoryId);
            setupPager();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        // Initialize the views
        darkGreyColor = getActivity().getResources().getColor(R.color.dark_grey);
        actionBarColor = getActivity().getResources().getColor(R.color.bg_actionbar);
        whiteColor = getActivity().getResources().getColor(R.color.white);

        // The inherited product views are bound from this fragment's layout, so that layout must
        // contain each of these ids.
        productDesc = (TextViewPlus) rootView.findViewById(R.id.product_desc);
        defaultProductPrice = (TextViewPlus) rootView.findViewById(R.id.default_product_price);
        selectButton = (ButtonPlus) rootView.findViewById(R.id.selectBtn);
        productName = (TextViewPlus) rootView.findViewById(R.id.product_name);
        defaultProductTax = (TextViewPlus) rootView.findViewById(R.id.default_product_tax);
        blurredImage = (ImageView) rootView.findViewById(R.id.blurred_image);
        menuFrameLayout = (FrameLayout) rootView.findViewById(R.id.menuFrameLayout);
        favButton = (ImageButton) rootView.findViewById(R.id.favBtn);

        AppUtils.logDebug("scale " + density);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.instance.trackScreen("Menu Screen");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
