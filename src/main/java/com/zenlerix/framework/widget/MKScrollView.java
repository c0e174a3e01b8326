package com.zenlerix.framework.widget;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

/**
 * A clipped view of its adapter's item buttons that handles touches itself: a drag scrolls along
 * its axis, a tap with little movement reports the item under the finger.
 */
public abstract class MKScrollView extends Layer {

	public interface MKOnViewItemClick {
		void onItemClick(int position, Button convertView);
	}

	/** Movement (design units) above which a touch is a drag, not a tap. */
	private static final float TAP_SLOP = 10;

	protected MKBaseAdapter adapter;
	protected MKOnViewItemClick onItemClick;
	protected ArrayList<Button> items = new ArrayList<Button>();
	protected Layer container = Layer.make();
	protected int space;
	protected boolean horizontal;
	/** Scroll distance along the axis, from 0 to extent minus the view's length. */
	protected float offset, extent;
	private float lastX, lastY, moved;

	public MKScrollView() {
		setRelativeAnchorPoint(true);
		setTouchEnabled(true);
		addChild(container);
	}

	/** Positions the items in this view's local space and returns their length along the axis. */
	protected abstract float layout();

	public void setSize(int w, int h) {
		setContentSize(w, h);
	}

	@Override
	public void setContentSize(float w, float h) {
		super.setContentSize(w, h);
		setClipRect(WYRect.make(0, 0, w, h), true);
		relayout();
	}

	public void setSpace(int space) {
		this.space = space;
		relayout();
	}

	public void setAdapter(MKBaseAdapter adapter) {
		this.adapter = adapter;
		adapter.setScrollView(this);
		rebuild();
	}

	public void setOnVewItemClick(MKOnViewItemClick l) {
		onItemClick = l;
	}

	public Button getItemView(int position) {
		return items.get(position);
	}

	public int getItemCount() {
		return items.size();
	}

	void rebuild() {
		container.removeAllChildren(false);
		items.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			Button b = adapter.getView(i);
			b.setTouchEnabled(false);
			items.add(b);
			container.addChild(b);
		}
		relayout();
	}

	protected void relayout() {
		if (container == null)
			return;
		extent = layout();
		scrollTo(offset);
	}

	protected void scrollTo(float o) {
		float max = Math.max(0, extent - (horizontal ? getContentSize().width : getContentSize().height));
		offset = Math.max(0, Math.min(o, max));
		if (horizontal)
			container.setPosition(-offset, 0);
		else
			container.setPosition(0, offset);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		if (!hitTest(p.x, p.y))
			return false;
		lastX = p.x;
		lastY = p.y;
		moved = 0;
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		moved += Math.abs(p.x - lastX) + Math.abs(p.y - lastY);
		scrollTo(offset + (horizontal ? lastX - p.x : p.y - lastY));
		lastX = p.x;
		lastY = p.y;
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		if (moved > TAP_SLOP || onItemClick == null || !hitTest(p.x, p.y))
			return true;
		for (int i = 0; i < items.size(); i++) {
			Button b = items.get(i);
			if (b.isVisible() && b.isEnabled() && b.hitTest(p.x, p.y)) {
				onItemClick.onItemClick(i, b);
				break;
			}
		}
		return true;
	}
}
