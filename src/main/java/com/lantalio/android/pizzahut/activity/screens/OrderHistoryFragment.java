/*
 * Hosts an expandable order list whose content is refreshed each time the fragment resumes. When a
 * login is required, it shows a login prompt in place of the list and empties any existing
 * adapter. Otherwise it sets the no-orders text, then either shows a no-connection toast or shows
 * a loading dialog and starts an OrdersLoadTask for this fragment.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.android.pizzahut.adapter.OrderListAdapter;
import com.lantalio.android.pizzahut.fragments.BaseFragment;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.EnhancedExpandableListView;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

public class OrderHistoryFragment extends BaseFragment {
    OrderListAdapter orderAdapter;

    EnhancedExpandableListView ordersList;
    TextViewPlus noOrdersText;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments go through newInstance instead.
     */
    public OrderHistoryFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static OrderHistoryFragment newInstance(int sectionNumber) {
        // The section number is stored in the arguments Bundle, which survives recreation of the
        // fragment.
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allorders, container, false);
        ordersList = (EnhancedExpandableListView) view.findViewById(R.id.listOfOrders);
        noOrdersText = (TextViewPlus) view.findViewById(R.id.noOrderTextView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so logging in or out elsewhere shows up when the user comes
        // back.
        if (isLoginRequired()) {
            noOrdersText.setText(getString(R.string.text_kindly_login_to_view_order_history));
            if (orderAdapter != null) {
                orderAdapter.clear();
            }
        } else {
            noOrdersText.setText(getString(R.string.text_no_past_orders));
            if (!isNetworkAvailable()) {
                AppUtils.showToast(getActivity(), getString(R.string.error_NoInternet));
            } else {
                showProgress(getString(R.string.dialog_loading));
                (new OrdersLoadTask(this)).start();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
