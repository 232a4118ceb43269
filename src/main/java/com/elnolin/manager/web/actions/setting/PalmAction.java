/*
 * Struts action for the list of palm terminals. list loads the printer list and the palm view
 * objects for the page. save stamps the current entity and user onto the submitted palm before
 * handing it to the palm service with isPoint and pointId, while update hands the same three
 * values on unstamped. remove passes the ids and lastvers arrays. Request values reach the action
 * through its setters before the action method runs, and id and point are only carried through
 * their getters and setters.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.palm.bo.Palm;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.setting.vo.PalmVO;
import com.elnolin.manager.cashdesk.service.IPalmService;
import com.elnolin.manager.setting.service.IPrinterObjectService;

import java.util.List;

/**
 * @Description描述：掌上终端列表Action
 * 
 * 
 */
public class PalmAction extends ActionSupport {

	private static final long serialVersionUID = 7891989051313056485L;

	private IPalmService palmService;

	private List<PalmVO> palmVOs;

	private Palm palm;

	private String id;

	private String[] ids;

	/**
	 * Versions for the palms in ids, matched by array position.
	 */
	private Integer[] lastvers;

	private String pointId;

	/**
	 * Passed unchanged with pointId to savePalm and updatePalm; how it is read is up to the palm
	 * service.
	 */
	private Integer isPoint;

	private Point point;
	
	private List<Printer> printerList;
	
	private IPrinterObjectService printerObjectService;

	public String list() {
		printerList = printerObjectService.listPrinters();
		palmVOs = palmService.listPalms();
		return SUCCESS;
	}

	public String save() {
		// Entity and operating user are set here only on save; update relies on whatever the
		// submitted palm or the service supplies.
		palm.setEntityId(Platform.getEntityId());
		palm.setOpUserId(Platform.getCurrentUser());
		palmService.savePalm(palm, isPoint, pointId);
		return SUCCESS;
	}

	public String update() {
		palmService.updatePalm(palm, isPoint, pointId);
		return SUCCESS;
	}

	public String remove() {
		// remove deletes each selected palm and its point links. Each selected id is sent together
		// with its lastvers entry.
		palmService.deletePalmsWithVersions(ids, lastvers);
		return SUCCESS;
	}

	public Palm getPalm() {
		return palm;
	}

	public void setPalm(Palm palm) {
		this.palm = palm;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public void setPalmService(IPalmService palmService) {
		this.palmService = palmService;
	}

	public List<PalmVO> getPalmVOs() {
		return palmVOs;
	}

	public void setPalmVOs(List<PalmVO> palmVOs) {
		this.palmVOs = palmVOs;
	}

	public Integer getIsPoint() {
		return isPoint;
	}

	public void setIsPoint(Integer isPoint) {
		this.isPoint = isPoint;
	}

	public List<Printer> getPrinterList() {
		return printerList;
	}

	public void setPrinterList(List<Printer> printerList) {
		this.printerList = printerList;
	}

	public void setPrinterObjectService(IPrinterObjectService printerObjectService) {
		this.printerObjectService = printerObjectService;
	}

}
