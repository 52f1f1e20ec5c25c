/*
 * Binds one group of up to twelve extras to six row layouts of two checkboxes each, and keeps a
 * selection map shared through the parent adapter in step with the boxes. bindExtras fills the
 * boxes from a list of extras, and hideUnusedRows hides the rows a given count does not need. Each
 * bound box carries the key groupId_id in its tag, starts checked if that key is in
 * parent.extrasMap, and reports changes back to this holder. onCheckedChanged allows at most three
 * checked extras per group, then adds or removes the key and passes the change and the extra's id
 * to parent.listener.
 */
package com.lantalio.android.pizzahut.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lantalio.android.pizzahut.database.model.Extra;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.CheckBoxPlus;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * One holder listens to all twelve boxes, so the changed box's tag is the only thing that tells
 * which extra changed.
 */
class ExtrasHolder implements CompoundButton.OnCheckedChangeListener {

    /**
     * Owner shared with other code: its extrasMap holds the selected keys, its context serves the
     * toast text and its listener hears every accepted change.
     */
    final ExtrasPopupAdapter parent;
    TextViewPlus groupName;

    LinearLayout rowExtras1_2;
    CheckBoxPlus checkBox1_1;
    CheckBoxPlus checkBox1_2;

    LinearLayout rowExtras3_4;
    CheckBoxPlus checkBox2_1;
    CheckBoxPlus checkBox2_2;

    LinearLayout rowExtras5_6;
    CheckBoxPlus checkBox3_1;
    CheckBoxPlus checkBox3_2;

    LinearLayout rowExtras7_8;
    CheckBoxPlus checkBox4_1;
    CheckBoxPlus checkBox4_2;

    LinearLayout rowExtras9_10;
    CheckBoxPlus checkBox5_1;
    CheckBoxPlus checkBox5_2;

    LinearLayout rowExtras11_12;
    CheckBoxPlus checkBox6_1;
    CheckBoxPlus checkBox6_2;

    public ExtrasHolder(ExtrasPopupAdapter parent, View row) {
        this.parent = parent;
        groupName = (TextViewPlus) row.findViewById(R.id.extraGroupName);

        rowExtras1_2 = (LinearLayout) row.findViewById(R.id.extra1_2);
        rowExtras3_4 = (LinearLayout) row.findViewById(R.id.extra3_4);
        rowExtras5_6 = (LinearLayout) row.findViewById(R.id.extra5_6);
        rowExtras7_8 = (LinearLayout) row.findViewById(R.id.extra7_8);
        rowExtras9_10 = (LinearLayout) row.findViewById(R.id.extra9_10);
        rowExtras11_12 = (LinearLayout) row.findViewById(R.id.extra11_12);

        // Every row layout reuses the ids checkboxExtra1 and checkboxExtra2, so each lookup is
        // scoped to its own row layout; searching from row would find the first row's boxes each
        // time.
        checkBox1_1 = (CheckBoxPlus) rowExtras1_2.findViewById(R.id.checkboxExtra1);
        checkBox1_2 = (CheckBoxPlus) rowExtras1_2.findViewById(R.id.checkboxExtra2);

        checkBox2_1 = (CheckBoxPlus) rowExtras3_4.findViewById(R.id.checkboxExtra1);
        checkBox2_2 = (CheckBoxPlus) rowExtras3_4.findViewById(R.id.checkboxExtra2);

        checkBox3_1 = (CheckBoxPlus) rowExtras5_6.findViewById(R.id.checkboxExtra1);
        checkBox3_2 = (CheckBoxPlus) rowExtras5_6.findViewById(R.id.checkboxExtra2);

        checkBox4_1 = (CheckBoxPlus) rowExtras7_8.findViewById(R.id.checkboxExtra1);
        checkBox4_2 = (CheckBoxPlus) rowExtras7_8.findViewById(R.id.checkboxExtra2);

        checkBox5_1 = (CheckBoxPlus) rowExtras9_10.findViewById(R.id.checkboxExtra1);
        checkBox5_2 = (CheckBoxPlus) rowExtras9_10.findViewById(R.id.checkboxExtra2);

        checkBox6_1 = (CheckBoxPlus) rowExtras11_12.findViewById(R.id.checkboxExtra1);
        checkBox6_2 = (CheckBoxPlus) rowExtras11_12.findViewById(R.id.checkboxExtra2);
    }

    /**
     * The trailing underscore keeps groups apart: for extraId "1" the prefix is "1_", so a key of
     * group 11 such as "11_4" is not counted.
     */
    private int countExtrasInGroup(String extraId) {
        int count = 0;
        for (Map.Entry<String, Boolean> map : parent.extrasMap.entrySet()) {
            String key = map.getKey();
            if (key.startsWith(extraId + "_"))
                count++;
        }
        return count;
    }

    /**
     * Each hideRowN hides its own row and then calls the next one, so hiding row N hides rows N
     * through 6.
     */
    private void hideRow1() {
        rowExtras1_2.setVisibility(View.GONE);
        hideRow2();
    }

    private void hideRow2() {
        rowExtras3_4.setVisibility(View.GONE);
        hideRow3();
    }

    private void hideRow3() {
        rowExtras5_6.setVisibility(View.GONE);
        hideRow4();
    }

    private void hideRow4() {
        rowExtras7_8.setVisibility(View.GONE);
        hideRow5();
    }

    private void hideRow5() {
        rowExtras9_10.setVisibility(View.GONE);
        hideRow6();
    }

    private void hideRow6() {
        rowExtras11_12.setVisibility(View.GONE);
    }

    /**
     * bindCheckBoxN targets the Nth box counting left to right, then top to bottom: N = 3 is
     * checkBox2_1, the left box of row 2.
     */
    private void bindCheckBox1(Extra extra) {
        bindCheckBox(checkBox1_1, extra);
    }

    private void bindCheckBox(CheckBoxPlus checkBox, Extra extra) {
        // onCheckedChanged splits this key at its first underscore to find the group, and
        // extrasMap stores it; for example, group 2 with extra 15 gives "2_15".
        String tag = extra.groupId + "_" + extra.id;
        // The tag is set before setChecked, so a listener from an earlier bind that fires on the
        // state change reads this extra's key.
        checkBox.setTag(tag);
        // The view id becomes the extra's id, which onCheckedChanged later passes to the listener.
        checkBox.setId(extra.id);
        // Restores the stored selection, so a box shows as checked exactly when its key is in the
        // map.
        checkBox.setChecked(parent.extrasMap.containsKey(tag));
        checkBox.setText(extra.name);
        // This runs after setChecked, so restoring the state on a box bound for the first time
        // does not reach this holder.
        checkBox.setOnCheckedChangeListener(this);
    }

    private void bindCheckBox2(Extra extra) {
        bindCheckBox(checkBox1_2, extra);
    }

    private void bindCheckBox3(Extra extra) {
        bindCheckBox(checkBox2_1, extra);
    }

    private void bindCheckBox4(Extra extra) {
        bindCheckBox(checkBox2_2, extra);
    }

    private void bindCheckBox5(Extra extra) {
        bindCheckBox(checkBox3_1, extra);
    }

    private void bindCheckBox6(Extra extra) {
        bindCheckBox(checkBox3_2, extra);
    }

    private void bindCheckBox7(Extra extra) {
        bindCheckBox(checkBox4_1, extra);
    }

    private void bindCheckBox8(Extra extra) {
        bindCheckBox(checkBox4_2, extra);
    }

    private void bindCheckBox9(Extra extra) {
        bindCheckBox(checkBox5_1, extra);
    }

    private void bindCheckBox10(Extra extra) {
        bindCheckBox(checkBox5_2, extra);
    }

    private void bindCheckBox11(Extra extra) {
        bindCheckBox(checkBox6_1, extra);
    }

    private void bindCheckBox12(Extra extra) {
        bindCheckBox(checkBox6_2, extra);
    }

    /**
     * Example: extraCount 3 gives ceil(1.5) = 2, so rows 1 and 2 stay and rows 3 to 6 are hidden.
     * extraCount 0 hides every row. extraCount above 10 gives a row index of 6 or more, which
     * matches no case, so nothing is hidden.
     */
    public void hideUnusedRows(int extraCount) {
        // hides every row after those needed to show extraCount extras, two per row
        final int rowsNeeded = (int) Math.ceil(extraCount / 2f);

        switch (rowsNeeded) {
            case 0:
                hideRow1();
                break;
            case 1:
                hideRow2();
                break;
            case 2:
                hideRow3();
                break;
            case 3:
                hideRow4();
                break;
            case 4:
                hideRow5();
                break;
            case 5:
                hideRow6();
                break;
        }
    }

    /**
     * Binds the extras in list order to boxes 1_1, 1_2, 2_1 and so on, filling each row left to
     * right. For an odd count, the right box of the last row is hidden: 5 extras fill rows 1 and 2
     * and the left box of row 3, and checkBox3_2 is set to GONE. An empty list, or one with more
     * than 12 extras, matches no case and binds nothing.
     */
    public void bindExtras(ArrayList<Extra> extras) {
        final int pos = extras.size();
        switch (pos) {
            case 1:
                bindCheckBox1(extras.get(0));
                checkBox1_2.setVisibility(View.GONE);
                break;
            case 2:
                bindCheckBox1(extras.get(0));
                bindCheckBox2(extras.get(1));
                break;
            case 3:
                bindCheckBox1(extras.get(0));
                bindCheckBox2(extras.get(1));
                bindCheckBox3(extras.get(2));
                checkBox2_2.setVisibility(View.GONE);
                break;
            case 4:
                bindCheckBox1(extras.get(0));
                bindCheckBox2(extras.get(1));
                bindCheckBox3(extras.get(2));
                bindCheckBox4(extras.get(3));
                break;
            case 5:
                bindCheckBox1(extras.get(0));
                bindCheckBox2(extras.get(1));
                bindCheckBox3(extras.get(2));
                bindCheckBox4(extras.get(3));
                bindCheckBox5(extras.get(4));
                checkBox3_2.setVisibility(View.GONE);
                break;
            case 6:
                bindCheckBox1(extras.get(0));
                bindCheckBox2(extras.get(1));
                bindCheckBox3(extras.get(2));
                bindCheckBox4(extras.get(3));
                bindCheckBox5(extras.get(4));
                bindCheckBox6(extras.get(5));
                break;
            case 7:
                bindCheckBox1(extras.get(0));
                bindCheckBox2(extras.get(1));
                bindCheckBox3(extras.get(2));
                bindCheckBox4(extras.get(3));
                bindCheckBox5(extras.get(4));
                bindCheckBox6(extras.get(5));
                bindCheckBox7(extras.get(6));
                checkBox4_2.setVisibility(View.GONE);
                break;
            case 8:
                bindCheckBox1(extras.get(0));
                bindCheckBox2(extras.get(1));
                bindCheckBox3(extras.get(2));
                bindCheckBox4(extras.get(3));
                bindCheckBox5(extras.get(4));
                bindCheckBox6(extras.get(5));
                bindCheckBox7(extras.get(6));
                bindCheckBox8(extras.get(7));
                break;
            case 9:
                bindCheckBox1(extras.get(0));
                bindCheckBox2(extras.get(1));
                bindCheckBox3(extras.get(2));
                bindCheckBox4(extras.get(3));
                bindCheckBox5(extras.get(4));
                bindCheckBox6(extras.get(5));
                bindCheckBox7(extras.get(6));
                bindCheckBox8(extras.get(7));
                bindCheckBox9(extras.get(8));
                checkBox5_2.setVisibility(View.GONE);
                break;
            case 10:
                bindCheckBox1(extras.get(0));
                bindCheckBox2(extras.get(1));
                bindCheckBox3(extras.get(2));
                bindCheckBox4(extras.get(3));
                bindCheckBox5(extras.get(4));
                bindCheckBox6(extras.get(5));
                bindCheckBox7(extras.get(6));
                bindCheckBox8(extras.get(7));
                bindCheckBox9(extras.get(8));
                bindCheckBox10(extras.get(9));
                break;
            case 11:
                bindCheckBox1(extras.get(0));
                bindCheckBox2(extras.get(1));
                bindCheckBox3(extras.get(2));
                bindCheckBox4(extras.get(3));
                bindCheckBox5(extras.get(4));
                bindCheckBox6(extras.get(5));
                bindCheckBox7(extras.get(6));
                bindCheckBox8(extras.get(7));
                bindCheckBox9(extras.get(8));
                bindCheckBox10(extras.get(9));
                bindCheckBox11(extras.get(10));
                checkBox6_2.setVisibility(View.GONE);
                break;
            case 12:
                bindCheckBox1(extras.get(0));
                bindCheckBox2(extras.get(1));
                bindCheckBox3(extras.get(2));
                bindCheckBox4(extras.get(3));
                bindCheckBox5(extras.get(4));
                bindCheckBox6(extras.get(5));
                bindCheckBox7(extras.get(6));
                bindCheckBox8(extras.get(7));
                bindCheckBox9(extras.get(8));
                bindCheckBox10(extras.get(9));
                bindCheckBox11(extras.get(10));
                bindCheckBox12(extras.get(11));
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This is the groupId_id key set in bindCheckBox.
        String tag = (String) buttonView.getTag();

        // the tag starts with the extra's group, at most three checked per group
        if (isChecked && countExtrasInGroup(tag.substring(0, tag.indexOf("_"))) >= 3) {
            // Reached when three keys of this group are already stored; the box being checked is
            // not stored yet, so it would be the fourth. The group's displayed name replaces
            // $EXTRAS$ in the toast text.
            String message = parent.context.getString(R.string.toast_max_three_extras)
                    .replace("$EXTRAS$", groupName.getText().toString());
            AppUtils.showToast(parent.context, message);
            // Unchecking here calls this listener again with isChecked false; the tag was never
            // stored, so that call reports nothing.
            buttonView.setChecked(false);
        } else if (isChecked || parent.extrasMap.containsKey(tag)) {
            // Only true is ever stored, and an uncheck removes the key rather than storing false,
            // so containsKey is the selection test both here and in bindCheckBox.
            if (isChecked) {
                parent.extrasMap.put(tag, isChecked);
            } else {
                parent.extrasMap.remove(tag);
            }
            // The listener receives the new state and the extra id that bindCheckBox set with
            // setId.
            parent.listener.onExtraCheckedChanged(isChecked, buttonView.getId());
        }
    }
}
