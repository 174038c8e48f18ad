/*
 * After a login without a screen, adds BlankFragment to a bare activity and waits for its adapter
 * to fill from the backend's offers. It then detaches and re-attaches the fragment, which makes
 * its view again, and sets an empty list on the view model's LiveData. The new view must still
 * follow that LiveData: the empty list has to empty the adapter and show emptyView.
 */
package com.dorvivia.app.appcamp;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorvivia.app.appcamp.fragment.BlankFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The offer page lists the backend's offers, and goes on following them once its view is made again. */
@RunWith(RobolectricTestRunner.class)
public class OfferListTest extends AppTestBase {

    @Test
    public void theListFollowsTheOffersAfterTheViewIsMadeAgain() {
        assertEquals("ok", loginNoView());
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FragmentManager fragments = activity.getSupportFragmentManager();
        BlankFragment page = new BlankFragment();
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        await("the offers", () -> page.adapter.getItemCount() > 0);
        assertEquals(View.GONE, page.emptyView.getVisibility());

        // A pager's page out of reach loses its view, and gets it again when the user comes back.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        // The test runs on Robolectric's main thread, so setValue reaches the fragment's observer
        // before the next line.
        page.viewModel.getOffersLiveData().setValue(new ArrayList<>());
        assertEquals(0, page.adapter.getItemCount());
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
    }
}
