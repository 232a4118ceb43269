/*
 * Contract with one method, which returns a list of Language records.
 */
package com.elnolin.manager.cashdesk.service;

import com.elnolin.eatery.menu.bo.Language;

import java.util.List;

public interface IMenuLanguageService {
    List<Language> getLanguages();
}
