/*
 * Serves requests on raw-material papers and their detail lines. handleRequest decodes the
 * JSON-encoded method parameter and routes the call to one handler. Each handler decodes its own
 * parameters, calls the services fetched in init, and writes the result as JSON. createRawPaper
 * only returns an unsaved template with a code and name; saveRawPaper stores a paper with status
 * 0, and commitRawPaper moves it to status 1. Supply and warehouse ids are resolved to names
 * before results are returned, and any failure is written back as an error carrying the
 * exception's message.
 */
package com.elnolin.manager.web.raw.servlets;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.platform.service.IUserService;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.ISupplyService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.Supply;
import com.elnolin.raw.bo.Warehouse;

import java.util.Date;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class RawPaperServlet extends AbstractRerpServlet {

  private static final long serialVersionUID = -3464351879146416831L;

  /**
   * All five services are fetched once in init and shared by every request; they stay null until
   * init has run.
   */
  private IRawPaperService rawPaperService;

  private IWarehouseService warehouseService;

  private ISupplyService supplyService;

  private IUserService userService;

  private IMapService mapService;

  @Override
  public void init(ServletConfig config) {
    // Each bean is looked up by name in Spring's web application context; a missing name makes
    // getBean throw and init fail.
    this.beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
    this.rawPaperService = (IRawPaperService) this.beanFactory.getBean("rawPaperServiceImpl");
    this.warehouseService = (IWarehouseService) this.beanFactory.getBean("warehouseServiceImpl");
    this.supplyService = (ISupplyService) this.beanFactory.getBean("supplyServiceImpl");
    this.mapService = (IMapService) this.beanFactory.getBean("mapService");
    this.userService = (IUserService) this.beanFactory.getBean("userServiceImpl");
  }

  @Override
  protected void handleRequest(HttpServletRequest req, HttpServletResponse resp) {
    try {
      // Set before dispatch so the handler's service calls, such as the input-user lookup in
      // saveRawPaper, run with this user in place.
      Platform.setCurrentUser(gson.fromJson(req.getParameter("opUserId"), String.class));
      String methodName = gson.fromJson(req.getParameter("method"), String.class);
      if ("getRawPaperList".equals(methodName)) {
        this.listRawPapers(req, resp);
      } else if ("getRawPaperDetailList".equals(methodName)) {
        this.listRawPaperDetails(req, resp);
      } else if ("addRawPaper".equals(methodName)) {
        this.createRawPaper(req, resp);
      } else if ("saveRawPaper".equals(methodName)) {
        this.saveRawPaper(req, resp);
      } else if ("updateRawPaper".equals(methodName)) {
        this.updateRawPaper(req, resp);
      } else if ("removeRawPaper".equals(methodName)) {
        this.removeRawPaper(req, resp);
      } else if ("commitRawPaper".equals(methodName)) {
        this.commitRawPaper(req, resp);
      } else if ("saveRawPaperDetail".equals(methodName)) {
        this.saveRawPaperDetail(req, resp);
      } else if ("updateRawPaperDetail".equals(methodName)) {
        this.updateRawPaperDetail(req, resp);
      } else if ("removeRawPaperDetail".equals(methodName)) {
        this.removeRawPaperDetail(req, resp);
      }

    } catch (Throwable e) {
      // Every Throwable, business or not, is reported with its own message, which may be null;
      // nothing is logged here.
      writeError(e.getMessage(), resp);
    }
  }

  private void updateRawPaper(HttpServletRequest req, HttpServletResponse resp) {
    RawPaper rawPaper = gson.fromJson(req.getParameter("rawPaper"), RawPaper.class);
    Assert.isNotNull(rawPaper, "原料单据不能为空!");
    // addOpDate from the request is copied into opDate before the update, so the stored operation
    // date follows it; a count of 0 means failure.
    rawPaper.setOpDate(rawPaper.getAddOpDate());
    int result = this.rawPaperService.updateRawPaper(rawPaper);
    if (result != 0) {
      writeSuccess("更新原料单据成功!", gson.toJson(rawPaper), resp);
    } else {
      writeError("更新原料单据失败!", resp);
    }
  }

  private void listRawPapers(HttpServletRequest req, HttpServletResponse resp) {
    Integer currentPageNo = gson.fromJson(req.getParameter("currentPageNo"), Integer.class);
    RawPaper rawPaper = gson.fromJson(req.getParameter("rawPaper"), RawPaper.class);

    // Any of the four filter fields equal to RawPaper.RAWPAPER_ALL (status, kind, warehouse,
    // supply) is cleared to null, so that value is not passed to the filter query.
    if (RawPaper.RAWPAPER_ALL.equals(rawPaper.getStatus())) {
      rawPaper.setStatus(null);
    }
    if (RawPaper.RAWPAPER_ALL.equals(rawPaper.getKind())) {
      rawPaper.setKind(null);
    }
    if (RawPaper.RAWPAPER_ALL.equals(rawPaper.getWarehouseId())) {
      rawPaper.setWarehouseId(null);
    }
    if (RawPaper.RAWPAPER_ALL.equals(rawPaper.getSupplyId())) {
      rawPaper.setSupplyId(null);
    }
    Page page = new Page();
    page.setShowPage(currentPageNo);
    // Pages hold 11 records, and currentPageNo picks which page is returned.
    page.setPageSize(11);
    Page ret = this.rawPaperService.pageRawPapersByFilter(rawPaper, page);
    if (ret != null) {
      List<RawPaper> rawPapers = ret.getRecords();
      if (rawPapers != null && !rawPapers.isEmpty()) {
        // Each record costs up to three lookups, one for the supply and two for warehouses, made
        // only for ids that are set.
        for (RawPaper tempRawPaper : rawPapers) {
          if (tempRawPaper.getSupplyId() != null) {
            tempRawPaper.setSupplyName(this.supplyService.findSupplyByCode(tempRawPaper.getSupplyId()).getName());
          }
          if (tempRawPaper.getWarehouseId() != null) {
            tempRawPaper.setToRWName(this.warehouseService.findWarehouseByCode(tempRawPaper.getWarehouseId()).getName());
          }
          if (tempRawPaper.getFromWarehouseId() != null) {
            tempRawPaper.setFromRWName(this.warehouseService
                .findWarehouseByCode(tempRawPaper.getFromWarehouseId()).getName());
          }
        }
      }
    }
    writeSuccess("获得原料列表数据成功!", gson.toJson(ret), resp);
  }

  private void listRawPaperDetails(HttpServletRequest req, HttpServletResponse resp) {
    String rawPaperId = gson.fromJson(req.getParameter("id"), String.class);
    List<RawPaperDetail> rawPaperDetails = this.rawPaperService.listRawPaperDetails(rawPaperId);

    writeSuccess("获得原料详细列表数据成功!", gson.toJson(rawPaperDetails), resp);
  }

  /**
   * Builds and returns a new paper without saving it; only its code, addOpDate and name are
   * filled.
   */
  private void createRawPaper(HttpServletRequest req, HttpServletResponse resp) {
    Short paperKind = gson.fromJson(req.getParameter("paperKind"), Short.class);
    // The language is forced to zh_CN before the name lookup below reads Platform's current
    // language.
    Platform.setCurrentLanguage("zh_CN");
    // paperKind is 1-based, so a value of 2 uses PAPERCODE[1] and PAPERNAME[1]; 0 or anything
    // above PAPERCODE.length goes to the BizException below.
    if (paperKind > 0 && paperKind <= RawPaper.PAPERCODE.length) {
      String code = this.rawPaperService.buildRawPaperCode(RawPaper.PAPERCODE[paperKind - 1],
              Platform.getEntityId());
      RawPaper rawPaper = new RawPaper();
      rawPaper.setCode(code);
      rawPaper.setAddOpDate(System.currentTimeMillis());
      // The name is the mapped paper name plus a dash and today's date in yyyy-MM-dd form.
      rawPaper
              .setName(new String(this.mapService.getSourceValue(RawPaper.PAPERNAME[paperKind - 1],
                      Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
                      Platform.getEntityId()))
                      + "-" + DateUtil.convertDate2String(new Date(), "yyyy-MM-dd"));
      writeSuccess("添加原料单据成功!", gson.toJson(rawPaper), resp);
    } else {
      throw new BizException("MULTI_000243");
    }
  }

  private void saveRawPaper(HttpServletRequest req, HttpServletResponse resp) {
    Short paperKind = gson.fromJson(req.getParameter("paperKind"), Short.class);
    RawPaper rawPaper = gson.fromJson(req.getParameter("rawPaper"), RawPaper.class);
    // Uses the same 1-based range check on paperKind as createRawPaper.
    if (paperKind > 0 && paperKind <= RawPaper.PAPERCODE.length) {
      // Values set here replace whatever the request sent for entity, kind, opDate, input time and
      // status, and opDate is copied from addOpDate.
      rawPaper.setEntityId(Platform.getEntityId());
      rawPaper.setKind(paperKind);
      rawPaper.setOpDate(rawPaper.getAddOpDate());
      rawPaper.setInputDate(System.currentTimeMillis());
      rawPaper.setStatus((short) 0);
      User user = this.userService.getUserInfo(Platform.getCurrentUser());
      // If the current user is not found, inputUser keeps the value decoded from the request.
      if (user != null) {
        rawPaper.setInputUser(user.getName());
      }
      // A fresh code is generated at save time, so the code returned by createRawPaper is
      // replaced, not reused.
      rawPaper.setCode(this.rawPaperService.buildRawPaperCode(
              RawPaper.PAPERCODE[paperKind - 1], Platform.getEntityId()));
      rawPaper = this.rawPaperService.saveRawPaper(rawPaper);
      // Names are filled in on the saved record returned by the service; an id with no matching
      // supply or warehouse leaves that name unset.
      if (rawPaper.getSupplyId() != null) {
        Supply supply = supplyService.findSupplyByCode(rawPaper.getSupplyId());
        if (supply != null) {
          rawPaper.setSupplyName(supply.getName());
        }
      }

      if (rawPaper.getWarehouseId() != null) {
        Warehouse wherehouse = warehouseService.findWarehouseByCode(rawPaper.getWarehouseId());
        if (wherehouse != null) {
          rawPaper.setToRWName(wherehouse.getName());
        }
      }

      if (rawPaper.getFromWarehouseId() != null) {
        Warehouse wherehouse = warehouseService.findWarehouseByCode(rawPaper.getFromWarehouseId());
        if (wherehouse != null) {
          rawPaper.setFromRWName(wherehouse.getName());
        }
      }

      writeSuccess("保存原料单据成功!", gson.toJson(rawPaper), resp);
    } else {
      throw new BizException("MULTI_000243");
    }
  }

  private void removeRawPaper(HttpServletRequest req, HttpServletResponse resp) {
    String rawPaperId = gson.fromJson(req.getParameter("rawPaperId"), String.class);
    this.rawPaperService.deleteRawPaper(rawPaperId);
    writeSuccess("删除原料单据成功!", null, resp);
  }

  private void commitRawPaper(HttpServletRequest req, HttpServletResponse resp) {
    String rawPaperId = gson.fromJson(req.getParameter("rawPaperId"), String.class);
    RawPaper rawPaper = this.rawPaperService.findRawPaper(rawPaperId);
    // Only a paper whose status is null, 0 or 2 can be committed; its status becomes 1 and the
    // paper is updated. A missing paper, or one with status 1 or any other value, gets the same
    // error response.
    if (rawPaper != null
            && (rawPaper.getStatus() == null
                    || rawPaper.getStatus().intValue() == 0 || rawPaper.getStatus().intValue() == 2)) {
      rawPaper.setStatus((short) 1);
      this.rawPaperService.updateRawPaper(rawPaper);
      writeSuccess("提交原料单据成功!", null, resp);
      return;
    }
    writeError("提交的单据不存在", resp);
  }

  private void saveRawPaperDetail(HttpServletRequest req, HttpServletResponse resp) {
    RawPaperDetail rawPaperDetail = gson
            .fromJson(req.getParameter("rawPaperDetail"), RawPaperDetail.class);
    Assert.isNotNull(rawPaperDetail, "原料单据详情不能为空!");
    // The detail's date is taken from its parent paper's opDate, so paperId must name an existing
    // paper.
    rawPaperDetail.setGetDate(this.rawPaperService.findRawPaper(rawPaperDetail.getPaperId())
            .getOpDate());
    rawPaperDetail = this.rawPaperService.saveRawPaperDetail(rawPaperDetail);
    writeSuccess("保存原料单据详情成功!", gson.toJson(rawPaperDetail), resp);
  }

  private void updateRawPaperDetail(HttpServletRequest req, HttpServletResponse resp) {
    RawPaperDetail rawPaperDetail = gson.fromJson(req.getParameter("rawPaperDetail"),
            RawPaperDetail.class);
    Assert.isNotNull(rawPaperDetail, "原料单据详情不能为空!");
    // The detail returned by the service, not the request copy, gets the warehouse names and is
    // sent back; blank warehouse ids are skipped, and unknown ones leave the name unset.
    RawPaperDetail rawPaperDetailTmp = this.rawPaperService.updateRawPaperDetail(rawPaperDetail);
    if (StringUtils.isNotBlank(rawPaperDetailTmp.getFromWarehouseId())) {
      Warehouse warehouse = this.warehouseService.findWarehouseByCode(rawPaperDetailTmp
              .getFromWarehouseId());
      if (warehouse != null) {
        rawPaperDetailTmp.setFromWarehouseName(warehouse.getName());
      }
    }

    if (StringUtils.isNotBlank(rawPaperDetailTmp.getToWarehouseId())) {
      Warehouse warehouse = this.warehouseService.findWarehouseByCode(rawPaperDetailTmp
              .getToWarehouseId());
      if (warehouse != null) {
        rawPaperDetailTmp.setToWarehouseName(warehouse.getName());
      }
    }

    writeSuccess("更新原料单据详情成功!", gson.toJson(rawPaperDetailTmp), resp);
  }

  private void removeRawPaperDetail(HttpServletRequest req, HttpServletResponse resp) {
    String rawPaperDetailId = gson.fromJson(req.getParameter("rawPaperDetailId"), String.class);
    // Deletes a single detail line by id; the success response carries no data.
    this.rawPaperService.deleteRawPaperDetail(rawPaperDetailId);
    writeSuccess("删除原料单据项成功!", null, resp);
  }

}
