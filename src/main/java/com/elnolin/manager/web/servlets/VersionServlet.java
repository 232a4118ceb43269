package com.elnolin.manager.web.servlets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VersionServlet extends HttpServlet {

    private static final long serialVersionUID = -8959209443668633446L;

    private String path;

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
        File file = new File(this.path);

        file = new File(file.getParentFile(), "version.txt");
        
        if (!file.exists()) {
            response.getWriter().println("");
            
            return;
        }
        
        String version = "";
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            
            version = br.readLine();
        } catch (FileNotFoundException e) {
            version = "";
        } catch (IOException e) {
            version = "";
            e.printStackTrace();
        }
        
        response.getWriter().println(version); 
    }

    /**
     * Initialization of the servlet. <br>
     */
    @Override
    public void init(ServletConfig config) {
        this.path = config.getServletContext().getRealPath("/");
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
