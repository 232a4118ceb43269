package com.elnolin.manager.web.servlet;

import com.elnolin.eatery.Platform;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShowPic extends HttpServlet implements Servlet {

    private static final long serialVersionUID = 8556330239897460973L;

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
    @Override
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
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        String fileName = Platform.getDataRoot() + "/files/" + request.getParameter("path");

        // only serve files that lie inside the files folder
        File baseDir = new File(Platform.getDataRoot() + "/files").getCanonicalFile();
        File file = new File(fileName).getCanonicalFile();
        if (!file.toPath().startsWith(baseDir.toPath())) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        response.reset();

        OutputStream toClient = response.getOutputStream();

        FileInputStream fileInputStream = new FileInputStream(file);
        BufferedInputStream input = new BufferedInputStream(fileInputStream);
        BufferedOutputStream output = new BufferedOutputStream(toClient);
        byte[] buffer = new byte[1024 * 4];
        
        try {
            for (int data = input.read(buffer); data != -1; data = input.read(buffer)) {
                output.write(buffer, 0, data);
            }
        } finally {
            input.close();
        }
        output.flush();
        output.close();
        toClient.close();
    }

}
