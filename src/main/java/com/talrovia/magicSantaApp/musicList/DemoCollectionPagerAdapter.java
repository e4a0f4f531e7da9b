/*
 * Supplies the music screen's two pager pages: position 0 builds a Page1Fragment and every other
 * position a Page2Fragment, each given its one-based page number.
 */
package com.talrovia.magicSantaApp.musicList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class DemoCollectionPagerAdapter extends FragmentStatePagerAdapter
{

	public DemoCollectionPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int i)
	{
		Fragment fragment;
		Bundle args = new Bundle();

		// Any index other than 0 goes to Page2Fragment; with getCount at 2 that is only index 1.
		if (i == 0)
		{
			fragment = new Page1Fragment();
			args.putInt(Page1Fragment.CURRENT_PAGE, i + 1);
			fragment.setArguments(args);
		}
		else
		{
			fragment = new Page2Fragment();
			args.putInt(Page2Fragment.CURRENT_PAGE, i + 1);
			fragment.setArguments(args);
		}

		return fragment;
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return "OBJECT " + (position + 1);
	}
}
