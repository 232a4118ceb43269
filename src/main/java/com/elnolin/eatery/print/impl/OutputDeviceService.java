/*
 * Looks up output devices (Printer records) through IBaseService: the valid replacement mapped to
 * a printer by ReplacePrinter rows, the printer named by a backup id, and the valid printers of an
 * entity. Every method catches exceptions, logs a warning and returns null, so null means either
 * no usable device or a failed query.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IOutputDeviceService;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.ReplacePrinter;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class OutputDeviceService implements IOutputDeviceService {

	private  Logger log=LoggerFactory.getLogger(getClass());
	@Autowired
	private IBaseService baseService;
	
	@Override
	public final Printer updatePrinter(final Printer printer) {
		try{
			QueryBuilder queryBuilder=new QueryBuilder();
			// Only valid mappings whose ORIGINID is this printer's id match; the ENTITYID filter
			// is added only when the printer has an entity id.
			queryBuilder.eq("ORIGINID", printer.getId());
			if(printer.getEntityId()!=null){
				queryBuilder.eq("ENTITYID", printer.getEntityId());
			}
			queryBuilder.eq("ISVALID", ReplacePrinter.TRUE);
			List<ReplacePrinter> replacePrinterList=baseService.query(ReplacePrinter.class, queryBuilder);
			if(replacePrinterList!=null&&replacePrinterList.isEmpty()){
				return null;
			}
	
			// With several mappings, the first one the query returns wins.
			ReplacePrinter replacePrinter=replacePrinterList.iterator().next();
			Printer outputDevice=baseService.get(Printer.class, replacePrinter.getReplaceId());
			// The replacement counts only if it exists and its isValid equals Printer.TRUE; the
			// backup lookup below applies the same test.
			if(outputDevice==null||!Printer.TRUE.equals(outputDevice.getIsValid())){
				return null;
			}
			return outputDevice;
		}catch (Exception e) {
			log.warn("Query replace output device exception: {}, {}", printer.getId(), e.getMessage());
		}
		return null;
	}

	@Override
	public final Printer savePrinter(Printer printer) {
		try{
			if(printer.getBackupId()==null){
				return null;
			}
			Printer outputDevice=baseService.get(Printer.class, printer.getBackupId());
			if(outputDevice==null||!Printer.TRUE.equals(outputDevice.getIsValid())){
				return null;
			}
			return outputDevice;
		}catch (Exception e) {
			log.warn("Query backup output device exception: {}, {}", printer.getId(), e.getMessage());
		}
		return null;
	}

	@Override
	public final List<Printer> findPrinters(String entityId) {
		List<Printer> outputDeviceList=null;
		try{
			QueryBuilder queryBuilder=new QueryBuilder();
			queryBuilder.eq("ISVALID", Printer.TRUE);
			// A null entityId returns the valid printers of every entity.
			if(entityId!=null){
				queryBuilder.eq("ENTITYID", entityId);
			}
			
			outputDeviceList=baseService.query(Printer.class, queryBuilder);
		}catch (Exception e) {
			log.warn("Query output device exception: entityId {}, {}",entityId, e.getMessage());
		}
				
		return outputDeviceList;
	}

}
