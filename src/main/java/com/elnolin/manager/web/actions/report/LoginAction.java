/*
 * Switches the UI language. When a non-empty lang parameter arrives, it stores the raw string and
 * the parsed Locale in the session and applies the Locale to the current request, then returns the
 * ActionSupport default result.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.LocalizedTextUtil;
import com.elnolin.eatery.utils.StringUtil;

import java.util.Locale;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage("jsp-default")
public class LoginAction extends ActionSupport {
	private static final long serialVersionUID = -6223738288603870045L;
	private String lang;

	@Override
	public String execute() throws Exception {
		if (!StringUtil.isEmpty(lang)) {
			ActionContext.getContext().getSession().put("CURRENT_LANGUAGE", lang);
			// 指定语言环境
			Locale locale = LocalizedTextUtil.localeFromString(lang, Locale.getDefault());
			ActionContext.getContext().setLocale(locale);
			// Struts' i18n interceptor reads this session key, so the chosen locale carries over
			// to later requests.
			ActionContext.getContext().getSession().put("WW_TRANS_I18N_LOCALE", locale);
		}
		return super.execute();
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
}
