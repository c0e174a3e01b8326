/*
 * Lets the player stamp six cookie cutters onto the rolled dough. A horizontal list of 30 small
 * cutter icons selects a cutter type and loads its large texture; tapping the dough then places
 * that texture wherever checkPoint accepts it. Each accepted placement records its type, and the
 * sixth one starts Step04 with the list of types in placement order.
 */
package com.welvevel.android_make_xmascookie.step;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import com.zenlerix.framework.layers.BaseOperateLayer;
import com.zenlerix.framework.layers.StepLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.widget.MKBaseAdapter;
import com.zenlerix.framework.widget.MKListView;
import com.zenlerix.framework.widget.MKScrollView;
import com.zenlerix.framework.widget.MKTypeBtnAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class Step03 extends StepLayer {
	/**
	 * Rectangles of the cutters already placed, used to reject overlaps; it never holds more than
	 * six.
	 */
	private ArrayList<WYRect> limit = new ArrayList<WYRect>();
	private Texture2D Tex;
	/**
	 * Index of the selected cutter, -1 until a list item is picked; Tex stays null until then,
	 * which blocks any placement.
	 */
	private int type = -1;
	private ArrayList<Texture2D> adTex = new ArrayList<Texture2D>();
	private int count;
	private ArrayList<Integer> types = new ArrayList<Integer>();
	public Step03(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		final Sprite top = (Sprite) Sprite.make(
				Texture2D.make("images/ingredient/ui/ui02_default_toolbar.png"))
				.autoRelease();
		top.setAnchor(0.5f, 1);
		top.setPosition(240, 800);
		addChild(top, 0);
		MKSprite mine = (MKSprite)new MKSprite(
				Texture2D.make("images/ingredient/page3_5.png")).autoRelease();
		mine.setPosition(240, 320);
		mine.setTag(1);
		mine.setOnMKSpriteTouchListener(this);
		addChild(mine, 0);
		
		// cutters may only be placed inside the dough, inset by 10 on each side
		roRect = mine.getBoundingBoxRelativeToWorld();
		roRect = WYRect.make(roRect.minX() + 10, roRect.minY() + 10, roRect.size.width - 20, roRect.size.height - 20);
		
		for (int i = 0;i<30;i++){
			adTex.add(Texture2D.make("images/ingredient/cuter/cutter_small/cutter_small"+i+".png"));
		}
		MKBaseAdapter adapter = new MKTypeBtnAdapter(adTex);
		MKListView list = new MKListView();
		list.setSize(480, 95);
		list.setRelativeAnchorPoint(true);
		list.setAnchor(0, 1);
		list.setPosition(0, 739);
		list.setSpace(20);
		list.setAdapter(adapter);
		list.setOnVewItemClick(new MKScrollView.MKOnViewItemClick() {
			@Override
			public void onItemClick(int position, Button convertView) {
				// Picking the cutter that is already selected keeps the loaded texture instead of
				// making it again.
				if (type != position){
				type = position;
				Tex = Texture2D.make("images/ingredient/cuter/cutter_big/cutter_big"+type+".png");
				}
			}
		});
		list.setHorizontal(true);
		addChild(list, 0);
	}
	WYRect roRect;
	/**
	 * Accepts a placement only while fewer than six are stored, and only if the cutter's rectangle
	 * centered on p lies fully inside roRect and touches no earlier one; an accepted rectangle is
	 * recorded. Example: a 100 by 80 cutter at (240,320) tests the rectangle (190,280,100,80).
	 */
	boolean checkPoint(WYPoint p) {
		if (limit.size() == 6){
			return false;
		}
		WYRect rec = WYRect.make(p.x - Tex.getWidth() / 2, p.y - Tex.getHeight() / 2,
				Tex.getWidth(), Tex.getHeight());
		if (roRect.containsRect(rec)){
			for (WYRect lp : limit) {
				if (lp.isIntersect(rec)) {
					return false;
				}
			}
		}else{
			return false;
		}
		
		limit.add(rec);
		return true;
	}
	
	@Override
	@SuppressLint("UseValueOf")
	public void onClickDownSprite(MKSprite mSprite, int tag, MotionEvent event) {
		if (tag == 1){
			if (Tex != null){
				// Touch coordinates are converted to the engine's GL space before the test so they
				// match roRect.
				WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
				if (checkPoint(p)){
					Sprite s = (Sprite)Sprite.make(Tex).autoRelease();
					s.setPosition(p);
					addChild(s, 0);
					types.add(new Integer(type));
					count++;
					// The sixth placement starts Step04; after that checkPoint refuses more
					// because limit holds six.
					if (count == 6){
						OperateEnd(new Step04(mOperateParent,types));
					}
				}
			}
		}
	}
	@Override
	public void End() {
		
	}
	@Override
	public void jOnEnter() {
		super.jOnEnter();
	}
	
	/**
	 * Frees the 30 list textures and the selected large one when the step is removed; jOnExit does
	 * the same.
	 */
	@Override
	public void onRemoved() {
		super.onRemoved();
		mTextureManagerUtil.recycle(adTex, true);
		if (Tex != null) {
			Tex.autoRelease();
		}
	}
	@Override
	public void jOnExit() {
		super.jOnExit();
		mTextureManagerUtil.recycle(adTex, true);
		if (Tex != null) {
			Tex.autoRelease();
		}
	}
}
