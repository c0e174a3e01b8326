package com.zenlerix.framework.scene;

import android.content.Context;

import com.zenlerix.framework.R;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * Base scene that builds the shared dialog buttons and routes back, pause and resume to the
 * current layer.
 */
public class BaseScene extends Scene {

	//다이알로깅에서 확인이라는 글자 드로잉하게 만듬.
	protected Button btnOk; 
	protected Label labelOk;
	//다이알로깅에서 취소라는 글자 드로잉하게 만듬.
	protected Button btnCancel;
	protected Label labelCancel;
	//다이알로깅에서 예라는 글자 드로잉하게 만듬.
	protected Button btnYes;
	
	public interface OnSceneBackListener {
		boolean onSceneBack();
	}

	
	//레이어타입의 화면이 복귀 되는 이벤트 처리를 위한 객체 제작.
	protected OnSceneBackListener onSceneBackListener = null;
	
	//현재 씬에 표시되는 레이어.
	protected BaseLayer currentLayer = null;
	
	/**
	 * Field initializers run before the constructor body, so the constructor below can already
	 * read strings from this context.
	 */
	protected Context context = Director.getInstance().getContext();
	
	/**
	 * 백버튼 작동을 위한 함수.
	 */
	@Override
	protected boolean onBackButton() {
		// The layer gets the back press first. Only if it declines does the listener decide, and
		// if there is no listener or it also declines, the scene is popped. The method always
		// returns true, so back is always consumed here. currentLayer must be set.
		if(!currentLayer.onBack()) {
		if( onSceneBackListener!=null && onSceneBackListener.onSceneBack())
			 return true ;
		else BaseActivity.popScene();	
		}
		return true;
	}
	
	
	
	/**
	 * The factory's button paths must be set before any scene is built. btnPath is read on every
	 * construction, for btnYes and for any button without its own image.
	 */
	public BaseScene() {
		if(MKDialogFactory.getInstance().btnokPath!=null){
			//이미지로 버튼을 만들거라면..실제로 라벨에 글씨는 보이지 않지만 정적으로 라벨선언이 필요함.
			labelOk = Label.make(" ");
			//이미지 버튼으로 만드는것. 
			btnOk  = Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnokPath)), null, null,null);
		}else{
			//글씨로 버튼을 만드는것. 
			labelOk = Label.make(context.getString(R.string.alert_dialog_yes),30f);
			//버튼에서 이미지가 사용 될거니까 기본 이미지를 인자로 넣어 버튼 생성자 호출.
			btnOk = Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnPath)), null, null,null);
		}
		//이미지로 버튼을 만드는경우.
		if(MKDialogFactory.getInstance().bntCanclePath!=null){
			// A blank label is still made so the image button has a label to pair with.
			labelCancel = Label.make(" ");
			btnCancel = Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().bntCanclePath)), null, null,null);
		}else{
			btnCancel = Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnPath)), null, null,null);
			labelCancel = Label.make(context.getString(R.string.alert_dialog_no),30f);
		}
		btnYes = Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnPath)), null, null,null);
	}

	public OnSceneBackListener getOnSceneBackListener() {
		return onSceneBackListener;
	}

	public void setOnSceneBackListener(OnSceneBackListener onSceneBackListener) {
		this.onSceneBackListener = onSceneBackListener;
	}
	
	public BaseLayer getCurrentLayer() {
		return currentLayer;
	}
	
	//씬이 다시 보일 때 현재 레이어를 재개함.
	public void onResume(boolean isNew) {
		// Needs currentLayer to be set, as onPause does too.
		getCurrentLayer().resume(isNew);
	}

	
	//씬이 빠져 나가게 될 때 현재 레이어를 멈춤.
	public void onPause() {
		getCurrentLayer().pause();
	}
}
