/*
 * Checks that the fragment in R.id.container after startMain is a TermsFragment.
 */
package com.lantalio.android.pizzahut;

import static org.junit.Assert.assertTrue;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.activity.screens.TermsFragment;
import com.mcr.pizzahutpak.R;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTerms() {
        MainActivity activity = startMain();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof TermsFragment);
    }
}
