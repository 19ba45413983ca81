/*
 * Shared logic for the streaming overlay menus. It holds the overlay root and four stream buttons,
 * and highlights the current stream. It also hides the overlay and notifies the listeners.
 * currentStreaming and isNormalMenuShowing are static, so the full and normal controllers see one
 * state. Subclass constructors must call findWidget on their own panel before setListener.
 */
package tw.com.obdalio.gameresource.view.streaming;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import tw.com.obdalio.gameresource.R;

public abstract class StreamingMenuCtrl {
	protected IClickStatusListener clickStatusListener;
	private IMenuHideListener menuHideListener;
	public static enum SelectedStreaming {
		LIVE_2, LIVE_1, ZOOM_OUT, ZOOM_IN
	};
	/**
	 * Must be set before showIntegrateMenu runs, because a switch on a null enum throws
	 * NullPointerException.
	 */
	public static SelectedStreaming currentStreaming;
	public static boolean isNormalMenuShowing;
	
	private View integrateMenu;
	private ImageButton btnMenuOver;
	private ImageButton btnLive2;
	private ImageButton btnLive1;
	private ImageButton btnZoomOut;
	private ImageButton btnZoomIn;
	private View beforeSelectedButton;

	public StreamingMenuCtrl(View integrateMenu){
		this.integrateMenu = integrateMenu;
		// Each construction resets the shared flag to normal, including for controllers already
		// built.
		isNormalMenuShowing = true;
	}
	
	protected void showIntegrateMenu() {
		integrateMenu.setVisibility(View.VISIBLE);
		switch(currentStreaming){
		case LIVE_2:
			setSelectedButton(btnLive2);
			break;
		case LIVE_1:
			setSelectedButton(btnLive1);
			break;
		case ZOOM_OUT:
			setSelectedButton(btnZoomOut);
			break;
		case ZOOM_IN:
			setSelectedButton(btnZoomIn);
			break;
		}
	}
	
	protected void hideMenu() {
		integrateMenu.setVisibility(View.GONE);
		// menuHideListener must be set before any hide; it is called after the overlay is gone.
		menuHideListener.onMenuHide();
	}
	
	/**
	 * Buttons are looked up under the given panel, not integrateMenu, so each subclass binds the
	 * copies inside its own panel. setListener dereferences these, so this must run first.
	 */
	protected void findWidget(View view) {
		btnMenuOver =  (ImageButton) view.findViewById(R.id.btn_video_menu_over);
		btnLive2 = (ImageButton) view.findViewById(R.id.btn_video_live2);
		btnLive1 = (ImageButton) view.findViewById(R.id.btn_video_live1);
		btnZoomOut = (ImageButton) view.findViewById(R.id.btn_video_zoom_out);
		btnZoomIn = (ImageButton) view.findViewById(R.id.btn_video_zoom_in);
	}
	
	protected void setListener() {
		// A click on the overlay itself, outside any button, hides the menu just like the over
		// button.
		integrateMenu.setOnClickListener(onClickMenu);
		btnMenuOver.setOnClickListener(onClickMenu);
		btnLive2.setOnClickListener(onClickLive2);
		btnLive1.setOnClickListener(onClickLive1);
		btnZoomOut.setOnClickListener(onClickZoomOut);
		btnZoomIn.setOnClickListener(onClickZoomIn);
	}
	
	public void setClickStatusListener(IClickStatusListener clickStatusListener) {
		this.clickStatusListener =  clickStatusListener;
	}
	
	public void setMenuHideListener(IMenuHideListener menuHideListener){
		this.menuHideListener = menuHideListener;
	}
	
	public abstract void showMenu();
	
	public interface IClickStatusListener {
		public void onClickLive2();

		public void onClickLive1();

		public void onClickZoomOut();

		public void onClickZoomIn();
		
		public void onClickFull();
		
		public void onClickNormal();
	}
	
    public interface IMenuHideListener {
        public void onMenuHide();
    }
    
    // The selected button swallows touches so it cannot be clicked again
    private void setSelectedButton(View nowSelectedButton){
    	if(beforeSelectedButton != null){
    		beforeSelectedButton.setOnTouchListener(null);
    		beforeSelectedButton.setSelected(false);
        	beforeSelectedButton.setClickable(true);
    	}    	
    	// preventClick consumes every touch and clickable is cleared, so the current stream cannot
    	// be picked again. The previous button gets both back above.
    	nowSelectedButton.setOnTouchListener(preventClick);
    	nowSelectedButton.setSelected(true);
    	nowSelectedButton.setClickable(false);
    	beforeSelectedButton = nowSelectedButton;
    }
    
    private View.OnClickListener onClickMenu = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hideMenu();
		}
	};
	
	private View.OnClickListener onClickLive2 = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The stream is recorded and highlighted before the listener runs, so the listener
			// already sees the new currentStreaming; clickStatusListener must be set by then.
			currentStreaming = SelectedStreaming.LIVE_2;
			setSelectedButton(v);
			clickStatusListener.onClickLive2();
			hideMenu();
		}
	};
	
	private View.OnClickListener onClickLive1 = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			currentStreaming = SelectedStreaming.LIVE_1;
			setSelectedButton(v);
			clickStatusListener.onClickLive1();
			hideMenu();
		}
	};
	
	private View.OnClickListener onClickZoomOut = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			currentStreaming = SelectedStreaming.ZOOM_OUT;
			setSelectedButton(v);
			clickStatusListener.onClickZoomOut();
			hideMenu();
		}
	};
	
	private View.OnClickListener onClickZoomIn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			currentStreaming = SelectedStreaming.ZOOM_IN;
			setSelectedButton(v);
			clickStatusListener.onClickZoomIn();
			hideMenu();
		}
	};
	
	private View.OnTouchListener preventClick = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};
	
}
