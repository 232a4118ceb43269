package com.elnolin.manager.web.servlets;

import com.opensymphony.xwork2.util.LocalizedTextUtil;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.servlets.DefaultServlet;

public class HtmlLanguageServlet extends DefaultServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected String getRelativePath(HttpServletRequest request) {
        String path = super.getRelativePath(request);
        URL fileUrl = this.getClass().getResource("/");
        try {
            File classpath = new File(fileUrl.toURI());
            // Variant files are looked up two directories above the classpath root.
            classpath = classpath.getParentFile().getParentFile();
            // The request_locale cookie takes precedence over the request's own locale.
            Locale locale = LocalizedTextUtil.localeFromString(getRequestLocaleCookie(request), request.getLocale());
            String finalpath = path + "." + locale;
            File fpath = new File(classpath, finalpath);
            if (fpath.exists()) {
                return finalpath;
            }
            finalpath = path + "." + locale.getLanguage();
            fpath = new File(classpath, finalpath);
            if (fpath.exists()) {
                return finalpath;
            }
        } catch (URISyntaxException e) {
        }
        // A URISyntaxException also ends up here, serving the unlocalized path.
        return path;
    }

    /**
     * Returns the value of the first cookie named request_locale, matched in any case. Returns
     * null when no cookies are sent or none matches.
     */
    final String getRequestLocaleCookie(HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.getName().equalsIgnoreCase("request_locale")) {
                    return cookie.getValue();
                }
            }
        }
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
