/*
 * Guards actions behind a login check and sets the Struts2 locale for each request. intercept lets
 * these actions skip the check: actions outside this interceptor's package, ReportAction,
 * LoginAction, and any action whose simple name matches ShopInitAction ignoring case. Other
 * actions need a non-empty current user from Platform, or the response is redirected. Every action
 * that proceeds goes through setLocaleAndInvoke, which picks the locale, stores it on the
 * invocation context and in a cookie, then continues the chain.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.opensymphony.xwork2.util.LocalizedTextUtil;
import com.elnolin.eatery.Platform;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportSessionInterceptor extends AbstractInterceptor {

    private static final long serialVersionUID = -7124951559573027184L;
    private static Logger logger = LoggerFactory
            .getLogger(ReportSessionInterceptor.class);

    public ReportSessionInterceptor() {

    }

    /**
     * Takes the locale from the first non-null source, in this order: the request_locale
     * parameter, the request_only_locale parameter, the WW_TRANS_I18N_LOCALE session attribute,
     * then the context's current locale.
     */
    public String setLocaleAndInvoke(ActionInvocation invocation) throws Exception {
        Object localeObject = null;
        Map<String, String[]> params = ServletActionContext.getRequest()
                .getParameterMap();
        Map<String, Object> session = invocation.getInvocationContext()
                .getSession();
        localeObject = getSingleParam(params, "request_locale");
        logger.debug("Extract parameters from request:request_locale");
        if (localeObject == null) {
            logger.debug("Not exists in request:request_locale");
            logger.debug("Extract parameters from request:request_only_locale");
            localeObject = getSingleParam(params, "request_only_locale");
            if (localeObject == null) {
                logger.debug("Not exists in request:request_only_locale");
                logger.debug("Extract parameters from session:WW_TRANS_I18N_LOCALE");
                localeObject = session.get("WW_TRANS_I18N_LOCALE");
                if (localeObject == null) {
                    logger.debug("Not exists in sessionWW_TRANS_I18N_LOCALE");
                    logger.debug("Extract local value from ActionContext");
                    localeObject = invocation.getInvocationContext().getLocale();
                }
            }
        }
        Locale locale;
        if (localeObject instanceof Locale) {
            locale = (Locale) localeObject;
        } else if (localeObject != null) {
            // Parameter and session values can be plain strings, so they are parsed with English
            // passed as the default.
            locale = LocalizedTextUtil.localeFromString(localeObject.toString(), this.getDefaultLocale());
        } else {
            // Reached only when every source, including the context locale, gave null.
            locale = this.getDefaultLocale();
        }
        logger.info("set lang env of struts2:" + locale);
        invocation.getInvocationContext().setLocale(locale);
        this.setLocaleCookie("request_locale", locale);
        return invocation.invoke();
    }

    private void setLocaleCookie(String name, Locale locale) {
        Cookie cookie = new Cookie(name, locale.toString());
        // 60*60*24*30 = 2,592,000 seconds, so the cookie lasts 30 days.
        cookie.setMaxAge(60 * 60 * 24 * 30);
        ServletActionContext.getResponse().addCookie(cookie);
    }

    private Locale getDefaultLocale() {
        return Locale.ENGLISH;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public String intercept(ActionInvocation invocation) throws Exception {
        Object action = invocation.getAction();
        if (!action.getClass().getPackage().equals(getClass().getPackage())
                || action instanceof ReportAction
                || action instanceof LoginAction
                || action.getClass().getSimpleName()
                .equalsIgnoreCase("ShopInitAction")) {
            return setLocaleAndInvoke(invocation);
        }

        String user = Platform.getCurrentUser();
        // A null or empty user name both count as not logged in.
        if (user == null || user.length() < 1) {
            logger.error("User not logged:");
            redirectToReset();
            // Returning null without calling invoke stops the chain, and the redirect has already
            // been sent.
            return null;
        }
        return setLocaleAndInvoke(invocation);
    }

    /**
     * Returns the value only when the parameter appears exactly once. A missing or repeated
     * parameter gives null, so the lookup moves on to the next source.
     */
    private String getSingleParam(Map<String, String[]> params, String paramName) {
        String[] o = params.get(paramName);
        if (o != null && o.length == 1) {
            return o[0];
        } else {
            return null;
        }
    }

    private void redirectToReset() throws IOException {
        ServletActionContext.getResponse().sendRedirect("reset.html");
    }
}
