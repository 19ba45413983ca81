/*
 * Controls the full-screen streaming menu panel. It shows only while the shared flag says normal
 * mode is inactive, and its extra button switches back to normal.
 */
package tw.com.obdalio.gameresource.view.streaming;

import android.view.View;
import android.widget.ImageButton;

import tw.com.obdalio.gameresource.R;

public class StreamingFullMenuCtrl extends StreamingMenuCtrl{
	private ImageButton btnNormal;
	private View menu;
	
	public StreamingFullMenuCtrl(View integrateMenu) {
		super(integrateMenu);
		
		menu = integrateMenu.findViewById(R.id.video_menu_full);
		findWidget(menu);
		setListener();
	}

	protected void findWidget(View view) {
		super.findWidget(view);
		btnNormal = (ImageButton) view.findViewById(R.id.btn_video_normal);
	}
	
	protected void setListener() {
		super.setListener();
		btnNormal.setOnClickListener(onClickNormal);
	}
	
	/**
	 * isNormalMenuShowing is static, so this reads the state left by either controller's full or
	 * normal button.
	 */
	public void showMenu() {
		if(isNormalMenuShowing){
			menu.setVisibility(View.GONE);
		}else{
			showIntegrateMenu();
			menu.setVisibility(View.VISIBLE);
		}
	}
	
	private View.OnClickListener onClickNormal = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			clickStatusListener.onClickNormal();
			hideMenu();
			// Setting the flag makes the normal controller's next showMenu display its panel
			// instead of this one.
			isNormalMenuShowing = true;
		}
	};

}
