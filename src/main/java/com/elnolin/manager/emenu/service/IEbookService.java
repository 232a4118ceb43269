package com.elnolin.manager.emenu.service;

import com.elnolin.eatery.ebook.bo.EBook;
import com.elnolin.eatery.emenu.vo.EbookMenuVO;

import java.util.List;

public interface IEbookService {

	/**
	 * 根据门店获取电子菜谱信息。
	 * @param shopId
	 * @return
	 */
	public List<EBook> listEbooksByShop(String shopId);
	
	/**
	 * 根据门店获取电子菜谱信息。
	 * @param entityId
	 * @return
	 */
	public List<EBook> listEbooksByEntity(String entityId);
	
	/**
	 * 保存电子菜谱
	 * @param ebook
	 * @param coverAttachId
	 * @param backAttachId
	 * @param entityId
	 */
	public void saveEbook(EbookMenuVO ebook,String coverAttachId,String backAttachId,String entityId);
	
	/**
	 * 删除电子菜谱
	 * @param ids
	 */
	void deleteEbooks(String[] ids);
	
}
