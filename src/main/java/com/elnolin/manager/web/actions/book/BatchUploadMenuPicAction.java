/*
 * Supports a two-step batch upload of menu pictures. check reports the picture file names that
 * match no existing menu, and upload passes one file name and path to the menu service to set a
 * menu remark. The services are injected by Spring autowiring.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 批量上传菜品图文描述Action
 *
 */
public class BatchUploadMenuPicAction extends ActionSupport {
    private static final long serialVersionUID = -1942190618991894251L;
    @Autowired(required = true)
    private IBaseService baseService;
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;
    @Autowired(required = true)
    private IMenuService menuService;
    private String fileName;
    private String filePath;
    private String[] menuNames;
    private String[] notExists;

    public String[] getNotExists() {
        return notExists;
    }

    /**
     * 核对
     *
     * @return
     */
    public String check() {
        // With no names, notExists is left as it was rather than set to an empty array.
        if (menuNames == null || menuNames.length == 0) {
            return SUCCESS;
        }
        // 找出系统未建立的菜品，并以alert显示
        List<String> noExistsMenu = new ArrayList<String>();
        String temp = null;
        int index = 0;
        int num = 0;
        QueryBuilder query = null;
        for (String pic : menuNames) {
            // 去掉扩展名
            index = pic.lastIndexOf(".");
            // Only the last extension is removed, so "beef.noodle.jpg" becomes "beef.noodle", and
            // a name without a dot is used whole.
            temp = index < 0 ? pic : pic.substring(0, index);
            // SQL 字符串中的单引号需转义
            String escaped = temp.replace("'", "''");
            // 判断该菜品是否存在
            query = queryBuilderFactory.createQueryBuilder(Menu.class);
            // A menu matches if its code or name equals the stripped name, or its spell equals the
            // uppercased name, so "abc.png" matches spell "ABC". One count query runs per picture.
            query.addSql("code = '" + escaped + "' or name = '" + escaped + "' or " + "spell='" + escaped.toUpperCase() + "'");
            num = baseService.count(Menu.class, query);
            // 如果为0，则说明不存在
            if (num == 0) {
                // The original file name is reported, extension included.
                noExistsMenu.add(pic);
            }
        }

        notExists = noExistsMenu.toArray(new String[noExistsMenu.size()]);

        return SUCCESS;
    }

    /**
     * 上传图片
     *
     * @return
     */
    public String upload() {
        // upload does not depend on the result of check, and the service receives exactly the
        // bound name and path.
        menuService.setMenuRemark(fileName, filePath);
        return SUCCESS;
    }

    public void setMenuNames(String[] menuNames) {
        this.menuNames = menuNames;
    }


    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }


    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
