/*
 * Produces a card report for an entity, filtered by card kind, status and a search value, plus
 * per-card operation history in listDetail. execute stores the search value and a kind name in
 * params, then splits off the final row as grid user data. The service arrives through
 * setIr100CardService, not autowiring, and must be set before either method runs. Unlike
 * listDetail, execute catches nothing.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.card.bo.KindCard;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R100Card;
import com.elnolin.manager.report.service.IR100CardService;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class R100CardAction extends AbstractJqGridAction<R100Card> {
	private static final long serialVersionUID = 8038941474428056603L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private String cardId;
	private IR100CardService ir100CardService;
	private String kindId;
	private Integer type;
	private Integer status;
	private String spellValue;

	@Override
	public String execute() {
		rows = ir100CardService.getCardReport(this.getEntityId(), this.getKindId(),this.getStatus(), this.getSpellValue());
		params = new HashMap<String, Object>();
		params.put("condition", this.getSpellValue());

		KindCard kc = baseService.get(KindCard.class,this.getKindId());
		if(kc != null)
			params.put("kindName", kc.getName());
		else{
			// When no KindCard matches kindId, the kind name comes from mapService, using a fixed
			// key with the current language, shop kind and entity id.
			params.put("kindName", new String(this.mapService.getSourceValue(
					"MULTI_000292",
					Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(),
					Platform.getEntityId())));
		}
		// The last row is taken as the totals row. With 5 rows, 4 stay in rows and the fifth
		// becomes userData labelled 合计. A null or empty result leaves userData untouched.
		if(rows != null && rows.size() > 0){
			userData = (R100Card) rows.remove(rows.size()-1);
			userData.setCode("合计");
		}

		return SUCCESS;
	}

	public String listDetail() {
		try {
			// Reset before the call, so params is an empty map even when getCardOpReport throws.
			params = new HashMap<String, Object>();
			rows = ir100CardService.getCardOpReport(this.getEntityId(), this.getCardId(), this.getType());
		} catch(Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

    public String getCardId() {
        return cardId;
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

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setIr100CardService(IR100CardService service) {
        ir100CardService = service;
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
}
