/*
 * Loads java.util.Properties from a file path at construction, or later from any stream through
 * setInputStream, and reports whether a source was found.
 */
package com.prilario.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesHelper {

	private Properties mProperties;
	private String mPath;
	private boolean mIsExist;
	
	public PropertiesHelper(String path) {
		mPath = path;
		
		File checkFile = new File(mPath);
		// A missing file leaves mProperties null and isExist false; getProperty would then throw.
		if (!checkFile.exists()) {
			mIsExist = false;
			return;
		}
		else {
			mIsExist = true;
		}
		
		mProperties = new Properties();
		try (FileInputStream fIS = new FileInputStream(mPath)) {
			mProperties.load(fIS);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
	}
	
	public void setInputStream(InputStream iS) {
		mIsExist = true;
		
		mProperties = new Properties();
		
		try {
			// A read error leaves an empty Properties. The stream is not closed here, so the
			// caller keeps ownership of it.
			mProperties.load(iS);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	public String getPath() {
		return mPath;
	}
	
	public boolean isExist() {
		return mIsExist;
	}
	
	public Properties getProperties() {
		return mProperties;
	}
	
	public String getProperty(String key) {
		// Returns null for an absent key.
		return getProperties().getProperty(key);
	}
}
