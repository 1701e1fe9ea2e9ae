/*
 * Stand-in for the ViewPagerTabs library, which no package registry serves: one title a page,
 * from the pager adapter's ViewPagerTabProvider; tapping a title selects its page, and the
 * title of the page on screen has its own colour.
 */
package com.astuetz.viewpagertabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewPagerTabs extends LinearLayout {
	static final int TEXT_COLOR = 0xFF888888;
	static final int TEXT_COLOR_CENTER = 0xFF33B5E5;

	public ViewPagerTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(final ViewPager pager) {
		removeAllViews();
		ViewPagerTabProvider provider = (ViewPagerTabProvider) pager.getAdapter();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			TextView title = new TextView(getContext());
			title.setText(provider.getTitle(i));
			title.setPadding(16, 8, 16, 8);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			addView(title);
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(pager.getCurrentItem());
	}

	private void select(int page) {
		for (int i = 0; i < getChildCount(); i++)
			((TextView) getChildAt(i)).setTextColor(i == page ? TEXT_COLOR_CENTER : TEXT_COLOR);
	}
}
