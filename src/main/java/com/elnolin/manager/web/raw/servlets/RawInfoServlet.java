/*
 * Serves raw-material requests over HTTP. Each call names an operation in the JSON-encoded method
 * parameter, and handleRequest routes it to one private handler. That handler decodes its own
 * parameters with the inherited gson, calls the IRawService bean fetched in init, and writes a
 * success or error response. init must run before any request, because every handler uses
 * rawService. The opUserId parameter becomes Platform's current user before dispatch, and any
 * Throwable from a handler is turned into an error response and logged.
 */
package com.elnolin.manager.web.raw.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;
import com.elnolin.protocol.vo.RemoteResult;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class RawInfoServlet extends AbstractRerpServlet {

  private static final long serialVersionUID = 1942248881092584239L;

  private Logger logger = LoggerFactory.getLogger(this.getClass());

  /**
   * Looked up once in init and shared by all requests to this servlet instance; it stays null
   * until init has run.
   */
  private IRawService rawService;

  @Override
  public void init(ServletConfig config) {
    // Spring's web application context is kept in the inherited beanFactory and used to fetch the
    // service by its bean name; if no such bean exists, getBean throws and init fails.
    this.beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
    this.rawService = (IRawService) this.beanFactory.getBean("rawServiceImpl");
  }

  @Override
  protected void handleRequest(HttpServletRequest req, HttpServletResponse resp) {
    try {
      // Set before dispatch so the handler's service calls run after this user is in place; a
      // missing opUserId parameter decodes to null.
      Platform.setCurrentUser(gson.fromJson(req.getParameter("opUserId"), String.class));

      // Method names must match exactly; an unknown or missing name matches no branch, so nothing
      // is written to the response.
      String methodName = gson.fromJson(req.getParameter("method"), String.class);
      if ("getRawList".equals(methodName)) {
        listRawInfos(req, resp);
      } else if ("saveRawInfo".equals(methodName)) {
        saveRawInfo(req, resp);
      } else if ("updateRawInfo".equals(methodName)) {
        updateRawInfo(req, resp);
      } else if ("removeRawInfo".equals(methodName)) {
        removeRawInfo(req, resp);
      } else if ("batchRemoveRawInfo".equals(methodName)) {
        batchRemoveRawInfos(req, resp);
      } else if ("batchSwapRawInfo".equals(methodName)) {
        batchSwapRawInfos(req, resp);
      } else if ("findRawInfosByKeyword".equals(methodName)) {
        findRawInfosByKeyword(req, resp);
      } else if ("listMerchant".equals(methodName)) {
        listMerchant(req, resp);
      } else if ("pay".equals(methodName)) {
        pay(req, resp);
      } else if ("payFail".equals(methodName)) {
        payFail(req, resp);
      }

    } catch (Throwable e) {
      // A BizException's own message is written back to the client, while any other Throwable gets
      // a generic busy message instead of its details; both kinds are logged with the stack trace.
      if (e instanceof BizException) {
        writeError(e.getMessage(), resp);
      } else {
        writeError("服务器忙碌,请稍后再试", resp);
      }
      logger.error("原料接口调用出现异常", e);
    }
  }

  private void listRawInfos(HttpServletRequest req, HttpServletResponse resp) {
    // kindRawId is the only argument passed to listRawInfosByWarehouse.
    String kindRawId = gson.fromJson(req.getParameter("kindRawId"), String.class);
    List<RawInfo> rawInfos = this.rawService.listRawInfosByWarehouse(kindRawId);
    // fill in the kind name of each raw
    if (rawInfos != null && !rawInfos.isEmpty()) {
      // This costs one findKindRaw call per record, so a list of 3 raws makes 3 lookups; a raw
      // whose kind is not found keeps whatever kindRawName it already had.
      for (RawInfo rawInfo : rawInfos) {
        KindRaw kindRaw = this.rawService.findKindRaw(rawInfo.getKindRawId());
        if (kindRaw != null) {
          rawInfo.setKindRawName(kindRaw.getName());
        }
      }
    }
    // A null list from the service is serialized as the JSON text null.
    writeSuccess("获得原料列表数据成功!", gson.toJson(rawInfos), resp);
  }

  private void saveRawInfo(HttpServletRequest req, HttpServletResponse resp) {
    // The whole record arrives as one JSON object in the rawInfo parameter.
    RawInfo rawInfo = gson.fromJson(req.getParameter("rawInfo"), RawInfo.class);
    rawInfo = this.rawService.saveRawInfo(rawInfo);
    // The record returned by the service, not the request copy, is sent back; a null return is
    // reported as a failure.
    if (rawInfo != null) {
      writeSuccess("保存原料信息成功!", gson.toJson(rawInfo), resp);
    } else {
      writeError("保存原料信息失败!", resp);
    }
  }

  private void updateRawInfo(HttpServletRequest req, HttpServletResponse resp) {
    RawInfo rawInfo = gson.fromJson(req.getParameter("rawInfo"), RawInfo.class);
    // The stored record is loaded by id and the request's values are copied over it field by
    // field, so any RawInfo field not listed below keeps its stored value instead of being
    // cleared.
    RawInfo newRawInfo = this.rawService.findRawInfo(rawInfo.getId());
    newRawInfo.setAccount(rawInfo.getAccount());
    newRawInfo.setBuyAccount(rawInfo.getBuyAccount());
    newRawInfo.setWeightAccount(rawInfo.getWeightAccount());
    newRawInfo.setWeightBuyAccount(rawInfo.getWeightBuyAccount());
    newRawInfo.setBaseStore(rawInfo.getBaseStore());
    newRawInfo.setBaseWeightStore(rawInfo.getBaseWeightStore());
    newRawInfo.setBuyConvertRatio(rawInfo.getBuyConvertRatio());
    newRawInfo.setCode(rawInfo.getCode());
    newRawInfo.setCreateTime(rawInfo.getCreateTime());
    newRawInfo.setCurrPrice(rawInfo.getCurrPrice());
    newRawInfo.setId(rawInfo.getId());
    newRawInfo.setInnerCode(rawInfo.getInnerCode());
    newRawInfo.setIsAlert(rawInfo.getIsAlert());
    newRawInfo.setIsValid(rawInfo.getIsValid());
    newRawInfo.setIsWeightAlert(rawInfo.getIsWeightAlert());
    newRawInfo.setKindRawId(rawInfo.getKindRawId());
    newRawInfo.setKindRawName(rawInfo.getKindRawName());
    newRawInfo.setLastVer(rawInfo.getLastVer());
    newRawInfo.setMemo(rawInfo.getMemo());
    newRawInfo.setMinStore(rawInfo.getMinStore());
    newRawInfo.setMinWeightStore(rawInfo.getMinWeightStore());
    newRawInfo.setName(rawInfo.getName());
    newRawInfo.setOpTime(rawInfo.getOpTime());
    newRawInfo.setOpUserId(rawInfo.getOpUserId());
    newRawInfo.setPeriod(rawInfo.getPeriod());
    newRawInfo.setPowerPrice(rawInfo.getPowerPrice());
    newRawInfo.setPriceMode(rawInfo.getPriceMode());
    newRawInfo.setSpell(rawInfo.getSpell());
    newRawInfo.setStoreAccount(rawInfo.getStoreAccount());
    newRawInfo.setStoreConvertRatio(rawInfo.getStoreConvertRatio());
    newRawInfo.setWeightBuyConvertRatio(rawInfo.getWeightBuyConvertRatio());
    newRawInfo.setWeightStoreAccount(rawInfo.getWeightStoreAccount());
    newRawInfo.setWeightStoreConvertRatio(rawInfo.getWeightStoreConvertRatio());
    // Only a count of 0 counts as failure; any other count is reported as success, along with the
    // merged record.
    int updateRawInfo = this.rawService.updateRawInfo(newRawInfo);
    if (updateRawInfo != 0) {
      writeSuccess("更新原料信息成功!", gson.toJson(newRawInfo), resp);
    } else {
      writeError("更新原料信息失败!", resp);
    }
  }

  private void removeRawInfo(HttpServletRequest req, HttpServletResponse resp) {
    String rawInfoId = gson.fromJson(req.getParameter("rawInfoId"), String.class);
    // The single id is wrapped in a one-element array so that the batch delete serves both
    // operations; the success response carries no data.
    this.rawService.deleteRawInfos(new String[] { rawInfoId });
    writeSuccess("删除原料信息成功!", null, resp);
  }

  private void batchRemoveRawInfos(HttpServletRequest req, HttpServletResponse resp) {
    // rawInfoIds is a JSON array of id strings, for example ["a","b"].
    String[] rawInfoIds = gson.fromJson(req.getParameter("rawInfoIds"), String[].class);
    this.rawService.deleteRawInfos(rawInfoIds);
    writeSuccess("批量删除原料信息成功!", null, resp);
  }

  private void batchSwapRawInfos(HttpServletRequest req, HttpServletResponse resp) {
    String kindRawId = gson.fromJson(req.getParameter("kindRawId"), String.class);
    String[] rawInfoIds = gson.fromJson(req.getParameter("rawInfoIds"), String[].class);
    // The target kind id and the list of raw ids go to deleteRawInfosOfKind together in one call.
    this.rawService.deleteRawInfosOfKind(kindRawId, rawInfoIds);
    writeSuccess("更换原料列表数据成功!", null, resp);
  }

  private void findRawInfosByKeyword(HttpServletRequest req, HttpServletResponse resp) {
    String keyword = gson.fromJson(req.getParameter("keyword"), String.class);
    // The search is scoped by the current entity id from Platform together with the keyword; the
    // success message is left empty.
    List<RawInfo> rawInfos = this.rawService.listRawInfosByWarehouseAndKind(Platform.getEntityId(), keyword);
    writeSuccess("", gson.toJson(rawInfos), resp);
  }

  private void listMerchant(HttpServletRequest req, HttpServletResponse resp) {
    // The service returns a RemoteResult whose code 1 means success; its data is written as
    // returned, and on any other code its message becomes the error text.
    RemoteResult remoteResult = rawService.syncRawData();
    if (1 == remoteResult.getCode()) {
      writeSuccess("", remoteResult.getData(), resp);
    } else {
      writeError(remoteResult.getMessage(), resp);
    }
  }

  private void pay(HttpServletRequest req, HttpServletResponse resp) {
    String merchantId = gson.fromJson(req.getParameter("merchantId"), String.class);
    // A blank merchantId is rejected here with the given message, before any remote call is made.
    Assert.isNotBlank(merchantId, "merchantId不能为空!");
    RemoteResult remoteResult = rawService.pushRawData(merchantId);
    if (1 == remoteResult.getCode()) {
      writeSuccess("", remoteResult.getData(), resp);
    } else {
      writeError(remoteResult.getMessage(), resp);
    }
  }

  protected void payFail(HttpServletRequest req, HttpServletResponse resp) {
    String payBillId = gson.fromJson(req.getParameter("payBillId"), String.class);
    // Uses the current entity id from Platform plus the payBillId parameter; the result is handled
    // the same way as the other remote calls.
    RemoteResult remoteResult = rawService.transferRawData(Platform.getEntityId(), payBillId);
    if (1 == remoteResult.getCode()) {
      writeSuccess("", remoteResult.getData(), resp);
    } else {
      writeError(remoteResult.getMessage(), resp);
    }
  }

}
