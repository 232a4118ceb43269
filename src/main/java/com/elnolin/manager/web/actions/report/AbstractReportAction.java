/*
 * Base for report actions that export an Excel file rendered by FreeMarker. exportExcel first runs
 * the subclass's execute() to fill its properties, then writes download headers. make() renders a
 * template named after the class, with every readable bean property plus a message bundle as the
 * data model. Struts injects the servlet request, response and context through the Aware setters
 * before the action runs, and make and buildContentDisposition depend on them.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.ReportBase;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.NumberUtils;

import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.beans.ResourceBundleModel;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.beans.PropertyDescriptor;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.util.ServletContextAware;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public abstract class AbstractReportAction extends ActionSupport implements ServletRequestAware,ServletResponseAware,ServletContextAware {

	/**
	 * Both names can be overridden by JVM system properties: bundleName is the model key for the
	 * message bundle, and messagesBundleName is the base name of the ResourceBundle that is
	 * loaded.
	 */
	private static final String bundleName = System.getProperty("excel.bundle","bundle");
	private static final String messagesBundleName = System.getProperty("excel.messages","message");
	private static final long serialVersionUID = -4012448643877557891L;

	protected ServletContext servletContext;
	protected HttpServletResponse servletResponse;
	private String entityId;
	protected IBaseService baseService;
    private Logger logger =  LoggerFactory.getLogger(getClass());
    private HttpServletRequest servletRequest;


	@SneakyThrows
	protected byte[] make(String entityId, String excelName) {
		// Locale.setDefault changes the default for the whole JVM, not only for this request.
		Locale.setDefault(Locale.CHINESE);// 设置默认载入的语言包
		Configuration cfg = new Configuration();
		cfg.setDirectoryForTemplateLoading(new File(servletContext.getRealPath("/WEB-INF/report-template/")));
		cfg.setObjectWrapper(new DefaultObjectWrapper());
		String suffixName = ".xls";
		// 模板名为去掉末尾 "Action" 的类名
		String className = getClass().getSimpleName().substring(0,getClass().getSimpleName().length() - 6).toLowerCase();
		Template template = cfg.getTemplate(className + suffixName,"UTF-8");
		StringBuffer stringBuffer = new StringBuffer();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OutputStreamWriter bout = new OutputStreamWriter(out, "UTF-8");
		BufferedWriter bw = new BufferedWriter(bout);
		bw.write(new String(stringBuffer.toString().getBytes("UTF-8"), "UTF-8"));
		try {
			// Every readable bean property of the runtime subclass becomes a template variable
			// under its property name, so adding a getter to a subclass exposes it to the
			// template.
			Map<String, Object> root = getProperties();
			Locale locale = servletRequest.getLocale();
			ResourceBundle bundle = ResourceBundle.getBundle(messagesBundleName, locale);
	        BeansWrapper wrapper = new BeansWrapper();
	        ResourceBundleModel model = new ResourceBundleModel(bundle, wrapper);
	        root.put(bundleName, model);
			// The template writes straight to bout. Closing bw below flushes and closes bout, so
			// all encoded bytes reach out before toByteArray. A TemplateException is logged, and
			// whatever was written so far is returned.
			template.process(root, bout);
		} catch (TemplateException e) {
			logger.error(e.getMessage(), e);
		}
		bw.flush();
		bw.close();
		bw = null;
		return out.toByteArray();
	}

	private Map<String, Object> getProperties() {
		Map<String, Object> result = new HashMap<String, Object>();
		// Properties without a read method, or whose getter throws, are skipped by the empty
		// catch.
		PropertyDescriptor[] pds = BeanUtils.getPropertyDescriptors(getClass());
		for (PropertyDescriptor pd : pds) {
			try {
				Object value = pd.getReadMethod().invoke(this, (Object[]) null);
				result.put(pd.getName(), value);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public void setServletContext(ServletContext context) {
		this.servletContext = context;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.servletResponse = response;
	}

	public void setServletRequest(HttpServletRequest request) {
		this.servletRequest = request;
	}

	public String exportExcel() {
        try {


            // execute() runs first so the subclass has loaded its report data before make() reads
            // the getters. A failure anywhere in this block is logged, and the method still
            // returns "none".
            this.execute();


                String excelName = this.getExcelReportFileName();

                final String encodedFileName = buildContentDisposition(excelName);
                // reset() discards any buffered output and headers before the download headers are
                // set.
                servletResponse.reset();
                servletResponse.setContentType("application/force-download");
                servletResponse.addHeader("Content-Disposition", "attachment; "+ encodedFileName);
                byte[] bytes = make(getEntityId(), encodedFileName);
                servletResponse.setContentLength(bytes.length);
                servletResponse.getOutputStream().write(bytes);
                servletResponse.flushBuffer();

        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage(), ex);
        }

		// "none" tells Struts to render no result, since the body has already been written to the
		// response.
		return "none";
	}


	public String getEntityId() {
		return null == entityId ? Platform.getEntityId() : entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	protected String getExcelReportFileName() {
		// The default download name is the lowercased simple class name, for example
		// salesreportaction; subclasses may override it.
		return this.getClass().getSimpleName().toLowerCase();
	}

    @SneakyThrows
    private String buildContentDisposition(String excelName) {

        String fileName = URLEncoder.encode(excelName,"UTF-8");
        String userAgent = ((HttpServletRequest) ActionContext.getContext().get(ServletActionContext.HTTP_REQUEST)).getHeader("User-Agent");
        // Checks run in order and the first match wins, so a User-Agent containing both "safari"
        // and "mozilla" gets the Safari form. A missing header or no match falls through to the
        // URL-encoded name, where URLEncoder turns spaces into "+".
        if (userAgent != null) {
            userAgent = userAgent.toLowerCase();
            // IE浏览器，只能采用URLEncoder编码
            if (userAgent.indexOf("msie") != -1) {
                return String.format("filename=%s", fileName);
            }
            // Safari浏览器，只能采用ISO编码的中文输出
            if (userAgent.indexOf("safari") != -1) {
                // The UTF-8 bytes are reinterpreted as ISO-8859-1 characters, so each byte goes
                // into the header unchanged.
                return String.format("filename=\"%s\"", new String(excelName.getBytes("UTF-8"), "ISO8859-1"));
            }
            // Opera、FireFox浏览器采用filename*
            if (userAgent.indexOf("opera") != -1 || userAgent.indexOf("mozilla") != -1) {
                return String.format("filename*=UTF-8''%s", fileName);
            }
            // Chrome浏览器
            if (userAgent.indexOf("applewebkit") != -1) {
                return String.format("filename=%s", excelName);

            }
        }
        return String.format("filename=%s", fileName);
    }

	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}
	
	protected void initItems(List<String> fodListNames,ReportBase report,String items)// ||分科目，,分时段
	{
		if(items!=null)
		{
			// Splits on "|" or ",", so "||" yields an empty token between the bars, and token
			// position m picks the name from fodListNames. For example, items "12.5||0,3" with
			// names A, B, C, D: A gets 12.5 formatted, B is skipped as blank, C is skipped as
			// zero, and D gets 3. A non-numeric token throws NumberFormatException.
			String [] itemm=items.split("\\||,"); 
			for(int m=0;m<itemm.length;m++)// ||分科目
			{
				if(itemm[m].trim().length()!=0)
				{
					Double dItems=new Double(itemm[m].trim());
					if (NumberUtils.isNotZero(dItems))
						report.getItems().put(fodListNames.get(m), ReportBase.NUMBER_FORMAT.format(dItems));// 科目名称，，元
				}
			}
		}
	}
}
