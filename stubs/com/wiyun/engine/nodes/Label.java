// Plain stand-in for the engine's Label.
package com.wiyun.engine.nodes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.wiyun.engine.types.WYColor3B;

import java.util.ArrayList;
import java.util.List;

/** Text node; unless a content size is set, it is the measured text (wrapped at lineWidth if given). */
public class Label extends Node {
	private String text;
	private float lineWidth;
	private boolean sized;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	protected Label(String text, float fontSize, float lineWidth) {
		this.text = text == null ? "" : text;
		this.lineWidth = lineWidth;
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		measure();
	}

	public static Label make(String text) {
		return new Label(text, 24, 0);
	}

	public static Label make(String text, float fontSize) {
		return new Label(text, fontSize, 0);
	}

	public static Label make(String text, float fontSize, String fontPath, boolean isFile, float lineWidth, int style) {
		Label l = new Label(text, fontSize, lineWidth);
		if (fontPath != null) l.setFontPath(fontPath, isFile);
		return l;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		measure();
	}

	public String getText() {
		return text;
	}

	public float getFontSize() {
		return paint.getTextSize();
	}

	public void setColor(WYColor3B c) {
		paint.setColor(Color.rgb(c.r, c.g, c.b));
	}

	/** isFile false: path is an asset. A font that cannot be loaded leaves the default one. */
	public void setFontPath(String path, boolean isFile) {
		try {
			paint.setTypeface(isFile ? Typeface.createFromFile(path)
					: Typeface.createFromAsset(Director.getInstance().getContext().getAssets(), path));
		} catch (RuntimeException e) {
		}
		measure();
	}

	@Override
	public void setContentSize(float w, float h) {
		sized = true;
		super.setContentSize(w, h);
	}

	private List<String> lines() {
		List<String> out = new ArrayList<String>();
		for (String para : text.split("\n", -1)) {
			if (lineWidth <= 0) {
				out.add(para);
				continue;
			}
			String line = "";
			for (String w : para.split(" ")) {
				String t = line.isEmpty() ? w : line + " " + w;
				if (!line.isEmpty() && paint.measureText(t) > lineWidth) {
					out.add(line);
					line = w;
				} else line = t;
			}
			out.add(line);
		}
		return out;
	}

	private void measure() {
		if (sized) return;
		float w = 0;
		List<String> lines = lines();
		for (String l : lines) w = Math.max(w, paint.measureText(l));
		width = lineWidth > 0 ? lineWidth : w;
		height = lines.size() * paint.getFontSpacing();
	}

	@Override
	protected void drawSelf(Canvas c) {
		List<String> lines = lines();
		float sp = paint.getFontSpacing(), y = (height - lines.size() * sp) / 2 - paint.ascent();
		for (String l : lines) {
			c.drawText(l, (width - paint.measureText(l)) / 2, y, paint);
			y += sp;
		}
	}
}
