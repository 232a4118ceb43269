/*
 * Struts action that fills a Jasper report for one raw-material paper and its detail lines, with
 * one public entry method per print type. Every entry method calls loadPrintData with its own type
 * constant. It maps true to SUCCESS and false to "none", and on any exception it logs an action
 * error but still returns SUCCESS. loadPrintData first restores the user from a session id when
 * needed, then sets the template name, memo and shop, loads the paper and its details, and builds
 * the params map. The jasper result reads rawPaperDetails as its data source, params as report
 * parameters and getLocation for the template file.
 */
package com.elnolin.manager.web.actions.report;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.core.ICacheClient;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.DESedeUtils;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.platform.service.IShopService;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.Supply;
import com.elnolin.raw.bo.Warehouse;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.convention.annotation.Results;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/** 
 * ClassName: RawPaperDetailReportAction 
 * @Description: 原料单据详情报表
 *  
 */
@Results({ @Result(name = "success", type = "jasper", location = "/WEB-INF/jasper/${location}", params = {
		"dataSource", "rawPaperDetails", "reportParameters", "params" }) })
public class RawPaperDetailReportAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());   
	
	// Detail lines of the paper named by rawPaperId; the jasper result uses this list as its
	// dataSource through getRawPaperDetails.
	private List<RawPaperDetail> rawPaperDetails;      
	private IMapService mapService;  
	private IBaseService baseService;  
	// Report parameters handed to the jasper result as reportParameters; a new map is built on
	// each loadPrintData call.
	private Map<String,String> params;
	private IRawPaperService rawPaperService;	
	private IConfigService configService;
	private IShopService shopService;
	
	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}
	public void setShopService(IShopService shopService) {
		this.shopService = shopService;
	}



	// Holds the session-to-user mapping read by authenticateSession; this is the only field
	// injected by annotation, the other services arrive through setters.
	@Autowired
	private ICacheClient cacheClient;
	
	// Filled from the request parameter id through setId.
	private String rawPaperId;
	private RawPaper rawPaper;	
 
	// Sum of the detail total prices, reset to zero at the start of each loadPrintData call.
	private double  totalAllPrice;
	private List<Warehouse> warehouses;	
	// Template base name set by initPrintContext; getLocation adds the file extension.
	private String location;	
	private String memo;
	private Shop shop;
	private String sessionId;
	
	// Resolved by the ${location} placeholder in the jasper result, so initPrintContext must have
	// set location first; a base name X with a RAWPAPER_TYPE of Y resolves to XY.jasper.
	public String getLocation() {
		return location + ".jasper";
	}	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}	
	// Entry for the in-stock print type; every other list method below repeats this pattern with
	// its own type constant.
	public String inList() {		
		try {					
            if(loadPrintData(RawPaper.RAWPAPER_PRINT_IN)) {
            	return SUCCESS;
            } else {
            	return "none";
            }
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
			return SUCCESS;
		}
	}

    // Returns false only when authenticateSession fails; otherwise it loads everything the jasper
    // result reads and returns true, and service or null-data failures escape as exceptions to the
    // caller's catch.
    private boolean loadPrintData(Short rawpaperPrintType) {
    	// Runs before any lookup, so Platform's current user and entity id are set before the
    	// mapService calls below pass that entity id.
    	if(!authenticateSession()) return false;
    	initPrintContext(rawpaperPrintType);
        //获取对象 rawPaper and rawPaperDetail
        rawPaperDetails = rawPaperService.listRawPaperDetails(rawPaperId);
        rawPaper = rawPaperService.findRawPaper(rawPaperId);
        // A missing paper fails here with an exception, before the details are examined.
        Date opDate = DateUtils.timeToDate(rawPaper.getOpDate());
        totalAllPrice=0.0;
        if(rawPaperDetails!=null && rawPaperDetails.size()>0){
	        for(RawPaperDetail rawPaperDetail:rawPaperDetails){
	        	//盘点单独处理
	        	if(RawPaper.RAWPAPER_PRINT_STORE_IDEAL.equals(rawpaperPrintType)){
	        		String idealAccount = null;
	        		String differenceAccount = null;
	        		String idealWeightAccount = null;
	        		String differenceWeightAccount = null;
	        		//数量
	        		if(StringUtils.isNotEmpty(rawPaperDetail.getInputAccount())){
		        		// A missing or zero ratio is replaced by 1.0 on the detail itself, which
		        		// keeps the division below from dividing by zero.
		        		if(rawPaperDetail.getConvertRatio()==null || rawPaperDetail.getConvertRatio().doubleValue()==0){
		        			rawPaperDetail.setConvertRatio(1.0);
		        		}	        		
		        		Double idealQty = 0.0;
		        		// A null or zero ideal quantity leaves idealQty at 0.0 and skips the
		        		// division.
		        		if(rawPaperDetail.getIdealQuantity()!=null && rawPaperDetail.getIdealQuantity().doubleValue()!=0){
		        			idealQty = NumberUtils.div(rawPaperDetail.getIdealQuantity(),rawPaperDetail.getConvertRatio(),2);//理论数量
		        		}			        		
						// Double plus String concatenates: an ideal quantity of 10 with a ratio of
						// 4 gives 2.5, and an account text of box gives "2.5box".
						idealAccount         = idealQty+rawPaperDetail.getInputAccount();//理论
		        		// Evaluated left to right, the subtraction is numeric before the account
		        		// text is appended: 2.5 minus an input quantity of 3 gives "-0.5box"; a
		        		// null input quantity throws when unboxed.
		        		differenceAccount    = idealQty.doubleValue()-rawPaperDetail.getInputQuantity()+rawPaperDetail.getInputAccount();//误差
	        		}else{
		        		// Without an input account text, that half of the output shows dashes
		        		// instead of a number.
		        		idealAccount         = "---";
		        		differenceAccount    = "---";
	        		}
	        		//重量
	        		if(StringUtils.isNotEmpty(rawPaperDetail.getInputWeightAccount())){
	            		if(rawPaperDetail.getWeightConvertRatio()==null || rawPaperDetail.getWeightConvertRatio().doubleValue()==0){
	            			rawPaperDetail.setWeightConvertRatio(1.0);
	            		}	        		
	            		Double idealWeightQty = 0.0;
	            		if(rawPaperDetail.getIdealWeightQuantity()!=null && rawPaperDetail.getIdealWeightQuantity().doubleValue()!=0){
	            			idealWeightQty = NumberUtils.div(rawPaperDetail.getIdealWeightQuantity(),rawPaperDetail.getWeightConvertRatio(),2);//理论数量
	            		}			        		
	            		idealWeightAccount         = idealWeightQty+rawPaperDetail.getInputWeightAccount();//理论
	            		differenceWeightAccount    = idealWeightQty.doubleValue()-rawPaperDetail.getInputWeightQuantity()+rawPaperDetail.getInputWeightAccount();//误差
	        		}else{
	            		idealWeightAccount         = "---";
	            		differenceWeightAccount    = "---";
	        		}
	        		
	        		// Quantity and weight results are joined with a pipe, e.g. "2.5box|---" when
	        		// there is no weight account text.
	        		rawPaperDetail.setIdealStr(idealAccount+"|"+idealWeightAccount);
	        		rawPaperDetail.setDifferenceStr(differenceAccount+"|"+differenceWeightAccount);
	        	}
	        	totalAllPrice   +=rawPaperDetail.getTotalPrice();
 	        }
        }
        //准备参数对象
        this.params = new HashMap<String, String>();
        
        // Status 9 shows the bare shop name; any other status appends the localized text looked up
        // by key.
        if(9 == rawPaper.getStatus()){
        	params.put("shopName", shop.getName());
        }else{
        	params.put("shopName", shop.getName()+new String(mapService.getSourceValue("MULTI_003330",Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
        }
        params.put("memo", this.memo);
        
        params.put("code", rawPaper.getCode());
        params.put("name", rawPaper.getName());

        params.put("opDate", DateUtils.format(opDate, "MM-dd HH:mm"));

        // BigDecimal.valueOf works from the double's decimal string, so a total of 12.345 rounds
        // half up to "12.35".
        BigDecimal bigDecimal = BigDecimal.valueOf(totalAllPrice).setScale(2, BigDecimal.ROUND_HALF_UP); 
        params.put("totalAllPrice", bigDecimal+"");
        params.put("inputUser", rawPaper.getInputUser());
        // Only the in, buy and out types carry a supplier name; the other types leave supplyName
        // out of params.
        if(Boolean.valueOf(RawPaper.RAWPAPER_PRINT_IN.equals(rawpaperPrintType) || RawPaper.RAWPAPER_PRINT_BUY.equals(rawpaperPrintType) || RawPaper.RAWPAPER_PRINT_OUT.equals(rawpaperPrintType))){
        	Supply supply = null;
        	if(StringUtils.isNotEmpty(rawPaper.getSupplyId())){
        		supply = this.baseService.get(Supply.class, rawPaper.getSupplyId());
        	}
        	// A missing supply id and an unknown supplier both fall back to a localized
        	// placeholder text.
        	if(supply!=null){
        		params.put("supplyName", supply.getName());
        	}else{
        		params.put("supplyName", new String(mapService.getSourceValue("MULTI_000364", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
        	}
        }
        return true;
    }
    
	// Returns true without any check when Platform already has a current user or no sessionId was
	// sent; only the cache lookup path can return false.
	private boolean authenticateSession() {
		if(StringUtils.isEmpty(Platform.getCurrentUser()) && StringUtils.isNotBlank(sessionId)) {
			// The key is the encrypted "JSESSIONID_" plus the session id, so it is found only if
			// the stored mapping used the same key form.
			String userId = (String) cacheClient.get(DESedeUtils.encrypt(String.format("JSESSIONID_%s", sessionId)), 2);
			User currentUser = null;
			if(userId!=null){
				currentUser = baseService.get(User.class, userId);
			}
			if(currentUser == null) return false;
			// The entity id is taken from the stored user before the user id is set on Platform.
			Platform.setEntityId(currentUser.getEntityId());
			Platform.setCurrentUser(userId);
		}
		return true;
    }    
    
    private void initPrintContext(Short rawpaperPrintType){
    	// The Short type is unboxed as an array index, so each type constant must be a valid index
    	// into paperLocation.
    	location =  RawPaper.paperLocation[rawpaperPrintType];
    	String type = configService.getConfigValue("RAWPAPER_TYPE");
    	if(!StringUtil.isEmpty(type)){
    		// A non-empty RAWPAPER_TYPE config value is appended to the base name to pick a
    		// variant template.
    		location += type;
    	}
    	memo = configService.getConfigValue("RAWPAPER_MEMO");
    	// A null memo becomes an empty string, so params never holds null under memo.
    	if(memo==null){
    		memo = "";
    	}
    	shop = shopService.getShop();
     }

    public String outList() {
		try {					
            if(loadPrintData(RawPaper.RAWPAPER_PRINT_OUT)) {
            	return SUCCESS;
            } else {
            	return "none";
            }
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
			return SUCCESS;
		}
	}    
    
    public String loseList() {
		try {					
            if(loadPrintData(RawPaper.RAWPAPER_PRINT_LOSE)) {
            	return SUCCESS;
            } else {
            	return "none";
            }
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
			return SUCCESS;
		}
	}       
    
    public String changeList() {
		try {					
            if(loadPrintData(RawPaper.RAWPAPER_PRINT_CHANGE)) {
            	return SUCCESS;
            } else {
            	return "none";
            }
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
			return SUCCESS;
		}
	}   
    
    public String getList() {
		try {					
            if(loadPrintData(RawPaper.RAWPAPER_PRINT_GET)) {
            	return SUCCESS;
            } else {
            	return "none";
            }
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
			return SUCCESS;
		}
	}       
    
    public String storeShowList() {
		try {					
            if(loadPrintData(RawPaper.RAWPAPER_PRINT_STORE_IDEAL)) {
            	return SUCCESS;
            } else {
            	return "none";
            }
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
			return SUCCESS;
		}
	}  
    
    public String storeNotShowList() {
		try {					
            if(loadPrintData(RawPaper.RAWPAPER_PRINT_STORE)) {
            	return SUCCESS;
            } else {
            	return "none";
            }
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
			return SUCCESS;
		}
	} 
    
    public String accountStoreList() {
		try {					
            if(loadPrintData(RawPaper.RAWPAPER_PRINT_ACCOUNT_STORE)) {
            	return SUCCESS;
            } else {
            	return "none";
            }
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
			return SUCCESS;
		}
	}     
    
 
    public String buyList() {
		try {					
            if(loadPrintData(RawPaper.RAWPAPER_PRINT_BUY)) {
            	return SUCCESS;
            } else {
            	return "none";
            }
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
			return SUCCESS;
		}
	}     

	 

	public RawPaper getRawPaper() {
		return rawPaper;
	}

	public void setRawPaper(RawPaper rawPaper) {
		this.rawPaper = rawPaper;
	}


	public List<RawPaperDetail> getRawPaperDetails() {
		return rawPaperDetails;
	}

 

	public double getTotalAllPrice() {
		return totalAllPrice;
	}

	public List<Warehouse> getWarehouses() {
		return warehouses;
	}     

	public void setRawPaperService(IRawPaperService rawPaperService) {
		this.rawPaperService = rawPaperService;
	}

	// Binds the request parameter id to rawPaperId.
	public void setId(String rawPaperId) {
		this.rawPaperId = rawPaperId;
	}
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}
	public Map<String, String> getParams() {
		return params;
	}
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}    
}
