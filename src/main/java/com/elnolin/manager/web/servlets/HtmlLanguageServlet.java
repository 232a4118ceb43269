/*
 * Serves static web-app files through Tomcat's default servlet, substituting a locale-specific
 * variant of the requested file when one exists. getRelativePath picks the locale from a
 * request_locale cookie or the request itself, then tries the full locale suffix, then the
 * language suffix, then the plain path.
 */
package com.elnolin.manager.web.servlets;

import com.opensymphony.xwork2.util.LocalizedTextUtil;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.servlets.DefaultServlet;

public class HtmlLanguageServlet extends DefaultServlet {

    private static final long serialVersionUID = 1L;

    // Tomcat serves the path of this two-argument form
    @Override
    protected String getRelativePath(HttpServletRequest request, boolean allowEmptyPath) {
        String path = super.getRelativePath(request, allowEmptyPath);
        // Variant files are looked up beside the page, among the web app's own files.
        // The request_locale cookie takes precedence over the request's own locale.
        String cookieLocale = getRequestLocaleCookie(request);
        // Only letters, digits, underscores and hyphens may reach the file name; any other cookie
        // value is dropped in favour of the request locale.
        if (cookieLocale != null && !cookieLocale.matches("[A-Za-z0-9_-]*")) {
            cookieLocale = null;
        }
        Locale locale = LocalizedTextUtil.localeFromString(cookieLocale, request.getLocale());
        // For /index.html and locale fr_CA, this tries /index.html.fr_CA, then /index.html.fr.
        String finalpath = path + "." + locale;
        if (resources.getResource(finalpath).exists()) {
            return finalpath;
        }
        finalpath = path + "." + locale.getLanguage();
        if (resources.getResource(finalpath).exists()) {
            return finalpath;
        }
        return path;
    }

    final String getRequestLocaleCookie(HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // The name match ignores case, and the first matching cookie wins.
                if (cookie.getName().equalsIgnoreCase("request_locale")) {
                    return cookie.getValue();
                }
            }
        }
        // Null when the request has no cookies or none named request_locale.
        return null;
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        super.doGet(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        super.doPost(request, response);
    }

}
