/*
 * Builds one fixed sample settlement in memory and wraps it in a TotalPayDataProvider, so a
 * customer-copy bill layout can be filled without a live payment. getCustomerbill first builds an
 * OrderVO much like the order-slip sample. It adds pre-discount and discount amounts to the
 * service bill, a discount flag and per-category totals. That order becomes the only entry in a
 * TotalPayVO, which also holds the same service bill object, casher, amounts and print count. The
 * provider is created from the TotalPayVO, and shop detail, user, shop and title are set on it
 * afterwards. No payment lines are added.
 */
package com.elnolin.manager.print.service.test;

import com.elnolin.bo.Base;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.embed.service.print.provider.TotalPayDataProvider;
import com.elnolin.embed.service.print.vo.InstanceVO;
import com.elnolin.embed.service.print.vo.KindMenuTotalVO;
import com.elnolin.embed.service.print.vo.OrderVO;
import com.elnolin.embed.service.print.vo.TotalPayVO;
import com.elnolin.embed.service.print.vo.TypeInstances;
import com.elnolin.embed.vo.ServiceBillVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no state; every call returns a new provider with new sample objects, and only the
 * timestamps differ from one call to the next.
 */
public class TotalPayDataProviderClientInstance {
    public TotalPayDataProvider getCustomerbill() {
        TotalPayVO totalPayVO = new TotalPayVO();
        OrderVO orderVO = new OrderVO();
        orderVO.setAreaName("一区");//区域名称
        orderVO.setSeatName("500");//座位名称
        orderVO.setCode("1005");//单据编号
        orderVO.setInnerCode("122520");//内部流水号
        // Each of the two new Date() calls reads the clock on its own, so the two times can differ
        // slightly.
        orderVO.setEndTime(new Date());//下单时间
        orderVO.setOpenTime(new Date());//开台时间
        orderVO.setPeopleCount(5);//就餐人数
        orderVO.setWait(false);
        orderVO.setWaiter("张三");//服务员

        ServiceBillVO serviceBillVO = new ServiceBillVO();
        serviceBillVO.setFinalAmount(100D);//最终应收

        // Unlike the order-slip sample, this service bill also carries the pre-discount amount and
        // the discount amount alongside the final amount.
        serviceBillVO.setOriginReceivablesAmount(260D);//原优惠前账单金额

        serviceBillVO.setAgioServiceCharge(180D);//优惠金额

        orderVO.setServiceBill(serviceBillVO);

        ShopDetail shopDetail = new ShopDetail();
        shopDetail.setName("小店客户联测试");

        List<InstanceVO> list = new ArrayList<>();
        // Three items that differ only in the name, cooking method, taste and spec taken from the
        // index (菜品0 to 菜品2).
        for (int i = 0; i < 3; i++) {
            InstanceVO instanceVO = new InstanceVO();
            instanceVO.setName("菜品" + i);
            instanceVO.setAccountNum(2D);//计价单位值
            instanceVO.setAccountUnit("斤");//计价单位名称
            instanceVO.setFee(50D);//金额
            instanceVO.setIsWait(Base.TRUE);
            instanceVO.setIsRatio(Base.TRUE);
            instanceVO.setMakeName("烧法" + i);//做法
            instanceVO.setTaste("口味" + i);//口味
            instanceVO.setNum(3D);//数量
            instanceVO.setUnit("盒");
            instanceVO.setPrice(18D);//单价
            instanceVO.setRatioFee(50D);//折扣后金额
            instanceVO.setRatio(88D);//折扣
            instanceVO.setSpecDetailName("规格" + i);//规格名

            list.add(instanceVO);
        }
        // 鸡煲 is added to the list before its children are attached. The list keeps this same
        // object, so the two 子菜 children added next are reached through it.
        InstanceVO instanceVO = new InstanceVO();
        instanceVO.setName("鸡煲");
        instanceVO.setFee(100D);
        instanceVO.setIsWait(Base.TRUE);
        instanceVO.setIsRatio(Base.TRUE);
        instanceVO.setMakeName("少放油");
        instanceVO.setNum(3D);
        instanceVO.setUnit("盒");
        instanceVO.setPrice(18D);
        instanceVO.setRatioFee(50D);
        instanceVO.setRatio(88D);
        list.add(instanceVO);
        // Each child has unit 条 and only a name, fee, ratio flag, taste and count; the children
        // are not added to the top-level list.
        for (int i = 0; i < 2; i++) {
            InstanceVO instance = new InstanceVO();
            instance.setName("子菜" + i);
            instance.setFee(50D);
            instance.setIsRatio(Base.TRUE);
            instance.setTaste("口味" + i);
            instance.setNum(3D);//数量
            instance.setUnit("条");
            instanceVO.addChild(instance);
        }
        orderVO.setInstances(list);

        List<InstanceVO> giveInstances = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            InstanceVO instance = new InstanceVO();
            // With left-to-right concatenation, i = 0 yields "菜品20" and i = 1 yields "菜品21".
            instance.setName("菜品" + 2 + i);
            instance.setAccountNum(2D);//计价单位值
            instance.setAccountUnit("斤");//计价单位名称
            instance.setFee(50D);//金额
            instance.setIsWait(Base.TRUE);
            instance.setIsRatio(Base.TRUE);
            instance.setMakeName("烧法" + i);//做法
            instance.setTaste("口味" + i);//口味
            instance.setNum(3D);//数量
            instance.setUnit("盒");
            instance.setPrice(18D);//单价
            instance.setRatioFee(50D);//折扣后金额
            instance.setRatio(88D);//折扣
            instance.setSpecDetailName("规格" + i);//规格名

            giveInstances.add(instance);
        }
        orderVO.setGiveInstances(giveInstances);

        // The order's discount flag is a boolean here, while the matching flag on the TotalPayVO
        // further down is set with Base.TRUE.
        orderVO.setRatio(true);//有折扣

        // Two category totals with sort codes "001" and "002", added in that order: 冷菜 with amount
        // 50 and count 3, and 热菜 with amount 60 and count 4.
        List<KindMenuTotalVO> kindMenuTotalVOs = new ArrayList<>();
        KindMenuTotalVO kindMenuTotalVO = new KindMenuTotalVO();
        kindMenuTotalVO.setName("冷菜");
        kindMenuTotalVO.setAmount(50D);
        kindMenuTotalVO.setNum(3D);
        kindMenuTotalVO.setSortCode("001");
        kindMenuTotalVOs.add(kindMenuTotalVO);
        KindMenuTotalVO kindMenuTotalVO1 = new KindMenuTotalVO();
        kindMenuTotalVO1.setName("热菜");
        kindMenuTotalVO1.setAmount(60D);
        kindMenuTotalVO1.setNum(4D);
        kindMenuTotalVO1.setSortCode("002");
        kindMenuTotalVOs.add(kindMenuTotalVO1);
        orderVO.setKindMenuTotalVOs(kindMenuTotalVOs);//菜品分类汇总

        List<InstanceVO> cancelInstances = new ArrayList<>();
        // The two cancelled items differ in shape: the first has no account unit or taste, and the
        // second has both.
        InstanceVO cancelInstance = new InstanceVO();
        cancelInstance.setName("红烧鸡蛋");
        cancelInstance.setFee(50D);
        cancelInstance.setIsRatio(Base.TRUE);
        cancelInstance.setNum(3D);//数量
        cancelInstance.setUnit("盒");
        cancelInstance.setPrice(18D);
        cancelInstance.setRatioFee(50D);//折扣后金额
        cancelInstance.setRatio(88D);
        cancelInstances.add(cancelInstance);
        InstanceVO cancelInstance1 = new InstanceVO();
        cancelInstance1.setName("无无有有");
        cancelInstance1.setAccountNum(2D);//计价单位值
        cancelInstance1.setAccountUnit("斤");//计价单位名称
        cancelInstance1.setFee(50D);//金额
        cancelInstance1.setIsRatio(Base.TRUE);
        cancelInstance1.setTaste("不要油");//口味
        cancelInstance1.setNum(3D);//数量
        cancelInstance1.setUnit("盒");
        cancelInstance1.setPrice(18D);//单价
        cancelInstance1.setRatioFee(50D);//折扣后金额
        cancelInstance1.setRatio(88D);//折扣
        cancelInstances.add(cancelInstance1);
        orderVO.setCancelInstances(cancelInstances);

        List<TypeInstances> typeInstancesList = new ArrayList<>();
        // The ordered, given and cancelled lists built above are passed again as typed groups with
        // codes 1, 2 and 3, in that order.
        TypeInstances typeInstances = new TypeInstances(1, "点菜明细");
        typeInstances.setInstances(list);
        TypeInstances typeInstances1 = new TypeInstances(2, "赠菜明细");
        typeInstances1.setInstances(giveInstances);
        TypeInstances typeInstances2 = new TypeInstances(3, "退菜明细");
        typeInstances2.setInstances(cancelInstances);
        typeInstancesList.add(typeInstances);
        typeInstancesList.add(typeInstances1);
        typeInstancesList.add(typeInstances2);
        orderVO.setTypeInstances(typeInstancesList);

        User printUser = new User();
        printUser.setName("测试人");
        Shop shop = new Shop();
        shop.setName("1号店");

        // The service bill object passed here is the same one already set on the order.
        totalPayVO.setServiceBill(serviceBillVO);
        // The settlement wraps a list that holds just the one sample order.
        List<OrderVO> orderVOList = new ArrayList<>();
        orderVOList.add(orderVO);
        totalPayVO.setOrders(orderVOList);
        totalPayVO.setCasher("张三");//结算员
        // The settlement amounts are set one by one as fixed values. No line derives them from the
        // service bill or the item lists.
        totalPayVO.setDiscountAmount(100D);

        totalPayVO.setInvoice(120D);//应收

        totalPayVO.setIsRatio(Base.TRUE);
        totalPayVO.setOperateDate(new Date());
        // Print count of 3 for the layout's reprint display.
        totalPayVO.setPrintTimes(3);//打印次数
        totalPayVO.setRatio(88D);
        totalPayVO.setRecieveAmount(120D);
        totalPayVO.setResultAmount(120D);
        totalPayVO.setSourceAmount(110D);


        // The provider is constructed from the finished TotalPayVO. Shop detail, print user, shop
        // and title are then set on the provider, not on the TotalPayVO.
        TotalPayDataProvider totalPayDataProvider = new TotalPayDataProvider(totalPayVO);
        totalPayDataProvider.setShopDetail(shopDetail);
        totalPayDataProvider.setPrintUser(printUser);
        totalPayDataProvider.setShop(shop);
        totalPayDataProvider.setTitle("测试");
        return totalPayDataProvider;
    }
}
