package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.menu.bo.KindBookMenu;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.style.bo.MenuCustom;
import com.elnolin.eatery.style.bo.MenuKindCustom;
import com.elnolin.eatery.view.bo.BookShowMenuParams;
import com.elnolin.eatery.view.bo.MenuMakeView;
import com.elnolin.eatery.view.bo.ShowMenuParams;
import com.elnolin.eatery.view.bo.ShowMenuVO;
import com.elnolin.eatery.vo.KindMenuDetail;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.vo.MenuKindTasteVO;
import com.elnolin.eatery.vo.MenuSpecDetailVO;

import java.util.List;

/**
 * <p>菜单模块服务的门面程序</p>
 */
public interface IBookService extends IKeepClass {
    /**
     * 通过菜谱ID找到对应的菜谱
     *
     * @param id
     * @return
     */
    public Book getBookById(String id);

    /**
     * 通过商品ID找到对应的商品
     *
     * @param menuId
     * @return
     */
    public Menu getMenuById(String menuId);

    /**
     * 获取分类预设的默认生产方案
     *
     * @param kindMenuId
     * @return
     */
    public ProducePlan getKindMenuDefaultProducePlan(String kindMenuId);

    /**
     * 根据父类别ID找到对应的类别表
     *
     * @param parentId
     * @return
     */
    public List<KindMenu> getKindMenuByParentId(String parentId);

    /**
     * 根据父类别ID找到对应的类别明细
     *
     * @param parentId
     * @param isSelf
     * @return
     */
    public List<KindMenuDetail> getKindMenuDetailsByParentId(String parentId, Short isSelf);

    /**
     * 获取当前门店的所有的menukind
     *
     * @return
     */
    public List<KindMenuVO> getKindMenuVos();


    /**
     * 根据父类别ID找到对应的菜谱类别表
     *
     * @param bookId
     * @param parentId
     * @return
     */
    public List<KindBookMenu> getKindBookMenuByParentId(String bookId, String parentId);

    /**
     * 根据父类别ID找到对应菜谱的类别明细
     *
     * @param bookId
     * @param parentId
     * @param isSelf
     * @return
     */
    public List<KindMenuDetail> getKindBookMenuDetailsByParentId(String bookId, String parentId,
                                                                 Short isSelf);

    /**
     * 获取菜谱的所有的menukind
     *
     * @param bookId
     * @return
     */
    public List<KindMenuVO> getKindBookMenuVos(String bookId);

    /**
     * 查询菜谱内菜品信息的数量
     *
     * @param params
     * @return
     */
    public int queryBookPageCount(BookShowMenuParams params);

    /**
     * 分页查询菜谱内的菜品信息
     *
     * @param params
     * @return
     */
    public List<ShowMenuVO> queryBookPage(BookShowMenuParams params, int page, int pageSize);

    /**
     * 获取所有的营业时段
     *
     * @return
     */
    public List<MenuTime> getMenuTimes();

    /**
     * 获取当前时间可用的营业时段
     *
     * @return
     */
    public MenuTime getCurrentMenuTime();

    /**
     * 查询显示的信息数量
     *
     * @param params
     * @return
     */
    public int queryPageCount(ShowMenuParams params);

    /**
     * 查询显示的菜品信息
     *
     * @param params
     * @return
     */
    public List<ShowMenuVO> queryPage(ShowMenuParams params, int page, int pageSize);

    /**
     * 查询显示的套餐相关信息数量
     *
     * @param params
     * @return
     */
    public int querySuitPageCount(ShowMenuParams params);

    /**
     * 查询显示的套餐相关信息
     *
     * @param params
     * @return
     */
    public List<ShowMenuVO> querySuitPage(ShowMenuParams params, int page, int pageSize);

    /**
     * 通过套餐ID获取子菜单
     *
     * @param suitId
     * @return
     */
    public List<ShowMenuVO> getChildMenus(String suitId);

    /**
     * 通过一个菜品id获取其所有的加做信息
     *
     * @param menuId
     * @return
     */
    public List<ShowMenuVO> getChangeMenus(String menuId);

    /**
     * 通过一个菜品id获取所有做法信息
     *
     * @param menuId
     * @return
     */
    public List<MenuMakeView> getMenuMakes(String menuId);

    /**
     * 通过菜品id获取口味
     *
     * @param menuId
     * @return
     */
    public List<MenuKindTasteVO> getMenuTaste(String menuId);

    /**
     * 通过菜品类别id获取口味
     *
     * @param kindId
     * @return
     */
    public List<MenuKindTasteVO> getKindTastes(String kindId);

    /**
     * 通过菜品id获取所有规格信息
     *
     * @param menuId
     * @return
     */
    public List<MenuSpecDetailVO> getMenuSpec(String menuId);

    /**
     * 通过附加的参数从kindMenu的style中找到最匹配的style
     *
     * @param type
     * @param bookType
     * @param bookId
     * @param kindId
     * @return
     */
    public int getKindMenuStyle(String type, String bookType, String bookId, String kindId);

    /**
     * 通过附加的参数和用途从kindMenu的style中找到最匹配的style
     *
     * @param type
     * @param bookType
     * @param usage
     * @param bookId
     * @param kindId
     * @return
     */
    public int getKindMenuStyleByUsage(String type, String bookType, Short usage, String bookId,
                                       String kindId);

    /**
     * 判断菜品是否有加做
     *
     * @param menuId
     * @return
     */
    public Boolean getIsAddIns(String menuId);

    /**
     * @param kind
     * @return
     */
    public List<MenuKindCustom> getMenuKindCustoms(int kind);

    /**
     * @return
     */
    public List<MenuCustom> getMenuCustoms();


}
