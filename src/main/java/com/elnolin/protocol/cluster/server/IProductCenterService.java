package com.elnolin.protocol.cluster.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.protocol.cluster.vo.BuyShopVO;
import com.elnolin.protocol.cluster.vo.ConfigVO;
import com.elnolin.protocol.cluster.vo.EntityModuleVO;
import com.elnolin.protocol.cluster.vo.ShopLoginVO;

import java.util.List;

/**
 * Shop operations keyed by shopCode: password check, module and config pull, password change and
 * lookup. checkShopPwd2 adds secParams for encrypted parameters. payFinsish maps an order code to
 * the purchased shop in BuyShopVO.
 */
public interface IProductCenterService extends IKeepClass {

    /**
     * 检查门店密码
     *
     * @param shopCode
     * @param password
     * @return
     */
    ShopLoginVO checkShopPwd(String shopCode, String password);

    /**
     * 检查门店密码
     *
     * @param shopCode
     * @param password
     * @param secParams 加密参数
     * @return
     */
    ShopLoginVO checkShopPwd2(String shopCode, String password, String secParams);

    /**
     * 拉取门店最新模块数据
     *
     * @param shopCode
     * @return
     */
    List<EntityModuleVO> rechieveEntityModules(String shopCode);

    /**
     * 获取门店对应配置
     *
     * @param shopCode
     * @return
     */
    List<ConfigVO> rechieveConfigs(String shopCode);

    /**
     * 購買完成，給門店分配地址
     *
     * @param orderCode
     * @return
     */
    BuyShopVO payFinsish(String orderCode);

    /**
     * 更新門店密碼
     *
     * @param shopCode
     * @param oldPassword
     * @param newPassword
     * @return
     */
    boolean editShopPwd(String shopCode, String oldPassword, String newPassword);

    /**
     * 请求门店信息
     *
     * @param shopCode
     * @return
     */
    ShopLoginVO queryShop(String shopCode);

}
