/*
 * Stores attachment records through a shared IBaseDAO and builds their display URLs, with
 * ITypeService.isServer() choosing between server and local behaviour. On a server, a URL points
 * into the upload_files folder on the attachment's own host. Otherwise, the URL goes through
 * .ShowPic and carries the path as a query parameter. Saving either creates or updates the record.
 * On a non-server install whose shop customer kind is 2, saving also queues a WaitFileUpload
 * entry, unless the table name is one of the template types.
 */
package com.elnolin.manager.cashdesk.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.protocol.bo.WaitFileUpload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class AttachmentServiceImpl implements IAttachmentService {

	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private ITypeService typeService;

	@Override
	public String getPicUrl(String id) {
		String url = null;
		Attachment attachment = (Attachment) baseDAO.get(Attachment.class, id);
		// When no record has this id, the method returns null rather than an empty string.
		if (attachment == null) {
			return url;
		}
		String path = null;
		if (typeService.isServer()) {
			path = String.format("http://%s/upload_files",
					attachment.getServer());
			url = path + "/" + attachment.getPath().trim();
		} else {
			path = ".ShowPic";
			url = path + "?path=" + attachment.getPath().trim();
		}
		// A random ran parameter makes repeated calls return different URLs. The local form
		// .ShowPic?path=a.jpg already contains a question mark, so &ran=0.42… is added; a server
		// URL has none, so it gets ?ran=….
		if (!StringUtil.isEmpty(url)) {
			int splitPos = url.indexOf("?");
			url = url + (splitPos == -1 ? "?" : "&") + "ran=" + Math.random();
		}
		return url;
	}

	@Override
	public String getThumbUrl(String id) {
		String url = null;
		Attachment attachment = (Attachment) baseDAO.get(Attachment.class, id);
		if (attachment == null) {
			return url;
		}
		String path = null;
		if (typeService.isServer()) {
			path = String.format("http://%s/upload_files",
					attachment.getServer());
			// Thumbnails use the stored path with _s appended, so a.jpg becomes a.jpg_s.
			url = path + "/" + attachment.getPath().trim() + "_s";
		} else {
			path = ".ShowPic";
			url = path + "?path=" + attachment.getPath().trim() + "_s";
		}
		if (!StringUtil.isEmpty(url)) {
			int splitPos = url.indexOf("?");
			url = url + (splitPos == -1 ? "?" : "&") + "ran=" + Math.random();
		}
		return url;
	}

	/**
	 * This overrides the class-level read-only transaction so that the delete can write.
	 */
	@Override
	@Transactional(readOnly = false)
	public void deleteAttachment(String id, Integer isValid) {
		baseDAO.delete(Attachment.class, id,isValid);
	}

	@Override
	@Transactional(readOnly = false)
	public Attachment saveAttachment(String id, String tableName, String mainId,
			String path) {
		// A blank path is rejected before any lookup, so no record is created or queued.
		if (StringUtil.isEmpty(path)) {
			throw new BizException("附件路径为空！");
		}
		Attachment attachment = null;
		boolean isNew = false;
		// An empty id and an id with no stored record both lead to a new Attachment.
		if (!StringUtil.isEmpty(id)) {
			attachment = (Attachment) baseDAO.get(Attachment.class, id);
		}
		if (attachment == null) {
			isNew = true;
			attachment = new Attachment();
		}
		attachment.setTableName(tableName);
		attachment.setMainId(mainId);
		// The path is lower-cased and trimmed before storing, so "A.JPG " is saved as "a.jpg".
		attachment.setPath(path.toLowerCase().trim());
		// The file server is set only on server installs or kind-2 shops; in other cases an
		// existing record keeps its stored server.
		if (typeService.isServer() || Platform.getShopCustomerKind() == 2) {
			attachment.setServer(Platform.getFileServer());
		}
		if (isNew) {
			baseDAO.save(attachment);
		} else {
			// Saving an existing record that is marked Base.FALSE switches it back to Base.TRUE.
			if (attachment.getIsValid().equals(Base.FALSE)) {
				// 更新状态
				attachment.setIsValid(Base.TRUE);
			}
			baseDAO.update(attachment);
		}
		if (!typeService.isServer() && Platform.getShopCustomerKind() == 2) {
			// 更新到服务器的流程
			List<String> result = new ArrayList<String>();
			Collections.addAll(result, IAttachmentService.templateTypes);
			// 模板类附件不加入待上传队列，直接返回
			if (result.contains(attachment.getTableName().toUpperCase())) {
				return attachment;
			}
			// The queue entry copies the id, server and stored lower-cased path, and it reads them
			// after the save or update has run.
			WaitFileUpload wfu = new WaitFileUpload();
			wfu.setAttachmentId(attachment.getId());
			wfu.setServer(attachment.getServer());
			wfu.setPath(attachment.getPath());
			baseDAO.save(wfu);
		}
		return attachment;
	}

    @Override
    public String getDefaultEntityId() {
	// Any entity id that is not exactly eight characters long, for example a seven-character one,
	// falls back to 00000000.
	if (StringUtil.isEmpty(Platform.getEntityId())
		|| !(Platform.getEntityId().length() == 8)) {
	    return "00000000";
	}
	return Platform.getEntityId();
    }
}
