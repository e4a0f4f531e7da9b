/*
 * Persists an integer counter under "keyGenerator" in the given preferences; getKey returns 999
 * until storeKey has committed a value.
 */
package com.talrovia.magicSantaApp.otherutils;

import android.content.SharedPreferences;

public class KeyGenerator {
	SharedPreferences sp;
	int generator=0;
	
	public KeyGenerator(SharedPreferences sp) {
		this.sp=sp;
	
	}
	
	public void storeKey(int key){
		 SharedPreferences.Editor edit=sp.edit();
		 edit.putInt("keyGenerator", key);
		 edit.commit();
	}
	
	public int getKey(){
		generator=sp.getInt("keyGenerator", 999);
		return generator;
	}
	

}
