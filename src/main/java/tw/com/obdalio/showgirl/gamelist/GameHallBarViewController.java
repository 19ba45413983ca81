/*
 * Drives the game hall's scoreboard bar. The constructor sets the stub layout on the base
 * controller and caches the user id and balance text views, which later calls update, hide or
 * reset. Balance updates are filtered by source: only those whose sport flag matches the mode set
 * by setIsUpdateSportBalance are shown, and that mode starts as non-sport.
 */
package tw.com.obdalio.showgirl.gamelist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelviria.viewlibs.ScoreboardController;

import tw.com.obdalio.showgirl.R;

public class GameHallBarViewController extends ScoreboardController{

	private TextView mUserView , mBalanceView ;

    /**
     * Placeholder that resetBalance shows in place of a balance.
     */
    private static final String DEFAULT_DISPLAY = "---";
    private boolean isUpdateSportBalance;
	
	public GameHallBarViewController(Context context, View parent, int scoreboardInclude) {
		super(context, parent, scoreboardInclude);
		setStub(R.layout.gamehall_board_stub);
		mUserView = (TextView)parent.findViewById(R.id.gamehallBoardStub_userIdTextView);
		mBalanceView = (TextView)parent.findViewById(R.id.gamehallBoardStub_balanceTextView);
	}

    public void updateUserDisplayID(String displayId){
        if(mUserView != null){
            mUserView.setText(displayId);
        }
    }

    public void updateBalance(String balance, boolean isFromSport){
        // With the mode false, a call passing isFromSport true is ignored, so sport and non-sport
        // balances never overwrite each other on screen.
        if(mBalanceView != null && isFromSport == isUpdateSportBalance){
            mBalanceView.setText(balance);
        }
    }

    public void setIsUpdateSportBalance(boolean hasSportGame){
        this.isUpdateSportBalance = hasSportGame;
    }


    public void resetView(){
        // Unlike the cached views, this child view is used without a null check.
        TextView mScoreText = (TextView) getChildView(R.id.gamehallBoardStub_scoreTitleTextView);
        mScoreText.setText(R.string.gamehall_board_score_title);
    }

    public void setCreditVisibility(boolean isShow){
           getChildView(R.id.gamehallBoardStub_scoreTitleTextView).setVisibility(isShow ? View.VISIBLE : View.GONE);
        if(mBalanceView != null){
            mBalanceView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void resetBalance(){
        if(mBalanceView != null){
            mBalanceView.setText(DEFAULT_DISPLAY);
        }
    }

	
}
