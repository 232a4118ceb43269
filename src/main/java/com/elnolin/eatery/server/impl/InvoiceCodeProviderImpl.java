/*
 * Obtains an invoice number from an external plugin described by plugins/invoice/plugin.xml, found
 * in the parent of the Tomcat home or base directory. The XML properties choose between launching
 * a process and opening a socket. In both cases an optional magic string is written to the peer,
 * and the first line it sends back is taken as the invoice code. Failures along the way are only
 * logged, so they surface as the BizException raised when no code was obtained. A returned code
 * that is itself a property key is treated as an error code and mapped to that property's text.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IInvoiceCodeProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.InvalidPropertiesFormatException;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class InvoiceCodeProviderImpl implements IInvoiceCodeProvider {

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public String getInvoiceCode() {
		InputStream configInput = null;
		OutputStream stdoutput = null;
		InputStream stdinput = null;
		String invoiceCode = null;
		Socket socket = null;

		Properties config = new Properties();
		try {

			// catalina.home wins over catalina.base; with neither set, new File(null) throws
			// NullPointerException, which the generic catch logs.
			String basePath = System.getProperty("catalina.home");
			if (basePath == null) {
				basePath = System.getProperty("catalina.base");
			}

			File base = new File(basePath);

			File configfile = new File(base.getParent(), "plugins/invoice/plugin.xml");
			configInput = new FileInputStream(configfile);
			config.loadFromXML(configInput);
			String typeName = config.getProperty("type");
			String magic = config.getProperty("magic");
			// Any type other than process or socket leaves invoiceCode null.
			if (typeName != null && typeName.trim().equalsIgnoreCase("process")) {
				String directory = config.getProperty("directory");
				String arguments = config.getProperty("process");
				File processDir;
				if (directory != null && directory.trim().length() != 0) {
					processDir = new File(directory.trim());
				} else {
					processDir = configfile.getParentFile();
				}
				// Entries are split on File.pathSeparator, which is a colon on Unix and a
				// semicolon on Windows; blank entries are dropped.
				String[] params = arguments.split(File.pathSeparator);
				List<String> commands = new ArrayList<String>();
				for (int i = 0; i < params.length; i++) {
					String param = params[i];
					if (param.trim().length() > 0) {
						if (commands.size() == 0) {
							File f = new File(param.trim());
							// A bare file name as first entry is resolved against processDir, so
							// gen.exe becomes processDir/gen.exe; an entry with a path part, such
							// as bin/gen, is kept as written and untrimmed.
							if (f.getName().equals(param.trim())) {
								commands.add(new File(processDir, param.trim()).getAbsolutePath());
							} else {
								commands.add(param);
							}
						} else {
							commands.add(param);
						}

					}
				}

				ProcessBuilder pb = new ProcessBuilder(commands);
				pb.directory(processDir);
				Process process = pb.start();
				stdoutput = process.getOutputStream();
				writeMagic(stdoutput, magic);
				// A non-zero exit is only logged; the output is still read and may yield a code.
				int returnValue = process.waitFor();
				if (returnValue != 0) {
					logger.error("{} exit code: {}", arguments, returnValue);
				}
				stdinput = process.getInputStream();
				try {
					invoiceCode = readFirstLine(stdinput);
				} catch (Exception e) {
					throw e;
				} finally {
					// destroy runs whether or not the read succeeds, so the child process does not
					// outlive this call.
					process.destroy();
				}
			} else if (typeName != null && typeName.trim().equalsIgnoreCase("socket")) {
				String host = config.getProperty("host");
				// A missing port property throws NullPointerException here, which is caught and
				// logged; connect then waits at most 3000 ms.
				Integer port = new Integer(config.getProperty("port").trim());
				socket = new Socket();
				socket.connect(new InetSocketAddress(host, port), 3000);
				stdinput = socket.getInputStream();
				stdoutput = socket.getOutputStream();
				writeMagic(stdoutput, magic);
				invoiceCode = readFirstLine(stdinput);
			}
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
		} catch (InvalidPropertiesFormatException e) {
			logger.error(e.getMessage(), e);
		} catch (IOException e1) {
			logger.error(e1.getMessage(), e1);
		} catch (InterruptedException e1) {
			logger.error(e1.getMessage(), e1);
		} catch (Exception e1) {
			logger.error(e1.getMessage(), e1);
		} finally {
			// Each resource that was opened is closed here, whatever path was taken, and close
			// errors are only logged.
			if (configInput != null) {
				try {
					configInput.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
			if (stdinput != null) {
				try {
					stdinput.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
			if (stdoutput != null) {
				try {
					stdoutput.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
		}
		// For example, if the plugin answers E01 and plugin.xml defines E01, that property's text
		// becomes the BizException message.
		if(invoiceCode != null && config.containsKey(invoiceCode)){
			throw new BizException(config.getProperty(invoiceCode));
		}
		// Any earlier failure leaves invoiceCode null and ends here, as does a blank answer.
		if (invoiceCode == null || invoiceCode.trim().length() == 0) {
			throw new BizException("未能取到发票号");
		}
		return invoiceCode;
	}

	private static String readFirstLine(InputStream input) throws IOException {		
		BufferedReader reader = new BufferedReader(new InputStreamReader(input, Charset
				.defaultCharset()));
		// Only the first line is read; closing the reader also closes the underlying stream, which
		// the finally block closes again.
		String line = reader.readLine();
		reader.close();
		return line;
	}

	private static void writeMagic(OutputStream output, String magic) throws IOException {

		// The magic is trimmed, sent in the platform default charset, and flushed so the peer
		// receives it before this side waits or reads.
		if (magic != null && magic.trim().length() > 0) {
			output.write(magic.trim().getBytes());
			output.flush();
		}
	}

}
