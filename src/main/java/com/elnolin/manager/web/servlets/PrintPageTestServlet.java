package com.elnolin.manager.web.servlets;

import com.elnolin.manager.print.service.IPageRowService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.DocumentException;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 打印预览
 */
public class PrintPageTestServlet extends HttpServlet {

    private static final long serialVersionUID = -9052185879193243877L;

    private IPageRowService pageRowService;

    /**
     * The doGet method of the servlet. <br>
     * 
     * This method is called when a form has its tag value method equals to get.
     * 
     * @param request
     *            the request send by the client to the server
     * @param response
     *            the response send by the server to the client
     * @throws ServletException
     *             if an error occurred
     * @throws IOException
     *             if an error occurred
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doPost(request, response);
    }

    /**
     * The doPost method of the servlet. <br>
     * 
     * This method is called when a form has its tag value method equals to post.
     * 
     * @param request
     *            the request send by the client to the server
     * @param response
     *            the response send by the server to the client
     * @throws ServletException
     *             if an error occurred
     * @throws IOException
     *             if an error occurred
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        String printPageId = request.getParameter("printPageId");

        String val = request.getParameter("val");

        response.reset();
        OutputStream toClient = response.getOutputStream();
        {
            ByteArrayOutputStream buildPreviewStream = pageRowService.renderPrintPageStream(printPageId, val);
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(buildPreviewStream.toByteArray());
            BufferedInputStream input = new BufferedInputStream(arrayInputStream);
            BufferedOutputStream output = new BufferedOutputStream(toClient);
            byte[] buffer = new byte[1024 * 4];
            
            for (int data = input.read(buffer); data != -1; data = input.read(buffer)) {   
                output.write(buffer, 0, data);   
            }  
            
            input.close();
            output.flush();
            output.close();
            toClient.close();
        }

    }

    /**
     * Initialization of the servlet. <br>
     */
    @Override
    public void init(ServletConfig config) {
        WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
        
        pageRowService = (IPageRowService) context.getBean("pageRowServiceImpl");
        
    }

}
