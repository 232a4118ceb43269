/*
 * Timer task that registers this installation's shop with the cluster server. Each run reads the
 * machine's MAC string, loads the valid shops and sends the first shop's code and name with the
 * MAC through a Hessian proxy. The proxy is built on every run from the configured cluster
 * address. Any failure, including a missing cluster address, is logged and the run simply ends.
 */
package com.elnolin.manager.web.task;

import com.caucho.hessian.client.HessianProxyFactory;
import com.elnolin.bo.Base;
import com.elnolin.core.SystemConfigData;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.local.init.Messages;
import com.elnolin.mac.IMac;
import com.elnolin.protocol.cluster.server.IShopRegesiterService;
import com.elnolin.query.QueryBuilder;

import java.net.MalformedURLException;
import java.util.List;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 定时上传餐厅Mac地址数据到云端
 * 
 */
@Service
@Transactional(readOnly = true)
public class ShopDataUploadTask extends TimerTask {

    private static final Logger logger = LoggerFactory.getLogger(ShopDataUploadTask.class);

    private SystemConfigData systemConfigData;

    private IBaseService baseService;

    // 实体识别码
    private IMac mac;

    // one per start of the web app: the factory keeps the class loader it was made in

    private HessianProxyFactory hessianProxyFactory = new HessianProxyFactory();

    {
        // Hessian calls are sent with a known length instead of chunked encoding.
        hessianProxyFactory.setChunkedPost(false);
    }

    @Override
    public void run() {
        Shop shop = null;
        try {
            String macStr = this.mac.getMacAsString();
            QueryBuilder qb = new QueryBuilder();
            // Only shops flagged valid are considered; if there are several, the first one
            // returned is used.
            qb.eq("ISVALID", Base.TRUE);
            List<Shop> shops = baseService.query(Shop.class, qb);
            // With no valid shop there is nothing to register, so the run ends quietly.
            if (shops == null || shops.size() == 0)
                return;
            shop = shops.iterator().next();

            IShopRegesiterService shopRegesiterService = this.getShopRegesiterService();
            // 手动注册需要传mac地址
            shopRegesiterService.registerShop(shop.getCode(), shop.getName(), macStr);
        } catch (Exception e) {
            logger.error(Messages.localize("ShopDataUploadTask.1") + e.getMessage()//$NON-NLS-1$
                    , e);
        }

    }

    @Autowired(required = true)
    public void setSystemConfigData(SystemConfigData systemConfigData) {
        this.systemConfigData = systemConfigData;
    }

    @Autowired(required = true)
    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

    @Autowired(required = true)
    public void setMac(IMac mac) {
        this.mac = mac;
    }

    private IShopRegesiterService getShopRegesiterService() {
        String root = this.systemConfigData.getClusterUrl();
        // A blank cluster address fails validation before any URL is built. It also guarantees a
        // length of at least 1 for the substring check below.
        if (!StringUtils.hasText(root)) {
            throw new BizValidateException(Messages.localize("ShopDataUploadTask.3"));//$NON-NLS-1$
        }
        if (!root.substring(root.length() - 1).equals("/")) {//$NON-NLS-1$
            root += "/";//$NON-NLS-1$
        }

        // For example, a root of ".../cluster" becomes ".../cluster/" and then
        // ".../cluster/remote/hessian/shopRegesiterService".
        String serviceUrl = String.format(serviceUrlFormat, root);

        IShopRegesiterService ret = null;

        try {
            ret = (IShopRegesiterService) hessianProxyFactory.create(IShopRegesiterService.class, serviceUrl);
        } catch (MalformedURLException e) {
            logger.error("getShopRegesiterService() - 获得餐店注册服务尚未配置路由服务失败 - , root=" + root + ", serviceUrl=" + serviceUrl, e);//$NON-NLS-1$
            // The malformed URL is logged in detail, then rethrown as a BizException that run
            // catches and logs.
            throw new BizException(Messages.localize("ShopDataUploadTask.6"));//$NON-NLS-1$

        }

        return ret;

    }

    /**
     * Declared last, but as a static field it is set when the class loads, so it is ready before
     * any call to getShopRegesiterService.
     */
    private static String serviceUrlFormat = "%sremote/hessian/shopRegesiterService"; //$NON-NLS-1$

}
