/*
 * Maintains payment kinds (KindPay), their details and detail options through IKindPayService, and
 * reads dictionary items through ISettingService. list marks each kind with isExtra according to
 * whether it has active details. listTree flattens kinds and their details into one node list for
 * TreeBuilder, and listType returns a fixed set of six default kinds. update copies only the name
 * and include flag onto the stored kind. The delete methods pass ids together with their last
 * versions.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.vo.KindPayDetailVO;
import com.elnolin.eatery.setting.vo.KindPayTree;
import com.elnolin.eatery.vo.KindPayVO;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.manager.service.IKindPayService;
import com.elnolin.manager.service.ISettingService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class KindPayAction extends ActionSupport {

	private static final long serialVersionUID = 9165126157508306467L;

	private IKindPayService kindPayService;

	private ISettingService settingService;

	private List<KindPay> kindPays;

	private List<KindPayVO> kindPayTypes;

	private List<KindPayDetailVO> kindPayDetailVOs;

	private List<TreeNode> kindPayTree;

	private KindPay kindPay;

	private String dicCode;

	private List<DicItem> dicItems;

	private String[] ids;

	/**
	 * Versions sent with ids for delete and deleteOption.
	 */
	private Integer[] lastvers;

	/**
	 * Passed to saveKindPayDetails together with extras on save.
	 */
	private String isExtra;

	private String kindPayId;

	/**
	 * Filled by listExtras, and read from the request on save.
	 */
	private List<KindPayDetail> extras;

	private List<KindPayDetail> kindPayDetails;

	// 支付方式id，用于查询其明细
	private String id;

	private KindPayDetailOption kindPayDetailOption;

	public void setKindPayService(IKindPayService kindPayService) {
		this.kindPayService = kindPayService;
	}

	/**
	 * Builds six unsaved templates named by message codes, all with include set. The first is
	 * marked charge, the third sign-bill and extra, the fourth card and the fifth third-party. The
	 * second and sixth carry no other flag.
	 */
	private List<KindPayVO> createDefaultKindPayTypes() {


		List<KindPayVO> kindPayTypes = new ArrayList<KindPayVO>();

		KindPayVO payVO = new KindPayVO();
		payVO.setName("MULTI_000390");
		payVO.setIsInclude(Base.TRUE);
		payVO.setIsCharge(Base.TRUE);
		kindPayTypes.add(payVO);

		payVO = new KindPayVO();
		payVO.setName("MULTI_000419");
		payVO.setIsInclude(Base.TRUE);
		kindPayTypes.add(payVO);

		payVO = new KindPayVO();
		payVO.setName("MULTI_000161");
		payVO.setIsInclude(Base.TRUE);
		payVO.setIsSignBill(Base.TRUE);
		payVO.setIsExtra(Base.TRUE);
		kindPayTypes.add(payVO);

		payVO = new KindPayVO();
		payVO.setIsInclude(Base.TRUE);
		payVO.setName("MULTI_000497");
		payVO.setIsCard(Base.TRUE);
		kindPayTypes.add(payVO);

		payVO = new KindPayVO();
		payVO.setName("MULTI_000434");
		payVO.setIsInclude(Base.TRUE);
		payVO.setIsThirdPart(Base.TRUE);
		kindPayTypes.add(payVO);

		payVO = new KindPayVO();
		payVO.setName("MULTI_000462");
		payVO.setIsInclude(Base.TRUE);
		kindPayTypes.add(payVO);

		return kindPayTypes;
	}

	public String list() {
		kindPays = kindPayService.findKindPaysWithDetail(Platform.getEntityId());
		// Runs one extra query per kind. isExtra is TRUE when the kind has at least one active
		// detail and FALSE otherwise.
		for (KindPay pay : kindPays) {
			List<KindPayDetail> extras = kindPayService
					.findActiveKindPayDetails(pay.getId());
			pay.setIsExtra((extras != null && extras.size() > 0) ? Base.TRUE
					: Base.FALSE);
		}
		return SUCCESS;
	}

	public String listType() {
		setKindPayTypes(createDefaultKindPayTypes());

		return SUCCESS;

	}

	public String listTree() {
		kindPays = kindPayService.findKindPays();

		List<TreeNode> payTrees = new ArrayList<TreeNode>();
		// With no kinds, the empty list still goes through TreeBuilder, so kindPayTree is set
		// either way.
		if (kindPays != null && !kindPays.isEmpty()) {
			// Each kind is added before its details. kindPayDetails is overwritten for each kind
			// and ends up holding the last kind's details.
			for (KindPay kindPay : kindPays) {
				payTrees.add(new KindPayTree(kindPay));
				// 是否有自定义支付方式
				kindPayDetails = kindPayService.findKindPayDetails(kindPay
						.getId());
				// Details whose input mode equals KindPayDetail.INPUT_MODE are left out. The rest
				// follow their kind in the flat list.
				if (kindPayDetails != null && !kindPayDetails.isEmpty()) {
					for (KindPayDetail detail : kindPayDetails) {
						if (!KindPayDetail.INPUT_MODE.equals(detail
								.getInputMode())) {
							payTrees.add(new KindPayTree(detail));
						}
					}
				}
			}
			kindPayTree = TreeBuilder.buildTree(payTrees);

			return SUCCESS;
		}
		kindPayTree = TreeBuilder.buildTree(payTrees);
		return SUCCESS;
	}

	public String listDetail() {
		// A blank id leaves kindPayDetails unset.
		if (StringUtils.isNotEmpty(id)) {
			kindPayDetails = kindPayService.findKindPayDetails(id);
		}
		return SUCCESS;
	}

	/**
	 * 返回有子选项的支付方式集合
	 * 
	 * @return
	 */
	public String listKindMenuHaveDetail() {
		kindPays = kindPayService.findKindPays();
		// A placeholder kind named MULTI_000278, with no id, is inserted at index 0 of the list
		// the service returned.
		KindPay kindPay = new KindPay();
		kindPay.setName("MULTI_000278");
		kindPays.add(0, kindPay);
		return SUCCESS;
	}

	public String listExtras() {
		extras = kindPayService.findActiveKindPayDetails(kindPayId);

		return SUCCESS;
	}

	public String queryByCode() {
		Dic dic = settingService.findDicByCode(dicCode);

		// An unknown dicCode raises MULTI_000367 and no items are read.
		if (dic == null) {

			throw new BizException("MULTI_000367");

		}
		dicItems = settingService.findDicItems(dic.getId());

		return SUCCESS;
	}

	public String save() {
		// The entity id is always taken from the platform, replacing any value that was sent.
		kindPay.setEntityId(Platform.getEntityId());

		kindPayService.saveKindPayDetails(kindPay, isExtra, extras);

		return SUCCESS;
	}

	public String update() {
		// Only the name and include flag change. The stored record is saved and then exposed in
		// place of the submitted one.
		KindPay orgKindPay = kindPayService.findKindPay(kindPay.getId());
		orgKindPay.setName(kindPay.getName());
		orgKindPay.setIsInclude(kindPay.getIsInclude());
		kindPayService.saveKindPay(orgKindPay);
		kindPay = orgKindPay;
		return SUCCESS;
	}

	public String delete() {
		kindPayService.deleteKindPaysWithVersions(ids, lastvers);

		return SUCCESS;
	}

	public String deleteOption() {
		kindPayService.deleteKindPayDetailOptions(ids, lastvers);

		return SUCCESS;
	}

	public String updateOption() {
		// A null option does nothing. Otherwise only the name is copied onto the stored option
		// before it is updated.
		if (kindPayDetailOption != null) {

			KindPayDetailOption orgKindPayDetailoption = kindPayService
					.findKindPayDetailOption(kindPayDetailOption.getId());

			orgKindPayDetailoption.setName(kindPayDetailOption.getName());

			kindPayService.updateKindPayDetailOption(orgKindPayDetailoption);
		}
		return SUCCESS;
	}

	public String saveOption() {
		// A null option saves nothing. Otherwise the option is passed to the service as sent.
		if (kindPayDetailOption != null) {

			kindPayService.saveKindPayDetailOption(kindPayDetailOption);

		}
		return SUCCESS;
	}

	public String sort() {
		// ids are passed in the order they were submitted.
		kindPayService.sortKindPays(ids);

		return SUCCESS;
	}

	/**
	 * @return the kindPays
	 */
	public List<KindPay> getKindPays() {
		return kindPays;
	}

	/**
	 * @param kindPays
	 *            the kindPays to set
	 */
	public void setKindPays(List<KindPay> kindPays) {
		this.kindPays = kindPays;
	}

	public void setSettingService(ISettingService settingService) {
		this.settingService = settingService;
	}

	public List<DicItem> getDicItems() {
		return dicItems;
	}

	public void setDicItems(List<DicItem> dicItems) {
		this.dicItems = dicItems;
	}

	/**
	 * @return the dicCode
	 */
	public String getDicCode() {
		return dicCode;
	}

	/**
	 * @param dicCode
	 *            the dicCode to set
	 */
	public void setDicCode(String dicCode) {
		this.dicCode = dicCode;
	}

	/**
	 * @return the ids
	 */
	public String[] getIds() {
		return ids;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(String[] ids) {
		this.ids = ids;
	}

	/**
	 * @return the lastvers
	 */
	public Integer[] getLastvers() {
		return lastvers;
	}

	/**
	 * @param lastvers
	 *            the lastvers to set
	 */
	public void setLastvers(Integer[] lastvers) {
		this.lastvers = lastvers;
	}

	public KindPay getKindPay() {
		return kindPay;
	}

	public void setKindPay(KindPay kindPay) {
		this.kindPay = kindPay;
	}

	/**
	 * @return the kindPayTypes
	 */
	public List<KindPayVO> getKindPayTypes() {
		return kindPayTypes;
	}

	/**
	 * @param kindPayTypes
	 *            the kindPayTypes to set
	 */
	public void setKindPayTypes(List<KindPayVO> kindPayTypes) {
		this.kindPayTypes = kindPayTypes;
	}

	/**
	 * @return the isExtra
	 */
	public String getIsExtra() {
		return isExtra;
	}

	/**
	 * @param isExtra
	 *            the isExtra to set
	 */
	public void setIsExtra(String isExtra) {
		this.isExtra = isExtra;
	}

	/**
	 * @return the extras
	 */
	public List<KindPayDetail> getExtras() {
		return extras;
	}

	/**
	 * @param extras
	 *            the extras to set
	 */
	public void setExtras(List<KindPayDetail> extras) {
		this.extras = extras;
	}

	public String getKindPayId() {
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

	public void setKindPayDetailVOs(List<KindPayDetailVO> kindPayDetailVOs) {
		this.kindPayDetailVOs = kindPayDetailVOs;
	}

	public List<KindPayDetailVO> getKindPayDetailVOs() {
		return kindPayDetailVOs;
	}

	public List<KindPayDetail> getKindPayDetails() {
		return kindPayDetails;
	}

	/**
	 * Sets the payment kind id whose details listDetail loads.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public List<TreeNode> getKindPayTree() {
		return kindPayTree;
	}

	public void setKindPayTree(List<TreeNode> kindPayTree) {
		this.kindPayTree = kindPayTree;
	}

	public KindPayDetailOption getKindPayDetailOption() {
		return kindPayDetailOption;
	}

	public void setKindPayDetailOption(
			KindPayDetailOption kindPayDetailOption) {
		this.kindPayDetailOption = kindPayDetailOption;
	}

}
