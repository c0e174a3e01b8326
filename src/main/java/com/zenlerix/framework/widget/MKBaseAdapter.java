package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;

/** Supplies the item buttons of a scroll view. */
public abstract class MKBaseAdapter {

	private MKScrollView scrollView;

	public abstract int getCount();

	public abstract Button getView(int position);

	/** Rebuilds the attached view's items. */
	public void notifyDataSetChanged() {
		if (scrollView != null)
			scrollView.rebuild();
	}

	void setScrollView(MKScrollView scrollView) {
		this.scrollView = scrollView;
	}
}
