/*
 * Struts action for print points: it lists them, loads one point with its bound kind menus, users,
 * templates and details for editing, and saves, updates or deletes points. Request values reach
 * the fields through setters, each method calls IPointService or IPointTemplateService, and
 * results are left in fields for the view. find fills allPointTemplates with one entry per
 * templateTypes entry and uses placeholders where no template is bound. Every method returns
 * SUCCESS.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.produce.bo.PointDetail;
import com.elnolin.eatery.produce.bo.PointTemplate;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.setting.vo.TypePointVO;
import com.elnolin.manager.setting.service.IPointService;
import com.elnolin.manager.setting.service.IPointTemplateService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 打印点管理
 */

public class PointAction extends ActionSupport {
	private static final long serialVersionUID = -6651121114046564244L;
	private IPointService pointService;

	private IPointTemplateService pointTemplateService;

	private List<Point> points;
	// 打印机类型
	private String pointType;
	// 打印点Id
	private String pointId;
	private Point point;
	private List<PointTemplate> pointTemplates;
	private List<PointDetail> pointDetails;
	private List<Point> detailPoints;

	// 打印点模板
	private String[] shopTemplateIds;
	// 菜谱种类Ids
	private String[] kindMenuIds;
	// 用户Ids
	private String[] userIds;
	private List<User> users;
	private List<KindMenu> kindMenus;
	private List<PointDetail> addPointDetails;
	private List<TypePointVO> typePointVOs;
	// 删除打印机时，打印机ids
	private String[] pointIds;

	// 返回所有打印点模板，可能某种模板没处理
	private List<PointTemplate> allPointTemplates;

	// 编辑某台打印机时，所需的打印点模板种类
	private String[] templateTypes = { "INSTANCE_ADD", "INSTANCE_MINUS", "INSTANCE_URGENCY",
			"ORDER_URGENCY", "ORDER_CHANGE_SEAT", "ORDER_COMBINE" };

	// 按类型查询打印机列表
	public String list() {
		points = pointService.listPoints(pointType);
		// 求打印机绑定详细个数
		if (points != null && points.size() > 0) {
			for (Point point : points) {
				// Issues one service call per point; a null or empty list skips the loop and
				// leaves points as returned.
				point.setPrintCount(pointService.countPoints(point.getId()));
			}
		}
		return SUCCESS;
	}

	// 按类型查询打印机列表
	public String queryTypePoint() {
		typePointVOs = pointService.listTypePoints();
		return SUCCESS;
	}

	// 查询所有用户列表
	public String listAllUser() {
		users = pointService.listUsers();
		return SUCCESS;
	}

	// 打印机信息
	public String find() {
		// The list is rebuilt on each call. A blank pointId or a found point yields six entries,
		// while a pointId whose point is not found leaves the list empty and the other fields
		// unset.
		allPointTemplates = new ArrayList<PointTemplate>();
		if (StringUtils.isNotBlank(pointId)) {
			point = pointService.getPoint(pointId);
			if (point != null) {
				// 菜谱
				kindMenus = pointService.listPointKindMenus(point.getId());
				// 用户
				users = pointService.listPointUsers(point.getId());
				// 查询打印机已绑定的打印点模板
				pointTemplates = pointTemplateService.listPointTemplates(pointId);

				// 将真实绑定的模板和需要的模板种类绑定起来
				if (pointTemplates != null && pointTemplates.size() > 0) {
					// When at least one template is bound, each of the six types is looked up on
					// its own; the bound list only chooses this branch and is also exposed through
					// getPointTemplates.
					for (int i = 0; i < templateTypes.length; i++) {
						PointTemplate pointTemplate = pointTemplateService.getPointTemplate(pointId, templateTypes[i]);
						if (pointTemplate != null) {
							// 已绑定了模板
							allPointTemplates.add(pointTemplate);
						} else {
							// 未绑定模板的情况
							pointTemplate = new PointTemplate();
							pointTemplate.setTemplateType(templateTypes[i]);
							// A placeholder carries shopTemplateId "0" and a fixed template name.
							// The same placeholder is built in all three branches, so a change to
							// one should be made to each.
							pointTemplate.setShopTemplateId("0");
							pointTemplate.setTemplateName("MULTI_000250");
							allPointTemplates.add(pointTemplate);
						}
					}
				} else {
					// 未绑定模板的情况
					for (int i = 0; i < templateTypes.length; i++) {
						PointTemplate pointTemplate = new PointTemplate();
						pointTemplate.setTemplateType(templateTypes[i]);
						pointTemplate.setShopTemplateId("0");
						pointTemplate.setTemplateName("MULTI_000250");
						allPointTemplates.add(pointTemplate);
					}
				}
				// Details are loaded only when the point exists.
				pointDetails = pointService.listPointDetails(pointId);
			}
		} else {
			// 未绑定模板的情况
			for (int i = 0; i < templateTypes.length; i++) {
				PointTemplate pointTemplate = new PointTemplate();
				pointTemplate.setTemplateType(templateTypes[i]);
				pointTemplate.setShopTemplateId("0");
				pointTemplate.setTemplateName("MULTI_000250");
				allPointTemplates.add(pointTemplate);
			}
		}
		return SUCCESS;
	}

	// 保存一台打印机及其打印点模板
	public String save() {
		// savePoint's return value replaces point and supplies the id for the template save, so
		// templates are saved only after the point is stored.
		point = pointService.savePoint(point);
		pointTemplateService.savePointTemplates(point.getId(), shopTemplateIds);
		return SUCCESS;
	}

	// 保存打印机及详细信息
	public String batchSaveWithDetail() {
		// The point, template ids, new details, kind menu ids and user ids reach the service in
		// one call; any of them is null if the request omitted it.
		pointService.updatePointWithDetails(point, shopTemplateIds, addPointDetails, kindMenuIds, userIds);
		return SUCCESS;
	}

	// 维护一台打印机
	public String update() {
		Point tmpPoint = pointService.getPoint(point.getId());
		// A point that no longer exists is not updated.
		if (tmpPoint == null) {
			return SUCCESS;
		}
		// Only the name is copied from the submitted point onto the stored one; other submitted
		// fields are ignored.
		tmpPoint.setName(point.getName());
		pointService.updatePoint(tmpPoint);
		// Templates are saved against the stored point's id after the point update.
		pointTemplateService.savePointTemplates(tmpPoint.getId(), shopTemplateIds);
		return SUCCESS;
	}

	// 更新打印机及详细信息
	public String batchUpdateWithDetail() {
		// Same five inputs as batchSaveWithDetail, handed to the service in one call.
		pointService.savePointWithDetails(point, shopTemplateIds, addPointDetails, kindMenuIds, userIds);
		return SUCCESS;
	}

	public String remove() {
		// With no pointIds in the request nothing is deleted.
		if (pointIds != null) {
			pointService.deletePoints(pointIds);
		}
		return SUCCESS;
	}

	public List<Point> getPoints() {
		return points;
	}

	public void setPointService(IPointService pointService) {
		this.pointService = pointService;
	}

	public void setPointType(String pointType) {
		this.pointType = pointType;
	}

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public List<PointTemplate> getPointTemplates() {
		return pointTemplates;
	}

	public List<PointDetail> getPointDetails() {
		return pointDetails;
	}

	public List<Point> getDetailPoints() {
		return detailPoints;
	}

	public List<PointTemplate> getAllPointTemplates() {
		return allPointTemplates;
	}

	public void setPointTemplateService(IPointTemplateService pointTemplateService) {
		this.pointTemplateService = pointTemplateService;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public void setShopTemplateIds(String[] shopTemplateIds) {
		this.shopTemplateIds = shopTemplateIds;
	}

	public void setAddPointDetails(List<PointDetail> addPointDetails) {
		this.addPointDetails = addPointDetails;
	}

	public List<PointDetail> getAddPointDetails() {
		return addPointDetails;
	}

	public void setPointIds(String[] pointIds) {
		this.pointIds = pointIds;
	}

	public void setKindMenuIds(String[] kindMenuIds) {
		this.kindMenuIds = kindMenuIds;
	}

	public void setUserIds(String[] userIds) {
		this.userIds = userIds;
	}

	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

	public List<User> getUsers() {
		return users;
	}

	public List<TypePointVO> getTypePointVOs() {
		return typePointVOs;
	}

	public void setTypePointVOs(List<TypePointVO> typePointVOs) {
		this.typePointVOs = typePointVOs;
	}


}
