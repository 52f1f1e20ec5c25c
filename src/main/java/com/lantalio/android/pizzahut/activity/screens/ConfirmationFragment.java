package com.lantalio.android.pizzahut.activity.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.fragments.BaseFragment;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

/**
 * Confirms a placed order by its number; continuing starts over with an emptied cart.
 */
public class ConfirmationFragment extends BaseFragment {

    /**
     * sectionNumber is stored, but onCreateView reads only the order number key from the
     * arguments.
     */
    public static ConfirmationFragment newInstance(int sectionNumber) {
        ConfirmationFragment fragment = new ConfirmationFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the order number key is absent, getInt gives 0 and the text shows order 0.
        View view = inflater.inflate(R.layout.fragment_confirmation, container, false);
        // MainActivity hands on the order number in place of the section arguments.
        int orderNo = getArguments().getInt(AppUtils.keyConfirmationValue);
        // The redeemed ecoins went with the placed order; the next one starts with none.
        MainActivity.redeemedEcoins = 0;
        ((TextViewPlus) view.findViewById(R.id.confirmationText)).setText(getString(R.string.text_order_placed, orderNo));
        // Continue starts over at section 0 with an emptied cart.
        view.findViewById(R.id.confirmationContinueBtn).setOnClickListener(new ConfirmationContinueListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.instance.trackScreen("Order Confirmation Screen");
    }
}
