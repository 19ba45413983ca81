/*
 * Provides a lazily created singleton that loads Typefaces from the assets fonts folder. It caches
 * each loaded Typeface by file name, so repeated getFont calls reuse one instance.
 */
package tw.com.obdalio.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 字型工廠
 * 利用Map紀名快取字型
 */
public class TextFontUtil {
	// 文字字型
	public static final String FONT_ARIAL_BLOD = "arialbd.ttf";
	
	/**
	 * This prefix makes asset paths of the form fonts/<name>, for example fonts/arialbd.ttf.
	 */
	private String mFolder;
	// 字型快取
	private Map<String, Typeface> mFontMap;
	// 靜態實體
	private static TextFontUtil mfont;
	
	private TextFontUtil(){
		mFolder = "fonts" + File.separatorChar;
		mFontMap = new HashMap<String, Typeface>();
	}
	
	/** 取件 */
	public static TextFontUtil getInstance(){
		if(mfont == null){
			mfont = new TextFontUtil();
		}
		return mfont;
	}
	
	/** 取得字型 */
	public Typeface getFont(Context c, String font){
		// On a cache miss, the font is loaded from assets and stored, so only the first request
		// for each name reads the file.
		Typeface typeface = mFontMap.get(font);
		if(typeface == null){
			typeface = Typeface.createFromAsset(c.getAssets(), mFolder + font);
			mFontMap.put(font, typeface);
		}
		return typeface;
	}
}
