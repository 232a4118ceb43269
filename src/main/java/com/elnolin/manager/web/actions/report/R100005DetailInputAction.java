/*
 * Prepares the detail report form. After the base setup it defaults both dates to today and loads
 * the valid shops linked to the member found for the current platform entity. getMember returns
 * the first valid Member whose ENTITYID equals Platform.getEntityId(). execute then collects shop
 * ids from that member's valid ShopMember rows and queries valid Shop rows whose ID is among them.
 * When no member is found, shops keeps its initial empty list.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.ShopMember;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.springframework.beans.factory.annotation.Autowired;

@ParentPackage(value = "jsp-default")
public class R100005DetailInputAction extends DateInputAction{
    private static final long serialVersionUID = 1L;
    
    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    
    @Autowired
    private IBaseService baseService;
    
    public List<Shop> getShops() {
        return shops;
    }

    /**
     * Initialised to an empty list, so getShops returns a non-null list when execute skips the
     * shop query.
     */
    private List<Shop> shops = new ArrayList<Shop>();
    
    @Override
    public String execute() {
        // The base result is ignored; the dates set below override anything the base setup
        // produced.
        super.execute();
        startDate = getToday();
        endDate = getToday();
        
        // load the valid shops the current member is assigned to
        Member member = getMember();
        // Raw list, because it only carries shop ids into the IN condition below.
        List shopIds = new ArrayList();
        if (member != null) {
            QueryBuilder queryBuilder = new QueryBuilder();
            queryBuilder.eq("MEMBERID", member.getId());
            queryBuilder.eq("ISVALID", ShopMember.TRUE);
            List<ShopMember> shopMembers = baseService.query(ShopMember.class, queryBuilder);
            // A null or empty result leaves shopIds empty, and the shop query below still runs
            // with that empty list.
            if (shopMembers != null && shopMembers.size() > 0) {
                for (ShopMember shopMember : shopMembers) {
                    shopIds.add(shopMember.getShopId());
                }
            }
            queryBuilder = new QueryBuilder();
            queryBuilder.eq("ISVALID",Shop.TRUE);
            // Restricts the shop query to ids gathered from the member's valid links.
            queryBuilder.in("ID", shopIds);
            shops = baseService.query(Shop.class, queryBuilder);
        }
        
        return SUCCESS;
    }
    
    /**
     * With several valid members for the entity, the first row in query order is used; with none,
     * null is returned and execute skips loading shops.
     */
    private Member getMember() {
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.eq("ENTITYID", Platform.getEntityId());
        queryBuilder.eq("ISVALID", Member.TRUE);
        List<Member> members = baseService.query(Member.class, queryBuilder);
        if(members != null && members.size() > 0){
            return members.get(0);
        }
        return null;
    }

    private String endDate;
    private String startDate;
}
