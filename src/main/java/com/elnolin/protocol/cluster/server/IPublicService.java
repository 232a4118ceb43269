package com.elnolin.protocol.cluster.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.vo.CloudLoginResult;
import com.elnolin.protocol.cluster.vo.RemoteShopVO;

/**
 * 公共安全服务
 */
public interface IPublicService extends IKeepClass {

    /**
     * These four values line up with the return codes of checkClientCode: 0 correct, 1 null, 2
     * incorrect, 3 cannot check.
     */
    static final Integer CODE_ZERO = 0;
    static final Integer CODE_ONE = 1;
    static final Integer CODE_TWO = 2;
    static final Integer CODE_THREE = 3;

    String postAlipayOrder(String customerCode, Double totalPrice, String body, String subject, String returnUrl);

    String queryAlipayOeder(String utfStr, String tradeNo, String orderCode, String customerCode);

    String alipayRefund(String customerCode, Double totalFee, boolean fullRefund, String returnUrl, String tradeNo,
                        String refundNoStr);

    /**
     * This overload has a different parameter list from the six-argument alipayRefund. Calls are
     * resolved by argument count and types.
     */
    String alipayRefund(String out_trade_no, Double refund_fee, String tradeNo, String refund_no, String partnerId);

    /**
     * 创建net_pay信息
     *
     * @param orderCode
     * @param customerCode
     * @param retUrl
     * @param orderType
     * @param payType
     * @param businessCode
     * @param shopCode
     */
    void postNetPay(String orderCode, String customerCode, String retUrl, Double orderType, String payType, String businessCode,
                    String shopCode);

    /*
      * 拉取圈子登录数据
      *
      * @param op
      * @param type
      * @param shopCode
      * @return
      */
    CloudLoginResult cloudLogin(String op, String type, String shopCode);

    String rechieveNextEntityId();

    Boolean cancelShopBind(String customerCode, String shopCode);

    @Deprecated
    Double[] getShopPosition(String shopCode);

    /**
     * The annotation applies to saveShopPosition. The block comment in between does not change
     * that.
     */
    @Deprecated
    /*
     *
     * @param shopCode
     * @param longtitude 经度
     * @param latitude 纬度
     */
    void saveShopPosition(String shopCode, Double longtitude, Double latitude, String kay);

    RemoteShopVO getRemoteShop(String shopCode);

    RemoteShopVO getRemoteShop2(String shopCode);

    void saveLocalShop(RemoteShopVO vo);

    void saveLocalShop2(RemoteShopVO vo);

    /**
     * 检查客户端码
     *
     * @param shopCode
     * @param clientCode
     * @param key
     * @return 0->correct; 1->null; 2->incorrect;3->can't check
     */
    Integer checkClientCode(String shopCode, String clientCode, String key);

}
