/*
 * onCreateView fills the phone, address and landmark fields from saved preferences. It shows the
 * saved city and lists that city's areas in the spinner, selecting the saved area if it is among
 * them. Either payment button calls submitOrder, which needs a non-blank phone and address and a
 * selected area. It records the area and payment mode, shows progress and asks SubmitOrderTask for
 * the server time; that task works from this fragment's fields and writes serverTime and
 * ovensOpen. saveFields stores the details so the next visit starts with them.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.database.model.CityModel;
import com.lantalio.android.pizzahut.database.model.ModelDeliveryArea;
import com.lantalio.android.pizzahut.database.model.OrderLine;
import com.lantalio.android.pizzahut.fragments.BaseFragment;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.lantalio.android.pizzahut.utility.custom_views.EditTextPlus;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;

/**
 * Delivery details of the order: phone, the city chosen in My order, one of its areas, address and
 * landmark, prefilled from the last order; then the order goes out paid on delivery or online.
 */
public class DeliveryAddressFragment extends BaseFragment {

    EditTextPlus phoneField, addressField, landmarkField;
    Spinner areaSpinner;
    ButtonPlus payOnDeliveryButton, payOnlineButton;

    CityModel selectedCity;
    ModelDeliveryArea selectedArea;
    /**
     * Raw list of ModelDeliveryArea in the same order as the spinner's names, so a spinner
     * position indexes it directly.
     */
    ArrayList areas;

    /**
     * Sent as the order's payOnline field: 1 online, 0 on delivery.
     */
    int paymentMode;
    /**
     * The same choice as paymentMode, kept as a boolean.
     */
    boolean isOnlinePayment;
    /**
     * Written by SubmitOrderTask: the server's HHmm time, and whether the ovens are open.
     */
    int serverTime;
    boolean ovensOpen;
    ArrayList<OrderLine> pendingItems = new ArrayList<OrderLine>();

    public static DeliveryAddressFragment newInstance(int sectionNumber) {
        DeliveryAddressFragment fragment = new DeliveryAddressFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the delivery details, so the next order starts with them.
     */
    final void saveFields(String landmark) {
        // The landmark comes in as an argument, while the phone and address are read from their
        // fields at call time.
        AppUtils.savePreference(getActivity(), ApiClient.prefUserPhone, phoneField.getText().toString());
        AppUtils.savePreference(getActivity(), ApiClient.prefUserDeliveryAddress, addressField.getText().toString());
        AppUtils.savePreference(getActivity(), ApiClient.prefUserLandmark, landmark);
        // selectedArea must already be set, as submitOrder does, before this runs.
        AppUtils.savePreference(getActivity(), ApiClient.prefUserAreaId, selectedArea.id);
    }

    private boolean isMissing(EditTextPlus field) {
        // Whitespace alone counts as missing; "  " trims to length 0.
        if (field.getText().toString().trim().length() > 0) {
            return false;
        }
        // The error and focus land on the first missing field only, because submitOrder's || stops
        // evaluating after it.
        field.setError(getString(R.string.error_field_required));
        field.requestFocus();
        return true;
    }

    /**
     * Checks the fields, then asks for the server's time; SubmitOrderTask sends the order if the
     * ovens are open then.
     */
    final void submitOrder(boolean online) {
        if (isMissing(phoneField) || isMissing(addressField)) {
            return;
        }
        // A position below 0 means nothing is selected, as with a city that has no areas.
        if (areaSpinner.getSelectedItemPosition() < 0) {
            AppUtils.showToast(getActivity(), getString(R.string.toast_select_area));
            return;
        }
        // Read at submit time, so a change made in the spinner after loading is what counts.
        selectedArea = (ModelDeliveryArea) areas.get(areaSpinner.getSelectedItemPosition());
        isOnlinePayment = online;
        // For example, online true gives paymentMode 1 and isOnlinePayment true; false gives 0 and
        // false.
        paymentMode = online ? 1 : 0;
        showProgress(getString(R.string.dialog_loading));
        new SubmitOrderTask(this).requestServerTime("1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_address, container, false);
        phoneField = (EditTextPlus) view.findViewById(R.id.deliveryPhone);
        addressField = (EditTextPlus) view.findViewById(R.id.deliveryAddress);
        landmarkField = (EditTextPlus) view.findViewById(R.id.deliveryLandmark);
        areaSpinner = (Spinner) view.findViewById(R.id.deliveryArea);
        payOnDeliveryButton = (ButtonPlus) view.findViewById(R.id.payOnDeliveryBtn);
        payOnlineButton = (ButtonPlus) view.findViewById(R.id.payOnlineBtn);

        phoneField.setText(AppUtils.getStringPreference(getActivity(), ApiClient.prefUserPhone));
        addressField.setText(AppUtils.getStringPreference(getActivity(), ApiClient.prefUserDeliveryAddress));
        landmarkField.setText(AppUtils.getStringPreference(getActivity(), ApiClient.prefUserLandmark));

        // The city is the one chosen in My order; its areas are offered, the last used one first.
        selectedCity = databaseHelper.getDeliveryCity(AppUtils.getIntPreference(getActivity(), ApiClient.prefUserCityId));
        ((TextViewPlus) view.findViewById(R.id.deliveryCity)).setText(selectedCity.name);
        areas = databaseHelper.getDeliveryAreas(selectedCity.id);
        // If the saved area is not among this city's areas, lastArea stays -1 and the spinner
        // keeps its first row.
        int lastAreaId = AppUtils.getIntPreference(getActivity(), ApiClient.prefUserAreaId);
        ArrayList<String> areaNames = new ArrayList<String>();
        int lastArea = -1;
        for (int i = 0; i < areas.size(); i++) {
            areaNames.add(((ModelDeliveryArea) areas.get(i)).name);
            // Matched by id, not by name: a saved id of 7 found at list index 2 selects row 2.
            if (((ModelDeliveryArea) areas.get(i)).id == lastAreaId) {
                lastArea = i;
            }
        }
        areaSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, areaNames));
        if (lastArea >= 0) {
            areaSpinner.setSelection(lastArea);
        }

        // Both buttons use the same listener class, which only passes its fixed online flag to
        // submitOrder.
        payOnDeliveryButton.setOnClickListener(new PaymentClickListener(this, false));
        payOnlineButton.setOnClickListener(new PaymentClickListener(this, true));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.instance.trackScreen("Delivery Address Screen");
    }
}
