/*
 * Struts action for discount plans and their links to details, users and kind cards. list returns
 * all plans plus all users, and find loads one plan with its details, kind card links, user links
 * and a comma-joined user name string. With an empty id, find resets these to null or empty for a
 * new plan. save and update pass the plan, an edit VO, the details and editUserIds to the discount
 * plan service. queryKindCards builds each member's discount-plan kind cards and marks the ones
 * already linked to the plan. Two services are field-injected by Spring, the others through
 * setters.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.card.bo.KindCard;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.setting.vo.DiscountPlanEditVO;
import com.elnolin.eatery.setting.vo.MemberKindCardVO;
import com.elnolin.eatery.setting.vo.UserDiscountPlanVO;
import com.elnolin.eatery.setting.vo.UserVO;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.KindCardDiscountPlan;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.card.service.IShopMemberService;
import com.elnolin.manager.cashdesk.service.IDiscountPlanService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class DiscountPlanAction extends ActionSupport {
    private static final long serialVersionUID = 4300149053074361702L;
    private IShopMemberService shopMemberService;
    private IDiscountPlanService discountPlanService;
    private List<DiscountPlan> discountPlans;
    private List<DiscountDetail> discountDetails;
    private DiscountPlan discountPlan;
    private String id;
    private List<KindCardDiscountPlan> kindCardDiscountPlans;
    /**
     * User ids sent to the service by both save and update.
     */
    private String[] editUserIds;
    private String[] kindCardIds;
    private List<UserVO> users;
    /**
     * Filled by list with the result of getAllUser.
     */
    private List<UserVO> emptyUsers;
    private List<MemberKindCardVO> memberKindCards;
    private List<MemberKindCardVO> emptyMemberKindCards;
    private List<UserDiscountPlanVO> userDiscountPlans;
    /**
     * Built by find as the user names joined with commas.
     */
    private String userStr;

    private String[] ids;
    /**
     * Paired by position with ids in remove.
     */
    private Integer[] lasterVers;
    private DiscountPlanEditVO discountPlanEditVO;
	/**
	 * Spring injects baseService and queryBuilderFactory through their fields. Because required is
	 * true, Spring fails to build the action when no matching bean exists.
	 */
	@Autowired(required = true)
    private IBaseService baseService;
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    public String list() {
        emptyUsers = discountPlanService.getAllUser();//所有用户
        discountPlans = discountPlanService.listDiscountPlans();
        return SUCCESS;
    }


    public String find() {
        //该方案拥有的用户优惠权限
        users = discountPlanService.listUsersByPlan(id);

        // users is fetched before this check, so listUsersByPlan runs even when id is empty.
        if (!StringUtil.isEmpty(id)) {
            discountPlan = discountPlanService.getDiscountPlan(id);
            discountDetails = discountPlanService.listDiscountDetails(id);
            kindCardDiscountPlans = discountPlanService.listKindCardDiscountPlans(id);

            userDiscountPlans = discountPlanService.listUserDiscountPlans(id);
            boolean isFirst = true;
            // Joins the names without a trailing comma; for names A, B and C the result is
            // "A,B,C". An empty list leaves userStr as it was.
            for (UserDiscountPlanVO vo : userDiscountPlans) {
                if (isFirst) {
                    isFirst = false;
                    userStr = vo.getUserName();
                } else {
                    userStr += "," + vo.getUserName();
                }
            }

        } else {
            // A new plan gets empty lists rather than null, so the view can iterate them.
            discountPlan = null;
            userStr = null;
            discountDetails = new ArrayList<DiscountDetail>();
            kindCardDiscountPlans = new ArrayList<KindCardDiscountPlan>();
            userDiscountPlans = new ArrayList<UserDiscountPlanVO>();
        }


        return SUCCESS;
    }

    public String save() {
        // The entity id from Platform overwrites any entity id the request bound.
        discountPlan.setEntityId(Platform.getEntityId());
        discountPlanService.saveDiscountPlan(discountPlan, discountPlanEditVO, discountDetails, editUserIds);
        return SUCCESS;
    }

    public String update() {
        // Edits the stored plan loaded by id, so fields not copied below keep their stored values.
        DiscountPlan discountPlan_t = discountPlanService.getDiscountPlan(this.discountPlan.getId());
        discountPlan_t.setName(discountPlan.getName());
        discountPlan_t.setIsMemberPrice(discountPlan.getIsMemberPrice());
        // The ratio is kept only when isMemberPrice equals Base.FALSE. Any other value, including
        // null, takes the else branch and clears the ratio, because equals is called on the
        // constant.
        if (Base.FALSE.equals(discountPlan.getIsMemberPrice())) {
            discountPlan_t.setRatio(discountPlan.getRatio());
        } else {
            discountPlan_t.setRatio(null);
        }
        discountPlan_t.setIsAuthority(discountPlan.getIsAuthority());
        discountPlan_t.setIsRatioDiscount(discountPlan.getIsRatioDiscount());
        discountPlanService.updateDiscountPlan(discountPlan_t, discountPlanEditVO,
                discountDetails, editUserIds);
        return SUCCESS;
    }

    /**
     * 删除优惠方案
     */
    public String remove() {
        discountPlanService.deleteDiscountPlansWithVersions(ids, lasterVers);
        return SUCCESS;
    }

    /**
     * Returns one entry per member that has at least one kind card in MODE_DISCOUNTPLAN. The local
     * member comes first when present, then each member from listMembers; members with no matching
     * cards are left out.
     */
    private List<MemberKindCardVO> buildMemberKindCards() {
        List<MemberKindCardVO> results = new ArrayList<MemberKindCardVO>();
        Member localMember = shopMemberService.getLocalMember();
        if (localMember != null) {
            // Unlike the loop below, this query uses a factory-built builder and filters only on
            // MODE, with no ISVALID or ENTITYID condition.
            QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindCard.class);
            qb.eq("MODE", KindCard.MODE_DISCOUNTPLAN);
            List<KindCard> kindCards = baseService.query(KindCard.class, qb);
            if (kindCards != null && kindCards.size() > 0) {
                MemberKindCardVO memberKindCardVO = new MemberKindCardVO();
                memberKindCardVO.setMember(localMember);
                memberKindCardVO.setKindCards(kindCards);
                results.add(memberKindCardVO);
            }
        }

        List<Member> members = discountPlanService.listMembers();
        if (members != null && members.size() > 0) {
            // A single builder holds the MODE and ISVALID conditions for every member, and
            // ENTITYID is applied to that same builder on each pass of the loop.
            QueryBuilder qb = new QueryBuilder();
            qb.eq("MODE", KindCard.MODE_DISCOUNTPLAN);
            qb.eq("ISVALID", Base.TRUE);
            for (Member member : members) {
                qb.eq("ENTITYID", member.getEntityId());
                List<KindCard> kindCards = baseService.query(KindCard.class, qb);
                if (kindCards != null && kindCards.size() > 0) {
                    MemberKindCardVO memberKindCardVO = new MemberKindCardVO();
                    memberKindCardVO.setMember(member);
                    memberKindCardVO.setKindCards(kindCards);
                    results.add(memberKindCardVO);
                }
            }
        }
        return results;
    }

    public String queryKindCards() {
        memberKindCards = buildMemberKindCards();
        // Without an id, no card is marked and each card keeps the ischeck value it was loaded
        // with.
        if (!StringUtil.isEmpty(id)) {
            kindCardDiscountPlans = discountPlanService.listKindCardDiscountPlans(id);
            for (MemberKindCardVO memberKindCardVO : memberKindCards) {
                // The cast through the raw List reads the VO's cards as KindCard without a type
                // check.
                for (KindCard kindCard : (List<KindCard>) (List) memberKindCardVO.getKindCards()) {
                    kindCard.setIscheck(isKindCardChecked(kindCard, kindCardDiscountPlans));
                }
            }
        }
        return SUCCESS;
    }

    /**
     * A linear search that returns true as soon as a link's kindCardId equals the card's id; a
     * null card or a null or empty list gives false.
     */
    private Boolean isKindCardChecked(KindCard kindCard, List<KindCardDiscountPlan> kindCardDiscountPlans) {
        if (kindCard != null && kindCardDiscountPlans != null && kindCardDiscountPlans.size() > 0) {
            for (KindCardDiscountPlan kindCardDiscountPlan : kindCardDiscountPlans) {
                if (kindCardDiscountPlan.getKindCardId().equals(kindCard.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setDiscountPlanService(IDiscountPlanService discountPlanService) {
        this.discountPlanService = discountPlanService;
    }

    public DiscountPlan getDiscountPlan() {
        return discountPlan;
    }

    public void setDiscountPlan(DiscountPlan discountPlan) {
        this.discountPlan = discountPlan;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<KindCardDiscountPlan> getKindCardDiscountPlans() {
        return kindCardDiscountPlans;
    }

    public void setKindCardDiscountPlans(
            List<KindCardDiscountPlan> kindCardDiscountPlans) {
        this.kindCardDiscountPlans = kindCardDiscountPlans;
    }

    public String[] getEditUserIds() {
        return editUserIds;
    }

    public void setEditUserIds(String[] editUserIds) {
        this.editUserIds = editUserIds;
    }

    public String[] getKindCardIds() {
        return kindCardIds;
    }

    public void setKindCardIds(String[] kindCardIds) {
        this.kindCardIds = kindCardIds;
    }

    public List<UserVO> getUsers() {
        return users;
    }

    public void setUsers(List<UserVO> users) {
        this.users = users;
    }

    public List<UserVO> getEmptyUsers() {
        return emptyUsers;
    }

    public void setEmptyUsers(List<UserVO> emptyUsers) {
        this.emptyUsers = emptyUsers;
    }

    public List<MemberKindCardVO> getMemberKindCards() {
        return memberKindCards;
    }

    public void setMemberKindCards(List<MemberKindCardVO> memberKindCards) {
        this.memberKindCards = memberKindCards;
    }

    public List<MemberKindCardVO> getEmptyMemberKindCards() {
        return emptyMemberKindCards;
    }

    public void setEmptyMemberKindCards(
            List<MemberKindCardVO> emptyMemberKindCards) {
        this.emptyMemberKindCards = emptyMemberKindCards;
    }

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public Integer[] getLasterVers() {
        return lasterVers;
    }

    public void setLasterVers(Integer[] lasterVers) {
        this.lasterVers = lasterVers;
    }

    public DiscountPlanEditVO getDiscountPlanEditVO() {
        return discountPlanEditVO;
    }

    public void setDiscountPlanEditVO(DiscountPlanEditVO discountPlanEditVO) {
        this.discountPlanEditVO = discountPlanEditVO;
    }

    public List<DiscountPlan> getDiscountPlans() {
        return discountPlans;
    }

    public void setDiscountPlans(List<DiscountPlan> discountPlans) {
        this.discountPlans = discountPlans;
    }

    public List<UserDiscountPlanVO> getUserDiscountPlans() {
        return userDiscountPlans;
    }

    public void setUserDiscountPlans(List<UserDiscountPlanVO> userDiscountPlans) {
        this.userDiscountPlans = userDiscountPlans;
    }

    public String getUserStr() {
        return userStr;
    }

    public void setUserStr(String userStr) {
        this.userStr = userStr;
    }


    public void setShopMemberService(IShopMemberService shopMemberService) {
        this.shopMemberService = shopMemberService;
    }


    public List<DiscountDetail> getDiscountDetails() {
        return discountDetails;
    }


    public void setDiscountDetails(List<DiscountDetail> discountDetails) {
        this.discountDetails = discountDetails;
    }
}
