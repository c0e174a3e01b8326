package com.zenlerix.framework.widget;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.dialog.DialogPopupTransition;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

/**
 * Eagerly created singleton holding the style and image paths that every dialog and every
 * BaseScene button reads.
 */
public class MKDialogFactory {

	public static MKDialogFactory instance = new MKDialogFactory();
	
	public String dialog_text_style; 
	
	/**
	 * Defaults; createDialog overwrites both whenever the base width or height is 640.
	 */
	public float dialog_text_size = 30f;
	public float dialog_text_width = 380f;
	private WYColor3B dialog_text_color = new WYColor3B(0, 0, 0);
	
	//다이알로그 배경 그림 파일과 기본 버튼 그림 파일의 풀 경로.
	public String bgPath;
	public String btnPath;
	//다이알로그의 yes no 버튼 그림 파일의 풀경로.
	public String bntCanclePath;
	public String btnokPath;
	// 다이얼로그를 보관하는 배열
	public ArrayList<Dialog> dialogs = new ArrayList<Dialog>();
	
	//다이알로그 레이블의 사이즈
	private float labelcontent_w = -1;
	/**
	 * A labelcontent_w of -1 means no explicit box size. labelcontent_h is only used once a width
	 * other than -1 is set.
	 */
	private float labelcontent_h;
	/**
	 * 域外对象禁止初始化
	 */
	private MKDialogFactory() {
		
	}
	
	public static MKDialogFactory getInstance() {
		return instance;
	}
	
	/**
	 * 创建一个dialog
	 */
	public Dialog createDialog(String title, String content) {
		//텍스쳐로 다이알로그 배경을 만드는 과정. 9patch 이미지로 하고 NinePatchSprite클래스 사용함.
		Texture2D bgTexture = TextureManagerUtil.getInstance().createTexture(bgPath, null);
		// bgPath must be set before the first dialog is created.
		NinePatchSprite bg = NinePatchSprite.make(bgTexture, WYRect.make(130, 20, 10, 10));
		//640 기준 해상도에서는 글자 크기와 너비를 키움.
		if(BaseApplication.BASE_WIDTH == 640 ||  BaseApplication.BASE_HEIGHT == 640){
			dialog_text_size = 40;
			dialog_text_width = 450;
		}
		//다이알로그 안간 표시될 문자열 이미지 만듬.
		Label label_content = Label.make(content, dialog_text_size, null, false,
				dialog_text_width, 0);
		//다이알로그에 표시될 Label의 폰트타입 지정을 위함.
		if(dialog_text_style!=null)
			label_content.setFontPath(dialog_text_style,false);
		//다이알로그에 표시될 Label의 박스 크기 셋팅을 위함. 너비와 높이를 셋팅해줄 수 있음.
		if(labelcontent_w != -1)
			label_content.setContentSize(labelcontent_w, labelcontent_h);
		// The colour is read per call, so a later setter affects only dialogs created after it.
		label_content.setColor(dialog_text_color);
		//다이알로그 박스 만들고 배경이미지, 패딩값, 표시문자열, 다이알로그 등장 트렌지션 셋팅함.
		Dialog dialog = Dialog.make();
		dialog.setBackground(bg);
		dialog.setBackgroundPadding(20, 20, 20, 30);
		dialog.setContent(label_content);
		dialog.setTransition(DialogPopupTransition.make());
		//다이알로그 박스의 자동메모리 해제를 위한 셋팅
		dialog.autoRelease(true);

		// Each call returns a new dialog; it is not added to the dialogs list.
		return dialog;
	}

	/**
	 * 置文本宽/高
	 */
	//레이블의 w,h 셋팅 하는 함수.
	public void set_lablecontent_size(float w, float h) {
		this.labelcontent_w = w;
		this.labelcontent_h = h;
	}
	
	public void recycleDialog() {

	}

	public String getDialog_text_style() {
		return dialog_text_style;
	}

	public void setDialog_text_style(String dialog_text_style) {
		this.dialog_text_style = dialog_text_style;
	}

	public float getDialog_text_size() {
		return dialog_text_size;
	}

	public void setDialog_text_size(float dialog_text_size) {
		this.dialog_text_size = dialog_text_size;
	}

	public float getDialog_text_width() {
		return dialog_text_width;
	}

	public void setDialog_text_width(float dialog_text_width) {
		this.dialog_text_width = dialog_text_width;
	}

	public WYColor3B getDialog_text_color() {
		return dialog_text_color;
	}

	public void setDialog_text_color(WYColor3B dialog_text_color) {
		this.dialog_text_color = dialog_text_color;
	}

	public String getBgPath() {
		return bgPath;
	}

	public void setBgPath(String bgPath) {
		this.bgPath = bgPath;
	}

	public String getBtnPath() {
		return btnPath;
	}

	public void setBtnPath(String btnPath) {
		this.btnPath = btnPath;
	}

	public String getBntCanclePath() {
		return bntCanclePath;
	}

	public void setBntCanclePath(String bntCanclePath) {
		this.bntCanclePath = bntCanclePath;
	}

	public String getBtnokPath() {
		return btnokPath;
	}

	public void setBtnokPath(String btnokPath) {
		this.btnokPath = btnokPath;
	}
}
