/*
 * Builds the one screen: a ViewPager whose tabs are the six news fragments, titled from the
 * tab_titles string array. The anonymous FragmentPagerAdapter maps each page position to a new
 * fragment of one category. It takes both its page count and its titles from that one array, so
 * the array decides how many tabs exist.
 */
package com.gartarel.bahrainbreakingnews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.gartarel.bahrainbreakingnews.fragement.AllNewsFragment;
import com.gartarel.bahrainbreakingnews.fragement.ArabicNewsFragment;
import com.gartarel.bahrainbreakingnews.fragement.BusinessNewsFragment;
import com.gartarel.bahrainbreakingnews.fragement.CultureNewsFragment;
import com.gartarel.bahrainbreakingnews.fragement.SportsNewsFragment;
import com.gartarel.bahrainbreakingnews.fragement.WorldNewsFragment;

/**
 * The six news screens as tabs of one pager.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Final so the anonymous adapter can read it; getCount and getPageTitle both index it, so
        // page positions stay within its bounds.
        final String[] titles = getResources().getStringArray(R.array.tab_titles);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 4 pick fixed categories and every other position falls to the
                // Arabic screen, so a seventh title in the array would add a second Arabic tab.
                switch (position) {
                    case 0: return new AllNewsFragment();
                    case 1: return new BusinessNewsFragment();
                    case 2: return new SportsNewsFragment();
                    case 3: return new CultureNewsFragment();
                    case 4: return new WorldNewsFragment();
                    default: return new ArabicNewsFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
