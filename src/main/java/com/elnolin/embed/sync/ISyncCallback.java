package com.elnolin.embed.sync;

/**
 * Progress of a data sync, shown to the user.
 */
public interface ISyncCallback {

	void showMsg(String msg);

	/** number of records the sync will import */
	void setTotalRecord(int total);

	void addRecievedSize(int size);

	void onError(String msg);

	/** the sync is over (done, nothing to do, or failed with a message shown) */
	void endSync();
}
