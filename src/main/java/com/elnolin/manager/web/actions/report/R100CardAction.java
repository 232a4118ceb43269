/*
 * Serves a card summary report and a per-card operation list through IR100CardService for the
 * current entity. execute queries cards by kindId, status and spellValue, echoes spellValue as
 * "condition" in params, and resolves a "kindName" either from the KindCard record or from a
 * localized text via IMapService. listDetail fetches operations for the bound cardId and type.
 * Only listDetail catches exceptions; one thrown in execute propagates to the framework instead of
 * becoming an action error.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.card.bo.KindCard;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R100Card;
import com.elnolin.eatery.report.bo.R100CardOp;
import com.elnolin.manager.report.service.IR100CardService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class R100CardAction extends AbstractReportAction {

	private static final long serialVersionUID = 8038941474428056603L;
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private String kindId;
	private String cardId;
	/**
	 * Integer wrappers, so a parameter missing from the request stays null rather than becoming 0.
	 */
	private Integer type;
	private Integer status;
	private String spellValue;
	
	private List<R100Card> cards;
	private List<R100CardOp> details;
	private IMapService mapService;
	
    private IR100CardService cardService;
	
    private Map<String, String> params;
    
	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public String getCardId() {
		return cardId;
	}

	public List<R100Card> getCards() {
		return cards;
	}

	public List<R100CardOp> getDetails() {
		return details;
	}

	public String getKindId() {
		return kindId;
	}

	public Integer getType() {
		return type;
	}

	public String getSpellValue() {
		return spellValue;
	}
	
	public String listDetail() {
        try {
        	// Only details is set; params keeps whatever it held, which is null on a new action
        	// instance.
        	details = cardService.getCardOpReport(getEntityId(), getCardId(), getType());
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }
        return SUCCESS;
    }
    
    @Override
    public String execute() {
    	// Not inside a try block, so a service failure here ends the request with an exception
    	// instead of SUCCESS.
    	cards = cardService.getCardReport(getEntityId(), getKindId(), getStatus(), getSpellValue());
    	params = new HashMap<String,String>();
    	params.put("condition", getSpellValue());
    	// Looks up the kind by the same kindId used for the card query; when get returns null, the
    	// else branch supplies the name.
    	KindCard kind = baseService.get(KindCard.class, getKindId());
    	if(kind!=null){
    		params.put("kindName", kind.getName());
    	}else{
    		// no card kind selected: use the localized fallback label
    		String kname = new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
    		// Either branch puts a kindName into params, so the view finds the key whenever
    		// execute completes.
    		params.put("kindName", kname);
    	}
    	return SUCCESS;
    }
    
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setCards(List<R100Card> cards) {
		this.cards = cards;
	}

	public void setIr100CardService(IR100CardService cardService) {
		this.cardService = cardService;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setSpellValue(String spellValue) {
		this.spellValue = spellValue;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * execute uses mapService only when no card kind is found, but then it must already be set.
	 */
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

}
