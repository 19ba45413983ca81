/*
 * Controls the normal-size streaming menu panel, the mirror of the full one. It shows only while
 * the shared flag says normal is active.
 */
package tw.com.obdalio.gameresource.view.streaming;

import android.view.View;
import android.widget.ImageButton;

import tw.com.obdalio.gameresource.R;

public class StreamingNormalMenuCtrl extends StreamingMenuCtrl{
	private ImageButton btnFull;
	private View menu;

	public StreamingNormalMenuCtrl(View integrateMenu) {
		super(integrateMenu);
		
		menu = integrateMenu.findViewById(R.id.video_menu_normal);
		findWidget(menu);
		setListener();
	}
	
	protected void findWidget(View view) {
		super.findWidget(view);
		btnFull = (ImageButton) view.findViewById(R.id.btn_video_full);
	}
	
	protected void setListener() {
		super.setListener();
		
		// The full button notifies the listener, hides the menu and hands showing over to the full
		// controller.
		btnFull.setOnClickListener(onClickFull);
	}

	@Override
	public void showMenu() {
		if (isNormalMenuShowing) {
			showIntegrateMenu();
			menu.setVisibility(View.VISIBLE);
		} else {
			menu.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener onClickFull = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			clickStatusListener.onClickFull();
			hideMenu();
			// Cleared after hideMenu, so the hide listener still sees normal mode.
			isNormalMenuShowing = false;
		}
	};
}
