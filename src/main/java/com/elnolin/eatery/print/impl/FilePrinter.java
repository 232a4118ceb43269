/*
 * Prints one DocumentEntry. It makes a Printer for the entry's output device and loads the
 * document text, from the entry or else from the file system, keeping it on the entry. The text is
 * parsed into a Document, any extra block and the cash-drawer setting are added, and printTo is
 * called at HIGHT priority with the given stream. The print count is updated only when no stream
 * is passed.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.print.IFilePrinter;
import com.elnolin.eatery.print.IFileSystem;
import com.elnolin.eatery.print.IPrintCounter;
import com.elnolin.eatery.print.Printer;
import com.elnolin.eatery.print.PrinterConfigFactory;
import com.elnolin.eatery.print.Priority;
import com.elnolin.eatery.print.template.Document;
import com.elnolin.eatery.print.template.TemplateParser;

import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 将点菜数据和模板数据通过打印机实现打印
 * 
 * 
 */
public final class FilePrinter implements IFilePrinter {
	
 	 /**  
     * Slf4j Logger for this class  
     */  
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private PrinterConfigFactory printerConfigFactory;

    @Autowired
    private IFileSystem fileSystem;

    @Autowired
    private IPrintCounter printCounter;

    /**
     * 执行实际的打印工作
     * 
     * @param entry 待打印的文档
     * @param outputStream 输出流，为空时计入打印次数
     */
    @Override
    @Transactional(readOnly = false)
    public final void print(DocumentEntry entry,OutputStream outputStream) {
        logger.debug("print(Point, DocumentInfo, ChangeType, PrintEventListener) - start");
        try {
            Printer printer = this.printerConfigFactory.createPrinter(entry.getOutputDevice());
            // A null printer makes the call a silent no-op: nothing is read, counted or printed.
            if (null != printer) {
            	
                String context =  entry.getConext();
                //预加载，已加载则忽略  
                if(null == context)
                {
                	// The text is stored on the entry, so a later print of the same entry does not
                	// read the file again.
                	context = fileSystem.readFile(entry.getDocumentInfo().getPrintFileName());
                	entry.setConext(context);
                }
                
                Document document = TemplateParser.parse(context);
                
                if (entry.getAdditional() != null) {
                    document.addBlock(entry.getAdditional());
                }
                
                document.setOpenCashDrawerType(entry.getOpenCashDrawerType());
                
                // The count is updated before printTo runs, so a print that then fails has already
                // been counted in this method.
                if(null == outputStream)
                	printCounter.updatePrintCount(entry);
                
                printer.printTo(document, Priority.HIGHT, entry,outputStream);
            }
        } catch (Exception ex) {
            logger.error("print(Point, DocumentInfo, ChangeType, PrintEventListener)", ex);
            // Every exception is rethrown as a BizException whose message is the code with the
            // original message appended; the cause passed on is ex's own cause, not ex itself.
            throw new BizException("MULTI_001033"+ex.getMessage(), ex.getCause());
        }

        logger.debug("print(Point, DocumentInfo, ChangeType, PrintEventListener) - end");
    }

}
