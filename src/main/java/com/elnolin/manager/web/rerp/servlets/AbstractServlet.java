/*
 * Base for these servlets. GET is routed to POST, and POST runs the subclass's handleRequest, then
 * clears Platform. Replies are a RemoteResult serialized with Gson, with code 1 for success and 0
 * for error. fillReportItems turns a delimited list of numbers into formatted entries keyed by
 * position in a label list.
 */
package com.elnolin.manager.web.rerp.servlets;

import com.google.gson.Gson;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.ReportBase;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.protocol.vo.RemoteResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.BeanFactory;

public abstract class AbstractServlet extends HttpServlet {

    private static final long serialVersionUID = 8026590631204078180L;

    protected final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    protected final String merchantIdKey = "merchantId";
    protected final String payBillIdKey = "payBillId";

    /**
     * Used by subclasses both to decode JSON-encoded request parameters and to encode replies.
     */
    protected Gson gson = new Gson();

    protected BeanFactory beanFactory;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            handleRequest(request, response);
        } finally {
            // Runs in finally, so Platform state set during a request is cleared even when
            // handleRequest throws.
            Platform.clear();
        }
    }

    protected abstract void handleRequest(HttpServletRequest request, HttpServletResponse response) throws IOException;

    protected void writeError(String errorMessage, HttpServletResponse response) {
        // Error replies carry code 0 and no data.
        RemoteResult result = new RemoteResult(0, errorMessage, null);
        writeResult(gson.toJson(result), response);
    }

    protected void writeSuccess(String message, String data, HttpServletResponse response) {
        // data is text the caller has already serialized, such as gson.toJson(shop).
        RemoteResult result = new RemoteResult(1, message, data);
        writeResult(gson.toJson(result), response);
    }

    /**
     * A failure to write the response is rethrown unchecked, so handlers may call writeError and
     * writeSuccess without declaring IOException.
     */
    private void writeResult(String jsonResult, HttpServletResponse response) {
        try {
            PrintWriter pw = response.getWriter();
            pw.print(jsonResult);
            // flushBuffer commits the response, so headers and status can no longer change
            // afterwards.
            response.flushBuffer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected void fillReportItems(List<String> items, ReportBase base, String data) {
        if (data != null) {
            // Splits on '|' or ','. For example, "1.5||2" gives ["1.5","","2"]: the blank token is
            // skipped but keeps its index, so values map to items 0 and 2. Trailing empty tokens
            // are dropped by split.
            String[] arr = data.split("\\||,");
            for (int i = 0; i < arr.length; i++) {
                String item = arr[i];
                if (item.trim().length() == 0) {
                    continue;
                }
                // Each non-blank token must parse as a number, or the call throws
                // NumberFormatException.
                Double temp = new Double(item.trim());
                if (NumberUtils.isNotZero(temp)) {
                    base.getItems().put(items.get(i), ReportBase.NUMBER_FORMAT.format(temp));
                }
            }
        }
    }


}
