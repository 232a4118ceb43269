/*
 * Keeps one restaurant's profile data, logo, photos, feature tags and reservation settings in the
 * local database, and relays location and shop data to a remote public service over Hessian. The
 * writers share one pattern on tables that should hold one row: read every row ordered by
 * CREATETIME, update the first, delete the rest, or insert the caller's object when none exist. A
 * changed shop name is also copied onto every KindCard row. Tag strings are parsed and compared
 * with the stored ShopTag rows, so only added or removed tags are written.
 */
package com.elnolin.manager.platform.service.impl;

import com.caucho.hessian.client.HessianProxyFactory;
import com.elnolin.card.bo.KindCard;
import com.elnolin.core.SystemConfigData;
import com.elnolin.core.util.HttpUtil;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.ShopBind;
import com.elnolin.eatery.security.bo.ShopTag;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.system.bo.ShopImg;
import com.elnolin.eatery.utils.HashFile;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.cashdesk.service.IOpenTimeService;
import com.elnolin.manager.platform.service.IShopService;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.protocol.cluster.server.IPublicService;
import com.elnolin.protocol.cluster.vo.RemoteShopVO;
import com.elnolin.query.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level read-only transaction applies to the query methods; every method that writes
 * declares its own read-write transaction.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002399")
public class ShopServiceImpl implements IShopService {

	/**
	 * Supplies the ShopDetail id for a logo row created before any ShopDetail exists, so the
	 * attachment's main id and the new row's id match.
	 */
	private static final UUIDGenerator uuidGenerator = new UUIDGenerator();
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired(required = true)
	private ITypeService typeService; 
	
	/**
	 * Used only by refreshShop for the unbind URL; createRemoteService reads the cluster URL from
	 * the second field of this type, systemConfigData.
	 */
	@Autowired(required = true)
	private SystemConfigData sysconConfigData;
	
	/**
	 * The single %s is filled with the cluster root, which createRemoteService first makes end in
	 * "/".
	 */
	private static String publicServiceUrlFormat = "%sremote/hessian/publicService";

	// one per start of the web app: the factory keeps the class loader it was made in

	private HessianProxyFactory hessianProxyFactory = new HessianProxyFactory();

	{
		// Makes the proxies send each call body whole instead of with chunked transfer encoding;
		// it runs before any proxy is created from this factory.
		hessianProxyFactory.setChunkedPost(false);
	}
	
	private IBaseDAO baseDao;

	private IQueryBuilderFactory queryBuilderFactory;
	
	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}
	
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDao) {
		this.baseDao = baseDao;
	}
	
	
	/**
	 * Returns null when no Shop row exists; otherwise the customer kind of the first row in query
	 * order.
	 */
	@Override
	public Short getShopCustomerKind() {
		Shop shop = findShop();
		if(shop == null) {
			return null;
		}
		return shop.getCustomerKind();
	}
	
	@Autowired(required = true)
	private IAttachmentService attachmentService;
	
	@Autowired(required = true)
	private IOpenTimeService openTimeService;
	
	@Autowired(required = true)
	private IConfigService configService;
	
	/**
	 * Source of the cluster URL that createRemoteService joins with publicServiceUrlFormat.
	 */
	@Autowired(required = true)
	private SystemConfigData systemConfigData;
	
	@Autowired(required = true)
	private ISystemService systemService;
	
	/**
	 * Oldest first, so index 0 in every caller is the row that survives and later rows are the
	 * ones deleted.
	 */
	private List<ShopDetail> listShopDetails() {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ShopDetail.class);
		queryBuilder.orderByAsc("CREATETIME");
		return baseDao.query(ShopDetail.class, queryBuilder);
	}
	
	/**
	 * No ordering is set, so when several Shop rows exist the row returned is whichever the query
	 * yields first.
	 */
	private Shop findShop(){
		//查询店铺信息
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Shop.class);
		List<Shop> shopList = baseDao.query(Shop.class, queryBuilder);
		if (shopList != null && !shopList.isEmpty()) {
			return shopList.get(0);
		}
		return null;
	}
	
	@Override
	public List<ShopTag> getShopTags() {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ShopTag.class);
		queryBuilder.orderByAsc("CREATETIME");
		return baseDao.query(ShopTag.class, queryBuilder);
	}

	/**
	 * The returned Shop gets its name replaced by the matching ShopDetail name when that name is
	 * non-empty; the change is made on the loaded object and no update is issued here.
	 */
	@Override
	public Shop getShop() {
		//查询店铺信息
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Shop.class);
		List<Shop> shopList = baseDao.query(Shop.class, queryBuilder);
		if (shopList != null & !shopList.isEmpty()) {
			Shop shop = shopList.get(0);
			ShopDetail shopDetail = systemService.findShopDetail(shop.getEntityId());
			if (shopDetail != null && !StringUtil.isEmpty(shopDetail.getName())) {
				shop.setName(shopDetail.getName());
			}
			return shop;
		}
		return null;
	}

	/**
	 * Looks up the first Shop and returns the detail found for its entity id; null when no Shop
	 * row exists.
	 */
	@Override
	public ShopDetail getShopDetail() {
		//查询店铺信息
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Shop.class);
		List<Shop> shopList = baseDao.query(Shop.class, queryBuilder);
		if (shopList != null & !shopList.isEmpty()) {
			Shop shop = shopList.get(0);
			return systemService.findShopDetail(shop.getEntityId());
		}
		return null;
	}
	
	/**
	 * An empty path removes the logo; a non-empty path stores or replaces it. With no ShopDetail
	 * rows and an empty path, nothing is written.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "更新餐店Logo")
	public void saveShopLogo(String path) {
		List<ShopDetail> detailList = listShopDetails();
		if (detailList != null && detailList.size() > 0) {
			for (int i = 0; i < detailList.size(); i++) {
				ShopDetail shopDetail = detailList.get(i);
				//先只处理第一个
				if (i == 0) {
					//处理logo
					if (StringUtil.isEmpty(path)) {
						//如果传入的path为空，这是需要删除已经有的attachment
						if (!StringUtil.isEmpty(shopDetail.getAttachmentId())) {
							// The attachment is looked up first, so a stale attachment id still
							// gets cleared from the detail even when the attachment row is gone.
							Attachment attachment = baseDao.get(Attachment.class, shopDetail.getAttachmentId());
							if (attachment != null) {
								attachmentService.deleteAttachment(attachment.getId(), attachment.getLastVer());
							}
							shopDetail.setAttachmentId(null);
	        				baseDao.update(shopDetail);
						}
					} else {
						// The detail's current attachment id is passed in, with the table name and
						// the detail id as the owning row.
						Attachment attachment = attachmentService.saveAttachment(shopDetail.getAttachmentId(), "SHOPDETAIL", shopDetail.getId(), path);
						shopDetail.setAttachmentId(attachment.getId());
						baseDao.update(shopDetail);
					}
				} else {
					//删除其他
					baseDao.delete(ShopDetail.class, shopDetail.getId(), shopDetail.getLastVer());
				}
			}
		} else {
			//非空判断
			if (!StringUtil.isEmpty(path)) {
				// Creates the detail row only to carry the logo; it gets no other fields.
				ShopDetail sd = new ShopDetail();
	
				// The id is made before the attachment so the attachment can point to it, and
				// saveWithId keeps that id instead of assigning a new one.
				String shopDetailId = uuidGenerator.generate().toString();
				Attachment attachment = attachmentService.saveAttachment(null, "SHOPDETAIL", shopDetailId, path);
				if (!StringUtil.isEmpty(attachment.getId())) {
					sd.setAttachmentId(attachment.getId());
				}
				sd.setId(shopDetailId);
				baseDao.saveWithId(sd);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002161")
	public void saveShopDetail(final ShopDetail shopDetail) {
		List<ShopDetail> shopDetailList = listShopDetails();
		if (shopDetailList != null && shopDetailList.size() > 0) {
    		for (int i = 0; i < shopDetailList.size(); i++) {
    			ShopDetail shopOld = shopDetailList.get(i);
    			if (i == 0) {
    				//如果更换了shopname，则将卡欧卡券中的entityname 也更新了
    				if (!StringUtil.isEmpty(shopDetail.getName()) && !shopDetail.getName().equals(shopOld.getName())) {
    					// Runs only when the new name is non-empty and differs; an empty name
    					// still overwrites the stored one on the next line.
    					updateKindCardEntityName(shopDetail.getName());
    				}
					shopOld.setName(shopDetail.getName());
					// Spell is always recomputed from the name just stored, so both stay in step.
					shopOld.setSpell(StringUtil.getSpell(shopOld.getName()));
					shopOld.setAddress(shopDetail.getAddress());
					shopOld.setLinkman(shopDetail.getLinkman());
					shopOld.setPhone1(shopDetail.getPhone1());
					shopOld.setZipCode(shopDetail.getZipCode());
					shopOld.setShopKind(shopDetail.getShopKind());
					baseDao.update(shopOld);
	        	} else {
	        		baseDao.delete(ShopDetail.class, shopOld.getId(), shopOld.getLastVer());
	        	}
        	}
    	} else {
    		if (!StringUtil.isEmpty(shopDetail.getName())) {
				updateKindCardEntityName(shopDetail.getName());
			}
    		// With no existing row, the caller's object is saved as given, without a recomputed
    		// spell.
    		baseDao.save(shopDetail);
    	}
	}
		
	/**
	 * Sets every KindCard row to the given name, whatever value it held, one update per row.
	 */
	private void updateKindCardEntityName(String entityName) {
		//更新卡， 券的entityname
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindCard.class);
		List<KindCard> kindCardList = baseDao.query(KindCard.class, builder);
		if (kindCardList!= null && !kindCardList.isEmpty()) {
			for (KindCard kindCard : kindCardList) {
				kindCard.setEntityName(entityName);
				baseDao.update(kindCard);
			}
		}
	}

	/**
	 * 清除店铺绑定码，并通知zm服务器解绑
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002162")
	public void refreshShop() {
		//查询已绑定的二维码
		QueryBuilder bindBuilder = queryBuilderFactory.createQueryBuilder(com.elnolin.eatery.security.bo.Shop.class);
		// Clears the bind code on the ShopBind whose id equals the first Shop's id, then asks the
		// zm server to cancel the binding for the platform entity id.
		List<com.elnolin.eatery.security.bo.Shop> shopList = baseDao.query(com.elnolin.eatery.security.bo.Shop.class, bindBuilder);
		if (shopList != null && shopList.size() != 0) {
			com.elnolin.eatery.security.bo.Shop shop = shopList.iterator().next();
			ShopBind bind = baseDao.get(ShopBind.class, shop.getId());
			if(bind != null){
				bind.setBindCode(null);
				baseDao.update(bind);
				
				//调用zm服务器，解绑定
				String url = String.format("%s/Card?method=cancelShopBind&entityId=%s", sysconConfigData.getZmUrl(), Platform.getEntityId());
				// A failed HTTP post is only logged and not rethrown, so the cleared bind code is
				// still kept when the transaction ends.
				try {
					String result = HttpUtil.post(url, null);
					logger.debug("解绑zm服务器的结果", result);
				} catch (Exception e) {
					logger.error("解绑zm服务器的时候出错", e);
				}
			}
		}
	}
	
	/**
	 * Returns the oldest ReserveSet, or null when the table is empty.
	 */
	@Override
	public ReserveSet getReserveSet() {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveSet.class);
		queryBuilder.orderByAsc("CREATETIME");
		List<ReserveSet> reserveSetList = baseDao.query(ReserveSet.class, queryBuilder);
		if (reserveSetList == null || reserveSetList.size() <= 0) {
			return null;
		}
		return reserveSetList.get(0);
	}

	/**
	 * Updates the single shop detail row with name, address, phone, business time and tags, then
	 * applies the same keep-first pattern to ReserveSet.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002161")
	public void saveShopDetailWithReserve(final ShopDetail shopDetail, final ReserveSet reserveSet, String[] tags) {
		List<ShopDetail> shopDetailList = listShopDetails();
		if (shopDetailList != null && shopDetailList.size() > 0) {
    		for (int i = 0; i < shopDetailList.size(); i++) {
    			ShopDetail shopOld = shopDetailList.get(i);
    			if (i == 0) {
    				//如果更换了shopname，则将卡欧卡券中的entityname 也更新了
    				if (!StringUtil.isEmpty(shopDetail.getName()) && !shopDetail.getName().equals(shopOld.getName())) {
    					updateKindCardEntityName(shopDetail.getName());
    				}
					shopOld.setName(shopDetail.getName());
					shopOld.setSpell(StringUtil.getSpell(shopOld.getName()));
					shopOld.setAddress(shopDetail.getAddress());
					shopOld.setPhone1(shopDetail.getPhone1());
					shopOld.setBusinessTime(shopDetail.getBusinessTime());
					// Runs before the update, so the average price and special tag it derives from
					// tags are written in the same update.
					saveShopTags(tags, shopOld);
					baseDao.update(shopOld);
	        	} else {
	        		baseDao.delete(ShopDetail.class, shopOld.getId(), shopOld.getLastVer());
	        	}
        	}
    	} else {
    		if (!StringUtil.isEmpty(shopDetail.getName())) {
				updateKindCardEntityName(shopDetail.getName());
			}
    		//处理特色
			saveShopTags(tags, shopDetail);
    		baseDao.save(shopDetail);
    	}
		
		//处理预订设置
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveSet.class);
		// Oldest reserve row first, so it is the one kept and updated.
		queryBuilder.orderByAsc("CREATETIME");
		List<ReserveSet> reserveSetList = baseDao.query(ReserveSet.class, queryBuilder);
		if (reserveSetList != null && reserveSetList.size() > 0) {
    		for (int j = 0; j < reserveSetList.size(); j++) {
    			ReserveSet reserveOld = reserveSetList.get(j);
    			if (j == 0) {
    				//只处理第一个
    				reserveOld.setIsAudit(reserveSet.getIsAudit());
    				reserveOld.setIsReserve(reserveSet.getIsReserve());
    				reserveOld.setIsOut(reserveSet.getIsOut());
    				reserveOld.setReserveDay(reserveSet.getReserveDay());
    				reserveOld.setAdvanceDay(reserveSet.getAdvanceDay());
    				reserveOld.setReserveFeeMode(reserveSet.getReserveFeeMode());
    				reserveOld.setReserveFee(reserveSet.getReserveFee());
    				reserveOld.setOutRange(reserveSet.getOutRange());
    				reserveOld.setOutFeeMode(reserveSet.getOutFeeMode());	
    				reserveOld.setOutFee(reserveSet.getOutFee());
    				
    				reserveOld.setOutOnlinePay(reserveSet.getOutOnlinePay());
    				reserveOld.setOutSendedPay(reserveSet.getOutSendedPay());
    				reserveOld.setOutOrderMode(reserveSet.getOutOrderMode());
    				reserveOld.setOutPreMinute(reserveSet.getOutPreMinute());
    				baseDao.update(reserveOld);
    			} else {
    				//删除多余
    				baseDao.delete(ReserveSet.class, reserveOld.getId(), reserveOld.getLastVer());
    			}
    		}
    	}else {
    		// With no reserve row, the caller's object is inserted as given.
    		baseDao.save(reserveSet);
    	}
	}
	
	/**
	 * Only the introduce field is copied onto an existing row; a brand-new table gets the caller's
	 * whole object.
	 */
	@Override
	@Transactional(readOnly = false)
	public void saveShopIntroduce(ShopDetail shopDetail) {
		List<ShopDetail> shopList = listShopDetails();
		if (shopList != null && shopList.size() > 0) {
    		for (int i = 0; i < shopList.size(); i++) {
    			ShopDetail shop = shopList.get(i);
    			if (i == 0) {
    				//保存经营公告
    				shop.setIntroduce(shopDetail.getIntroduce());
    				baseDao.update(shop);
    			} else {
    				//删除多余
    				baseDao.delete(ShopDetail.class, shop.getId(), shop.getLastVer());
    			}
    		}
    	} else {
    		baseDao.save(shopDetail);
    	}
	}

	/**
	 * Sorted by SORTCODE ascending, and among equal sort codes newest first.
	 */
	@Override
	public List<ShopImg> getShopImgs() {
		//查询店铺图片信息
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ShopImg.class);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByDesc("CREATETIME");
		List<ShopImg> shopImgList = baseDao.query(ShopImg.class, queryBuilder);
		return shopImgList;
	}

	/**
	 * A blank path does nothing. A path matching an existing attachment reuses that attachment;
	 * otherwise a new attachment and a new ShopImg with sort code 0 are created.
	 */
	@Override
	@OperationDescription(function = "MULTI_002256")
	@Transactional(readOnly = false)
	public void saveShopImg(final String path) {
		if (StringUtils.isNotBlank(path)) {
			// Matching is a substring LIKE, so a stored path that merely contains the given path
			// also counts.
			if(this.countAttachmentsByPath(path)>0){
				QueryBuilder attachmentQueryBuilder = queryBuilderFactory.createQueryBuilder(Attachment.class);
				//转义单引号
				attachmentQueryBuilder.addSql("path like '%"+path.replace("'", "''")+"%'");
				List<Attachment> attachmentList = baseDao.query(Attachment.class, attachmentQueryBuilder);
				// Only the first matching attachment is used; when a ShopImg already points to it,
				// that row is reloaded and updated with the same attachment id instead of adding a
				// second image.
				if(this.countShopImgsByAttachmentId(attachmentList.get(0).getId())>0 ){
					//查询图片信息
					QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ShopImg.class);
					queryBuilder.eq("ATTACHMENTID", attachmentList.get(0).getId());
					List<ShopImg> shopImgList = baseDao.query(ShopImg.class, queryBuilder);
					ShopImg shopImg = baseDao.get(ShopImg.class, shopImgList.get(0).getId());
					shopImg.setAttachmentId(attachmentList.get(0).getId());
					baseDao.update(shopImg);
				}else{
					// An attachment exists without an image row, so a new ShopImg is linked to it.
					ShopImg shopImg = new ShopImg();
					shopImg.setSortCode(0);
					shopImg.setAttachmentId(attachmentList.get(0).getId());
					baseDao.save(shopImg);
				}
			}else{
				// The image id is made first so the attachment's main id can refer to it before
				// the image row is saved.
				String shopImgId = com.elnolin.eatery.utils.UUIDGenerator.randomUUID().toString();
				String tableName = "SHOPIMG";
				Attachment attachment = new Attachment();
				// The stored path is lowercased and trimmed, while the hash below is computed from
				// the path exactly as given.
				attachment.setPath(path.toLowerCase().trim());
				attachment.setTableName(tableName);
				attachment.setMainId(shopImgId);
				// On a server the hash is taken from the file at the attachment URL; otherwise it
				// is taken from the local file under the data root's files directory.
				if(typeService.isServer()){
					String hash = HashFile.getHash(Platform.getGetAttachmentUrl()+"/"+path);					
					attachment.setValidateCode(hash);
				}else{
					// resolveFilePath throws before any row is saved when the path leaves the
					// files directory.
					String hashFile = HashFile.getHashFile(resolveFilePath(Platform.getDataRoot() + "/files/", path));
					attachment.setValidateCode(hashFile);
				}
				baseDao.save(attachment);
				
				ShopImg shopImg = new ShopImg();
				shopImg.setAttachmentId(attachment.getId());
				shopImg.setSortCode(0);
				shopImg.setId(shopImgId);
				// saveWithId keeps shopImgId, which the attachment already uses as its main id.
				baseDao.saveWithId(shopImg);
			}
			
		}
	}
	
	/**
	 * Rejects any relative path whose canonical form falls outside baseDir. Example: base
	 * "/data/files/", path "a/b.png" resolves inside and returns "/data/files/a/b.png"; path
	 * "../x.png" resolves to "/data/x.png" and throws.
	 */
	private String resolveFilePath(String baseDir, String relativePath) {
		File base = new File(baseDir);
		File target = new File(base, relativePath);
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// Appending the separator stops a sibling such as "/data/files2" from passing the
			// prefix test for "/data/files".
			if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
				throw new BizValidateException("图片路径无效");
			}
		} catch (IOException e) {
			throw new BizValidateException("图片路径无效");
		}
		// The original strings are joined and returned, not the canonical path that was checked.
		return baseDir + relativePath;
	}

	/**
	 * Counts attachments whose path contains the given text; a path of only quotes still works
	 * because each one is doubled.
	 */
	private Integer countAttachmentsByPath(String path) {
		QueryBuilder attachmentQueryBuilder = queryBuilderFactory.createQueryBuilder(Attachment.class);
		//转义单引号
		attachmentQueryBuilder.addSql("path like '%"+path.replace("'", "''")+"%'");
		return baseDao.count(Attachment.class, attachmentQueryBuilder);
	}



	/**
	 * Counts ShopImg rows linked to one attachment id by exact match.
	 */
	private Integer countShopImgsByAttachmentId(final String attachmentId) {
		//查询图片信息
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ShopImg.class);
		queryBuilder.eq("ATTACHMENTID", attachmentId);
		return baseDao.count(ShopImg.class, queryBuilder);
	}

	/**
	 * Each id is paired with the sortCode entry at the same index as the third delete argument, so
	 * sortCode must be at least as long as shopimgId.
	 */
	@Override
	@Transactional(readOnly=false)
	public void deleteShopImgsWithVersions(String[] shopimgId, Integer[] sortCode) {
		if (shopimgId != null && shopimgId.length !=0) {
			for (int i = 0; i < shopimgId.length; i++) {
				baseDao.delete(ShopImg.class, shopimgId[i], sortCode[i]);	
			}
		}
	}


	/**
	 * Copies only name, spell, linkman, phone and zip code; address, shop kind and tags are left
	 * as they are.
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateShopDetail(ShopDetail shopDetail) {
		List<ShopDetail> shopDetailList = listShopDetails();		
		if (shopDetailList != null && shopDetailList.size() > 0) {
    		for (int i = 0; i < shopDetailList.size(); i++) {    			
    			ShopDetail shopOld = shopDetailList.get(i);
    			if (i == 0) {
    				//如果更换了shopname，则将卡欧卡券中的entityname 也更新了
    				if (!StringUtil.isEmpty(shopDetail.getName()) && !shopDetail.getName().equals(shopOld.getName())) {
    					updateKindCardEntityName(shopDetail.getName());
    				}
					shopOld.setName(shopDetail.getName());
					shopOld.setSpell(StringUtil.getSpell(shopOld.getName()));
					shopOld.setLinkman(shopDetail.getLinkman());
					shopOld.setPhone1(shopDetail.getPhone1());
					shopOld.setZipCode(shopDetail.getZipCode());
					baseDao.update(shopOld);
	        	} else {
	        		baseDao.delete(ShopDetail.class, shopOld.getId(), shopOld.getLastVer());
	        	}
        	}
    	} else {
    		if (!StringUtil.isEmpty(shopDetail.getName())) {
				updateKindCardEntityName(shopDetail.getName());
			}
    		baseDao.save(shopDetail);
    	}
	}

	/**
	 * The three steps share one transaction, so a failure in the open time or config step also
	 * undoes the detail update.
	 */
	@Override
	@Transactional(readOnly = false )
	public void saveOpenTimePlan(ShopDetail shopDetail,String[] types,OpenTimePlan openTime) {
		//保存门店信息
		updateShopDetail(shopDetail);
		//保存时间计划
		openTimeService.saveOpenTimePlan(openTime);
		//保存配置项
		configService.updateConfigValues(types, Platform.getEntityId());
	}

	/**
	 * The remote save runs first; if it throws, none of the local writes below happen.
	 */
	@Override
	@Transactional(readOnly=false)
	public void syncRemoteShop(RemoteShopVO remoteShopVO, String shopCode, ShopDetail shopDetail) {
		// Builds a fresh Hessian proxy on each call from the configured cluster URL.
		IPublicService publicService = createRemoteService(IPublicService.class, publicServiceUrlFormat);
		publicService.saveLocalShop2(remoteShopVO);


		List<ShopDetail> shopDetailList = listShopDetails();
		if (shopDetailList != null && shopDetailList.size() > 0) {
			for (int i = 0; i < shopDetailList.size(); i++) {
				ShopDetail shopOld = shopDetailList.get(i);
				if (i == 0) {
					//如果更换了shopname，则将卡欧卡券中的entityname 也更新了
					if (!StringUtil.isEmpty(shopDetail.getName()) && !shopDetail.getName().equals(shopOld.getName())) {
						updateKindCardEntityName(shopDetail.getName());
					}
					shopOld.setName(shopDetail.getName());
					shopOld.setSpell(StringUtil.getSpell(shopOld.getName()));
					shopOld.setZipCode(StringUtil.emptyToNull(shopDetail.getZipCode()));
					shopOld.setLinkman(StringUtil.emptyToNull(shopDetail.getLinkman()));
					shopOld.setPhone1(StringUtil.emptyToNull(shopDetail.getPhone1()));
					shopOld.setAddress(StringUtil.emptyToNull(shopDetail.getAddress()));
					shopOld.setBusinessTime(StringUtil.emptyToNull(shopDetail.getBusinessTime()));

					//人均消费
					shopOld.setAvgPrice(StringUtil.emptyToNull(shopDetail.getAvgPrice()));
					//特色服务
					shopOld.setSpecialTag(StringUtil.emptyToNull(shopDetail.getSpecialTag()));

					shopOld.setIntroduce(StringUtil.emptyToNull(shopDetail.getIntroduce()));
					shopOld.setPhone2(StringUtil.emptyToNull(shopDetail.getPhone2()));

					// Runs after the average price and special tag copies and overwrites both with
					// values derived from the tag strings.
					saveShopTags(shopDetail.getTags(), shopOld);

					baseDao.update(shopOld);
				} else {
					//删除多余
					baseDao.delete(ShopDetail.class, shopOld.getId(), shopOld.getLastVer());
				}
			}
		} else {
			if (!StringUtil.isEmpty(shopDetail.getName())) {
				updateKindCardEntityName(shopDetail.getName());
			}
			saveShopTags(shopDetail.getTags(), shopDetail);
			baseDao.save(shopDetail);
		}

	}

	/**
	 * The remote position call is made only when both coordinates are non-empty; each must parse
	 * as a double or Double.valueOf throws before any local write.
	 */
	@Override
	@Transactional(readOnly = false)
	public void saveShopInfo(String shopCode, ShopDetail shopDetail,String[] types, String customerKind) {
		//保存坐标信息
		if (!StringUtil.isEmpty(shopDetail.getLongitude()) && !StringUtil.isEmpty(shopDetail.getLatitude())) {
			IPublicService service = createRemoteService(IPublicService.class, publicServiceUrlFormat);
			//调用zm服务，保存坐标
			service.saveShopPosition(shopCode,
					StringUtil.isEmpty(shopDetail.getLongitude()) ? null : Double.valueOf(shopDetail.getLongitude()),
					StringUtil.isEmpty(shopDetail.getLatitude()) ? null : Double.valueOf(shopDetail.getLatitude()), customerKind);
		}
		
		// Same keep-first update as syncRemoteShop, followed by the config update for the platform
		// entity.
		List<ShopDetail> shopDetailList = listShopDetails();
		
		if (shopDetailList != null && shopDetailList.size() > 0) {
    		for (int i = 0; i < shopDetailList.size(); i++) {
    			ShopDetail shopOld = shopDetailList.get(i);
    			if (i == 0) {
    				//如果更换了shopname，则将卡欧卡券中的entityname 也更新了
    				if (!StringUtil.isEmpty(shopDetail.getName()) && !shopDetail.getName().equals(shopOld.getName())) {
    					updateKindCardEntityName(shopDetail.getName());
    				}
					shopOld.setName(shopDetail.getName());
					shopOld.setSpell(StringUtil.getSpell(shopOld.getName()));
					shopOld.setZipCode(StringUtil.emptyToNull(shopDetail.getZipCode()));
					shopOld.setLinkman(StringUtil.emptyToNull(shopDetail.getLinkman()));
					shopOld.setPhone1(StringUtil.emptyToNull(shopDetail.getPhone1()));
					shopOld.setAddress(StringUtil.emptyToNull(shopDetail.getAddress()));
					shopOld.setBusinessTime(StringUtil.emptyToNull(shopDetail.getBusinessTime()));
					
					//人均消费
					shopOld.setAvgPrice(StringUtil.emptyToNull(shopDetail.getAvgPrice()));
					//特色服务
					shopOld.setSpecialTag(StringUtil.emptyToNull(shopDetail.getSpecialTag()));
					
					shopOld.setIntroduce(StringUtil.emptyToNull(shopDetail.getIntroduce()));
					shopOld.setPhone2(StringUtil.emptyToNull(shopDetail.getPhone2()));
					
					// Replaces the average price and special tag set just above with the values
					// parsed from the tags.
					saveShopTags(shopDetail.getTags(), shopOld);
					
					baseDao.update(shopOld);
	        	} else {
	        		baseDao.delete(ShopDetail.class, shopOld.getId(), shopOld.getLastVer());
	        	}
        	}
    	} else {
    		if (!StringUtil.isEmpty(shopDetail.getName())) {
				updateKindCardEntityName(shopDetail.getName());
			}
    		//处理特色
    		saveShopTags(shopDetail.getTags(),shopDetail);
    		baseDao.save(shopDetail);
    	}
		
		//保存配置项
		configService.updateConfigValues(types, Platform.getEntityId());
	}
	
	/**
	 * Returns whatever position array the remote service gives for the shop code, with no local
	 * lookup.
	 */
	@Override
	@Deprecated
	public Double[] getShopLocation(String shopCode) {
		//从zm获取坐标信息
		IPublicService iPublicService = createRemoteService(IPublicService.class, publicServiceUrlFormat);
		return iPublicService.getShopPosition(shopCode);

	}

	/**
	 * Forwards to the remote getRemoteShop2 call for the shop code.
	 */
	@Override
	public RemoteShopVO getRemoteShop22(String shopCode) {
		IPublicService iPublicService = createRemoteService(IPublicService.class, publicServiceUrlFormat);
		return iPublicService.getRemoteShop2(shopCode);
	}

	/**
	 * Forwards to the remote getRemoteShop call for the shop code.
	 */
	@Override
	public RemoteShopVO getRemoteShopByCode(String shopCode) {
		IPublicService iPublicService = createRemoteService(IPublicService.class, publicServiceUrlFormat);
		return iPublicService.getRemoteShop(shopCode);
	}

	/**
	 * The remote save of the shop object is skipped unless both coordinates are non-empty; the
	 * local keep-first update and the config update always run.
	 */
	@Override
	@Transactional
	public void saveRemoteShop(RemoteShopVO remoteShopVO,ShopDetail shopDetail, String[] types) {
		//保存坐标信息
		if (!StringUtil.isEmpty(shopDetail.getLongitude()) && !StringUtil.isEmpty(shopDetail.getLatitude())) {
			// The proxy is built only inside this branch, so an unset cluster URL fails here only
			// when coordinates are present.
			IPublicService service = createRemoteService(IPublicService.class, publicServiceUrlFormat);
			//调用zm服务，保存坐标
			service.saveLocalShop(remoteShopVO);
		}

		List<ShopDetail> shopDetailList = listShopDetails();

		if (shopDetailList != null && shopDetailList.size() > 0) {
			for (int i = 0; i < shopDetailList.size(); i++) {
				ShopDetail shopOld = shopDetailList.get(i);
				if (i == 0) {
					//如果更换了shopname，则将卡欧卡券中的entityname 也更新了
					if (!StringUtil.isEmpty(shopDetail.getName()) && !shopDetail.getName().equals(shopOld.getName())) {
						updateKindCardEntityName(shopDetail.getName());
					}
					shopOld.setName(shopDetail.getName());
					shopOld.setSpell(StringUtil.getSpell(shopOld.getName()));
					shopOld.setZipCode(StringUtil.emptyToNull(shopDetail.getZipCode()));
					shopOld.setLinkman(StringUtil.emptyToNull(shopDetail.getLinkman()));
					shopOld.setPhone1(StringUtil.emptyToNull(shopDetail.getPhone1()));
					shopOld.setAddress(StringUtil.emptyToNull(shopDetail.getAddress()));
					shopOld.setBusinessTime(StringUtil.emptyToNull(shopDetail.getBusinessTime()));

					//人均消费
					shopOld.setAvgPrice(StringUtil.emptyToNull(shopDetail.getAvgPrice()));
					//特色服务
					shopOld.setSpecialTag(StringUtil.emptyToNull(shopDetail.getSpecialTag()));

					shopOld.setIntroduce(StringUtil.emptyToNull(shopDetail.getIntroduce()));
					shopOld.setPhone2(StringUtil.emptyToNull(shopDetail.getPhone2()));

					saveShopTags(shopDetail.getTags(), shopOld);

					baseDao.update(shopOld);
				} else {
					//删除多余
					baseDao.delete(ShopDetail.class, shopOld.getId(), shopOld.getLastVer());
				}
			}
		} else {
			if (!StringUtil.isEmpty(shopDetail.getName())) {
				updateKindCardEntityName(shopDetail.getName());
			}
			//处理特色
			saveShopTags(shopDetail.getTags(),shopDetail);
			baseDao.save(shopDetail);
		}

		//保存配置项
		configService.updateConfigValues(types, Platform.getEntityId());
	}

	/**
	 * The URL format parameter shadows the static field of the same name, and every caller passes
	 * that field.
	 */
	private <T>T createRemoteService(Class<T> clazz, String publicServiceUrlFormat) {
		String root = systemConfigData.getClusterUrl();
		if (!org.springframework.util.StringUtils.hasText(root)) {
			throw new BizValidateException("未配置ZM服务");
		}

		if (!root.substring(root.length() - 1).equals("/")) {
			root = root + "/";
		}


		String serviceUrl = String.format(publicServiceUrlFormat, root);
		try {

			// The cast is unchecked; HessianProxyFactory returns a proxy for clazz, and only a
			// malformed URL is turned into a BizException.
			return (T) hessianProxyFactory.create(clazz, serviceUrl);

		} catch (MalformedURLException e) {
			logger.error("getProductCenterService() - 查询路由信息失败 - , root=" + root + ", serviceUrl=" + serviceUrl, e);
			throw new BizException("查询路由信息失败");
		}
	}

	/**
	 * Each tag reads code-dicSysItemId-name and must have at least three parts. Only ids present
	 * in the tags but not stored are inserted, and only stored ids absent from the tags are
	 * deleted; matching ids are left untouched.
	 */
	private void saveShopTags(String[] tags,ShopDetail shopDetail) {
		List<ShopTag> shopTags = getShopTags();
		List<String> dicSysItemIds = new ArrayList<>();
		Map<String,ShopTag> shopTagMaps = new HashMap<>();
		//从数据库取 店铺资料表
		if (shopTags != null && shopTags.size() > 0) {
			for (ShopTag sta : shopTags) {
				shopTagMaps.put(sta.getDicSysItemId(), sta);
				if (!dicSysItemIds.contains(sta.getDicSysItemId())) {
					dicSysItemIds.add(sta.getDicSysItemId());
				}
			}
		}

		//从页面获取 店铺资料表
		Map<String,String> shopTagMapsFromPage = new HashMap<>();
		List<String> dicSysItemIdsFromPage = new ArrayList<>();
		String avgPrice = "";
		String specialTag = "";
		if (tags != null
				&& tags.length > 0) {
			for (String tag:tags) {
				// The limit of -1 keeps trailing empty parts, so "CODE-id-" yields an empty name
				// instead of too few parts.
				String[] itemTags = tag.split("\\-",-1);
				shopTagMapsFromPage.put(itemTags[1],tag);
				dicSysItemIdsFromPage.add(itemTags[1]);
				// A PER_SPEND tag sets the average price, and the last such tag wins; every other
				// tag's name is appended to the comma-separated special tag. Example:
				// "PER_SPEND-p1-50" and "WIFI-w1-Free wifi" give avgPrice "50" and specialTag
				// "Free wifi".
				if ("PER_SPEND".equals(itemTags[0])) {
					avgPrice = itemTags[2];
				} else {
					if (!StringUtil.isEmpty(specialTag)) {
						specialTag += ",";
					}
					specialTag += itemTags[2];
				}
			}

		}
		shopDetail.setAvgPrice(avgPrice);
		// Cut to the first 1000 characters. With no tags, both avgPrice and specialTag end up
		// empty.
		if(specialTag.length()>1000){
			//字符串超过1000则舍去超出1000的部分
			specialTag=specialTag.substring(0, 1000);
		}
		shopDetail.setSpecialTag(specialTag);

		//先执行删除操作
		List<String> itemIds = new ArrayList<>();
		// Stored ids minus page ids: the tags to delete.
		itemIds.addAll(dicSysItemIds);
		itemIds.removeAll(dicSysItemIdsFromPage);
		//执行添加操作
		List<String> addItemIds = new ArrayList<>();
		addItemIds.addAll(dicSysItemIdsFromPage);
		// Page ids minus stored ids: the tags to insert.
		addItemIds.removeAll(dicSysItemIds);

		if (itemIds != null && itemIds.size() >0) {
			for (String itemId : itemIds) {
				ShopTag delShopTag = shopTagMaps.get(itemId);
				// The map holds one ShopTag per dictionary id, so when several stored rows share
				// an id, only the last one read is deleted.
				baseDao.delete(ShopTag.class, delShopTag.getId(),delShopTag.getLastVer());
			}
		}

		if (addItemIds != null && addItemIds.size()>0) {
			for (String itemId : addItemIds) {
				ShopTag shopTag = new ShopTag();
				// The full tag string is parsed again from the page map keyed by dictionary id.
				String[] addItemTags = shopTagMapsFromPage.get(itemId).split("\\-",-1);
				shopTag.setCode(addItemTags[0]);
				shopTag.setDicSysItemId(addItemTags[1]);
				shopTag.setName(addItemTags[2]);
				shopTag.setSpell(StringUtil.getSpell(shopTag.getName()));
				baseDao.save(shopTag);
			}
		}
	}

	/**
	 * Each image is loaded first to get its current version for the delete, so every id must refer
	 * to an existing row.
	 */
	@Override
	@Transactional(readOnly = false)
	public void deleteShopImgs(String[] shopImgIds) {
		if (shopImgIds != null && shopImgIds.length !=0) {
			ShopImg shopImg = null;
			for (int i = 0; i < shopImgIds.length; i++) {
				shopImg = baseDao.get(ShopImg.class, shopImgIds[i]);				
				baseDao.delete(ShopImg.class, shopImgIds[i], shopImg.getLastVer());	
			}
		}
	}

	
}
