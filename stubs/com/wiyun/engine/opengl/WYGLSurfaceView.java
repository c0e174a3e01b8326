// Plain stand-in for the engine's WYGLSurfaceView.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/** The activity's engine view: touches go to the Director; a draw shows the running scene. */
public class WYGLSurfaceView extends View {
	public WYGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		Director.getInstance().onTouchEvent(e);
		return true;
	}

	@Override
	protected void onDraw(Canvas c) {
		Scene s = Director.getInstance().getRunningScene();
		if (s == null || getWidth() == 0 || getHeight() == 0) return;
		c.save();
		c.scale(getWidth() / 480f, getHeight() / 800f);
		s.draw(c);
		c.restore();
	}
}
