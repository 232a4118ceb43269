/*
 * Builds one fixed sample order in memory and wraps it in an OrderPrintDataProvider, so an
 * order-slip print layout can be filled without a live order. getOrderPrintData first fills the
 * OrderVO header and service bill. It then builds three item lists for ordered, given and
 * cancelled dishes, and attaches them both one by one and grouped as TypeInstances. Shop detail,
 * printing user, shop and title go onto the provider only after it is built from the order. Each
 * call creates new value objects, and the clock supplies the only values that change between
 * calls.
 */
package com.elnolin.manager.print.service.test;

import com.elnolin.bo.Base;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.embed.service.print.provider.OrderPrintDataProvider;
import com.elnolin.embed.service.print.vo.InstanceVO;
import com.elnolin.embed.service.print.vo.OrderVO;
import com.elnolin.embed.service.print.vo.TypeInstances;
import com.elnolin.embed.vo.ServiceBillVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no state; each call to getOrderPrintData builds its sample from scratch.
 */
public class OrderPrintDataProviderInstance {
    public OrderPrintDataProvider getOrderPrintData() {
        OrderVO orderVO = new OrderVO();
        orderVO.setAreaName("一区");//区域名称
        orderVO.setSeatName("500");//座位名称
        orderVO.setCode("1005");//单据编号
        orderVO.setInnerCode("122520");//内部流水号
        // Each new Date() reads the clock on its own, so the open time can be a few milliseconds
        // later than the end time.
        orderVO.setEndTime(new Date());//下单时间
        orderVO.setOpenTime(new Date());//开台时间
        orderVO.setPeopleCount(5);//就餐人数
        // The order-level wait flag is a plain boolean, while the item-level flags below use the
        // Base.TRUE constant.
        orderVO.setWait(false);
        orderVO.setWaiter("张三");//服务员

        ServiceBillVO serviceBillVO = new ServiceBillVO();
        // Only the final amount is set on the service bill here; its other fields keep whatever
        // ServiceBillVO starts with.
        serviceBillVO.setFinalAmount(100D);//最终应收
        orderVO.setServiceBill(serviceBillVO);

        ShopDetail shopDetail = new ShopDetail();
        shopDetail.setName("小店点菜单测试");

        List<InstanceVO> list = new ArrayList<>();
        // Makes three items with the same amounts. Only the name, cooking method, taste and spec
        // change with the index, giving 菜品0, 菜品1 and 菜品2.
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
        // A separate item with no account unit, taste or spec, so these fields stay unset in its
        // row; it becomes the parent of the child items added below.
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
        // It is added before its children exist. The list holds this same object, so children
        // attached afterwards are reached through the list entry.
        list.add(instanceVO);
        // Two child items, 子菜0 and 子菜1, with unit 条 and no price, ratio fee or wait flag, hang
        // under 鸡煲 rather than sitting in the top-level list.
        for (int i = 0; i < 2; i++) {
            InstanceVO instance = new InstanceVO();
            instance.setName("子菜"+i);
            instance.setFee(50D);
            instance.setIsRatio(Base.TRUE);
            instance.setTaste("口味"+i);
            instance.setNum(3D);//数量
            instance.setUnit("条");
            instanceVO.addChild(instance);
        }
        // The ordered list now has four top-level entries: the three loop items followed by 鸡煲.
        orderVO.setInstances(list);

        List<InstanceVO> giveInstances = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            InstanceVO instance = new InstanceVO();
            // Concatenation runs left to right, so i = 0 gives "菜品" + 2 = "菜品2" and then "菜品20"; i
            // = 1 gives "菜品21".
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

        List<InstanceVO> cancelInstances = new ArrayList<>();
        // The first cancelled item leaves out account unit and taste, and the second sets them, so
        // both shapes appear in the cancelled section.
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
        // The same three lists are passed again as groups with codes 1, 2 and 3, labelled for
        // ordered, given and cancelled details, and added in that order.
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

        // The provider is built from the finished order, and shop detail, print user, shop and
        // title are set on it before it is returned.
        OrderPrintDataProvider orderPrintDataProvider = new OrderPrintDataProvider(orderVO);
        orderPrintDataProvider.setShopDetail(shopDetail);
        orderPrintDataProvider.setPrintUser(printUser);
        orderPrintDataProvider.setShop(shop);
        orderPrintDataProvider.setTitle("测试");
        return orderPrintDataProvider;
    }
}
