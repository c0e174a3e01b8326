package com.zenlerix.framework.layers;

import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.zenlerix.framework.widget.MKFavoriteAdapter;
import com.zenlerix.framework.widget.MKGridView;
import com.zenlerix.framework.widget.MKScrollView;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.opengl.Texture2D;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved favourites in a grid. A tap shows the picture in the pop layer, or in delete mode asks
 * to delete it.
 */
public abstract class BaseFavoriteLayer extends BaseLayer implements MKScrollView.MKOnViewItemClick {
	/** share subject, share body, delete title, delete question, album saved, album failed */
	protected String[] texts;
	/** Thumbnails, newest first; pictures holds the matching full pictures. */
	protected ArrayList<Texture2D> texs = new ArrayList<Texture2D>();
	private ArrayList<File> pictures = new ArrayList<File>();
	protected MKFavoriteAdapter adapter;
	protected MKGridView mGridView;
	protected PopLayer popLayer;
	private boolean editMode;
	private int current = -1;
	private Dialog deleteDialog;

	public BaseFavoriteLayer() {
		initNecessaryInfo();
		// The eat screen saves <time>.png and <time>_thumb.png in files/favorites.
		File[] thumbs = new File(context.getFilesDir(), "favorites").listFiles((dir, name) -> name.endsWith("_thumb.png"));
		if (thumbs != null) {
			Arrays.sort(thumbs, (a, b) -> Long.compare(time(b), time(a)));
			for (File t : thumbs) {
				File pic = new File(t.getParentFile(), time(t) + ".png");
				if (pic.exists()) {
					texs.add(Texture2D.makeBitmap(BitmapFactory.decodeFile(t.getPath())));
					pictures.add(pic);
				}
			}
		}
		mGridView = new MKGridView();
		// Hangs from its position: the grid fills the screen below the top bar.
		mGridView.setAnchor(0.5f, 1);
		mGridView.setOnVewItemClick(this);
	}

	private static long time(File thumb) {
		String n = thumb.getName();
		return Long.parseLong(n.substring(0, n.length() - "_thumb.png".length()));
	}

	public boolean isEditMode() {
		return editMode;
	}

	/** Toggles delete mode, where each picture shows its close icon. */
	public void editPic() {
		editMode = !editMode;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(int position, Button convertView) {
		current = position;
		if (editMode) {
			deleteDialog = getDialog(texts[2], texts[3], 3);
			deleteDialog.show(true);
		} else {
			popLayer.setPicture(Texture2D.makeBitmap(BitmapFactory.decodeFile(pictures.get(position).getPath())));
			popLayer.setVisible(true);
		}
	}

	@Override
	public void btnOkClick_new(Object d) {
		super.btnOkClick_new(d);
		if (d == deleteDialog) {
			deleteDialog = null;
			deletePicture();
		}
	}

	/** Deletes the current picture and its thumbnail from the store and the grid. */
	public boolean deletePicture() {
		File pic = pictures.remove(current);
		String n = pic.getName();
		boolean ok = pic.delete();
		new File(pic.getParentFile(), n.substring(0, n.length() - 4) + "_thumb.png").delete();
		texs.remove(current);
		current = -1;
		adapter.notifyDataSetChanged();
		return ok;
	}

	/** Starts an email with the current picture attached. */
	public boolean sharePicture() {
		sendPicture(pictures.get(current), texts[0], texts[1]);
		return true;
	}

	/** Saves the current picture to the device's pictures, then reports it with showAlbumDialog. */
	public boolean addToAlbum() {
		File pic = pictures.get(current);
		boolean ok;
		try {
			ok = MediaStore.Images.Media.insertImage(context.getContentResolver(), pic.getPath(), pic.getName(), null) != null;
		} catch (Exception e) {
			ok = false;
		}
		showAlbumDialog(ok);
		return ok;
	}

	public abstract void showAlbumDialog(boolean isSuccess);

	@Override
	public boolean onBack() {
		if (popLayer != null && popLayer.isVisible()) {
			popLayer.setVisible(false);
			return true;
		}
		return false;
	}
}
