/*
 * Downloads a server-prepared update package for a shop and applies it locally. initLogin picks a
 * server, clears the local database and data file, initializes the shop, and runs one sync.
 * startSync reassigns the server, falls back to the stored root on failure, runs one sync, and
 * turns errors into callback messages. syncOnce copies the current cash data file to a temp file,
 * downloads and unzips the package, appends every line, saves decoded entities, confirms them per
 * file, then swaps the temp file in under a file lock. Both public methods are synchronized, so
 * syncs on one instance never overlap.
 */
package com.elnolin.embed.remote;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.embed.cash.CashPlatform;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.regist.ISyncRegist;
import com.elnolin.embed.regist.TableClassRegist;
import com.elnolin.embed.remote.bo.LoginShop;
import com.elnolin.embed.remote.bo.ResultItem;
import com.elnolin.embed.sync.ISyncCallback;
import com.elnolin.embed.util.MobileUtils;
import com.elnolin.embed.util.ShareUtils;
import com.elnolin.embed.util.SleepUtils;
import com.elnolin.embed.util.ZipUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.ClientProtocolException;

/**
 * 同步实体的客户端
 * 
 */
public class SyncClient 
{
	private IRemoteService remoteService;
	private IMobileOfflineClientService mobileOfflineClientService;
	/**
	 * Matches a whole line like {"name":"X","data":{...}}; group 1 is the entity name and group 2
	 * the data object, which may contain no '}', so nested objects do not match.
	 */
	private final static Pattern PATTERN = Pattern.compile("[{]\"name\":\"([^\"]+)\",\"data\":([{][^}]+[}])[}]");
	/**
	 * Matches names like 12_345.txt; group 1 (345) is the record count added to the totals.
	 */
	private final static Pattern FILE_PATTERN = Pattern.compile("\\d+_(\\d+)[.]txt");
	private static Gson gson = new Gson();
	private TableClassRegist tableClassRegist = null;
	private ISyncRegist syncRegist = null;
	private SharedPreferences sp;
	/**
	 * Filled with the server root and the package filename.
	 */
	private static final String downloadDataUrl = "%s/.download?filename=%s";
	
	public SyncClient(IRemoteService remoteService,IMobileOfflineClientService mobileOfflineClientService,
			TableClassRegist tableClassRegist,ISyncRegist syncRegist, SharedPreferences sp) {
		this.syncRegist = syncRegist;
		this.remoteService = remoteService;
		this.mobileOfflineClientService = mobileOfflineClientService;
		this.tableClassRegist = tableClassRegist;
		this.sp = sp;
	}

	public synchronized void initLogin(String shopCode, String password, ISyncCallback syncCallback) 
	{
		String key = Platform.getKey();
		String serverRoot = remoteService.assignService(shopCode);
		ShareUtils.updateValue(sp, "serverRoot", serverRoot);
		Platform.setServerRoot(serverRoot);
		Platform.getDbHelper().resetDB(sp);
		// a new set of data: the pads take it whole (new version), the old data file goes
		mobileOfflineClientService.getCashDataFile().delete();
		Platform.setDataCount(0);
		// The current time in milliseconds becomes the new data version, stored both in
		// preferences and in Platform.
		String version = String.valueOf(System.currentTimeMillis());
		ShareUtils.updateValue(sp, "systemDataVersion", version);
		Platform.setSystemDataVersion(version);
		LoginShop loginShop = remoteService.initShop(shopCode,password,key);
		String eId = loginShop.getId();
		ShareUtils.updateValue(sp, "eId", eId);
		ShareUtils.updateValue(sp, "sId", loginShop.getShopId());
		CashPlatform.setShopId(loginShop.getShopId());
		
		// Exceptions from here or from initShop reach the caller, since unlike startSync nothing
		// is caught.
		syncOnce(eId, syncCallback);
	}

	public synchronized void startSync(String eId, ISyncCallback syncCallback) {
		
		// Kept so a failed assignment can fall back to the last stored root; preferences change
		// only on success.
		String oldServerRoot = ShareUtils.getValue(sp, "serverRoot");
		
		try {
			String serverRoot = remoteService.assignServiceByEntityId(eId);
			Platform.setServerRoot(serverRoot);
			ShareUtils.updateValue(sp, "serverRoot", serverRoot);
		} catch (Throwable t) {
			Log.e("CashDesk", "分配服务器出错,", t);
			Platform.setServerRoot(oldServerRoot);
		}
		
		try {
			syncOnce(eId, syncCallback);			
		} catch (BizException e) {
			String errorMsg = e.getMessage();
			syncCallback.showMsg(errorMsg);
			SleepUtils.sleep(1000);
			syncCallback.endSync();
		} catch (Throwable t) {
			String msg = t.getMessage();
			Log.e("CashDesk", "同步数据出错,", t);
			syncCallback.showMsg("同步数据出错:" + msg);
			syncCallback.endSync();
		}
	}

	/**
	 * Compares canonical paths, so .. segments and links are resolved first. The trailing
	 * separator stops a sibling such as /data2 from passing for base /data.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Connection-refused and timeout errors get specific messages that include the server IP; any
	 * other throwable returns errorMsg unchanged.
	 */
	private String exceptionToMsg(Throwable t, String errorMsg) {
		if (t instanceof ConnectException){
				errorMsg = "当前网络不通，可能的原因是：电子菜谱未连通网络或服务器工作不正常！\n服务器IP地址为:" + Platform.getServerIp();
		} else if (t instanceof SocketTimeoutException) {
				errorMsg = "当前服务器连接超时，可能的原因是：电子菜谱不允许使用网络！\n服务器IP地址为:" + Platform.getServerIp();
		}
		return errorMsg;
	}

	private void syncOnce(String eId, ISyncCallback syncCallback) 
	{
		syncCallback.showMsg("正在获取更新数据...");
		String filename = remoteService.getShopSyncFilename(eId, Platform.getKey());
		// A blank name or the literal text null means there is nothing to download, so the sync
		// ends without touching files.
		if(StringUtils.isBlank(filename) || "null".equals(filename)) {
			syncCallback.endSync();
			return ;
		}
		syncCallback.showMsg("正在下载更新数据包...");
		String syncDownloadUrl = String.format(downloadDataUrl, Platform.getServerRoot(), filename);
		Log.i("CashDesk", " downloadUrl = " + syncDownloadUrl);
		InputStream in=null;
		OutputStream out=null;
		Writer writer=null;
		try {
			File targetFile = mobileOfflineClientService.getCashDataFile();
			// New content is built here, and the data file is replaced only after every line has
			// been written.
			File tempFile = new File(Platform.getFileRoot(), "d.txt.tmp");
			
			// Removes a temp file left by an earlier failed sync.
			if(tempFile.exists()) {
				tempFile.delete();
			}

			// Seeds the temp file with the existing data so new lines follow it and the file grows
			// across syncs.
			if(targetFile.exists() && targetFile.length() > 0) {				
				try {
				    in = new BufferedInputStream(new FileInputStream(targetFile), 8 * 1024);
				    out = new BufferedOutputStream(new FileOutputStream(tempFile), 8 * 1024);
				    byte[] bs=new byte[8*1024];
				    int len=0;
				    while((len=in.read(bs))>0){
				    	out.write(bs, 0, len);
				    }
				    out.flush();
				}finally{
					try{
						if(in!=null){
							in.close();
						}
					}catch(Exception e){		  
					}
					
					try{
						if(out!=null){
							out.close();
						}
					}catch(Exception e){		  
					}
				}
			} 

			// Opened in append mode so writing continues after the copied data.
			writer = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(tempFile, true), 8 * 1024), "UTF-8");
			File saveFile = new File(Platform.getFileRoot(), filename);
			// Rejects server-supplied names that resolve outside the file root, for example
			// ../x.zip.
			if (!isInside(new File(Platform.getFileRoot(), "."), saveFile)) {
				throw new IOException("Invalid sync filename: " + filename);
			}

			File parent = saveFile.getParentFile();
			if(!parent.exists()){
				parent.mkdirs();
			}

			if(saveFile.exists()) {
				saveFile.delete();
			}
			
			MobileUtils.getToFile(syncDownloadUrl, null, saveFile);
			syncCallback.showMsg("下载更新数据包完成，进行数据导入...");
			Log.i("CashDesk", "download success");
					
			File unzipDir = new File(parent,"tmp");
			ZipUtils.unZip(saveFile, unzipDir);
			Log.i("CashDesk", "unZip success");
			File[] files = unzipDir.listFiles(new FilenameFilter(){

				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith(".txt");
				}
				
			});
			// listFiles returns null when the folder is missing or unreadable; the sync then ends
			// without saving anything.
			if(files == null) {
				syncCallback.endSync();
				return;
			}
			int dataCount = Platform.getDataCount();
			
			// Example: 1_100.txt and 2_50.txt give totalCount 150, which is added to the stored
			// count. Files that do not match the name pattern add nothing but are still imported.
			int totalCount = 0;
			for(File file : files) {
				String name = file.getName();
				Matcher mf = FILE_PATTERN.matcher(name);
				if(mf.matches()) {
					int c = Integer.parseInt(mf.group(1));
					totalCount += c;
				}
			}
			
			dataCount += totalCount;			
			
			syncCallback.setTotalRecord(totalCount);
			List<ResultItem> resultItems = new ArrayList<ResultItem>();
			for(File file : files) {
				LineNumberReader reader = null;
				try {
				    reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
					String line = null;
					// Every line goes to the temp file, including lines that do not match PATTERN
					// or whose entity is not synced.
					while((line = reader.readLine()) != null) {
						writer.write(line);
						writer.write("\r\n");
						
						Matcher m = PATTERN.matcher(line);
						Log.i("Eatery", line);
						if(m.matches()) {
							String name = m.group(1);
							// Lines for names not registered for sync still count as received but
							// are not saved.
							if(syncRegist.isSync(name)){								
								String data = m.group(2);
								Class clazz = tableClassRegist.getClass(name);
								// Names with no registered class are skipped and do not count
								// toward progress.
								if(clazz == null) {
									continue;
								}
								Object o = gson.fromJson(data, clazz);
								mobileOfflineClientService.saveData(o);
								// Only Base entities get a ResultItem of table name, id and
								// version.
								if (o instanceof Base) {
									Base base = (Base) o;
									ResultItem resultItem = new ResultItem(tableClassRegist.getTableName(clazz),base.getId(), base.getLastVer());
									resultItems.add(resultItem);
								}
							}
							syncCallback.addRecievedSize(1);
						}
					}
				} finally {
					try{
						reader.close();
					}catch(Exception e){						
					}
				}
				// Confirms once per file, then clears the list so the next file confirms only its
				// own records.
				if (!resultItems.isEmpty()) {
					remoteService.confirmSync(eId, Platform.getKey(), resultItems);
					resultItems.removeAll(resultItems);
				}
				// Each extracted file is deleted after import; the downloaded package is kept.
				file.delete();
			}
			writer.flush();
			writer.close();
			// Delete and rename happen under CashLock's file lock, so code holding the same lock
			// never sees the data file missing in between.
			CashLock.fileLock();
			try{
				targetFile.delete();
				tempFile.renameTo(targetFile);
			}finally{				
				CashLock.fileUnLock();
			}
			
			// The count is saved only after a successful swap; if an exception occurs it keeps its
			// old value.
			Platform.setDataCount(dataCount);
			ShareUtils.updateValue(sp, "dataCount", String.valueOf(dataCount));
			syncCallback.endSync();
			return;
		} catch (ClientProtocolException e) {
			String errorMsg = "更新数据失败，客户端协议错误!";
			Log.e("CashDesk", e.getMessage());
			// Failures go to onError; the partial temp file stays until the next sync deletes it.
			syncCallback.onError(errorMsg);
			return;
		}catch (IOException e) {
			String errorMsg = "更新数据失败，可能是服务器停止服务了,或者是网络不通!";
			Log.e("CashDesk", e.getMessage());
			syncCallback.onError(errorMsg);
			return;
		} catch (BizException e) {
			String errorMsg = e.getMessage();
			Log.e("CashDesk", e.getMessage());
			syncCallback.onError(errorMsg);
			return;
		}finally{
			// Closes the writer on every exit, including the early returns.
			try{
				if(writer!=null){
					writer.close();
				}
			}catch(Exception e){
				
			}
		}		
	}
}
