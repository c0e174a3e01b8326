package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;

/**
 * Items in rows of `column` cells, sized like the first item, h_space apart across and space apart
 * down, scrolling vertically. Without a left margin the columns are centred.
 */
public class MKGridView extends MKScrollView {

	private int h_space, column = 1, row, leftMargin = -1;

	public void setH_space(int h_space) {
		this.h_space = h_space;
		relayout();
	}

	public void setColumn(int column) {
		this.column = Math.max(1, column);
		relayout();
	}

	/** Rows meant to be visible at once; the view's height decides what shows. */
	public void setRow(int row) {
		this.row = row;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
		relayout();
	}

	public void setOffsetY(float y) {
		scrollTo(y);
	}

	@Override
	protected float layout() {
		if (items.isEmpty())
			return 0;
		float w = getContentSize().width, h = getContentSize().height;
		float iw = items.get(0).getWidth(), ih = items.get(0).getHeight();
		float left = leftMargin >= 0 ? leftMargin : (w - column * iw - (column - 1) * h_space) / 2;
		for (int i = 0; i < items.size(); i++) {
			Button b = items.get(i);
			float x = left + (i % column) * (iw + h_space), top = h - space - (i / column) * (ih + space);
			b.setPosition(x + b.getAnchorX() * iw, top - ih + b.getAnchorY() * ih);
		}
		return space + (items.size() + column - 1) / column * (ih + space);
	}
}
