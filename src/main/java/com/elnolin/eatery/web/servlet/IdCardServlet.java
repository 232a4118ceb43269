/*
 * Answers kitchen palm card requests with a plain text "status|text" reply. Each request first
 * makes sure the shop's customer kind, and for cloud customers the entity id, are loaded into
 * static fields shared by all requests and threads. It then fills the thread's Platform context,
 * asks the kitchen palm service to update the status and return info for the card, and writes the
 * UTF-8 bytes with an exact length.
 */
package com.elnolin.eatery.web.servlet;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IKitchenPalmService;
import com.elnolin.kitchen.bo.KitchenPalm;
import com.elnolin.query.QueryBuilder;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class IdCardServlet extends HttpServlet {
	private static final long serialVersionUID = 8547084360034926999L;
	/**
	 * Loaded on first use and cached for the life of the class; both fields are read and written
	 * only while holding the class lock.
	 */
	private static Short customerKind = null;
	private static String uuidEntityId = null;
	private ServletConfig servletConfig;
	
	protected void doGet(HttpServletRequest request,HttpServletResponse response) {
		
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/plain");
		String kitchenid = request.getParameter("code");
		String idcard = request.getParameter("card");
		
		//如果获取值失败，则重新获取
		Short kind;
		String entityId;
		synchronized (IdCardServlet.class) {
		// A null kind triggers the lookup again, so if no valid shop exists each request repeats
		// the query until one is found.
		if(customerKind==null){
			IBaseService baseService = (IBaseService) getApplicationContext().getBean("baseServiceImpl");
			//获取数据库标识
			QueryBuilder shopQb = new QueryBuilder();
			shopQb.eq("ISVALID", Base.TRUE);
			List<Shop> shopobjlist = baseService.query(Shop.class, shopQb);
			if(shopobjlist!=null&&shopobjlist.isEmpty()==false){
				Shop shop = shopobjlist.get(0);
				customerKind = shop.getCustomerKind();
				// The session attribute is set only on the request that performs the load; later
				// requests served from the cache do not set it.
				request.getSession().setAttribute("CURRENT_SHOP_CUSTOMER_KIND",customerKind);
				//云端客户时取实体ID
				if (Shop.CLOUD_CUSTOMER.equals(customerKind)) {
					QueryBuilder query = new QueryBuilder();

					query.eq("ISVALID", com.elnolin.bo.Base.TRUE);
					List<Entity> entityList = baseService.query(Entity.class, query);
					if(entityList!=null&&entityList.isEmpty()==false){
						uuidEntityId = entityList.get(0).getId();
					}
				}
				
			}
		}
		// The pair is copied into locals inside the lock, so the rest of the request works with
		// one consistent kind and entity id.
		kind = customerKind;
		entityId = uuidEntityId;
		}
		
		Platform.setEntityId(null);
		Platform.setShopCustomerKind(kind);
		Platform.setUuidEntityId(entityId);
		Platform.setCurrentLanguage(Platform.getEntityLanguage(Platform.getEntityId()));
		Platform.setCurrentShopKind(Platform.getEntityKind(Platform.getEntityId()));
		
		//获取厨打字符串
		IKitchenPalmService kitchenPalmService = (IKitchenPalmService) getApplicationContext().getBean("kitchenPalmServiceImpl");
		
		String queryString = "";
		
		KitchenPalm kitchenPalm = kitchenPalmService.getKitchenPalm(kitchenid);
		if(kitchenPalm==null){
			// The code is appended directly after the kitchen id: kitchen "K1" with no record
			// gives "403|K1MULTI_000576".
			queryString = "403|" + kitchenid +  "MULTI_000576";
		}else{
			queryString = kitchenPalmService.updateStatusAndQueryInfo(idcard, kitchenPalm);
			// An empty result from the service means the card was not accepted and gives a 403
			// reply; any other text is returned after "200|".
			if(queryString.isEmpty()==true){
				queryString = "403|" + idcard +  "MULTI_000575";
			}else{
				queryString = "200|" + queryString;
			}
		}
				
		byte[] queryBytes=null;
		
		try {
			queryBytes = (queryString.getBytes("UTF-8"));
			if (queryBytes!=null) {
				// The length is the UTF-8 byte count, which differs from the string length when
				// the text has non-ASCII characters.
				response.setContentLength(queryBytes.length);
				response.getOutputStream().write(queryBytes);
				response.getOutputStream().flush();
			}
			
		} catch (IOException e) {
			throw rethrow(e);
		}
		
		// Clears the per-request context set above once the reply has been written.
		Platform.clear();
	}

	@Override
	protected void doPost(HttpServletRequest request,HttpServletResponse response) {
		doGet(request, response);
	}
	
	@Override
	public void init(ServletConfig c) throws ServletException {
		super.init(c);
		// Kept so getApplicationContext can reach the servlet context; that lookup only works
		// after init has run.
		this.servletConfig = c;
	}
	
	private ApplicationContext getApplicationContext() {
		return WebApplicationContextUtils
				.getWebApplicationContext(this.servletConfig.getServletContext());
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
