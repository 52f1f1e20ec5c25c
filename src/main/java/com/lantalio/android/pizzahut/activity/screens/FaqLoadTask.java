package com.lantalio.android.pizzahut.activity.screens;

import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.api.task.FaqSync;
import com.lantalio.android.pizzahut.utility.AppUtils;

/**
 * Syncs FAQs, saves the sync date when it succeeded, and then rebuilds the FAQ list of a
 * fragment still shown whether or not the sync succeeded.
 */
public class FaqLoadTask extends FaqSync {

    final FaqFragment faqFragment;

    public FaqLoadTask(FaqFragment faqFragment) {
        this.faqFragment = faqFragment;
    }

    @Override
    protected void onPostExecute(Object result) {
        onFaqLoaded((BaseResult) result);
    }

    protected void onFaqLoaded(BaseResult result) {
        // A null result would throw here before the progress dialog is dismissed.
        AppUtils.logInfo("result:FAQSuccess = " + result.success);
        if (result.success)
            faqFragment.saveRecord("FAQLastDate");
        faqFragment.dismissProgress();
        // A fragment the user has left has no activity to build the list in
        if (faqFragment.getActivity() != null)
            faqFragment.setupAdapter();
    }
}
