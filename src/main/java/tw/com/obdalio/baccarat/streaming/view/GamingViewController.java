/*
 * Shows the player and banker hands as three card slots each, plus a point total for each side.
 * The setup methods hand role, table id, card and color numbers to one PokerBuilder with a shared
 * listener. When a bitmap is ready, onFinish routes it by role and card index to one of six
 * SqueezeViews. It places the card directly when no pattern is given and squeezes it otherwise.
 * mRole records which side was squeezed last, and clear resets the texts, cards and role together.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.prilario.android.view.TextViewHandler;

import tw.com.obdalio.baccarat.R;

public class GamingViewController extends VController {
	
	public static final int ROLE_BANKER = 0;
	public static final int ROLE_PLAYER = 1;
	public static final int ROLE_NONE = 2;
	
	/**
	 * Slot indexes 0 to 2. The card number reported to onFinish picks the slot, and any other
	 * value is dropped by the default branches.
	 */
	public static final int CARD_1 = 0;
	public static final int CARD_2 = 1;
	public static final int CARD_3 = 2;
	
	private TextView mPlayerValue, mBankerValue;
	
	private SqueezeView mPlayerSqueeze1, mPlayerSqueeze2, mPlayerSqueeze3;
	private SqueezeView mBankerSqueeze1, mBankerSqueeze2, mBankerSqueeze3;
	
	private PokerBuilder mPokerBuilder;
	
	/**
	 * Stays ROLE_NONE until a squeezed card arrives; placing a card directly leaves it unchanged.
	 */
	private int mRole;
	
	private PokerBuilder.OnBuildListener mOnBuildListener = new PokerBuilder.OnBuildListener() {
		
		@Override
		public void onFinish(int role, int tableId, int cardNumber, Bitmap poker, SqueezePattern pattern) {
			// ignore cards built for another table
			if( mPokerBuilder.getId() != tableId ) {
				return;
			}
			// A null pattern means the bitmap is placed directly, and a pattern is passed on to
			// the view to squeeze. A role other than banker or player is dropped.
			if( pattern == null ) {
				if( role == ROLE_BANKER ) {
					setBankerPoker(cardNumber, poker);
				} else if( role == ROLE_PLAYER ) {
					setPlayerPoker(cardNumber, poker);
				}
			} else {
				if( role == ROLE_BANKER ) {
					squeezeBanker(cardNumber, poker, pattern);
				} else if( role == ROLE_PLAYER ) {
					squeezePlayer(cardNumber, poker, pattern);
				}
			}
		}
	};
	
	public GamingViewController(Context context, View parentView, int resId) {
		super(context, parentView, resId);
		
		mPlayerValue = (TextView)getChildView( R.id.ba_view_gaming_player_value );
		mBankerValue = (TextView)getChildView( R.id.ba_view_gaming_banker_value );
		
		mPlayerSqueeze1 = (SqueezeView)getChildView( R.id.ba_view_gaming_player_squeeze_1 );
		mPlayerSqueeze2 = (SqueezeView)getChildView( R.id.ba_view_gaming_player_squeeze_2 );
		mPlayerSqueeze3 = (SqueezeView)getChildView( R.id.ba_view_gaming_player_squeeze_3 );
		
		mBankerSqueeze1 = (SqueezeView)getChildView( R.id.ba_view_gaming_banker_squeeze_1 );
		mBankerSqueeze2 = (SqueezeView)getChildView( R.id.ba_view_gaming_banker_squeeze_2 );
		mBankerSqueeze3 = (SqueezeView)getChildView( R.id.ba_view_gaming_banker_squeeze_3 );
		
		mRole = ROLE_NONE;
		
		mPokerBuilder = new PokerBuilder(context);
	}

	/**
	 * The role decides which side's slots receive the finished card.
	 */
	public void setupPlayerPoker( int tableId, int cardNumber, int colorNumber ) {
		mPokerBuilder.start(ROLE_PLAYER, tableId, cardNumber, colorNumber, mOnBuildListener);
	}
	
	public void setupSqueezedPlayerPoker( int tableId, int cardNumber, int colorNumber, SqueezePattern pattern ) {
		// Same as setupPlayerPoker, but the pattern reaches onFinish, which then squeezes the card
		// instead of placing it.
		mPokerBuilder.start(ROLE_PLAYER, tableId, cardNumber, colorNumber, mOnBuildListener, pattern);
	}
	
	public void setupBankerPoker( int tableId, int cardNumber, int colorNumber ) {
		mPokerBuilder.start(ROLE_BANKER, tableId, cardNumber, colorNumber, mOnBuildListener);
	}
	
	public void setupSqueezedBankerPoker( int tableId, int cardNumber, int colorNumber, SqueezePattern pattern ) {
		mPokerBuilder.start(ROLE_BANKER, tableId, cardNumber, colorNumber, mOnBuildListener, pattern);
	}

	
	private void setPlayerPoker( int index, Bitmap poker ) {
		switch (index) {
		case CARD_1:
			mPlayerSqueeze1.setPoker( poker );
			break;
		case CARD_2:
			mPlayerSqueeze2.setPoker( poker );
			break;
		case CARD_3:
			mPlayerSqueeze3.setPoker( poker );
			break;
		default:
			break;
		}
	}
	
	private void squeezePlayer( int index, Bitmap poker, SqueezePattern pattern ) {
		// Set before the slot check, so an out-of-range index still marks the player as playing.
		mRole = ROLE_PLAYER;
		switch (index) {
		case CARD_1:
			mPlayerSqueeze1.squeeze( poker, pattern );
			break;
		case CARD_2:
			mPlayerSqueeze2.squeeze( poker, pattern );
			break;
		case CARD_3:
			mPlayerSqueeze3.squeeze( poker, pattern );
			break;
		default:
			break;
		}
	}
	
	/**
	 * Indexes outside CARD_1 to CARD_3 are ignored.
	 */
	public void tipPlayer( int index ) {
		switch (index) {
		case CARD_1:
			mPlayerSqueeze1.tip();
			break;
		case CARD_2:
			mPlayerSqueeze2.tip();
			break;
		case CARD_3:
			mPlayerSqueeze3.tip();
			break;
		default:
			break;
		}
	}
	
	private void setBankerPoker( int index, Bitmap poker ) {
		switch (index) {
		case CARD_1:
			mBankerSqueeze1.setPoker( poker );
			break;
		case CARD_2:
			mBankerSqueeze2.setPoker( poker );
			break;
		case CARD_3:
			mBankerSqueeze3.setPoker( poker );
			break;
		default:
			break;
		}
	}
	
	private void squeezeBanker( int index, Bitmap poker, SqueezePattern pattern ) {
		// Set before the slot check, so an out-of-range index still marks the banker as playing.
		mRole = ROLE_BANKER;
		switch (index) {
		case CARD_1:
			mBankerSqueeze1.squeeze( poker, pattern );
			break;
		case CARD_2:
			mBankerSqueeze2.squeeze( poker, pattern );
			break;
		case CARD_3:
			mBankerSqueeze3.squeeze( poker, pattern );
			break;
		default:
			break;
		}
	}
	
	public void tipBanker( int index ) {
		switch (index) {
		case CARD_1:
			mBankerSqueeze1.tip();
			break;
		case CARD_2:
			mBankerSqueeze2.tip();
			break;
		case CARD_3:
			mBankerSqueeze3.tip();
			break;
		default:
			break;
		}
	}
	
	private void setRoleValue( TextView role, int value ) {
		String valueString = "";
		// Negative values blank the text: -1 shows an empty string, 0 shows "0" and 7 shows "7".
		if( value > -1 ) {
			valueString = String.valueOf(value);
		}
		new TextViewHandler( role ).handleText( valueString );
	}
	
	public void setPlayerValue( int value ) {
		setRoleValue(mPlayerValue, value);
	}

	public void setBankerValue( int value ) {
		setRoleValue(mBankerValue, value);
	}
	
	public int getCurrentPlaying() {
		return mRole;
	}
	
	/**
	 * Stores any int as given, without checking it against the ROLE constants.
	 */
	public void setCurrentPlaying( int role ) {
		mRole = role;
	}

	/**
	 * Unlike cleanAllCards, this also blanks both totals and resets the role to ROLE_NONE.
	 */
	public void clear() {
		new TextViewHandler(mBankerValue).handleText("");
		new TextViewHandler(mPlayerValue).handleText("");
		cleanAllCards();
		mRole = ROLE_NONE;		
	}
	
	public void cleanAllCards() {
		mPlayerSqueeze1.clear();
		mPlayerSqueeze2.clear();
		mPlayerSqueeze3.clear();
		mBankerSqueeze1.clear();
		mBankerSqueeze2.clear();
		mBankerSqueeze3.clear();		
	}
	
}
