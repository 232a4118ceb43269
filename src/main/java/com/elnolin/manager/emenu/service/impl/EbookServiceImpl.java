/*
 * Saves and deletes electronic menu books through a generic DAO, linking cover and back images
 * through the attachment service. The two list methods only delegate to the ebook DAO. saveEbook
 * loads or creates the book, copies the view object onto it, registers each image under the book's
 * id and finishes with one update. deleteEbooks removes a book's attachments before the book
 * itself. The class default is read-only transactions, and the write methods override it.
 */
package com.elnolin.manager.emenu.service.impl;

import com.elnolin.eatery.ebook.bo.EBook;
import com.elnolin.eatery.emenu.vo.EbookMenuVO;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.cashdesk.service.dao.IEbookDAO;
import com.elnolin.manager.emenu.service.IEbookService;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class EbookServiceImpl implements IEbookService {

	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IAttachmentService attachmentService;

	private IEbookDAO ebookDAO;

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setEbookDAO(IEbookDAO ebookDAO) {
		this.ebookDAO = ebookDAO;
	}

	@Override
	public List<EBook> listEbooksByShop(String shopId) {
		return ebookDAO.listEbookBooks(shopId);
	}

	@Override
	public List<EBook> listEbooksByEntity(String entityId) {
		return ebookDAO.listEbookTimes(entityId);
	}

	@Override
	@Transactional(readOnly = false)
	public void saveEbook(EbookMenuVO ebook, String coverAttachId, String backAttachId, String entityId) {
		EBook eb = null;
		// A non-empty id means the book already exists, so the stored record is loaded and its
		// fields are overwritten from the view object.
		if (!StringUtil.isEmpty(ebook.getId())) {
			eb = (EBook) baseDAO.get(EBook.class, ebook.getId());
			BeanUtils.copyProperties(ebook, eb);
		}
		else {
			eb = new EBook();
			eb.setEntityId(entityId);
			BeanUtils.copyProperties(ebook, eb);
			// The new book is saved before any attachment work, because the attachment calls below
			// pass eb.getId() as the owner.
			baseDAO.save(eb);
		}

		Attachment attach = null;
		if (!StringUtil.isEmpty(coverAttachId)) {
			// The attachment id is lower-cased and trimmed first, so " AB12 " is passed as "ab12";
			// an empty id leaves the stored cover id as it was.
			attach = attachmentService.saveAttachment(null, "EBOOK", eb.getId(), coverAttachId.toLowerCase().trim());
			eb.setCoverAttachmentId(attach.getId());
		}

		if (!StringUtil.isEmpty(backAttachId)) {
			attach = attachmentService.saveAttachment(null, "EBOOK", eb.getId(), backAttachId.toLowerCase().trim());
			eb.setBackAttachmentId(attach.getId());
		}

		// This single update writes both the copied fields and any new attachment ids.
		baseDAO.update(eb);

	}

	@Override
	@Transactional(readOnly = false)
	public void deleteEbooks(String[] ids) {
		// A null or empty array does nothing, and blank entries in the loop are skipped.
		if (ids == null || ids.length <= 0) {
			return;
		}

		EBook e = null;
		for (int i = 0; i < ids.length; i++) {
			if (StringUtil.isEmpty(ids[i])) {
				continue;
			}
			e = (EBook) baseDAO.get(EBook.class, ids[i]);
			deleteAttachment(e.getBackAttachmentId());
			deleteAttachment(e.getCoverAttachmentId());
			// Both attachments are removed first, then the book is deleted with the version it was
			// read with.
			baseDAO.delete(EBook.class, e.getId(), e.getLastVer());
		}
	}

	@Transactional(readOnly = false)
	private void deleteAttachment(String id) {
		Attachment attachment = (Attachment) baseDAO.get(Attachment.class, id);
		if (attachment != null) {
			baseDAO.delete(Attachment.class, id, attachment.getLastVer());
		}
	}
}
