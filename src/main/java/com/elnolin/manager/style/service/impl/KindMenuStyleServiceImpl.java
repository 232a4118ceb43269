/*
 * Manages the kind menu styles chosen per kind id, usage and type. When a custom style is deleted,
 * its menu kind custom records are removed with it. A new choice is saved by first clearing every
 * style row with the same kind id and usage. Saving runs saveStyles, then saveStyle, then
 * findExistingStyles, then deleteStylesByKindAndUsage and deleteStyle, then an insert or update;
 * the writing methods override the class-wide read-only transaction.
 */
package com.elnolin.manager.style.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.emenu.vo.KindMenuStyleVO;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.style.bo.KindMenuStyle;
import com.elnolin.eatery.style.bo.MenuKindCustom;
import com.elnolin.eatery.style.vo.CustomKindMenu;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.style.service.IKindMenuStyleService;
import com.elnolin.manager.style.service.IMenuCustomService;
import com.elnolin.manager.style.service.dao.IKindMenuStyleDAO;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002436")
public class KindMenuStyleServiceImpl implements IKindMenuStyleService {
	
	private IBaseDAO baseDAO;
	
	private IKindMenuStyleDAO kindMenuStyleDAO;

	private IMenuCustomService menuCustomService;

	private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    public void setMenuCustomService(IMenuCustomService menuCustomService) {
        this.menuCustomService = menuCustomService;
    }

    @Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

    @Autowired(required = true)
	public void setKindMenuStyleDAO(IKindMenuStyleDAO kindMenuStyleDAO) {
        this.kindMenuStyleDAO = kindMenuStyleDAO;
    }

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Override
	public List<KindMenuStyle> listStyles(Short type, Short kind,
			String entityOrDeskId, short usage) {
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(KindMenuStyle.class);

		qb.eq("USAGE", usage);
        qb.eq("TYPE", type);
		qb.eq("KIND", kind);

        return this.baseDAO.query(KindMenuStyle.class, qb);
	}

	/**
	 * 根据 styleId,kindId,businessId,kind,type,usage 查询
	 * @param styleId
	 * @param kindId
	 * @param businessId
	 * @param kind
	 * @param type
	 * @param usage
     */
	private List<KindMenuStyle> findExistingStyles(String styleId, String kindId, String businessId,
                                                         Short kind,Short type, Short usage) {
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(KindMenuStyle.class);
		// A null styleId is searched as "-1" instead of null, so when no style is chosen the
		// lookup only finds rows stored under "-1".
		qb.eq("STYLEID", styleId != null ? styleId : "-1");
		qb.eq("KIND", kind);
        qb.eq("TYPE", type);
		qb.eq("USAGE", usage);
		qb.eq("KINDID", kindId);

		// Unless kind is KIND_MENU, rows must also belong to the given book id, so the same style
		// on another book does not count as existing.
		if (kind != KindMenuStyle.KIND_MENU) {
            qb.eq("BOOKID", businessId);
        }
		return this.baseDAO.query(KindMenuStyle.class, qb);
	}

	@Transactional(readOnly=false)
	@OperationDescription(function="MULTI_002335")
	public void deleteStylesByKindAndUsage(String id,short usage){
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(KindMenuStyle.class);
		// A null or empty id selects rows whose KINDID is null, so clearing also works for styles
		// saved without a kind id.
		if (StringUtil.isEmpty(id)) {
			qb.isNull("KINDID");
		} else {
			qb.eq("KINDID", id);
		}

		qb.eq("USAGE", usage);
		List<KindMenuStyle> list = baseDAO.query(KindMenuStyle.class, qb);
		// Each row goes through deleteStyle, so a custom style also loses its menu kind custom
		// records.
		for(KindMenuStyle k: list) {
			this.deleteStyle(k.getId());
		}
	}
	
	@Override
	@Transactional(readOnly=false)
	@OperationDescription(function="MULTI_002336")
	public void deleteStyle(String id) {
		// The id must name an existing row, because the loaded style is read right away.
		KindMenuStyle menuStyle = (KindMenuStyle) this.baseDAO.get(KindMenuStyle.class, id);

		if (!StringUtil.isEmpty(menuStyle.getStyleId()) && menuStyle.getStyleId().equals("1")) {
		    //自定义样式, 需要删除相应的菜谱定制信息（MenuKindCustom）
            MenuKindCustom q = new MenuKindCustom();
            q.setType(menuStyle.getType());
            q.setUsage(menuStyle.getUsage());
            q.setKind(menuStyle.getKind());
            q.setKindId(menuStyle.getKindId());

            for (MenuKindCustom c : this.menuCustomService.listMenuKindCustoms(q)) {
                // Each record's id is passed with its lastVer, the version read in the listing
                // just above.
                this.menuCustomService.deleteMenuCustomVersioned(c.getId(), c.getLastVer());
            }
        }

        this.baseDAO.delete(KindMenuStyle.class, menuStyle.getId(), menuStyle.getLastVer());
    }

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function="MULTI_002337")
	public void saveStyle(KindMenuStyleVO kindMenuStyle) {
		// A default-type request with no style id stores nothing and leaves existing rows
		// untouched.
		if (kindMenuStyle.getType().equals(KindMenuStyle.TYPE_DEFAULT)
				&& StringUtil.isEmpty(kindMenuStyle.getStyleId())) {
			return;
		}

		List<KindMenuStyle> list= this.findExistingStyles(kindMenuStyle.getStyleId(),kindMenuStyle.getKindId(),kindMenuStyle.getBookId(),kindMenuStyle.getKind(),kindMenuStyle.getType(),
				kindMenuStyle.getUsage());

		// With a non-null styleId the lookup only returns rows with that styleId, so any hit ends
		// the call. With a null styleId the lookup searches for "-1", equals fails, and the call
		// goes on.
		if (list.size() > 0 && list.get(0).getStyleId().equals(kindMenuStyle.getStyleId())) {
			//菜谱样式没有发生变化, 不需要进行任何操作
			return;
		}
		// Clears every style of this kind id and usage, whatever its type, kind or book. For
		// example, a null styleId with kind id K removes all styles of K for that usage and saves
		// nothing.
		deleteStylesByKindAndUsage(kindMenuStyle.getKindId(),kindMenuStyle.getUsage().shortValue());

		if (kindMenuStyle.getStyleId() != null) { 
			//根据样式ID设置对应的种类配置
			if (kindMenuStyle.getStyleId().equals("1")) {
				//自定义样式
				kindMenuStyle.setTypeSet(KindMenuStyle.TYPE_SET_SELF);
			} else if (kindMenuStyle.getStyleId().equals("2")){
				//模板
				kindMenuStyle.setTypeSet(KindMenuStyle.TYPE_SET_TEMPLATE);
            } else {
                // Any style id other than "1" or "2" gets the normal type set.
                kindMenuStyle.setTypeSet(KindMenuStyle.TYPE_SET_NORMAL);
			}

            kindMenuStyle.setEntityId(Platform.getEntityId());
			KindMenuStyle menuStyle = new KindMenuStyle();
			// Properties are copied by matching name from the VO into a new business object, and
			// that object is what gets stored.
			BeanUtils.copyProperties(kindMenuStyle, menuStyle);

			// A VO without an id, or whose row was removed above, is inserted; otherwise it is
			// written through update.
			if(StringUtil.isEmpty(kindMenuStyle.getId())
					|| this.baseDAO.get(KindMenuStyle.class, kindMenuStyle.getId()) == null){
				this.baseDAO.save(menuStyle);
			}else{
				this.baseDAO.update(menuStyle);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function="MULTI_002338")
	public void saveStyles(List<KindMenuStyleVO> kms) {

		if (kms == null || kms.size() == 0) {
			return;
		}
		// Entries are saved in list order, and each save clears its kind id and usage first. So
		// when two entries share both, the later entry's style is the one kept.
		for(KindMenuStyleVO k: kms) {
			this.saveStyle(k);
		}
	}

	@Override
	public List<CustomKindMenu> listCommonCustomKindMenus(Short type, Short typeSet, Short kind, String entityId) {
		return this.kindMenuStyleDAO.listCommonCustomKindMenus(type, typeSet, kind, entityId);
	}

	@Override
	public List<CustomKindMenu> listSpecialCustomKindMenus(Short type, Short typeSet, Short kind, String entityId) {
		return this.kindMenuStyleDAO.listSpecialCustomKindMenus(type, typeSet, kind, entityId);
	}
}
