/*
 * Declares bulk import of raw items and a per-shop check that returns an Integer.
 */
package com.elnolin.manager.raw.service;

import com.elnolin.raw.bo.RawInfo;

import java.util.List;

public interface IImportExcelRawInfoDataService {

    void importRawInfos(List<RawInfo> rawInfoList);

    Integer validateImport(String shopId);
}
