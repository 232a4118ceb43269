package com.elnolin.manager.local.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.FileUtil;
import com.elnolin.manager.local.service.IAttachmentUploadService;
import com.elnolin.protocol.bo.WaitFileUpload;
import com.elnolin.query.QueryBuilder;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Works off the upload queue (WaitFileUpload) that AttachmentServiceImpl.saveAttachment and the
 * cloud upgrade fill: each queued file under {@code <dataRoot>/files/<path>}, and its thumbnail
 * {@code <path>_s} when there is one, is posted to the shop's file server (FileUtil.uploadFile; the
 * rows record the same server), and the queue row is then deleted.
 */
@Service
@Transactional(readOnly = true)
public class AttachmentUploadServiceImpl implements IAttachmentUploadService {

	private static final Logger logger = LoggerFactory.getLogger(AttachmentUploadServiceImpl.class);

	/**
	 * Suffix of the thumbnail file beside a picture (UploadAction, AttachmentServiceImpl.getThumbUrl).
	 */
	private static final String THUMB_SUFFIX = "_s";

	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * Oldest first. A row whose file is gone is dropped. When an upload fails (file server down or
	 * refusing), the row stays and the run stops; the next run starts again from it.
	 */
	@Override
	@Transactional(readOnly = false)
	public void uploadAttachments() {
		// Without a file server (none set from the shop or the cloud) there is nowhere to upload to.
		if (Platform.getPostAttachmentUrl() == null) {
			return;
		}
		QueryBuilder<WaitFileUpload> queryBuilder = queryBuilderFactory.createQueryBuilder(WaitFileUpload.class);
		queryBuilder.orderByAsc("CREATETIME");
		List<WaitFileUpload> waitFileUploads = baseDAO.query(WaitFileUpload.class, queryBuilder);
		for (WaitFileUpload waitFileUpload : waitFileUploads) {
			String path = waitFileUpload.getPath();
			File file = new File(Platform.getDataRoot() + "/files/" + path);
			if (!file.isFile()) {
				logger.warn("Queued attachment {} has no file {}; dropped from the upload queue",
						waitFileUpload.getAttachmentId(), file);
			} else {
				try {
					FileUtil.uploadFile(file, path);
					File thumb = new File(file.getPath() + THUMB_SUFFIX);
					if (thumb.isFile()) {
						FileUtil.uploadFile(thumb, path + THUMB_SUFFIX);
					}
				} catch (BizException e) {
					logger.error("Upload of attachment " + waitFileUpload.getAttachmentId() + " failed; retried next run", e);
					return;
				}
			}
			baseDAO.delete(WaitFileUpload.class, waitFileUpload.getId(), waitFileUpload.getLastVer());
		}
	}
}
