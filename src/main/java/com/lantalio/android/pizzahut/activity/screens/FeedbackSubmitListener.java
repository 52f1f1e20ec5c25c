/*
 * Handles the feedback send button. If the fragment needs a login, it shows a toast and opens the
 * login screen. Otherwise it submits the comment and the four slider ratings through a new
 * FeedbackTask.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.task.FeedbackTask;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

        class FeedbackSubmitListener implements View.OnClickListener {

            final FeedbackFragment fragment;

            public void onClick(View view) {
                if (fragment.isLoginRequired()) {
                    AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.toast_please_login_to_send_feedback));
                    fragment.openLogin();
                } else {
                    String commentText = fragment.commentBox.getText().toString();
                    // The user id is read from the int preference stored under
                    // ApiClient.prefUserId, and the ratings follow the order of sliders one to
                    // four.
                    new FeedbackTask().submitFeedback(AppUtils.getIntPreference(fragment.getActivity(), ApiClient.prefUserId), commentText, fragment.seekBar1.getProgress(), fragment.seekBar2.getProgress(), fragment.seekBar3.getProgress(), fragment.seekBar4.getProgress());
                }
            }

            FeedbackSubmitListener(FeedbackFragment feedbackfragment) {
                fragment = feedbackfragment;
            }
        }
