/*
 * Builds a two-page pager of status lists, with photos on page 0 and videos on page 1, and ties a
 * tab strip to it so tabs and swipes stay in step.
 */
package com.solvitia.statussaverapp.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvitia.statussaverapp.R;
import com.solvitia.statussaverapp.main.home.tabs.images.PicturesFragment;
import com.solvitia.statussaverapp.main.home.tabs.videos.VideosFragment;

/**
 * Shows the statuses in two tabs, "Images" and "Videos", one page each.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // The child fragment manager is used because the pages live inside this fragment;
        // FragmentPagerAdapter calls getItem only when that position has no fragment yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives videos, so getCount and getPageTitle must stay
                // in step with this choice.
                return position == 0 ? new PicturesFragment() : new VideosFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Images" : "Videos";
            }
        });
        // setupWithViewPager builds one tab per page from getPageTitle, so it must run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
