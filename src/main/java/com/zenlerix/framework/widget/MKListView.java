/*
 * Lays the scroll view's items along one axis and centres each one across it. A running offset c
 * starts at space and grows by each item's length plus space. The final c is returned as the
 * extent that scrolling is clamped to.
 */
package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;

/** Items in one row (horizontal) or column (vertical, the default), space apart. */
public class MKListView extends MKScrollView {

	public MKListView() {
	}

	public void setHorizontal(boolean h) {
		horizontal = h;
		relayout();
	}

	public void setVertical(boolean v) {
		setHorizontal(!v);
	}

	@Override
	protected float layout() {
		float w = getContentSize().width, h = getContentSize().height, c = space;
		for (Button b : items) {
			float bw = b.getWidth(), bh = b.getHeight();
			if (horizontal) {
				b.setPosition(c + b.getAnchorX() * bw, (h - bh) / 2 + b.getAnchorY() * bh);
				c += bw + space;
			} else {
				// In vertical mode c counts down from the top edge, because y grows upward.
				b.setPosition((w - bw) / 2 + b.getAnchorX() * bw, h - c - bh + b.getAnchorY() * bh);
				c += bh + space;
			}
		}
		return c;
	}
}
