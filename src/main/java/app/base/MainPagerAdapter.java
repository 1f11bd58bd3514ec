/*
 * Pager adapter that serves fragments and titles from lists kept by reference from construction. A
 * null fragment list counts as zero pages, and a position past the end of a list gives a null
 * fragment or an empty title.
 */
package app.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    @Override
    public Fragment getItem(int position) {
        return (this.fragments == null || this.fragments.size() <= position) ? null : this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments != null ? this.fragments.size() : 0;
    }

    public MainPagerAdapter(FragmentManager fm, List<Fragment> mFragment) {
        super(fm);
        this.fragments = mFragment;
    }

    public MainPagerAdapter(FragmentManager fm, List<Fragment> mFragment, List<String> mTitleList) {
        super(fm);
        this.fragments = mFragment;
        this.titles = mTitleList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Defers to FragmentPagerAdapter, which detaches the fragment rather than removing it.
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (this.titles == null || this.titles.size() <= position) ? "" : this.titles.get(position);
    }
}
