/*
 * Cuts single card bitmaps out of one sprite-sheet drawable using a lazily created
 * BitmapRegionDecoder. cutPoker loads the sheet if needed, maps the card number to a grid cell and
 * decodes that region. destroy releases the decoder so the next cutPoker loads it again.
 */
package tw.com.obdalio.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import tw.com.obdalio.baccarat.R;

/**
 * 因為手機撲克圖是固定的，所以我就直接用BitmapRegion取圖了
 */
public class PokerCutter {
	/** 單件 */
	private static PokerCutter mCutter;
	/** 撲克圖的號碼 */
	private static final int RES_POKERSET = R.drawable.poker_basegame;
	
	private PokerCutter(){
		
	}
	
	/** 取件 */
	public static PokerCutter getInstance(){
		if(mCutter == null){
			mCutter = new PokerCutter();
		}
		return mCutter;
	}
	
	/** 圖片切割器 */
	private BitmapRegionDecoder mPokerSet;
	/** 矩形 */
	private Rect mPokerRect = new Rect();
	
	/** 
	 * 取得撲克圖
	 * 
	 * @param c
	 */
	private void ini(Context c){
		// The sheet is decoded only once. If decoding fails, mPokerSet stays null and the next
		// call tries again.
		if(mPokerSet == null){
			Resources res = c.getResources();
			InputStream pokerset = res.openRawResource(RES_POKERSET);
			try {
				mPokerSet = BitmapRegionDecoder.newInstance(pokerset, true);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					pokerset.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}			
		}
	}
	
	/** 撲克圖丟棄 */
	public void destroy(){
		// This needs a decoder that is already loaded, meaning cutPoker has run since the last
		// destroy.
		mPokerSet.recycle();
		// 丟棄後允許下次重新載入
		mPokerSet = null;
	}
	
	/** 
	 * 取得撲克圖
	 */
	private Bitmap getPoker(int x, int y, int w, int h){
		int left = x;
		int top = y;
		int right = x + w;
		int bottom = y + h;
		// Rect treats right and bottom as exclusive, so the region is exactly w by h pixels.
		mPokerRect.set(left, top, right, bottom);
		return mPokerSet.decodeRegion(mPokerRect, null);
	}
	
	/** 
	 * 卡牌切割器
	 *  
	 * @param iCard 撲克牌號碼
	 */
	public Bitmap cutPoker(Context c, int iCard){
		ini(c); // 先調用初始化
		// The sheet has 8 cards per row. Cells step 103 by 144 pixels, while a card is 102 by 143,
		// which skips a 1-pixel gap. For example, card 10 maps to column 2 and row 1, so x is 206
		// and y is 144.
		int row = 8; // 一行的個數
		int w = 102;
		int h = 143;
		int x = (iCard % row) * 103;
		int y = (iCard / row) * 144;
		return getPoker(x, y, w, h);
	}
}
