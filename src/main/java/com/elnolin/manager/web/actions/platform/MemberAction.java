/*
 * Read-only listing action backed by the member service. list loads all members. listDetails loads
 * card details filtered by the card entity id, inner card code and keyword bound from the request.
 * Results sit in fields that the view reads through getters.
 */
package com.elnolin.manager.web.actions.platform;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.manager.platform.service.IMemberService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class MemberAction extends ActionSupport {

    private static final long serialVersionUID = 1252989464937215537L;
    @Autowired(required = true)
    private IMemberService memberService;
    private List<Member> members;
    private List<CardDetail> cardDetails;
    private String cardEntityId;
    private String innerCardCode;
    private String keyword;

    public String list() {
        members = memberService.getMembers();
        return SUCCESS;
    }

    public String listDetails() {
        // The three filters are passed exactly as bound, so any parameter left unset reaches the
        // service as null.
        cardDetails = memberService.getCardDetails(cardEntityId,
                innerCardCode, keyword);
        return SUCCESS;
    }

    public List<Member> getMembers() {
        return members;
    }

    public List<CardDetail> getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(List<CardDetail> cardDetails) {
        this.cardDetails = cardDetails;
    }

    public String getCardEntityId() {
        return cardEntityId;
    }

    public void setCardEntityId(String cardEntityId) {
        this.cardEntityId = cardEntityId;
    }

    public String getInnerCardCode() {
        return innerCardCode;
    }

    public void setInnerCardCode(String innerCardCode) {
        this.innerCardCode = innerCardCode;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
