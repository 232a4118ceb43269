package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.docking.bo.WaitingOrder;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.vo.ShopOrder;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;

import java.util.List;

/**
 * 订单服务
 */
public interface IOrderService extends IKeepClass {
    /**
     * 找外卖订单
     *
     * @param shopId  餐厅id
     * @param payLoad 订单信息
     * @param status  订单状态
     * @return 配送订单
     */
    List<Order> listTakeOutOrders(String shopId, String payLoad, Short status);

    /**
     * 生成外卖订单
     *
     * @param operatorId
     * @return 生成好的订单
     */
    public Order createTakeOut(Order order, String operatorId);

    /**
     * 根据等待订单创建外卖订单
     *
     * @param reserveSet
     * @param waitingOrder 等待订单
     * @param operatorId
     * @param memo         备注
     * @return 生成好的订单
     */
    public Order createTakeOutOrderFromWaitingOrder(ReserveSet reserveSet, WaitingOrder waitingOrder, String operatorId, String memo);

    /**
     * 根据订单id得到订单
     *
     * @param orderId 订单id
     */
    public Order getOrder(String orderId);

    /**
     * 获得未结订单
     */
    public List<Order> getNormalOrders();

    /**
     * 获得未结零售订单
     */
    public List<Order>getNormalRetailOrders();

    /**
     * 编辑订单信息
     *
     * @param orderId           订单id
     * @param seatId            座位id
     * @param peopleCount       人数
     * @param memo              订单备注
     * @param feePlanId         服务费方案id
     * @param menuTimeId        菜单时段id
     * @param isWait            是否等叫
     * @param isPrint           是否打印
     * @param operatorId
     */
    public Order editOrder(String orderId, String seatId, Integer peopleCount, String memo, String feePlanId, String menuTimeId, Short isWait, Short isPrint, String operatorId);

    /**
     * 查询店内订单
     * 包括散菜/占座订单/预定订单
     * @param shopId
     */
    public List<ShopOrder> getActiveShopOrders(String shopId);
    /**
     * 查询区域订单
     * 包括散菜/占座订单/预定订单
     * @param shopId
     * @param areaCode
     */
    public List<ShopOrder>  queryAreaActiveShopOrders(String shopId, String areaCode);

    /**
     * 根据totalpay id 查询出关联的shopor信息
     *
     * @param totalId 结账id
     * @return shopOrder  vo。点菜订单
     */
    public List<ShopOrder> getShopOrderByTotalPayId(String totalId);

    /**
     * 根据订单喵点id查询出所有该正商品对象
     *
     * @param instanceIds
     */
    public List<Instance> getInstancesById(String[] instanceIds);

    /**
     * 根据商品id得到商品
     *
     * @param id 商品id
     * @return 商品
     */
    public Instance getInstance(String id);

    /**
     * 根据订单id得到订单商品列表
     *
     * @param orderId 订单id
     * @param isIncludeBack 是否包含退菜
     */
    public List<Instance> getInstances(String orderId, Short isIncludeBack);

    /**
     * 确认
     *
     * @param orderId
     * @param isIncludeBack
     */
    public List<Instance> getConfirmInstances(String orderId, Short isIncludeBack);

    /**
     * 结账
     *
     * @param totalPayId
     */
    public List<Instance> getAccountInstances(String totalPayId);

    /**
     * 根据订单id查询出等待发送的商品个数(WaitSend)
     *
     * @param orderId
     */
    public Integer countWaitSendInstances(String orderId);

    /**
     * 根据商家码查询出点菜中的菜品统计信息
     *
     * @param orderId 订单id
     * @return 菜品的数量和名称
     */
    public List<KindMenuVO> queryMenuTotal(String orderId);

    /**
     * 根据商家码查询出确认中的菜品统计信息
     *
     * @param orderId 订单id
     * @return 菜品的数量和名称
     */
    public List<KindMenuVO> queryConfirmTotal(String orderId);

    /**
     * 添加商品
     *
     * @param instance 商品
     * @param isLimit  是否按沽清数量限制
     * @return 商品id
     */
    public String addInstance(Instance instance, boolean isLimit, String operatorId);

    /**
     * 新增赠送商品
     *
     * @param instance
     * @return 赠送商品id
     */
    public String addGiveInstance(Instance instance, boolean isLimit, String operatorId);

    /**
     * 修改商品，不能修改金额
     *
     * @param instance
     */
    @Deprecated
    public void updateInstance(Instance instance, boolean isLimit, String operatorId);

    /**
     * 详细修改商品(单价，数量，口味,菜品id)
     *
     * @param id         商品id
     * @param makeId     做法id
     * @param specId     规格id
     */
    public void updateInstanceWithAllDetail(String id, Double number, Double accountNumber,
                                            String makeId, String makeName, String specId,
                                            String taste, boolean isLimit, boolean isGiving,
                                            String operatorId, Short isWait);

    /**
     * 增加根据是否修改数量，金额附加逻辑，改该方法接口
     *
     * @param id
     * @param number
     * @param accountNumber
     * @param makeId
     * @param makeName
     * @param specId
     * @param taste
     * @param lastVer
     * @param isLimit
     * @param operatorId
     * @param isWait
     * @param isGiving
     */
    public void updateInstanceAllDetail(String id, Double number, Double accountNumber,
                                        String makeId, String makeName, String specId,
                                        String taste, Integer lastVer, boolean isLimit,
                                        String operatorId, Short isWait, boolean isGiving);

    /**
     * 修改某几个详量
     *
     * @param id
     * @param number
     * @param accountNumber
     * @param makeId
     * @param makeName
     * @param specId
     * @param taste
     * @param lastVer
     * @param isLimit
     * @param operatorId
     */
    public void updateInstanceDetail(String id, Double number, Double accountNumber,
                                     String makeId, String makeName, String specId,
                                     String taste, Integer lastVer, boolean isLimit,
                                     String operatorId);

    /**
     * 修改确认中 菜品的价格
     * （单个）
     *
     * @param id      id
     * @param price
     * @param memo    原因
     * @param lastVer 版本号
     * @param operatorId 操作人id
     */
    public void editInstancePrice(String id, Double price, String memo, Integer lastVer, String operatorId);


    /**
     * 是否修改金额
     *
     * @param instanceId
     */
    public boolean isCanEditPrice(String instanceId);

    /**
     * 取消确认中的商品,退货有人数呈现
     *
     * @param id         商品id
     * @param buyNumber  数量
     * @param accountNumber
     * @param lastVer    版本号
     * @param memo       原因
     * @param operatorId 操作人id
     */
    public void cancelInstance(String id, Double buyNumber, Double accountNumber, Integer lastVer,
                               String memo, String operatorId);

    /**
     * 批量退菜
     *
     * @param instanceIds
     * @param buyNumbers
     * @param accountNumbers
     * @param lastVers
     * @param memo
     * @param operatorId
     */
    public void cancelInstances(String[] instanceIds, Double[] buyNumbers, Double[] accountNumbers,
                                Integer[] lastVers, String memo, String operatorId);

    /**
     * 挂单
     *
     * @param instanceIds
     * @param lastVers
     */
    public void waitInstances(String[] instanceIds, Integer[] lastVers);

    /**
     * 取消挂单
     *
     * @param instanceIds
     * @param lastVers
     */
    public void cancelWaitInstances(String[] instanceIds, Integer[] lastVers);

    /**
     * 复数份
     *
     * @param instanceIds
     * @param orderIds
     */
    public void copyInstances(String[] instanceIds, String[] orderIds, String operatorId);

    /**
     * 修改确认中商品数量
     *
     * @param id       商品id
     * @param number   数量
     * @param accountNumber
     * @param lastVer  版本号
     * @param operatorId 操作人id
     */
    public void editInstaceNumber(String id, Double number, Double accountNumber, Integer lastVer, String operatorId);

    /**
     * 确认商品
     *
     * @param ids
     * @param lastVers
     */
    public void confirmInstances(String[] ids, Integer[] lastVers, String operatorId);

    /**
     * 确认订单
     *
     * @param orderId
     */
    public void confirmOrder(String orderId, String operatorId);

    /**
     * 获取需要打印的消息，带有订单的消息，以及操作的消息等
     *
     * @param orderId
     */
    public List<String> getOrderPrinterMessage(String orderId);

    /**
     * 根据菜品原来的数量与之比较，修改菜品信息
     *
     * @param instance 商品余量
     * @param number   剩余数量
     * @param memo     原因
     */
    @Deprecated
    public void updateInstanceNumber(Instance instance, Double number, Double accountNumber, String memo);

    /**
     * 根据instance的状态来判断能否赠送
     *
     * @param instanceIds
     */
    public boolean isCanGive(String instanceIds);

    /**
     * 修改赠送商品的状态
     *
     * @param instanceIds 商品的赠送id
     */
    public void updateGiveInstanceStatus(String instanceIds, String operatorId);

    /**
     * 为淘宝开台下单
     *
     * @param seatId    座位id
     * @param orderCode 淘宝订单号
     * @param operatorId 操作人
     * @return 订单号
     */
    public String creatTaobaoOrder(String seatId, String orderCode, String operatorId, Integer peopleCount);

    /**
     * 更新外卖状态接口
     *
     * @param order 订单包装对象
     */
    public void updateTakeOut(Order order);

    /**
     * 订单确认状态更新接口
     * 拒绝，退款，接受，后厨入账
     *
     * @param orderIds 订单id
     * @param operatorId
     */
	public void confirmTakeOut(String[] orderIds,String operatorId);

    /**
     * 外卖后台接单：
     * 更新估时确认状态，更新底层状态
     */
    public boolean checkTakeOut(Long reserveDate, String reserveTimeId);
}
