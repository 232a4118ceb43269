/*
 * Manages card records: paged listing, lookup, single and batch creation, audit, update and
 * deletion. Passwords are stored as an MD5 hash of the trimmed, upper-cased text. save(),
 * batchSave() and update() all normalise a null password to "" before hashing. batchSave() either
 * validates a numeric code range and hands it to the card service, or builds a single code and
 * falls back to save(). The current platform user is recorded as operator and handler on created
 * cards.
 */
package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.KindCard;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.card.service.ICardService;
import com.elnolin.manager.card.service.ICustomerService;
import com.elnolin.manager.card.service.IKindCardService;
import com.elnolin.manager.platform.service.IUserService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 卡管理
 */
public class CardAction extends ActionSupport {

    private static final long serialVersionUID = -4365499056805595092L;

    private ICardService cardService;

    private List<Card> cards;

    private Card card;

    private String id;

    private String[] ids;

    private String currentPage;

    private Page<Card> page;

    private String keyword;

    /**
     * Both status and getStatus are kept as text and parsed with Short.valueOf in list(), so both
     * parameters must be present and numeric.
     */
    private String status;

    private String getStatus;

    private ICustomerService customerService;

    private IKindCardService kindCardService;

    /**
     * 卡批次起始数字
     */
    private String codeBegin;

    /**
     * 卡批次结束数字
     */
    private String codeEnd;

    /**
     * 卡编码固定名称的开头
     */
    private String codeFirst;

    /**
     * 卡编码固定名称的结尾
     */
    private String codeLast;

    /**
     * 卡号起始以及结束不包含的字符串
     */
    private String inCodeNotStr;

    private String endCodeNotStr;

    private String operatorId;

    /**
     * 审核状态 0 审核不通过，1 审核通过
     */
    private Short auditStatus;

    /**
     * 审核不通过的原因
     */
    private String auditCause;

    private IUserService userService;

    /**
     * Parses the page number, status and getStatus from text; a missing or non-numeric value
     * throws NumberFormatException before any query runs. The returned cards are then decorated
     * with the customer name and the kind-card name and pledge, one lookup each per card.
     */
    public String list() {

        page = new Page();
        page.setShowPage(Integer.parseInt(currentPage));
        Card cardBean = new Card();
        cardBean.setKeyword(keyword);
        cardBean.setStatus(Short.valueOf(status));
        cardBean.setGetStatus(Short.valueOf(getStatus));
        
        cards = cardService.pageCards(cardBean, page);
        if (cards != null && cards.size() > 0) {
            for (Card card : cards) {
                // isNotEmpty is used here, so an id made only of spaces is still looked up.
                if (StringUtils.isNotEmpty(card.getCustomerId())) {
                    Customer customer = customerService.findCustomerById(card.getCustomerId());
                    if (customer != null) {
                        card.setCustomerName(customer.getName());
                    }
                }
                if (StringUtils.isNotEmpty(card.getKindCardId())) {
                    KindCard kindCard = kindCardService.findKindCardById(card.getKindCardId());
                    if (kindCard != null) {
                        card.setKindCardName(kindCard.getName());
                        card.setKindCardPledge(kindCard.getPledge());
                    }
                }
            }
        }
        return SUCCESS;
    }

    public String find() {
        card = cardService.findCardById(id);
        return SUCCESS;
    }

    /**
     * Expects the form to supply card. The password is trimmed and upper-cased before hashing, so
     * " abc " and "ABC" give the same stored hash. The begin date is set to now, and the handler
     * name and operator id come from the current platform user.
     */
    public String save() {
        if (card.getPwd() == null) {
            card.setPwd("");
        }
        card.setPwd(MD5.encode(card.getPwd().toUpperCase().trim()));
        card.setBeginDate(new Date());
        card.setDisposeName(userService.getUserInfo(Platform.getCurrentUser()).getName());
        card.setOperatorId(Platform.getCurrentUser());
        cardService.saveCard(card);
        return SUCCESS;
    }

    /**
     * There are two paths. When both range bounds are given, they are validated and the whole
     * range goes to updateCardDetails. Otherwise a single code is assembled and save() stores one
     * card.
     */
    public String batchSave() {
        if (card.getPwd() == null) {
            card.setPwd("");
        }
        if (StringUtils.isNotBlank(codeBegin) && StringUtils.isNotEmpty(codeEnd)) {
            // 判断起始编码和结尾编码的长度是否相等，如果不相等将会导致编码的混乱
            if (codeBegin.length() != codeEnd.length() || Integer.parseInt(codeEnd) < Integer.parseInt(codeBegin)) {
                throw new BizException("MULTI_000219");
            }
            card.setPwd(MD5.encode(card.getPwd().toUpperCase().trim()));
            card.setBeginDate(new Date());
            card.setDisposeName(userService.getUserInfo(Platform.getCurrentUser()).getName());
            card.setOperatorId(Platform.getCurrentUser());
            cardService.updateCardDetails(card, codeBegin, codeEnd, codeFirst, codeLast, inCodeNotStr,
                    endCodeNotStr, operatorId);
        } else {
            // Without a range, the code is the prefix plus whichever bound was given plus the
            // suffix. For example, codeFirst "A", codeEnd "7" and codeLast "Z" give "A7Z", and no
            // bound at all gives "AZ". The inner code is set to the same value.
            if (StringUtils.isBlank(codeBegin) && StringUtils.isBlank(codeEnd)) {
                card.setCode(codeFirst + codeLast);
                card.setInnerCode(codeFirst + codeLast);
            } else if (StringUtils.isBlank(codeBegin)) {
                card.setCode(codeFirst + codeEnd + codeLast);
                card.setInnerCode(codeFirst + codeEnd + codeLast);
            } else {
                card.setCode(codeFirst + codeBegin + codeLast);
                card.setInnerCode(codeFirst + codeBegin + codeLast);
            }
            // Hashing and stamping happen inside save(), so this branch must not hash the password
            // itself, or it would be hashed twice.
            save();
        }
        return SUCCESS;
    }

    /**
     * Passes true only when auditStatus equals Base.TRUE; any other value, including null, counts
     * as not passed. The same result applies to every id in ids.
     */
    public String audit() {
        this.cardService.updateCardsStatus(ids, Base.TRUE.equals(auditStatus), auditCause);
        return SUCCESS;
    }

    /**
     * Merges the form onto the stored card. Pay and preFee change only while the stored card is
     * unused, and the kind card changes only when a different, non-empty id is posted. The merged
     * card goes to countCards.
     */
    public String update() {
        Card temp = cardService.findCardById(card.getId());
        // 未使用状态可以修改面额及优惠操作
        if (Card.STATUS_UNUSE.equals(temp.getStatus())) {
            temp.setPay(card.getPay());
            temp.setPreFee(card.getPreFee());
        }
        // 修改卡类型
        if (!StringUtil.isEmpty(card.getKindCardId()) && !card.getKindCardId().equals(temp.getKindCardId())) {
            temp.setKindCardId(card.getKindCardId());
        }
        // 修改卡密码
        if (card.getPwd() == null) {
            card.setPwd("");
        }
        // The posted value is compared with the stored hash. A form that echoes the stored hash
        // keeps the password, while any other value, including an empty one, is hashed and
        // replaces it.
        if (!card.getPwd().equals(temp.getPwd())) {
            temp.setPwd(MD5.encode(card.getPwd().toUpperCase().trim()));
        }
        cardService.countCards(temp);
        return SUCCESS;
    }

    /**
     * Deletes every card whose id is posted in ids.
     */
    public String remove() {
        cardService.deleteCards(ids);
        return SUCCESS;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public List<Card> getCards() {
        return cards;
    }

    public Page<Card> getPage() {
        return page;
    }

    public void setCardService(ICardService cardService) {
        this.cardService = cardService;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    /**
     * The lower-case 'p' binds this to the request parameter "currentpage", which list() parses as
     * an int.
     */
    public void setCurrentpage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }

    public void setKindCardService(IKindCardService kindCardService) {
        this.kindCardService = kindCardService;
    }

    public void setCustomerService(ICustomerService customerService) {
        this.customerService = customerService;
    }

    public void setCodeBegin(String codeBegin) {
        this.codeBegin = codeBegin;
    }

    public void setCodeEnd(String codeEnd) {
        this.codeEnd = codeEnd;
    }

    public void setCodeFirst(String codeFirst) {
        this.codeFirst = codeFirst;
    }

    public void setCodeLast(String codeLast) {
        this.codeLast = codeLast;
    }

    public void setInCodeNotStr(String inCodeNotStr) {
        this.inCodeNotStr = inCodeNotStr;
    }

    public void setEndCodeNotStr(String endCodeNotStr) {
        this.endCodeNotStr = endCodeNotStr;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public Short getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Short auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditCause() {
        return auditCause;
    }

    public void setAuditCause(String auditCause) {
        this.auditCause = auditCause;
    }

    public void setUserService(IUserService userService) {
        this.userService = userService;
    }

}
