/*
 * Provides an ActionSupport action for payment kinds: request parameters are bound through the
 * setters, then one public method runs, calls IKindPayService or ISettingService, stores its
 * result in a field for the view to read through a getter, and returns "success". list marks each
 * kind of the current entity with whether it has active details. listTree puts the kinds and their
 * details into one node list under a synthetic root and hands it to TreeBuilder. save, update,
 * delete and sort pass posted data straight to the service.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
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

    public void setKindPayService(IKindPayService kindPayService) {
        this.kindPayService = kindPayService;
    }

    private List<KindPay> kindPays;
    private List<KindPayVO> kindPayTypes;
    private List<KindPayDetailVO> kindPayDetailVOs;
    private List<TreeNode> kindPayTree;

    private KindPay kindPay;
    private String dicCode;
    private List<DicItem> dicItems;
    /**
     * Posted identifiers used by delete and sort; lastvers carries the matching last-known
     * versions for delete.
     */
    private String[] ids;
    private Integer[] lastvers;
    /**
     * Posted flag passed to the service by save; list sets isExtra on each loaded KindPay, not on
     * this field.
     */
    private String isExtra;
    private String kindPayId;
    private List<KindPayDetail> extras;
    /**
     * Filled by listDetail, and also overwritten for each kind during listTree, so after listTree
     * it holds the details of the last kind visited.
     */
    private List<KindPayDetail> kindPayDetails;
    private String id;

    /**
     * Builds a new list of eight fixed payment-type templates, each with a message key as its
     * name, a KindPay kind constant and some flags. Cash is the only one with isCharge set, and
     * free bill is the only one with isInclude FALSE; any flag not set keeps the KindPayVO
     * default. A new list is built on every call, so callers may change it freely.
     */
    private List<KindPayVO> defaultKindPayTypes() {
        KindPayVO kindPayType = null;

        List<KindPayVO> kindPayTypes = new ArrayList<KindPayVO>();

        kindPayType = new KindPayVO();
        kindPayType.setName("MULTI_000390");
        kindPayType.setIsInclude(Base.TRUE);
        kindPayType.setIsCharge(Base.TRUE);
        kindPayType.setKind(KindPay.CASH);
        kindPayTypes.add(kindPayType);

        kindPayType = new KindPayVO();
        kindPayType.setName("MULTI_000419");
        kindPayType.setIsInclude(Base.TRUE);
        kindPayType.setKind(KindPay.CARD);
        kindPayTypes.add(kindPayType);

        kindPayType = new KindPayVO();
        kindPayType.setName("MULTI_000161");
        kindPayType.setIsInclude(Base.TRUE);
        kindPayType.setIsSignBill(Base.TRUE);
        kindPayType.setIsExtra(Base.TRUE);
        kindPayType.setKind(KindPay.CREDIT_ACCOUNT);
        kindPayTypes.add(kindPayType);

        kindPayType = new KindPayVO();
        kindPayType.setIsInclude(Base.TRUE);
        kindPayType.setName("MULTI_000497");
        kindPayType.setIsCard(Base.TRUE);
        kindPayType.setKind(KindPay.SAVING_CARD);
        kindPayTypes.add(kindPayType);

        kindPayType = new KindPayVO();
        kindPayType.setName("MULTI_000434");
        kindPayType.setIsInclude(Base.TRUE);
        kindPayType.setIsThirdPart(Base.TRUE);
        kindPayType.setKind(KindPay.THIRDPART_PAY);
        kindPayTypes.add(kindPayType);

        kindPayType = new KindPayVO();
        kindPayType.setName("MULTI_000462");
        kindPayType.setIsInclude(Base.TRUE);
        kindPayType.setKind(KindPay.VOUCHER);
        kindPayTypes.add(kindPayType);

        kindPayType = new KindPayVO();
        kindPayType.setName("MULTI_000249");
        kindPayType.setIsInclude(Base.FALSE);
        kindPayType.setKind(KindPay.FREE_BILL);
        kindPayTypes.add(kindPayType);

        kindPayType = new KindPayVO();
        kindPayType.setName("MULTI_000875");
        kindPayType.setIsInclude(Base.TRUE);
        kindPayType.setKind(KindPay.OTHER);
        kindPayTypes.add(kindPayType);

        return kindPayTypes;
    }

    /**
     * Loads the kinds of the current entity, then queries each kind separately: isExtra becomes
     * TRUE when the kind has at least one active detail and FALSE otherwise, replacing any value
     * it was loaded with. One kind means two service calls, ten kinds mean eleven.
     */
    public String list() {
        kindPays = kindPayService.findKindPaysWithDetail(Platform.getEntityId());

        // This local shadows the kindPayDetails field, so list leaves the field untouched.
        List<KindPayDetail> kindPayDetails = null;
        for (KindPay kindPay : kindPays) {
            kindPayDetails = kindPayService.findActiveKindPayDetails(kindPay.getId());
            kindPay.setIsExtra(kindPayDetails != null && kindPayDetails.size() > 0 ? Base.TRUE : Base.FALSE);
        }
        return "success";
    }

    /**
     * Uses findAllKindPays and does not do the isExtra marking that list does.
     */
    public String listSignBill() {
        kindPays = kindPayService.findAllKindPays();
        return "success";
    }

    public String listType() {
        kindPayTypes = this.defaultKindPayTypes();
        return "success";
    }

    /**
     * The node list starts with a root whose id is "root" and whose name is a message key; each
     * kind follows, then that kind's details.
     */
    public String listTree() {

        kindPays = kindPayService.findKindPays();
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        if (kindPays != null && !kindPays.isEmpty()) {
            KindPay rootKindPay = new KindPay();
            rootKindPay.setId("root");
            rootKindPay.setName("MULTI_001126");
            nodes.add(new KindPayTree(rootKindPay));

            for (KindPay kindPay : kindPays) {
                nodes.add(new KindPayTree(kindPay));
                kindPayDetails = kindPayService.findKindPayDetails(kindPay.getId());
                if (kindPayDetails != null && !kindPayDetails.isEmpty()) {
                    for (KindPayDetail kindPayDetail : kindPayDetails) {
                        // Details whose input mode equals KindPayDetail.INPUT_MODE are left out of
                        // the tree.
                        if (KindPayDetail.INPUT_MODE.equals(kindPayDetail.getInputMode())) {
                            continue;
                        }
                        nodes.add(new KindPayTree(kindPayDetail));
                    }
                }
            }
            kindPayTree = TreeBuilder.buildTree(nodes);
        } else {
            // With no kinds the tree is built from an empty list, with no root node.
            kindPayTree = TreeBuilder.buildTree(nodes);
        }


        return "success";
    }

    /**
     * A null or empty id skips the query, leaving kindPayDetails as it was (null on a fresh
     * action).
     */
    public String listDetail() {
        if (StringUtils.isNotEmpty(this.id)) {
            kindPayDetails = kindPayService.findKindPayDetails(this.id);


        }
        return "success";
    }

    /**
     * Puts a placeholder kind with no id and a message-key name at index 0, so the list opens with
     * a "none" entry; findKindPays must return a non-null list that can be changed.
     */
    public String listKindMenuHaveDetail() {
        kindPays = kindPayService.findKindPays();
        KindPay NullKindPay = new KindPay();
        NullKindPay.setName("MULTI_000278");
        kindPays.add(0, NullKindPay);
        return "success";
    }

    public String listExtras() {
        extras = kindPayService.findActiveKindPayDetails(kindPayId);
        return "success";
    }

    /**
     * Throws a BizException with a message key when no dictionary has dicCode; otherwise exposes
     * that dictionary's items.
     */
    public String queryByCode() {
        Dic dic = settingService.findDicByCode(dicCode);
        if (dic == null) {
            throw new BizException("MULTI_000367");
        }
        dicItems = settingService.findDicItems(dic.getId());
        return "success";
    }

    /**
     * The entity id always comes from Platform, overriding any posted value, and the kind is saved
     * together with the posted isExtra flag and extras list.
     */
    public String save() {
        kindPay.setEntityId(Platform.getEntityId());
        kindPayService.saveKindPayDetails(kindPay, this.isExtra, extras);
        return "success";
    }

    /**
     * Saves only the kind; extras and isExtra are not passed.
     */
    public String update() {
        kindPay.setEntityId(Platform.getEntityId());
        kindPayService.saveKindPay(kindPay);
        return "success";
    }

    /**
     * Passes the posted ids with their last-known versions so the service can delete them.
     */
    public String delete() {
        kindPayService.deleteKindPaysWithVersions(ids, lastvers);
        return "success";
    }

    public String sort() {
        kindPayService.sortKindPays(ids);
        return "success";
    }

    public List<KindPay> getKindPays() {
        return kindPays;
    }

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

    public String getDicCode() {
        return dicCode;
    }

    public void setDicCode(String dicCode) {
        this.dicCode = dicCode;
    }

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public Integer[] getLastvers() {
        return lastvers;
    }

    public void setLastvers(Integer[] lastvers) {
        this.lastvers = lastvers;
    }

    public KindPay getKindPay() {
        return kindPay;
    }

    public void setKindPay(KindPay kindPay) {
        this.kindPay = kindPay;
    }

    public List<KindPayVO> getKindPayTypes() {
        return kindPayTypes;
    }

    public void setKindPayTypes(List<KindPayVO> kindPayTypes) {
        this.kindPayTypes = kindPayTypes;
    }

    public String getIsExtra() {
        return isExtra;
    }

    public void setIsExtra(String isExtra) {
        this.isExtra = isExtra;
    }

    public List<KindPayDetail> getExtras() {
        return extras;
    }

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

    public void setId(String id) {
        this.id = id;
    }

    public List<TreeNode> getKindPayTree() {
        return kindPayTree;
    }

    public void setKindPayTree(List<TreeNode> kindPayTree) {
        this.kindPayTree = kindPayTree;
    }
}
