/*
 * Makes one grid cell per icon: the shared background with the icon centred on it at z 1, plus the
 * lock icon at z 2 when that position is locked. setData swaps both lists before
 * notifyDataSetChanged, so the refresh reads the new data.
 */
package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

/**
 * Grid cells: the cell background with the icon fitted on it, and the lock icon in the
 * bottom-right corner of locked cells.
 */
public class MKSimpleAdapter extends MKBaseAdapter {
	private ArrayList<Texture2D> icons;
	private Texture2D lockIcon, cellBg;
	private boolean[] locked;

	public MKSimpleAdapter(ArrayList<Texture2D> icons, Texture2D lockIcon, Texture2D cellBg, boolean[] locked) {
		this.icons = icons;
		this.lockIcon = lockIcon;
		this.cellBg = cellBg;
		this.locked = locked;
	}

	/** Shows another category's items. */
	public void setData(ArrayList<Texture2D> icons, boolean[] locked) {
		this.icons = icons;
		this.locked = locked;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null icon list counts as empty.
		return icons == null ? 0 : icons.size();
	}

	@Override
	public Button getView(int position) {
		Button b = Button.make(Sprite.make(cellBg), null, null, null);
		float w = cellBg.getWidth(), h = cellBg.getHeight();
		Texture2D t = icons.get(position);
		Sprite icon = Sprite.make(t);
		// Fits the icon into 85% of the cell on its tighter axis and never enlarges it: a 200x100
		// icon in a 100x100 cell gets min(0.5, 1) × 0.85 = 0.425.
		icon.setScale(Math.min(1f, 0.85f * Math.min(w / t.getWidth(), h / t.getHeight())));
		icon.setPosition(w / 2, h / 2);
		b.addChild(icon, 1);
		// A null locked array means no cell is locked; otherwise it needs an entry for every
		// position.
		if (locked != null && locked[position]) {
			Sprite lock = Sprite.make(lockIcon);
			// Half the lock's size in from the bottom-right corner keeps it inside the cell.
			lock.setPosition(w - lockIcon.getWidth() / 2, lockIcon.getHeight() / 2);
			b.addChild(lock, 2);
		}
		return b;
	}
}
