/*
 * Imports a list of raw infos, typically read from a spreadsheet, and either updates an existing
 * record with the same name or saves a new one through rawService. Before matching, each row's
 * kind value is turned into a stored kind id by importKindRaw, which creates a kind when no kind
 * has that name. After the loop, each imported object carries the id of the record that holds its
 * data. validateImport reports how many stored raw infos already use a given code.
 */
package com.elnolin.manager.raw.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.raw.service.IImportExcelRawInfoDataService;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads use the class-level read-only transaction, and the import method overrides it with a
 * writable one.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ImportExcelRawInfoDataServiceImpl implements IImportExcelRawInfoDataService {

    @Autowired(required = true)
    private IBaseDAO baseDAO;
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;
    @Autowired(required = true)
    private IRawService rawService;

    @Transactional(readOnly = false)
    @Override
    public void importRawInfos(List<RawInfo> rawInfos) {

        // These locals are reused on each pass of the loop and are overwritten every time.
        List<RawInfo> rawInfoList = null;
        RawInfo rawInfo1 = null;
        QueryBuilder builder = null;
        for (RawInfo rawInfo : rawInfos) {
            // the imported kind raw id holds the kind name; resolve it to a real id
            String kindRawId = importKindRaw(null, rawInfo.getKindRawId());
            rawInfo.setKindRawId(kindRawId);
            builder = queryBuilderFactory.createQueryBuilder(RawInfo.class);
            // Matching uses the name only; the imported code plays no part in finding an existing
            // record.
            builder.eq("NAME", rawInfo.getName());
            rawInfoList = (List<RawInfo>) baseDAO.query(RawInfo.class, builder);
            // When several records share the name, only the first one returned is updated.
            if (rawInfoList != null && rawInfoList.size() > 0) {
                rawInfo1 = rawInfoList.get(0);
                copyRawInfo(rawInfo1, rawInfo);
                // The imported object takes the stored id, so the caller can see which record now
                // holds the row.
                rawInfo.setId(rawInfo1.getId());
            } else {
                // New rows go through rawService rather than the base DAO, so that service's save
                // logic applies to them.
                rawService.saveRawInfo(rawInfo);
            }

        }

    }

    @Transactional(readOnly = false)
    private String importKindRaw(String kindRawCode, String kindRawName) {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindRaw.class);
        builder.eq("NAME", kindRawName);
        List<KindRaw> kindRaws = (List<KindRaw>) baseDAO.query(KindRaw.class, builder);
        KindRaw kindRaw = null;
        if (kindRaws != null && kindRaws.size() > 0) {
            kindRaw = kindRaws.get(0);
            // Example: an existing kind with code A and input code A returns at once; input code B
            // sets the code to B and updates the kind before its id is returned.
            if (StringUtil.isEmpty(kindRawCode) || kindRaw.getCode().equals(kindRawCode)) {
                return kindRaw.getId();
            }
            if (!StringUtil.isEmpty(kindRawCode)) {
                kindRaw.setCode(kindRawCode);
            }
            baseDAO.update(kindRaw);
        } else {
            kindRaw = new KindRaw();
            // A new kind gets parent id "0", the entity id of the current platform and, when
            // given, the code.
            kindRaw.setParentId("0");
            if (!StringUtil.isEmpty(kindRawCode)) {
                kindRaw.setCode(kindRawCode);
            }
            kindRaw.setName(kindRawName);
            kindRaw.setEntityId(Platform.getEntityId());
            rawService.saveKindRaw(kindRaw);
        }
        return kindRaw.getId();
    }

    @Transactional(readOnly = false)
    private void copyRawInfo(RawInfo rawInfoSource, RawInfo rawInfoTaget) {
        rawInfoSource.setKindRawId(rawInfoTaget.getKindRawId());
        rawInfoSource.setName(rawInfoTaget.getName());
        rawInfoSource.setCode(rawInfoTaget.getCode());
        rawInfoSource.setWeightAccount(rawInfoTaget.getWeightAccount());
        rawInfoSource.setAccount(rawInfoTaget.getAccount());
        rawInfoSource.setCurrPrice(rawInfoTaget.getCurrPrice());
        rawService.updateRawInfo(rawInfoSource);
    }

    @Override
    public Integer validateImport(String code) {
        // A null or empty code returns 0 without querying.
        if (StringUtil.isEmpty(code)) {
            return 0;
        }
        int count = 0;
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(RawInfo.class);
        builder.eq("CODE", code);
        // A nonzero count means the code is already used by at least one raw info.
        count = baseDAO.count(RawInfo.class, builder);
        return count;
    }

}
