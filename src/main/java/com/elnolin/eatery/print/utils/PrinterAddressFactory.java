/*
 * Turns a printer configuration into a SocketAddress that describes how to reach the printer.
 * createAddress dispatches on the config type. A POS config in printer mode 1 becomes a serial,
 * parallel or TCP address according to its interface kind, and a driver config becomes a
 * DriverAddress named by its port. Failures inside that dispatch are logged and replaced by an
 * ErrorAddress holding the config id and port. A config that matches no branch raises
 * BizException. checkCommPortExists looks up the serial port name before a serial address is
 * built.
 */
package com.elnolin.eatery.print.utils;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.print.IPrinterAddressFactory;
import com.elnolin.eatery.print.PrinterConfig;
import com.elnolin.eatery.print.driver.DriverAddress;
import com.elnolin.eatery.print.driver.DriverPrinterConfig;
import com.elnolin.eatery.print.pos.ErrorAddress;
import com.elnolin.eatery.print.pos.POSPrinterConfig;
import com.elnolin.eatery.print.pos.ParallelAddress;
import com.elnolin.eatery.print.pos.SerialAddress;
import com.elnolin.eatery.print.pos.SerialAddress.DataBits;
import com.elnolin.eatery.print.pos.SerialAddress.FlowControl;
import com.elnolin.eatery.print.pos.SerialAddress.Parity;
import com.elnolin.eatery.print.pos.SerialAddress.StopBits;
import com.elnolin.eatery.utils.StringUtil;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrinterAddressFactory implements IPrinterAddressFactory {

    private static final Logger log = LoggerFactory.getLogger(PrinterAddressFactory.class);

    /**
     * 根据输出设备对象创建通信地址
     */
    @Override
    public final SocketAddress createAddress(PrinterConfig printerConfig) {
        log.debug("createAddress(OutputDevice) - start");
        // Fallback returned when anything in the try block throws, including the BizExceptions
        // thrown below. A null printerConfig fails here, before the try, and the exception reaches
        // the caller.
        SocketAddress address = new ErrorAddress(printerConfig.getId(), printerConfig.getPort());
        try {
            if (printerConfig instanceof POSPrinterConfig) {
                POSPrinterConfig posDevice = (POSPrinterConfig) printerConfig;
                // Any other printer mode skips every branch and ends at the exception after the
                // try block.
                if (posDevice.getPrinterMode() == 1) {
                    // 检查串口或并口
                    if (StringUtil.isEmpty(posDevice.getPort())) {
                        throw new BizException("MULTI_001119"+printerConfig.getId());
                    }
                    if (posDevice.getInterfaceKind() == 1) {
                        // Exceptions from the port lookup are discarded, so a serial address is
                        // still built for a name the lookup did not find.
                        try {
                            String comName = posDevice.getPort();
                            checkCommPortExists(comName);
                        } catch (Exception e) {// NOPMD
                            // do nothing
                        }
                        // Data Bit(8): Parity (None): Stop Bit (1): Flow Control (None)
                        SerialAddress sa = new SerialAddress(posDevice.getPort(), posDevice.getBaudrate(),
                                DataBits.DATABITS_8, StopBits.BITS_1, Parity.NONE, FlowControl.NONE);
                        log.debug("createAddress(OutputDevice) - end");
                        return sa;
                    } else if (posDevice.getInterfaceKind() == 2) {
                        ParallelAddress p = new ParallelAddress();
                        p.setName(posDevice.getPort());
                        return p;
                    } else if (posDevice.getInterfaceKind() == 3) {
                        // The port field is used as the host name or address text, and the
                        // connection port is fixed at 9100.
                        InetSocketAddress inetAddress = new InetSocketAddress(posDevice.getPort(), 9100);
                        log.debug("createAddress(OutputDevice) - end");
                        return inetAddress;
                    } else {
                        // Caught by the handler below, so an unknown interface kind yields the
                        // ErrorAddress rather than an exception.
                        throw new BizException("MULTI_001120"+printerConfig.getId());
                    }
                }
            } else if (printerConfig instanceof DriverPrinterConfig) {
                // 检查打印机是否存在
                if (StringUtil.isEmpty(printerConfig.getPort())) {
                    throw new BizException("MULTI_001121"+printerConfig.getId());
                }
                DriverAddress p = new DriverAddress(printerConfig.getPort());
                log.debug("createAddress(OutputDevice) - end");
                return p;
            }
        } catch (Exception e) {// NOPMD
            // Only the message is logged, not the stack trace.
            log.warn(e.getMessage());
            return address;
        }
        // Outside the try, so it reaches the caller. It is thrown for a POS config whose printer
        // mode is not 1 and for a config of neither known type.
        throw new BizException("MULTI_001122");
    }

    /**
     * Throws BizException with a localized message when the comm classes cannot be loaded or the
     * port name is unknown, and returns normally otherwise.
     */
    private void checkCommPortExists(String commStr) {
        log.debug("checkCommPortExists(String) - start");
        try {
            CommPortIdentifier.getPortIdentifier(commStr);
        } catch (NoClassDefFoundError e) {
            // The message text is looked up by key for the current entity's language, kind and id,
            // and then formatted so that a placeholder in it receives the port name.
            String tip = new String(Platform.getMapService().getSourceValue("MULTI_001123",
                    Platform.getEntityLanguage(Platform.getEntityId()), Platform.getEntityKind(Platform.getEntityId()),
                    Platform.getEntityId()));
            throw new BizException(String.format(tip, commStr), e);
        } catch (NoSuchPortException e) {
            log.error("checkCommPortExists(String)", e);
            String tip = new String(Platform.getMapService().getSourceValue("MULTI_001124",
                    Platform.getEntityLanguage(Platform.getEntityId()), Platform.getEntityKind(Platform.getEntityId()),
                    Platform.getEntityId()));
            throw new BizException(String.format(tip, commStr), e);
        }
        log.debug("checkCommPortExists(String) - end");
    }
}
