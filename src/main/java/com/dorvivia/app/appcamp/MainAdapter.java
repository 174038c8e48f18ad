/*
 * Supplies a fixed array of fragments to a ViewPager, one page per element. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, and the other pages
 * stop at started.
 */
package com.dorvivia.app.appcamp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class MainAdapter extends FragmentPagerAdapter
{

    public final Fragment[] fragments;

    public MainAdapter(final Fragment[] fragments, final FragmentManager fragmentManager)
    {

        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public final int getCount()
    {

        return this.fragments.length;
    }

    @Override
    public final Fragment getItem(final int position)
    {

        // position must be within 0..length-1; the same fragment instance is returned on every
        // call.
        return this.fragments[position];
    }
}
