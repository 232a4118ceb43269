/*
 * Handles card replacement. list() pages cards in normal status for choosing the old card. find()
 * picks the first unused card matching a keyword as the replacement and adds its kind-card name
 * and pledge. change() hands both ids to the card-operation service, new id first, and nothing is
 * kept for the view afterwards.
 */
package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.KindCard;
import com.elnolin.eatery.bo.Page;
import com.elnolin.manager.card.service.ICardOperateService;
import com.elnolin.manager.card.service.ICardService;
import com.elnolin.manager.card.service.IKindCardService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 换卡
 */
public class ChangeAction extends ActionSupport {

    private static final long serialVersionUID = 1L;

    private IKindCardService kindCardService;

    private ICardService cardService;

    private ICardOperateService cardOperateService;

    private List<Card> cards;

    private Page<Card> page;

    private int currPage;

    private Card card;

    private String keyword;

    private String oldCardId;

    private String newCardId;

    /**
     * Limits the page to cards in Card.STATUS_NORMAL that match keyword. currPage is 0 when no
     * page parameter is sent.
     */
    public String list() {
        page = new Page();
        page.setShowPage(currPage);
        cards = cardService.pageCardsByStatus(keyword, Card.STATUS_NORMAL, page);
        return SUCCESS;
    }

    /**
     * The argument order is new card id, then old card id.
     */
    public String change() {
        cardOperateService.updateCardRemark(newCardId, oldCardId);
        return SUCCESS;
    }

    /**
     * Searches unused cards by keyword and keeps only the first match. With no match, card stays
     * null and the view has nothing to show.
     */
    public String find() {
        Card searchCard = new Card();
        searchCard.setKeyword(keyword);
        searchCard.setStatus(Card.STATUS_UNUSE);
        List<Card> list = cardService.queryCards(searchCard);
        if (list != null && list.size() > 0) {
            this.card = list.get(0);
            // The kind card supplies the name and pledge shown for the replacement, and both stay
            // unset when the id is blank or no kind card is found.
            if (StringUtils.isNotBlank(card.getKindCardId())) {
                KindCard kindCard = kindCardService.findKindCardById(card.getKindCardId());
                if (kindCard != null) {
                    card.setKindCardName(kindCard.getName());
                    card.setKindCardPledge(kindCard.getPledge());
                }
            }
        }
        return SUCCESS;
    }

    public List<Card> getCards() {
        return cards;
    }

    public Card getCard() {
        return card;
    }

    public Page<Card> getPage() {
        return page;
    }

    public void setKindCardService(IKindCardService kindCardService) {
        this.kindCardService = kindCardService;
    }

    public void setCardService(ICardService cardService) {
        this.cardService = cardService;
    }

    public void setCardOperateService(ICardOperateService cardOperateService) {
        this.cardOperateService = cardOperateService;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOldCardId(String oldCardId) {
        this.oldCardId = oldCardId;
    }

    public void setNewCardId(String newCardId) {
        this.newCardId = newCardId;
    }

}
