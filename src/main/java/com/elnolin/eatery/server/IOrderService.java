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
     * @param shopId
     * @return 生成好的订单
     */
    public Order createTakeOut(Order order, String shopId);

    /**
     * 根据等待订单创建外卖订单
     *
     * @param reserveSet
     * @param waitingOrder 等待订单
     * @param shopId
     * @param operator     操作人id
     * @return 生成好的订单
     */
    public Order createTakeOutOrderFromWaitingOrder(ReserveSet reserveSet, WaitingOrder waitingOrder, String shopId, String operator);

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
     * @param id                订单id
     * @param seatCode          座位号
     * @param peopleCount       人数
     * @param memo              订单备注
     * @param waiter            服务员
     * @param shopId            店id
     * @param takeoutHandleType 外卖确认操作
     * @param newTakeoutStatus  外卖状态
     * @param upstreamVersion
     */
    public Order editOrder(String id, String seatCode, Integer peopleCount, String memo, String waiter, String shopId, Short takeoutHandleType, Short newTakeoutStatus, String upstreamVersion);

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
     * @param status  商品状态
     */
    public List<Instance> getInstances(String orderId, Short status);

    /**
     * 确认
     *
     * @param orderId
     * @param status
     */
    public List<Instance> getConfirmInstances(String orderId, Short status);

    /**
     * 结账
     *
     * @param orderId
     */
    public List<Instance> getAccountInstances(String orderId);

    /**
     * 根据订单id查询出等待发送的商品个数(WaitSend)
     *
     * @param orderId
     */
    public Integer countWaitSendInstances(String orderId);

    /**
     * 根据商家码查询出点菜中的菜品统计信息
     *
     * @param shopId 商家码
     * @return 菜品的数量和名称
     */
    public List<KindMenuVO> queryMenuTotal(String shopId);

    /**
     * 根据商家码查询出确认中的菜品统计信息
     *
     * @param shopId 商家码
     * @return 菜品的数量和名称
     */
    public List<KindMenuVO> queryConfirmTotal(String shopId);

    /**
     * 添加商品
     *
     * @param instance 商品
     * @param isPrint  是否下单时直接打印
     * @return 商品id
     */
    public String addInstance(Instance instance, boolean isPrint, String shopId);

    /**
     * 新增赠送商品
     *
     * @param instance
     * @return 赠送商品id
     */
    public String addGiveInstance(Instance instance, boolean isPrint, String shopId);

    /**
     * 修改商品，不能修改金额
     *
     * @param instance
     */
    @Deprecated
    public void updateInstance(Instance instance, boolean isPrint, String shopId);

    /**
     * 详细修改商品(单价，数量，口味,菜品id)
     *
     * @param id         商品id
     * @param memo       备注口味
     * @param shopId     版本信息
     */
    public void updateInstanceWithAllDetail(String id, Double price, Double countValue,
                                            String memo, String printerType, String shopId,
                                            String kindId, boolean isPrint, boolean isFavor,
                                            String vestKey, Short newStatus);

    /**
     * 增加根据是否修改数量，金额附加逻辑，改该方法接口
     *
     * @param id
     * @param price
     * @param countValue
     * @param memo
     * @param printerType
     * @param shopId
     * @param kindId
     * @param peopleCount
     * @param isPrint
     * @param vestKey
     * @param newStatus
     * @param isFavor
     */
    public void updateInstanceAllDetail(String id, Double price, Double countValue,
                                        String memo, String printerType, String shopId,
                                        String kindId, Integer peopleCount, boolean isPrint,
                                        String vestKey, Short newStatus, boolean isFavor);

    /**
     * 修改某几个详量
     *
     * @param id
     * @param price
     * @param countValue
     * @param memo
     * @param printerType
     * @param shopId
     * @param kindId
     * @param peopleCount
     * @param isPrint
     * @param vestKey
     */
    public void updateInstanceDetail(String id, Double price, Double countValue,
                                     String memo, String printerType, String shopId,
                                     String kindId, Integer peopleCount, boolean isPrint,
                                     String vestKey);

    /**
     * 修改确认中 菜品的价格
     * （单个）
     *
     * @param id      id
     * @param price
     * @param shopId  updateVer
     * @param type    后厨之后的0轻微修改，1非轻微修改
     * @param memo    原因
     */
    public void editInstancePrice(String id, Double price, String shopId, Integer type, String memo);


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
     * @param countValue 数量
     * @param weight
     * @param type       后厨之后的0轻微修改，1非轻微修改
     * @param memo       原因
     * @param shopId     版本信息
     */
    public void cancelInstance(String id, Double countValue, Double weight, Integer type,
                               String memo, String shopId);

    /**
     * 批量退菜
     *
     * @param instanceIds
     * @param quantities
     * @param weights
     * @param types
     * @param memo
     * @param shopId
     */
    public void cancelInstances(String[] instanceIds, Double[] quantities, Double[] weights,
                                Integer[] types, String memo, String shopId);

    /**
     * 挂单
     *
     * @param instanceIds
     * @param types
     */
    public void waitInstances(String[] instanceIds, Integer[] types);

    /**
     * 取消挂单
     *
     * @param instanceIds
     * @param types
     */
    public void cancelWaitInstances(String[] instanceIds, Integer[] types);

    /**
     * 复数份
     *
     * @param instances
     * @param imageIds
     */
    public void copyInstances(String[] instances, String[] imageIds, String shopId);

    /**
     * 修改确认中商品数量
     *
     * @param id       商品id
     * @param quantity 数量
     * @param weight
     * @param type     后厨之后的0轻微修改，1非轻微修改
     * @param memo     原因
     */
    public void editInstaceNumber(String id, Double quantity, Double weight, Integer type, String memo);

    /**
     * 确认商品
     *
     * @param ids
     * @param types
     */
    public void confirmInstances(String[] ids, Integer[] types, String shopId);

    /**
     * 确认订单
     *
     * @param id
     */
    public void confirmOrder(String id, String shopId);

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
    public void updateInstanceNumber(Instance instance, Double number, Double weight, String memo);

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
    public void updateGiveInstanceStatus(String instanceIds, String shopId);

    /**
     * 为淘宝开台下单
     *
     * @param shopId    商铺号
     * @param orderCode 淘宝订单号
     * @param operator  操作人
     * @return 订单号
     */
    public String creatTaobaoOrder(String shopId, String orderCode, String operator, Integer peopleCount);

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
     * @param shopId
     */
	public void confirmTakeOut(String[] orderIds,String shopId);

    /**
     * 外卖后台接单：
     * 更新估时确认状态，更新底层状态
     */
    public boolean checkTakeOut(Long shopId, String enterprise);
}
