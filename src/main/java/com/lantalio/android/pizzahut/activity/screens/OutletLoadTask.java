package com.lantalio.android.pizzahut.activity.screens;

import com.lantalio.android.pizzahut.api.response.ApiResponse;
import com.lantalio.android.pizzahut.api.task.OutletSyncTask;
import com.lantalio.android.pizzahut.utility.AppUtils;

/**
 * Outlet sync task that updates the fragment when finished.
 */
public class OutletLoadTask extends OutletSyncTask
{
    final OutletFragment owner;

    public OutletLoadTask(OutletFragment outletFragment)
    {
        super();
        this.owner = outletFragment;
    }

    @Override
    protected void onPostExecute(Object result2)
    {
        handleResult((ApiResponse) result2);
    }

    protected void handleResult(ApiResponse result)
    {
        // Progress is dismissed on both outcomes.
        owner.dismissProgress();
        // A null response is reported as a network error and the map is not reloaded.
        if (result == null)
        {
            AppUtils.toast(owner.getActivity(), "Network Error or Check Internet Connection");
        }
        else
        {
            AppUtils.log("result:Success = " + result.success);
            owner.loadOutlets();
        }
    }
}
