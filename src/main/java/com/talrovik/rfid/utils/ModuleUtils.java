/*
 * Picks which BaseModule the app uses and remembers the choice by name in the "module"
 * SharedPreferences file. refreshCurrModule prefers the saved module if it is available, otherwise
 * the first available one in list order, and setCurrModule saves the chosen name back. getModule
 * refreshes only while no module has been chosen, so once set, the choice stays until
 * refreshCurrModule is called again.
 */
package com.talrovik.rfid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrovik.rfid.BaseModule;
import com.talrovik.rfid.RFIDModule;

import java.util.ArrayList;
import java.util.List;

public class ModuleUtils {
	
	public static final String MODULE_U1 = "U1Module";
	public static final String MODULE_U2 = "U2Module";
	public static final String MODULE_U5 = "U5Module";
	public static final String MODULE_U6 = "U6Module";
	public static final String MODULE_U8 = "U8Module";
	public static final String MODULE_U11 = "U11Module";
	
	/**
	 * Candidates in priority order; the constructor adds a single RFIDModule.
	 */
	private List<BaseModule> mList = new ArrayList<>();
	private BaseModule currModule;
	private static ModuleUtils instance;
	private SharedPreferences mSharedPreferences;
	
	public ModuleUtils(){
		mList.add(new RFIDModule());
	}
	
	public synchronized static ModuleUtils getInstance(){
        if (instance == null) {
        	instance = new ModuleUtils();
        }
        return instance;
	}
	
	private String getModuleStr(Context context){
		mSharedPreferences = context.getSharedPreferences("module",Context.MODE_PRIVATE);
		return mSharedPreferences.getString("module", "");
	}
	
	private void saveModuleStr(Context context,String moduleName){
		mSharedPreferences = context.getSharedPreferences("module",Context.MODE_PRIVATE);  
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();  
		mEditor.putString("module",moduleName);
		// commit writes synchronously and blocks until the value is stored.
		mEditor.commit(); 
	}
	
	private void setCurrModule(Context con,BaseModule m){
		currModule = m;
		saveModuleStr(con, m.getModuleName());
		DevicesUtils.log(currModule != null?"Module found: " + currModule.getModuleName():"No Module Found !");
	}
	
	public BaseModule getModule(Context con){
		if(currModule == null)
			refreshCurrModule(con);
		return currModule;
	}
	
	/**
	 * If no module reports itself available, currModule stays as it was, so getModule keeps
	 * returning null and retries on every call until one is found.
	 */
	public void refreshCurrModule(Context con){
		String moduleStr = getModuleStr(con);
		// A saved name whose module is not available falls through to the general search below.
		for(BaseModule m:mList){
			if(moduleStr.equals(m.getModuleName())){
				if(m.isAvailable()){
					setCurrModule(con,m);
					return;
				}
			}
		}
		for(BaseModule m:mList){
			if(m.isAvailable()){
				setCurrModule(con,m);
				break;
			}
		}
	}
}
