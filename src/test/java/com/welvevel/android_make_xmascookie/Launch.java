/*
 * Starts the app, prints the visible node tree of the home scene with images, labels and world
 * centres, and writes a snapshot of the scene.
 */
package com.welvevel.android_make_xmascookie;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** The start: `mvn -q test -Dtest=Launch` runs the app, prints the home screen, writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		Player.start();
		print(Player.scene(), "");
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			Player.scene().snapshot().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("snapshot: target/screen.png");
	}

	/**
	 * Recurses depth first, indenting each level by two spaces; an invisible node is skipped
	 * together with its whole subtree.
	 */
	static void print(Node n, String indent) {
		for (Node c : n.getChildren()) {
			if (!c.isVisible())
				continue;
			WYRect r = c.getBoundingBoxRelativeToWorld();
			Sprite s = c instanceof Button ? ((Button) c).getNormalSprite() : c instanceof Sprite ? (Sprite) c : null;
			// A sprite shows its texture path, a label shows its quoted text, and any other node
			// shows nothing.
			String what = s != null && s.getTexture() != null ? String.valueOf(s.getTexture().getPath())
					: c instanceof Label ? "\"" + ((Label) c).getText() + "\"" : "";
			System.out.printf("%s%s tag=%d %s at (%.0f,%.0f)%n", indent, c.getClass().getSimpleName(), c.getTag(), what, r.midX(), r.midY());
			print(c, indent + "  ");
		}
	}
}
