/*
 * Turns history road entries into lists of image ids taken from a resource entity, kept in a fixed
 * order. A missing mark is carried as -1 and left out of the list, so a list holds from zero to
 * five ids. The three other-road builders give one id for BLUE or RED and an empty list otherwise.
 * The main-road builders stack the winner, pair, tie markers and tie count number. One shared
 * instance is created on first use.
 */
package tw.com.obdalio.baccarat.streaming.view;

import java.util.ArrayList;
import java.util.List;

import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo.HistoryMainRoad;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo.HistoryMainRoad.PAIRWIN;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo.HistoryMainRoad.RACE_STATUS;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo.HistoryMainRoad.TIE_STATUS;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo.HistoryOtherRoad;
import tw.com.obdalio.baccarat.streaming.view.entity.MainroadResEntity;
import tw.com.obdalio.baccarat.streaming.view.entity.OtherroadResEntity;

public class HistoryMarkBuilder {
	
	private static HistoryMarkBuilder mInstance;
	
	private HistoryMarkBuilder() {}
	
	public static HistoryMarkBuilder getInsance(){
		if( mInstance == null ) {
			mInstance = new HistoryMarkBuilder();
		}
		return mInstance;
	}
	
	public List<Integer> buildCockroachpigMark(HistoryOtherRoad cockroachPig, OtherroadResEntity entity) {
		List<Integer> usedMark = new ArrayList<Integer>();
		// Any value other than BLUE or RED, including null, gives an empty list.
		if( cockroachPig == HistoryOtherRoad.BLUE ) {
			usedMark.add(entity.getBlue());
		}
		else if( cockroachPig == HistoryOtherRoad.RED ) {
			usedMark.add(entity.getRed());
		}
		return usedMark;
	}
	
	public List<Integer> buildLittlepigMark(HistoryOtherRoad littlePig, OtherroadResEntity entity) {
		List<Integer> usedMark = new ArrayList<Integer>();
		// Same mapping as the cockroach-pig builder, applied to this road's value.
		if( littlePig == HistoryOtherRoad.BLUE ) {
			usedMark.add(entity.getBlue());
		}
		else if( littlePig == HistoryOtherRoad.RED ) {
			usedMark.add(entity.getRed());
		}
		return usedMark;
	}
	
	public List<Integer> buildBigeyeMark(HistoryOtherRoad bigeye, OtherroadResEntity entity) {
		List<Integer> usedMark = new ArrayList<Integer>();
		if( bigeye == HistoryOtherRoad.BLUE ) {
			usedMark.add(entity.getBlue());
		}
		else if( bigeye == HistoryOtherRoad.RED ) {
			usedMark.add(entity.getRed());
		}
		return usedMark;
	}
	
	public List<Integer> buildResultMark(HistoryMainRoad result, MainroadResEntity entity) {
		// Winner and pair only: the count and tie markers are passed as -1, so a result cell never
		// shows them.
		RACE_STATUS status = result.getWinner();
		int markStatus = getResultMarkRaceStatus(status, entity);
		
		PAIRWIN pairWin = result.getPairState();
		int markPair = getResultMarkPairWin(pairWin, entity);
		
		return getMainroadMarkUsedEntity(markStatus, markPair, -1, -1, -1);
	}
	
	private int getResultMarkRaceStatus( RACE_STATUS raceStatus, MainroadResEntity entity ) {
		// A winner other than tie, banker or player gives -1, which leaves the mark out.
		return (raceStatus == RACE_STATUS.TIE) ? 
				entity.getTie() :
				(raceStatus == RACE_STATUS.BANKER) ? entity.getBanker() :
					(raceStatus == RACE_STATUS.PLAYER) ? entity.getPlayer() : -1;
	}

	private int getResultMarkPairWin( PAIRWIN pairWin, MainroadResEntity entity ) {
		return (pairWin == PAIRWIN.BANKER) ?
				entity.getBankerPair() :
				(pairWin == PAIRWIN.PLAYER) ?
						entity.getPlayerPair() :
						(pairWin == PAIRWIN.BOTH) ?
								entity.getBothPair() : -1;
	}
	
	public List<Integer> buildMainroadMark(HistoryMainRoad mainRoad, MainroadResEntity entity) {
		RACE_STATUS status = mainRoad.getWinner();
		int markStatus = getMainroadMarkRaceStatus(status, entity);
		
		PAIRWIN pairWin = mainRoad.getPairState();
		int markPair = getMainroadMarkPairWin(pairWin, entity);
		
		int tieCount = mainRoad.getTieCount();
		// The number shown depends on the winner, so it is taken from the tie, banker or player
		// number set.
		int markCount = getMainroadMarkTieCount(status, tieCount, entity);
		
		int markTieUp = -1;
		int markTieDown = -1;
		TIE_STATUS markTieStatus = mainRoad.getTieStatus();
		// BOTH adds both markers and UP or DOWN adds one; any other status adds none.
		if(markTieStatus == TIE_STATUS.BOTH) {
			markTieUp = entity.getUp();
			markTieDown = entity.getDown();
		}else if(markTieStatus == TIE_STATUS.DOWN) {
			markTieDown = entity.getDown();
		}else if(markTieStatus == TIE_STATUS.UP) {
			markTieUp = entity.getUp();
		}
		
		return getMainroadMarkUsedEntity(markStatus, markPair, markCount, markTieUp, markTieDown);
	}
	
	private List<Integer> getMainroadMarkUsedEntity(int markStatus, int markPair, int markCount, int markTieUp, int markTieDown){
		List<Integer> entity = new ArrayList<Integer>();
		// The order is winner, pair, tie up, tie down, then count. Tie markers are added only
		// along with a count. For example, a banker win with tie count 2 and status UP gives
		// [banker, up, bankerNumber(1)], while the same cell with count 0 gives [banker] alone.
		if( markStatus != -1 ) {
			entity.add(Integer.valueOf(markStatus));
		}
		if( markPair != -1 ) {
			entity.add(Integer.valueOf(markPair));
		}
		if( markCount != -1 ) {
			if(markTieUp != -1){
				entity.add(Integer.valueOf(markTieUp));
			}
			if(markTieDown != -1){
				entity.add(Integer.valueOf(markTieDown));
			}
			entity.add(Integer.valueOf(markCount));
		}
		return entity;
	}
	
	private int getMainroadMarkRaceStatus( RACE_STATUS raceStatus, MainroadResEntity entity ) {
		return (raceStatus == RACE_STATUS.TIE) ? 
				entity.getTie() :
				(raceStatus == RACE_STATUS.BANKER) ? entity.getBanker() :
					(raceStatus == RACE_STATUS.PLAYER) ? entity.getPlayer() : -1;
	}

	private int getMainroadMarkPairWin( PAIRWIN pairWin, MainroadResEntity entity ) {
		return (pairWin == PAIRWIN.BANKER) ?
				entity.getBankerPair() :
				(pairWin == PAIRWIN.PLAYER) ?
						entity.getPlayerPair() :
						(pairWin == PAIRWIN.BOTH) ?
								entity.getBothPair() : -1;
	}
	
	private int getMainroadMarkTieCount( RACE_STATUS raceStatus, int count, MainroadResEntity entity ) {
		int markCount = -1;
		// Counts of zero or below give -1. Count 1 uses index 0, count 4 uses index 3, and count
		// 12 is capped at index 8.
		if( count > 0 ) {
			// number marks go up to index 8
			int iRes = count - 1;
			if( iRes > 8 ) {
				iRes = 8;
			}
			markCount = (raceStatus == RACE_STATUS.TIE) ? 
					entity.getTieNumber(iRes) : 
					(raceStatus == RACE_STATUS.BANKER) ?
							entity.getBankerNumber(iRes) :
								(raceStatus == RACE_STATUS.PLAYER) ?
										entity.getPlayerNumber(iRes) : -1;
		}
		return markCount;
	}
	
}
