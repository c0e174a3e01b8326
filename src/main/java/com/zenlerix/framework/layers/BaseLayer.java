package com.zenlerix.framework.layers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.io.File;
import java.util.WeakHashMap;

/**
 * Root of all layers: shared context, audio, dialog buttons and the lifecycle hooks that scenes
 * and GameScene call.
 */
public class BaseLayer extends Layer {

	protected Context context = Director.getInstance().getContext();
	protected Label labelOk, labelCancel;
	protected Button btnYes, btnCancel;
	protected AndroidAudio mAudio = AndroidAudio.getInstance(context);
	protected TextureManagerUtil mTextureManagerUtil = TextureManagerUtil.getInstance();
	protected GameScene gameScene;
	/** Id given to getDialog for each dialog it built: 1 restart, 2 reset. */
	private final WeakHashMap<Object, Integer> dialogIds = new WeakHashMap<Object, Integer>();

	public BaseLayer() {
		MKDialogFactory f = MKDialogFactory.getInstance();
		btnYes = Button.make(Sprite.make(Texture2D.make(f.btnPath)), null, null, null);
		btnCancel = Button.make(Sprite.make(Texture2D.make(f.bntCanclePath != null ? f.bntCanclePath : f.btnPath)), null, null, null);
	}

	public void initNecessaryInfo() {
	}

	/** A yes/no dialog; yes runs btnOkClick_new(dialog), no only closes it. */
	public Dialog getDialog(String title, String msg, int id) {
		Dialog d = MKDialogFactory.getInstance().createDialog(title, msg);
		d.addTwoColumnsButton(btnYes, labelOk, new TargetSelector(this, "btnOkClick_new(Object)", new Object[] { d }),
				btnCancel, labelCancel, null);
		dialogIds.put(d, id);
		return d;
	}

	public int getDialogId(Object dialog) {
		Integer id = dialogIds.get(dialog);
		return id == null ? 0 : id;
	}

	public void btnOkClick_new(Object d) {
		if (((Dialog) d).isShowing())
			((Dialog) d).dismiss(true);
		if (getDialogId(d) == 1)
			BaseActivity.popScene();
	}

	public void setGameScene(GameScene gameScene) {
		this.gameScene = gameScene;
	}

	public GameScene getGameScene() {
		return gameScene;
	}

	/** Offers the picture file to an email app with the given subject and body. */
	protected void sendPicture(File picture, String subject, String body) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/png");
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, body);
		i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
		context.startActivity(i);
	}

	/** The layer above this one was removed. */
	public void onReAdd() {
	}

	/** Called before GameScene or the operate layer takes this layer out. */
	public void onRemoved() {
		destory();
	}

	protected void destory() {
	}

	public void resume(boolean isNew) {
	}

	public void pause() {
	}

	public boolean onBack() {
		return false;
	}
}
