/*
 * Saves records received from the server into the local database and packs locally changed records
 * into a zip for upload. saveDatas and saveData store each Base through saveProtocol, and a valid
 * attachment with a path also gets a WaitFileList entry. packUploadData first merges
 * waitsendrecord2 into waitsendrecord under CashLock. It then reads waitsendrecord page by page,
 * loads each row it points to, and writes one JSON line per row into a numbered text file. That
 * file is moved into upload/source, the folder is zipped into upload/data.zip, and the queue is
 * emptied. getUpdateData copies the local data file from a given line into a new folder and zips
 * it into a fresh numbered zip.
 */
package com.elnolin.embed.remote.impl;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.eatery.helper.IDatabaseProvider;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.regist.TableClassRegist;
import com.elnolin.embed.remote.IMobileOfflineClientService;
import com.elnolin.embed.remote.bo.ResultItem;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.util.FileUtils;
import com.elnolin.embed.util.ZipUtils;
import com.elnolin.protocol.bo.WaitFileList;
import com.elnolin.protocol.bo.WaitSendRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class MobileOfflineClientServiceImpl implements IMobileOfflineClientService {

	/**
	 * Number of waitsendrecord rows fetched per query in packUploadData.
	 */
	private static final int PAGE_SIZE = 50;
	private TableClassRegist tableClassRegist;
	private IDatabaseProvider databaseProvider;
	private IBaseService baseService;
	/**
	 * Next number for upload text file names; it only grows while this object lives, so a new
	 * getOutputFile call starts after names used earlier.
	 */
	private int idx = 1;

	public MobileOfflineClientServiceImpl(IDatabaseProvider databaseProvider, IBaseService baseService,
										  TableClassRegist tableClassRegist) {
		this.databaseProvider = databaseProvider;
		this.baseService = baseService;
		this.tableClassRegist = tableClassRegist;
	}

	/**
	 * One output line holds the table name and the record's Gson JSON, e.g. name T and JSON {...}
	 * give {"name":"T","data":{...}}.
	 */
	private static final String DATA_FMT = "{\"name\":\"%s\",\"data\":%s}";

	/**
	 * 保存数据
	 */
	@Override
	public List<ResultItem> saveDatas(List<Base> datas) {
	    // Gets one ResultItem (table name, id, lastVer) per saved record so the caller can confirm
	    // the sync; elements that are not Base add nothing.
	    List<ResultItem> syncConfirms = new ArrayList<ResultItem>();
	    for (Object object : datas) {
	        if(!(object instanceof Base)){
	            continue;
	        }
	        Base bo= (Base) object;
	        if (bo == null)
	            continue;

	        // A valid attachment with a path is also recorded in WaitFileList, with its path
	        // lowercased, its server and the current time.
	        if (bo instanceof Attachment) {
	            Attachment attachment = (Attachment) bo;
	            String path = attachment.getPath();
	            if (path != null && Base.TRUE.equals(attachment.getIsValid())) {
	                WaitFileList waitFileList = new WaitFileList();
	                waitFileList.setFileName(attachment.getPath().toLowerCase());
	                waitFileList.setServer(attachment.getServer());
	                waitFileList.setFromTime(System.currentTimeMillis());
	                waitFileList.save();
	            }
	        }

	        // The ResultItem is added only after saveProtocol returns, so an exception leaves this
	        // record and all later ones out of the list.
	        bo.saveProtocol();
	        syncConfirms.add(new ResultItem(tableClassRegist.getTableName(bo.getClass()), bo.getId(), bo.getLastVer()));
	    }

	    return syncConfirms;
	}

	@Override
	public void saveData(Object o) {
		// Does the same work as one pass of saveDatas but returns nothing; a Shop also has its
		// code overwritten with "001" before it is saved.
		if(!(o instanceof Base)){
			return ;
		}
		Base bo= (Base) o;
		if (bo == null)
			return;
	
		if (bo instanceof Attachment) {
			Attachment attachment = (Attachment) bo;
			String path = attachment.getPath();
			if (path != null && Base.TRUE.equals(attachment.getIsValid())) {
				WaitFileList waitFileList = new WaitFileList();
				waitFileList.setFileName(attachment.getPath().toLowerCase());
				waitFileList.setFromTime(System.currentTimeMillis());
				waitFileList.setServer(attachment.getServer());
				waitFileList.save();
			}
		}
		
		if(bo instanceof Shop){
			Shop shop =(Shop) bo;
			shop.setCode("001");
		}
	
		bo.saveProtocol();
	}

	/**
	 * Moves pending changes from waitsendrecord2 into waitsendrecord in one transaction under
	 * CashLock. The order matters: it drops waitsendrecord rows whose NAME/SOURCEID also appear in
	 * waitsendrecord2, inserts one row per NAME/SOURCEID with the highest LASTVER and the current
	 * time, then deletes waitsendrecord2 rows whose LASTVER is not above the merged one. Example:
	 * (T,7,3) and (T,7,5) in waitsendrecord2 insert (T,7,5), and then both rows are deleted.
	 */
	private void refreshWaitSendRecord2ToWaitSendRecord() {
		SQLiteDatabase db = databaseProvider.getDatabase();
		boolean isSuccess = true;
		try {
			CashLock.lock();
			db.beginTransaction();
			db.execSQL("delete from waitsendrecord where id in (select w.id from waitsendrecord2 w2, waitsendrecord w where w2.NAME=w.NAME and w2.SOURCEID=w.SOURCEID)");
			db.execSQL(
					String
					.format(
							"insert into waitsendrecord ( NAME, SOURCEID, LASTVER, UPDATETIME,ISVALID ) select NAME, SOURCEID, LASTVER, %d, 1 from ( select NAME, SOURCEID, max(LASTVER) as LASTVER from waitsendrecord2 w2 where not exists ( select 1 from waitsendrecord w1 where w1.NAME=w2.NAME and w1.SOURCEID=w2.SOURCEID ) group by NAME,SOURCEID ) a",
							System.currentTimeMillis()));
			db.execSQL("delete from waitsendrecord2 where id in (select w2.id from waitsendrecord2 w2, waitsendrecord w where w2.NAME=w.NAME and w2.SOURCEID=w.SOURCEID and w2.LASTVER<=w.LASTVER )");
		} catch (Throwable t) {
			// Any failure sends false to endTransaction in the finally block and is rethrown as
			// BizException.
			isSuccess = false;
			throw new BizException("清空数据出错");
		}finally{
			// Runs on both the normal and the throwing path, so the transaction is always ended
			// and CashLock released.
			DBHelper.endTransaction(isSuccess, db);
			CashLock.unlock();
		}
	}

	/**
	 * Empties waitsendrecord under the same lock-and-transaction pattern; packUploadData calls it
	 * only after the zip call returns.
	 */
	private void clearWaitsendRecord() {
		SQLiteDatabase db = databaseProvider.getDatabase();
		boolean isSuccess = true;
		try {
			CashLock.lock();
			db.beginTransaction();
			db.execSQL("delete from waitsendrecord");
		} catch (Throwable t) {
			isSuccess = false;
			throw new BizException("清空数据出错");
		}finally{
			DBHelper.endTransaction(isSuccess, db);
			CashLock.unlock();
		}
	}

	@Override
	public File packUploadData() {
		// The merge must run first so the count and the pages below include records from
		// waitsendrecord2.
		refreshWaitSendRecord2ToWaitSendRecord();
		Gson gson = new Gson();
		QueryBuilder qb = QueryBuilder.newInstance();
		// Ordering by ID keeps the offset paging stable across the page queries.
		qb.orderByAsc("ID");
		int count = baseService.count(WaitSendRecord.class, qb);
		File uploadFile = getUploadFile();
		// With nothing queued, the path is returned without writing anything; data.zip may be left
		// from an earlier run or may not exist.
		if (count == 0) {
			return uploadFile;
		}

		// Ceiling division, e.g. 120 records give 2 + 1 = 3 pages of 50.
		int pageCount = count / PAGE_SIZE + (count % PAGE_SIZE > 0 ? 1 : 0);
		File file = getOutputFile();
		Writer write = null;
		boolean isNeedProcess=false;
		try {
			// Opening without append and closing at once truncates the file to empty before the
			// appending writer opens it.
			new FileOutputStream(file).close();
			write = new OutputStreamWriter(new FileOutputStream(file, true),
					"UTF-8");
			for (int i = 0; i < pageCount; i++) {
				List<WaitSendRecord> waitSendRecords = baseService
						.queryForList(WaitSendRecord.class, qb, i * PAGE_SIZE,
								PAGE_SIZE);
				if (waitSendRecords == null || waitSendRecords.isEmpty()) {
					// 此情况不应该存在
					continue;
				}
				for (WaitSendRecord waitSendRecord : waitSendRecords) {
					String sourceId = waitSendRecord.getSourceId();
					String tableName = waitSendRecord.getName();
					Class<? extends Base> clazz = tableClassRegist
							.getClass(tableName);
					// Table names with no registered class are skipped.
					if (clazz == null) {
						continue;
					}

					Base base = baseService.get(clazz, sourceId);
					// A queued id whose row no longer exists is logged and skipped.
					if (base == null) {
						Log.w("CashDesk", String.format(
								"serializeToFile() null data - tablename = %s, id = %s ",
								tableName, sourceId));
						continue;
					}
					String json = String.format(DATA_FMT, tableClassRegist.getTableName(clazz), gson.toJson(base));
					write.write(json);

					write.write((char) '\r');
					write.write((char) '\n');
					
					// Set once at least one line is written; if every record was skipped it stays
					// false and no zip is made.
					isNeedProcess=true;
				}
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("CashDesk", "packUploadData(),生成上传文件出错", e);
			throw new BizException("生成上传文件出错", e);
		} catch (FileNotFoundException e) {
			Log.e("CashDesk", "packUploadData(),文件找不到错误", e);
			throw new BizException("生成上传文件出错", e);
		} catch (IOException e) {
			Log.e("CashDesk", "packUploadData(),读写文件出错", e);
			throw new BizException("生成上传文件出错", e);
		} finally {
			// A failed flush or close clears isNeedProcess, so the partial file is deleted instead
			// of zipped.
			if (write != null) {
				try {
					write.flush();
				} catch (Exception e) {
					isNeedProcess = false;
				}
				try {
					write.close();
				} catch (IOException e) {
					isNeedProcess = false;
				}
			}
		}

		if(!isNeedProcess){
			file.delete();
		}else{
			// The whole source folder is zipped, so text files still there from earlier runs are
			// included; the queue is emptied only after zip returns.
			file.renameTo(new File(getZipFolder(), file.getName()));
			ZipUtils.zip(getZipFolder(), uploadFile);
			clearWaitsendRecord();
		}

		return uploadFile;
	}

	@Override
	public void clearUploadFiles() {
		File uploadFile = getUploadFile();
		if (uploadFile.exists()) {
			uploadFile.delete();
		} 
		
		File root = getZipFolder();
		if (root.exists()) {
			File[] files = root.listFiles();
			if (files == null || files.length == 0) {
				return;
			}
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Returns upload/N.txt for the next N whose name is not already in the source folder, moving
	 * idx past each taken name. Example: with idx 1 and both 1.txt and 2.txt in source, the loop
	 * yields 3.txt and leaves idx at 4.
	 */
	private File getOutputFile() {
		File root = getUploadDir();
		if (!root.exists()) {
			root.mkdirs();
		}

		File folder = getZipFolder();

		File file = new File(root, String.format("%d.txt", idx ++));
		//跳过压缩目录中已存在的文件名
		File folderFile = new File(folder, String.format("%d.txt", idx - 1));
		while(folderFile.exists()){
			file = new File(root, String.format("%d.txt", idx ++));
			folderFile = new File(folder, String.format("%d.txt", idx - 1));
		}
		// Removes any leftover file of the same name in the upload directory.
		if (file.exists()) {
			file.delete();
		}

		return file;
	}

	/**
	 * Creates upload and upload/source on demand, so callers can write into the returned folder
	 * right away.
	 */
	private File getZipFolder() {
		File root = getUploadDir();
		if (!root.exists()) {
			root.mkdirs();
		}

		File folder = new File(root, "source");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}
	
	private File getUploadFile() {
		File root = getUploadDir();
		if (!root.exists()) {
			root.mkdirs();
		}

		return new File(root, "data.zip");
	}
	
	/**
	 * All upload paths sit under Platform.getFileRoot()/upload.
	 */
	private File getUploadDir(){
		return new File(Platform.getFileRoot(), "upload");
	}

	@Override
	public File getCashDataFile() {
		return new File(Platform.getFileRoot(), "d.txt");
	}
	
	@Override
	public File getUpdateData(int firstLine){
		// Only when firstLine is below Platform.getDataCount(); otherwise it returns null. The zip
		// name and the source folder are chosen while holding this object's monitor.
		if(firstLine < Platform.getDataCount() ){
			File zipFile=null;
			File sourceFolder=null;
			synchronized (this){
				zipFile = getZipFile();
				sourceFolder= getZipSourceFolder();
			}
			File targetFile=new File(sourceFolder,"1.txt");
			// copyFileFromLine's return value names the file, e.g. 40 gives 1_40.txt, which lets
			// the receiver read the count from the name.
			int count=FileUtils.copyFileFromLine(getCashDataFile(), targetFile, firstLine);
			
			File countedFile=new File(sourceFolder,String.format("1_%d.txt", count));
			targetFile.renameTo(countedFile);
			ZipUtils.zip(sourceFolder, zipFile);
			return zipFile;
		}
		return null;
	}
	
	/**
	 * 获取下载文件
	 * @return
	 */
	private File getZipFile(){
		// Returns the first zip/N.zip, counting from 0, that does not exist; the zip file itself
		// is not created here.
		File zipFileFolder = new File(Platform.getFileRoot(),"zip");
		if(!zipFileFolder.exists()){
			zipFileFolder.mkdirs();
		}
		 int zidx=0;
		 String format = String.format("%d.zip", zidx++);
		 File file = new File(zipFileFolder,format);
		 while(file.exists()){
			 format=String.format("%d.zip", zidx++);
			 file = new File(zipFileFolder,format);
		 }
		return file;
	}
	
	/**
	 * 获取压缩源文件夹
	 * @return
	 */
	private File getZipSourceFolder(){
		// Creates and returns a numbered folder under zip_source that did not exist before, so
		// each getUpdateData call zips only its own file.
		File zipFileFolder = new File(Platform.getFileRoot(),"zip_source");
		if(!zipFileFolder.exists()){
			zipFileFolder.mkdirs();
		}
		 int zidx=0;
		 String format = String.format("%d", zidx++);
		 File file = new File(zipFileFolder,format);
		 while(file.exists()){
			 format=String.format("%d", idx++);
			 file = new File(zipFileFolder,format);
		 }
		 file.mkdirs();
		return file;
	}

}
