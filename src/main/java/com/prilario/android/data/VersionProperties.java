/*
 * Reads the version code and name from a properties file. It first tries the file-system path
 * handled by PropertiesHelper, then the asset version/<filePath>, which replaces the loaded
 * properties when it opens. getVersionName falls back to the manifest's versionName when no source
 * was found or the key is missing.
 */
package com.prilario.android.data;

import android.content.Context;
import android.content.pm.PackageManager;

import com.prilario.data.PropertiesHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class VersionProperties extends PropertiesHelper {

	private static final String KEY_VER_CODE = "verCode";
	private static final String KEY_VER_NAME = "verName";
	private Context mContext;
	
	public VersionProperties(Context context, String filePath) {
		super(filePath);
		
		mContext = context;
		
		try {
			// If the asset is missing, the IOException is printed and whatever the parent
			// constructor loaded stays in use.
			InputStream iS = getContext().getAssets().open("version" + File.separatorChar + filePath);
			setInputStream(iS);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
	public final Context getContext() {
		return mContext;
	}
	
	public int getVersionCode() {
		String verCode = getProperty(KEY_VER_CODE);
		// A missing key gives 0; a non-numeric value throws NumberFormatException.
		return verCode == null ? 0 : Integer.valueOf(verCode);
	}
	
	public String getVersionName() {
		// This check comes before getProperty because the properties object stays null when
		// neither source was found.
		if (!isExist()) {
			return getAndroidMenifestVersionName();
		}
		
		String verName = getProperty(KEY_VER_NAME);
		if (verName == null) {
			verName = getAndroidMenifestVersionName();
		}
		
		return verName;
	}
	
	//============================================================
	// Private Methods
	//============================================================
	
	private String getAndroidMenifestVersionName() {
		String packageName = getContext().getPackageName();
		// "?" is returned if the package lookup fails.
		String versionVerName = "?";
		try {
			versionVerName = getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionVerName;
	}
	
}
