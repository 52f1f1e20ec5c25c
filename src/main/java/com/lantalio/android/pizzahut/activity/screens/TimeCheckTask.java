/*
 * Fetches the time and, once it reaches onPostExecute, disables the deals screen's select button
 * when the shown deal has an hour window that the time falls outside.
 */
package com.lantalio.android.pizzahut.activity.screens;

import com.lantalio.android.pizzahut.api.task.ServerTimeTask;
import com.mcr.pizzahutpak.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeCheckTask extends ServerTimeTask {

    final DealsFragment fragment;

    protected void checkOrderTime(String result) {
        String[] time = result.split(" ");

        try {
            // The second space-separated token is read as the HHmm time; a missing or non-numeric
            // token goes to the catch path.
            fragment.currentTime = Integer.parseInt(time[1]);
        } catch (Exception e) {
            // Falls back to the device time when the server time can't be read
            DateFormat df = new SimpleDateFormat("HHmm");
            fragment.currentTime = Integer.parseInt(df.format(new Date()));
        }

        // Timed deals can't be selected outside their hours
        if ((fragment.product.startTime + fragment.product.endTime) > 0) {
            // Hours are scaled to HHmm and both ends count as inside. For 16 to 19, 1930 exceeds
            // 1900 and disables the button, while 1900 passes.
            if (fragment.currentTime < (fragment.product.startTime*100) || fragment.currentTime > (fragment.product.endTime*100)) {
                fragment.selectButton.setBackgroundResource(R.drawable.selector_disable_grey_button);
                fragment.selectButton.setTextColor(fragment.getResources().getColor(R.color.disable_light_grey));
                fragment.selectButton.setEnabled(false);
            }
        }
    }

    protected void onPostExecute(String serverTime) {
        checkOrderTime(serverTime);
    }

    public TimeCheckTask(DealsFragment dealsfragment) {
        fragment = dealsfragment;
    }
}
