/*
 * Runs the outlet sync inherited from GetOutletsTask and reports back to an OutletFragment.
 * handleResult dismisses the progress dialog first. It then shows a network-error toast for a null
 * result. Otherwise it saves the sync date if the result succeeded and reloads outlets from the
 * database.
 */
package com.lantalio.android.pizzahut.activity.screens;

import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.api.task.GetOutletsTask;
import com.lantalio.android.pizzahut.utility.AppUtils;

public class OutletLoadTask extends GetOutletsTask
{
    final OutletFragment owner;

    public OutletLoadTask(OutletFragment outletFragment)
    {
        super();
        this.owner = outletFragment;
    }

    @Override
    protected void onPostExecute(BaseResult result)
    {
        handleResult(result);
    }

    protected void handleResult(BaseResult result)
    {
        owner.dismissProgress();
        // A non-null result reloads the outlets even when it did not succeed, so outlets already
        // stored stay on the map.
        if (result == null)
        {
            AppUtils.showToast(owner.getActivity(), "Network Error or Check Internet Connection");
        }
        else
        {
            AppUtils.log("result:Success = " + result.success);
            if (result.success)
                owner.saveRecord("OutletLastDate");
            owner.loadOutlets();
        }
    }
}
