/*
 * Seeds a new shop's starting data in one writable transaction: three payment kinds (two with
 * detail fields), two dining areas, three top-level dish kinds, and default items for seven
 * dictionaries. initShopData runs the four private steps in a fixed order. Each step builds
 * objects from hard-coded values and passes them to baseDAO.save one at a time. Dictionary items
 * attach only to dictionaries already stored under the listed codes. Each pay detail row reads the
 * id of a pay kind saved just before it.
 */
package com.elnolin.manager.productcenter.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.productcenter.service.IShopInitProductService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 初始化商户产品相关基础数据
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("产品中心数据初始化")
public class ShopInitProductServiceImpl implements IShopInitProductService {


    /**
     * Used both to query existing dictionaries and to save every seeded record.
     */
    @Autowired(required = true)
    private IBaseDAO baseDAO;

    /**
     * Only saveDicItems uses it, to build the query that finds dictionaries by code.
     */
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * Only saveKindMenus uses it, to get an inner code for each dish kind from its parent id.
     */
    @Autowired(required = true)
    private IMenuService menuService;

    /**
     * Overrides the class-wide read-only setting so the saves can write. Under Spring's default
     * rules, an unchecked exception from any step rolls back the records saved before it.
     */
    @Override
    @Transactional(readOnly = false)
    public void initShopData() {

        saveKindPays();

        saveAreas();

        saveKindMenus();

        saveDicItems();
    }

    /**
     * 每个字典初始化一些数据
     */
    @Transactional(readOnly = false)
    private void saveDicItems() {
        // Keys are dictionary codes, and each array lists item values in display order. A HashMap
        // visits the dictionaries in no fixed order, but each array's order becomes its items'
        // sortCode.
        Map<String, String[]> valueMap = new HashMap<>();
        valueMap.put("GJ_REASON", new String[]{"时价"});
        valueMap.put("SERVICE_CUSTOMER", new String[]{"不放糖", "不放辣", "冷上热待"});
        valueMap.put("ACCOUNT_REASON", new String[]{"付款类型选错", "钱款收错", "收错台", "测试"});
        valueMap.put("XGC_REASON", new String[]{"客人要求", "点错菜"});
        valueMap.put("RATIO_REASON", new String[]{"老客户", "协议单位"});
        valueMap.put("TC_REASON", new String[]{"时间太长", "有异物", "点错菜", "误操作"});
        valueMap.put("CZ_REASON", new String[]{"客人有事走了", "开重桌"});

        Iterator<Map.Entry<String, String[]>> iterator = null;
        Dic dic = null;
        List<String> dicCodes = null;
        Map<String, Dic> dicsMap = null;

        // 获取字典
        dicCodes = new ArrayList<>();
        // These codes must match the keys of valueMap. A key left out of this list finds no Dic,
        // and its values are skipped.
        dicCodes.add("GJ_REASON");
        dicCodes.add("SERVICE_CUSTOMER");
        dicCodes.add("ACCOUNT_REASON");
        dicCodes.add("XGC_REASON");
        dicCodes.add("RATIO_REASON");
        dicCodes.add("TC_REASON");
        dicCodes.add("CZ_REASON");

        // A single query fetches every listed dictionary through a CODE IN filter.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Dic.class);
        queryBuilder.in("CODE", dicCodes);
        List<Dic> dics = baseDAO.query(Dic.class, queryBuilder);
        dicsMap = new HashMap<>();
        // A null or empty result leaves dicsMap empty, so the loop below saves nothing.
        if (dics != null && dics.size() > 0) {

            for (Dic dic2 : dics) {
                // If two dictionaries share a code, the one later in the result replaces the
                // earlier one.
                dicsMap.put(dic2.getCode(), dic2);
            }
        }

        int index = 0;
        DicItem dicItem = null;
        dic = null;

        for (iterator = valueMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String[]> entry = iterator.next();
            String dicCode = entry.getKey();
            dic = dicsMap.get(dicCode);
            if (dic == null) {
                continue;
            }

            String[] valueArray = entry.getValue();
            // Reset for each dictionary so numbering restarts at 0. For example, ACCOUNT_REASON
            // gets sortCodes 0, 1, 2 and 3 for its four values.
            index = 0;
            for (String value : valueArray) {
                dicItem = new DicItem();
                // Each item copies the dictionary's id and system type id, which ties it to that
                // dictionary.
                dicItem.setDicId(dic.getId());
                dicItem.setSystemTypeId(dic.getSystemTypeId());
                dicItem.setSortCode(index++);
                dicItem.setName(value);
                dicItem.setVal(value);
                baseDAO.save(dicItem);
            }
        }
    }


    /**
     * 初始化菜品种类
     */
    @Transactional(readOnly = false)
    private void saveKindMenus() {
        String[] names = new String[]{"冷菜", "热菜", "酒水"};
        KindMenu kindMenu = null;
        int index = 0;
        for (String name : names) {
            kindMenu = new KindMenu();
            // Post-increment yields the strings "0", "1" and "2" for the three names in array
            // order.
            kindMenu.setSortCode(index++ + "");
            // Must be set before the next line, because getMenuCode is passed getParentId(). All
            // three kinds get "0".
            kindMenu.setParentId("0");
            kindMenu.setInnerCode(menuService.getMenuCode(kindMenu.getParentId()));
            kindMenu.setName(name);
            kindMenu.setDeduct(0.0);
            kindMenu.setDeductKind(Base.FALSE);
            kindMenu.setIsInclude(Base.FALSE);
            baseDAO.save(kindMenu);
        }
    }


    @Transactional(readOnly = false)
    private void saveAreas() {
        String[] areaNames = new String[]{"大厅", "包厢"};
        Area area = null;
        int index = 0;
        for (String name : areaNames) {
            area = new Area();
            area.setSortCode(index++);
            area.setName(name);
            baseDAO.save(area);
        }
    }

    @Transactional(readOnly = false)
    private void saveKindPays() {

        // 现金
        KindPay cash = new KindPay();
        // Kind, sortCode and code run 0/0/001, 1/1/002 and 2/2/003 across the three pay kinds.
        // Cash is the only one with isCharge TRUE, and it gets no detail fields.
        cash.setKind(0);
        cash.setSortCode(0);
        cash.setCode("001");
        cash.setName("现金");
        cash.setIsCharge(Base.TRUE);
        cash.setIsCard(Base.FALSE);
        cash.setIsInclude(Base.TRUE);
        cash.setIsSignBill(Base.FALSE);
        cash.setIsDegree(Base.FALSE);
        cash.setIsThirdPart(Base.FALSE);
        cash.setMemo("现金");
        baseDAO.save(cash);

        // 银行卡
        KindPay bankCard = new KindPay();
        bankCard.setKind(1);
        bankCard.setSortCode(1);
        bankCard.setCode("002");
        bankCard.setName("银行卡");
        bankCard.setIsCharge(Base.FALSE);
        bankCard.setIsCard(Base.FALSE);
        bankCard.setIsInclude(Base.TRUE);
        bankCard.setIsSignBill(Base.FALSE);
        bankCard.setIsDegree(Base.FALSE);
        bankCard.setIsThirdPart(Base.FALSE);
        bankCard.setMemo("银行卡");
        baseDAO.save(bankCard);
        // Called after the save because the details read bankCard.getId(). Base.FALSE makes both
        // fields INPUT_MODE.
        saveKindPayDetails(bankCard, new String[]{"银行", "卡号"}, Base.FALSE);


        // 签单
        KindPay signBill = new KindPay();
        signBill.setKind(2);
        signBill.setSortCode(2);
        signBill.setCode("003");
        signBill.setName("挂帐");
        signBill.setIsCharge(Base.FALSE);
        signBill.setIsCard(Base.FALSE);
        signBill.setIsInclude(Base.TRUE);
        signBill.setIsDegree(Base.FALSE);
        signBill.setIsSignBill(Base.TRUE);
        signBill.setIsThirdPart(Base.FALSE);
        signBill.setMemo("挂帐");
        baseDAO.save(signBill);

        // Called after the save for the same reason. Base.TRUE makes the three fields SELECT_MODE.
        saveKindPayDetails(signBill, new String[]{"挂帐单位", "挂帐人", "签字人"}, Base.TRUE);

    }

    /**
     * Saves one detail row per name, linked to kindPay by its id, with sortCode numbered from 0 in
     * array order.
     */
    @Transactional(readOnly = false)
    private void saveKindPayDetails(KindPay kindPay, String[] details, Short isInput) {
        KindPayDetail kindPayDetail = null;
        int sort = 0;
        for (String detail : details) {
            kindPayDetail = new KindPayDetail();
            kindPayDetail.setName(detail);
            kindPayDetail.setKindPayId(kindPay.getId());
            kindPayDetail.setSortCode(sort++);
            // Base.TRUE maps to SELECT_MODE and any other value maps to INPUT_MODE. A null isInput
            // throws NullPointerException here.
            kindPayDetail.setInputMode(isInput.equals(Base.TRUE) ? KindPayDetail.SELECT_MODE : KindPayDetail.INPUT_MODE);
            baseDAO.save(kindPayDetail);
        }
    }


}
