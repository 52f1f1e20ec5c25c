/*
 * Lets the user choose how many ecoins to redeem against the current order, using a plus/minus
 * number picker and a slice button. onResume starts an EcoinsTask when userHash is set, and
 * loadEcoinsBalance is overridden to prefill the quantity. applyRedeem stores the chosen number in
 * MainActivity.redeemedEcoins, which OrderFragment.updateTotals subtracts from the subtotal before
 * tax, and then leaves the screen.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.fragments.EcoinsTask;
import com.lantalio.android.pizzahut.fragments.ParentPagerFragment;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.lantalio.android.pizzahut.utility.custom_views.EditTextPlus;
import com.lantalio.android.pizzahut.utility.custom_views.HorizontalNumberEditPicker;
import com.mcr.pizzahutpak.R;

public class RedeemEcoinsFragment extends ParentPagerFragment
{
    protected EditTextPlus quantityEdit;
    protected ButtonPlus plusButton;
    protected ButtonPlus minusButton;
    protected ButtonPlus sliceButton;

    /**
     * Read from the arguments under AppUtils.keyRedeemValue in onCreateView; 0 when the key is
     * absent.
     */
    protected long availableEcoins;


    public static RedeemEcoinsFragment newInstance(int sectionNumber)
    {
        RedeemEcoinsFragment fragment = new RedeemEcoinsFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    public RedeemEcoinsFragment()
    {
        super();
    }

    /**
     * The quantity text must be a valid int, because Integer.parseInt throws NumberFormatException
     * on empty or non-numeric text. With "50" entered, redeemedEcoins becomes 50 and $ECOINS$ in
     * the toast text is replaced by 50. Popping the back stack then returns to the previous
     * fragment.
     */
    final void applyRedeem()
    {
        MainActivity.redeemedEcoins = Integer.parseInt(quantityEdit.getText().toString());
        String message = getString(R.string.toast_your_bill_has_been_sliced).replace(
            "$ECOINS$",
            MainActivity.redeemedEcoins + "");
        AppUtils.showToast(MainActivity.appContext, message);
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * Seeds selectedCost from the text already in the quantity field, so the field must hold a
     * number when this runs. It then attaches the plus, minus and text-change listeners.
     */
    protected void initBaseState()
    {
        selectedCost = Integer.parseInt(quantityEdit.getText().toString());
        plusButton.setOnClickListener(new EcoinsIncrementListener(this));
        minusButton.setOnClickListener(new EcoinsDecrementListener(this));
        quantityEdit.addTextChangedListener(new EcoinsInputWatcher(this));
    }

    /**
     * After the parent's balance handling, an earlier redemption is shown again; otherwise the
     * field shows selectedCost. Setting the text also notifies the watcher that initBaseState
     * attached.
     */
    @Override
    protected void loadEcoinsBalance()
    {
        super.loadEcoinsBalance();
        if (MainActivity.redeemedEcoins > 0)
        {
            quantityEdit.setText(MainActivity.redeemedEcoins + "");
        }
        else
        {
            quantityEdit.setText(selectedCost + "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // These views exist only once onCreateView has inflated the layout. initBaseState
        // therefore runs after the lookups, since it reads quantityEdit.
        HorizontalNumberEditPicker quantityPicker = (HorizontalNumberEditPicker) getView().findViewById(
            R.id.numberPicker);
        plusButton = (ButtonPlus) quantityPicker.findViewById(R.id.btnPlus);
        minusButton = (ButtonPlus) quantityPicker.findViewById(R.id.btnMinus);
        quantityEdit = (EditTextPlus) quantityPicker.findViewById(R.id.quantity);
        sliceButton = (ButtonPlus) getView().findViewById(R.id.sliceBtn);
        initBaseState();
        sliceButton.setOnClickListener(new EcoinsSubmitListener(this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_redeem_ecoins, container, false);
        availableEcoins = getArguments().getInt(AppUtils.keyRedeemValue, 0);

        return view;
    }

    public void onResume()
    {
        super.onResume();
        // Without a userHash, nothing is fetched and no progress dialog appears.
        if (userHash != null)
        {
            EcoinsTask ecoTask = new EcoinsTask(this);
            ecoTask.fetch();
            showProgress(getResources().getString(R.string.action_loading_ecoins));
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        MainActivity.instance.trackScreen("Redeem Ecoins Screen");
    }
}
