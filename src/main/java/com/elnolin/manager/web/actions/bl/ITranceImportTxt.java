/*
 * Generic interface that declares no members.
 */
package com.elnolin.manager.web.actions.bl;

public interface ITranceImportTxt<T> {

}
