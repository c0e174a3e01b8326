/*
 * Popup layer for the favorites screen that adds share and album buttons. Button slot i takes its
 * position from index i+1 of the position arrays, so index 0 (240, 400) is not used for a button
 * here. The delete slot's image is null, so no delete button is made. Each button names its
 * handler on this layer by a method-name string.
 */
package com.welvevel.android_make_xmascookie.layer;

import com.zenlerix.framework.layers.BaseFavoriteLayer;
import com.zenlerix.framework.layers.PopLayer;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class MPopLayer extends PopLayer{
	public Button btn_album;
	public Button btn_share;
	
	public MPopLayer(BaseFavoriteLayer mFavoriteLayer, String[] btnSprite,
			float[] x_position, float[] y_position) {
		super(mFavoriteLayer, btnSprite, x_position, y_position);
	}
	
	@Override
	public void initPopLayer() {
        /*layer infomations*/
		final String [] btnSprite={
				"images/ingredient/ui/ui03_btn_share.png",
				"images/ingredient/ui/ui03_btn_album.png",
				null,
		};
		final float [] x_position={
				240,
				50,// share
				300, //add to album
				0, // delete
		};
		final float [] y_position={	
				400,
				30,// share 
				30,// add to album
				0, // delete
		};
		
		setTouchEnabled(true);
		// Touch is enabled and scale calculated before any button is created.
		calculateScale();
		 /* share button*/
		if (btnSprite[0] !=null){
			// Share sits at (50, 30) and album at (300, 30), both anchored at their bottom-left
			// corner.
			btn_share= Button.make(Sprite.make(Texture2D.make(btnSprite[0])),null, null, null, this, "sharePic");
			btn_share.setAnchor(0F, 0F);
			btn_share.setPosition(x_position[1], y_position[1]);
			addChild(btn_share, 1);
		}
		 /* album button*/
		if (btnSprite[1] !=null){
			btn_album= Button.make(Sprite.make(Texture2D.make(btnSprite[1])),null, null, null, this, "addToAlbum");
			btn_album.setAnchor(0F, 0F);
			btn_album.setPosition(x_position[2],y_position[2]);
			addChild(btn_album, 1);
		}
		
		 /* delete button*/
		if (btnSprite[2] != null){
			Button btn_delete= Button.make(Sprite.make(Texture2D.make(btnSprite[2])),null, null, null, this, "deletePic");
			btn_delete.setAnchor(0F, 0F);
			btn_delete.setPosition(x_position[3], y_position[3]);
			addChild(btn_delete, 1);
		}
	}
}
