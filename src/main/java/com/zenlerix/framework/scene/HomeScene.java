/*
 * Keeps one layer as the scene's current layer and answers the back button with an exit dialog
 * instead of leaving the scene. The dialog's confirm button calls btnOkClick with the dialog as
 * its argument, which saves settings and ends the process.
 */
package com.zenlerix.framework.scene;

import android.content.Context;

import com.zenlerix.framework.R;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.utils.TargetSelector;

public class HomeScene extends BaseScene {

	protected static final int DIALOG_EXIT = 1;
	protected static final int DIALOG_LOAD_IAB_INFO = 2;
	protected Dialog dialog;
	
	public HomeScene(BaseLayer layer) {
		super();
		
		// BaseScene's resume, pause and back handling act on currentLayer.
		currentLayer = layer;
		addChild(layer);
	}
	
	@Override
	protected boolean onBackButton() {
		//종료 다이알로그를 띄워 준다.
		dialog = createDialog(DIALOG_EXIT);
		dialog.show(true);
		
		return true;
	}

	/**
	 * Only DIALOG_EXIT builds a new dialog; any other id returns the dialog field unchanged, which
	 * may be null.
	 */
	public Dialog createDialog(int id) {
		//종료 다이알로그를 만들고 확인 버튼에 btnOkClick을 연결함.
		switch (id) {
		case DIALOG_EXIT:
			dialog = MKDialogFactory.getInstance().createDialog(context.getString(R.string.exit_title), context.getString(R.string.exit_message));
			// The dialog goes in the selector's argument array so btnOkClick can dismiss it.
			dialog.addTwoColumnsButton(
					btnOk, labelOk,
					new TargetSelector(this, "btnOkClick(Object)", new Object[] {dialog}), 
					btnCancel, labelCancel,null);
			break;
		}
		
		return dialog;
	}
	
	public void btnOkClick(Object d) {
		//종료 다이알로그의 확인 버튼을 누를 때 처리.
				
		//텍스쳐를 지우고 
		TextureManager tm = TextureManager.getInstance();
		tm.removeAllTextures();
		AppSettings mySettings = AppSettings.getInstance();
		String settingPref = "myCustomSharedPrefs";
		// Settings are saved here because killing the process afterwards ends the app.
		mySettings.save(context.getSharedPreferences(settingPref, Context.MODE_PRIVATE));
		
		((Dialog) d).dismiss(true);
		
		//앱 프로세스를 종료함.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onBackButton();
	}
}
