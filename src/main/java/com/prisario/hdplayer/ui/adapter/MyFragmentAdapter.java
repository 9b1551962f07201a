/*
 * Feeds MainActivity's ViewPager from a fixed list of pages, keeping that list in step with the
 * fragments the FragmentManager restores.
 */
package com.prisario.hdplayer.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.prisario.hdplayer.ui.FragmentBase;

import java.util.List;

/** The pages of MainActivity, in the order of its list. */
public class MyFragmentAdapter extends FragmentPagerAdapter {
	private final List<FragmentBase> fragments;

	public MyFragmentAdapter(FragmentManager fm, List<FragmentBase> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks for a new page only when the FragmentManager holds none for that
		// position.
		return fragments.get(position);
	}

	/** After a re-creation the pager shows the restored pages: the list takes them. */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		// The list must allow set, and afterwards holds the live fragments, not the ones built
		// before the re-creation.
		fragments.set(position, (FragmentBase) fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
