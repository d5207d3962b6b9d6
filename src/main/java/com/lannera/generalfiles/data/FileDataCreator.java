/*
 * Parcelable creator for FileDataParcelable: it rebuilds an instance through its Parcel
 * constructor and allocates arrays of the requested size.
 */
package com.lannera.generalfiles.data;

import android.os.Parcel;
import android.os.Parcelable;

class FileDataCreator implements Parcelable.Creator<FileDataParcelable> {

	@Override
	public FileDataParcelable createFromParcel(Parcel in) {
		return new FileDataParcelable(in);
	}

	@Override
	public FileDataParcelable[] newArray(int size) {
		return new FileDataParcelable[size];
	}
}
