package com.elnolin.embed.service.print.provider;

import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.embed.print.template.PrintBuilder;
import com.elnolin.embed.service.print.vo.IPrintDataProvider;

import java.io.Serializable;

/**
 * 抽象打印数据提供者
 *
 */
public abstract class AbstractPrintDataProvider implements IPrintDataProvider,
        Serializable {

    /**
     * Default serialization includes the fields below, so the Shop, ShopDetail and User set here
     * must be serializable for a subclass instance to serialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 标题参数名
     */
    public static final String TITLE = "title";

    /**
     * 商家参数名
     */
    public static final String SHOP = "shop";

    /**
     * 商家详情参数名
     */
    public static final String SHOP_DETAIL = "shopDetail";

    /**
     * 打印人员参数名
     */
    public static final String PRINT_USER = "printUser";

    /**
     * 标题
     */
    private String title;

    /**
     * 商家
     */
    private Shop shop;

    /**
     * 商家详情
     */
    private ShopDetail shopDetail;

    /**
     * 打印人员
     */
    private User printUser;

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the shop
     */
    public Shop getShop() {
        return shop;
    }

    /**
     * @param shop the shop to set
     */
    public void setShop(Shop shop) {
        this.shop = shop;
    }

    /**
     * @return the shopDetail
     */
    public ShopDetail getShopDetail() {
        return shopDetail;
    }

    /**
     * @param shopDetail the shopDetail to set
     */
    public void setShopDetail(ShopDetail shopDetail) {
        this.shopDetail = shopDetail;
    }

    /**
     * @return the printUser
     */
    public User getPrintUser() {
        return printUser;
    }

    /**
     * @param waiter the printUser to set
     */
    public void setPrintUser(User waiter) {
        this.printUser = waiter;
    }

    /**
     * Writes the common parameters before calling doWrite, so subclasses add only their own
     * entries and can rely on these keys. Null fields are passed on as they are.
     */
    @Override
    public void write(PrintBuilder printBuilder) {
        printBuilder.put(TITLE, title);
        printBuilder.put(SHOP, shop);
        printBuilder.put(SHOP_DETAIL, shopDetail);
        printBuilder.put(PRINT_USER, printUser);
        doWrite(printBuilder);
    }

    /**
     * 模板参数写入打印构造器
     */
    abstract void doWrite(PrintBuilder printBuilder);
}
