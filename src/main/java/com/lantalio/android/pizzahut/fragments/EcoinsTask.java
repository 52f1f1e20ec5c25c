/*
 * Background-task subclass whose result handler logs the returned ecoins count, hides the
 * fragment's progress dialog and reloads the balance, which in turn rebuilds the pager.
 */
package com.lantalio.android.pizzahut.fragments;

import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.api.task.EcoinsSync;
import com.lantalio.android.pizzahut.utility.AppUtils;

public class EcoinsTask extends EcoinsSync {
    final ParentPagerFragment fragment;

    public EcoinsTask(ParentPagerFragment parentPagerFragment) {
        this.fragment = parentPagerFragment;
    }

    protected void onEcoinsResult(BaseResult baseResult) {
        AppUtils.log("result:Ecoins = " + baseResult.ecoins);
        this.fragment.dismissProgress();
        this.fragment.loadEcoinsBalance();
    }

    @Override
    protected void onPostExecute(Object baseResult) {
        // The result arrives as an Object and is cast, so a null result fails when onEcoinsResult
        // reads its ecoins field.
        onEcoinsResult((BaseResult) baseResult);
    }
}
