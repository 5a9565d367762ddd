// Stand-in for Google Play services: a list of loaded entries.
package com.google.android.gms.common.data;

import java.util.Collections;
import java.util.List;

public class DataBuffer<T> {
	private List<T> mItems;

	public DataBuffer(List<T> items) {
		mItems = items;
	}

	public int getCount() {
		return mItems.size();
	}

	public T get(int position) {
		return mItems.get(position);
	}

	/** Frees the entries; the buffer is empty afterwards. */
	public void release() {
		mItems = Collections.emptyList();
	}
}
