/*
 * Carries a file's value map through an Android Parcel, written by writeToParcel and read back by
 * the Parcel constructor.
 */
package com.lannera.generalfiles.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FileDataParcelable implements Parcelable{
	public Map values;

	FileDataParcelable(Parcel in) {
		Log.d("myLogs", "MyObject(Parcel parcel)");
		values = in.readHashMap(null);	    
	}
	
	public FileDataParcelable(Map values){
		this.values = values;
	}
	
	public FileData toFileData(){
		FileData file = new FileData();
		// Only keys in the file schema are copied, and the cast needs the map to be a HashMap.
		file.setValues((HashMap)values);
		return file;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Log.d("myLogs", "writeToParcel");
		dest.writeMap(values);	    
	}
	
	public static final Parcelable.Creator CREATOR = new FileDataCreator();

}
