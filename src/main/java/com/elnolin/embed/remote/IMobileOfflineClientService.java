/*
 * Local storage used during sync: it saves decoded entities one at a time or in bulk with per-item
 * results, and supplies the files for cash data, upload packages and update data.
 */
package com.elnolin.embed.remote;

import com.elnolin.bo.Base;
import com.elnolin.embed.remote.bo.ResultItem;

import java.io.File;
import java.util.List;

public interface IMobileOfflineClientService 
{

	public abstract void saveData(Object objct);

	public abstract List<ResultItem> saveDatas(List<Base> objcts);

	public abstract File packUploadData();

	public abstract void clearUploadFiles();

	public abstract File getCashDataFile();

	public abstract File getUpdateData(int dataCount);

}
