/*
 * Declares listing logos, either all of them or for one shop, and finding, saving, updating and
 * deleting one logo.
 */
package com.elnolin.manager.raw.service;

import com.elnolin.raw.bo.Logo;

import java.util.List;

public interface ILogoService {

    List<Logo> listLogos();

    List<Logo> listLogosByShop(String shopId);

    Logo findLogo(String logoId);

    Logo saveLogo(Logo logo);

    int updateLogo(Logo logo);

    void deleteLogo(String logoId);

}
