/*
 * Prints a template Document on a locally installed printer through the Java print service API.
 * print finds the service whose PrinterName equals the DriverAddress name and checks its state. It
 * then sets up a PageFormat from the DriverPrinterConfig margins and paper size, which are given
 * in millimetres, builds a Book as the Pageable, and submits it as a service-formatted pageable
 * doc. Failures reach the caller as the application's PrintException, some carrying only a code
 * string. The printer registers itself as job and service listener, but those callbacks do
 * nothing.
 */
package com.elnolin.eatery.print.driver;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.print.AbstractPrinter;
import com.elnolin.eatery.print.PrintException;
import com.elnolin.eatery.print.Printer;
import com.elnolin.eatery.print.PrinterConfig;
import com.elnolin.eatery.print.Priority;
import com.elnolin.eatery.print.template.Block;
import com.elnolin.eatery.print.template.Document;
import com.elnolin.eatery.print.template.Element;
import com.elnolin.eatery.print.template.Line;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.OutputStream;
import java.net.SocketAddress;
import java.text.AttributedString;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.PrinterState;
import javax.print.attribute.standard.PrinterStateReason;
import javax.print.attribute.standard.PrinterStateReasons;
import javax.print.attribute.standard.Severity;
import javax.print.event.PrintJobAttributeEvent;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeEvent;
import javax.print.event.PrintServiceAttributeListener;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DriverPrinter extends AbstractPrinter implements Printer,
		PrintJobAttributeListener, PrintJobListener,
		PrintServiceAttributeListener {
	private static Logger log = LoggerFactory.getLogger(DriverPrinter.class);
	private DriverAddress address;

	/**
	 * The super constructor runs before the type check, so a wrong address type fails only after
	 * the parent has seen it.
	 */
	public DriverPrinter(SocketAddress address, PrinterConfig context) {
		super(address, context);
		if (!(address instanceof DriverAddress)) {
			throw new IllegalArgumentException(
					"Address must instanceof DriverAddress!");
		}
		this.address = (DriverAddress) address;
	}

	@Override
	@SneakyThrows
	protected final void print(Document document, Priority priority,
			OutputStream stream) {

		log.debug("search printer  {}...", this.address);
		PrintService printService = getPrintService();
		// When no service matches, the error text is fetched from the platform map service in the
		// current entity's language and kind, and the address string is attached as the cause.
		if (printService == null) {
			String infoErr = new String(Platform.getMapService().getSourceValue(
					"MULTI_001093",
					Platform.getEntityLanguage(Platform.getEntityId()),
					Platform.getEntityKind(Platform.getEntityId()),
					Platform.getEntityId()));

			throw new PrintException(
                    infoErr,
                    new IllegalArgumentException(this.address + ""));
		}

		PrintService ps = printService;

		log.debug("check printer   {} status\t...", ps);
		// Checked before the job is created, so a stopped printer that reports a known error
		// reason fails early with that reason's code.
		checkPrinterStatus(ps);

		log.debug("create print job...");
		DocPrintJob printJob = ps.createPrintJob();
		printJob.addPrintJobListener(this);
		printJob.addPrintJobAttributeListener(this, null);

		HashPrintRequestAttributeSet atts = new HashPrintRequestAttributeSet();
		try {
			// Registered inside the try so the finally block always removes it, even when paging
			// or submission throws.
			ps.addPrintServiceAttributeListener(this);
			// This PrinterJob only supplies a default PageFormat and is cancelled once the paper
			// is set; the real submission goes through the DocPrintJob.
			PrinterJob pj = PrinterJob.getPrinterJob();
			PageFormat format = pj.defaultPage();

			// 此处设置边距
			DriverPrinterConfig pc = (DriverPrinterConfig) this.getContext();
			double paperWidth = 0;
			double paperHeight = 0;
			double horizontalMarginLeft = 0;
			double horizontalMarginRight = 0;

			Paper paper = format.getPaper();

			paperWidth = paper.getWidth();
			paperHeight = paper.getHeight();
			if (pc != null) {
				// Millimetres become points at 72 per 25.4 mm; for example, a 5 mm margin is about
				// 14.17 pt and 80 mm paper is about 226.77 pt. Margins apply even when zero, but a
				// paper size of zero or less keeps the default page size.
				horizontalMarginLeft = pc.getMarginLeft() * 72 / 25.4;
				horizontalMarginRight = pc.getMarginRight() * 72 / 25.4;

				if (pc.getPaperWidth() > 0)
					paperWidth = pc.getPaperWidth() * 72 / 25.4;

				if (pc.getPaperHeight() > 0)
					paperHeight = pc.getPaperHeight() * 72 / 25.4;

			}

			// The printable area starts at the left margin and the top edge, loses both margins
			// from its width and keeps the full height. For example, 80 mm paper with 5 mm margins
			// on each side gives x about 14.17 pt and width about 198.43 pt.
			paper.setImageableArea(horizontalMarginLeft, 0, paperWidth
                    - horizontalMarginLeft - horizontalMarginRight, paperHeight);

			paper.setSize(paperWidth, paperHeight);
			format.setPaper(paper);

			pj.cancel();

			Pageable dop = null;
			Pageable doc = createPageable(document, format);
			Doc pps = new SimpleDoc(doc, DocFlavor.SERVICE_FORMATTED.PAGEABLE,
					null);
			log.debug("create print job end");
			printJob.print(pps, atts);
		} catch (Exception e) {

			// A javax.print failure first re-checks printer state, so a specific reason code wins;
			// otherwise the code "MULTI_001092" is prefixed to the original message. The
			// application's own PrintException is rethrown unchanged, and anything else is wrapped
			// with its cause.
			if (e instanceof javax.print.PrintException) {
				checkPrinterStatus(ps);
				throw new PrintException("MULTI_001092" + e.getMessage());
			} else if (e instanceof PrintException) {
				throw (PrintException) e;
			} else {
				throw new PrintException(e.getMessage(), e);
			}
		} finally {
			ps.removePrintServiceAttributeListener(this);
		}

	}

	/**
	 * Only the STOPPED and UNKNOWN states are examined, and only reasons of ERROR severity count.
	 * When several match, the one met last in the reason set's iteration wins. A service that
	 * reports no state, or reasons outside this list, passes without an exception.
	 */
	private static void checkPrinterStatus(PrintService ps)
			throws PrintException {
		String message = null;
		PrinterState ps_state = (PrinterState) ps
				.getAttribute(PrinterState.class);
		if ((ps_state == PrinterState.STOPPED)
				|| (ps_state == PrinterState.UNKNOWN)) {
			PrinterStateReasons psrs = (PrinterStateReasons) ps
					.getAttribute(PrinterStateReasons.class);
			if (psrs != null) {
				for (PrinterStateReason psr : psrs.keySet()) {
					Severity severity = psrs.get(psr);
					if (severity == Severity.ERROR) {
						if (psr == PrinterStateReason.CONNECTING_TO_DEVICE) {
							message = "MULTI_001094";
						} else if (psr == PrinterStateReason.COVER_OPEN) {
							message = "MULTI_001095";
						} else if (psr == PrinterStateReason.DOOR_OPEN) {
							message = "MULTI_001096";
						} else if (psr == PrinterStateReason.MARKER_SUPPLY_EMPTY) {
							message = "MULTI_001097";
						} else if (psr == PrinterStateReason.MARKER_WASTE_FULL) {
							message = "MULTI_001098";
						} else if (psr == PrinterStateReason.MARKER_WASTE_ALMOST_FULL) {
							message = "MULTI_001099";
						} else if (psr == PrinterStateReason.MEDIA_NEEDED) {
							message = "MULTI_001100";
						} else if (psr == PrinterStateReason.MEDIA_JAM) {
							message = "MULTI_001101";
						} else if (psr == PrinterStateReason.MOVING_TO_PAUSED) {
							message = "MULTI_001102";
						} else if (psr == PrinterStateReason.OUTPUT_AREA_ALMOST_FULL) {
							message = "MULTI_001103";
						} else if (psr == PrinterStateReason.OUTPUT_AREA_FULL) {
							message = "MULTI_001104";
						} else if (psr == PrinterStateReason.SHUTDOWN) {
							message = "MULTI_001105";
						} else if (psr == PrinterStateReason.SPOOL_AREA_FULL) {
							message = "MULTI_001106";
						} else if (psr == PrinterStateReason.STOPPING) {
							message = "MULTI_001107";
						} else if (psr == PrinterStateReason.TIMED_OUT) {
							message = "MULTI_001108";
						} else if (psr == PrinterStateReason.OTHER) {
							message = "MULTI_001109";
						}
					}
				}
			}
		}

		if (message != null) {
			throw new PrintException(message);
		}
	}

	/**
	 * Lines are measured with the font context of an offscreen image sized to the printable area.
	 * Body, header and footer are counted separately against the template's lines per page.
	 */
	private Pageable createPageable(Document document, PageFormat dfpf) {
		Book book = new Book();
		float imageWidth = (float) dfpf.getImageableWidth();
		int charPerLine = this.getCharPerLine();
		Image image = new BufferedImage((int) dfpf.getImageableWidth(),
				(int) dfpf.getImageableHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = (Graphics2D) image.getGraphics();
		int pageLines = countLines(g2d, document.getBlocks(), charPerLine,
				imageWidth);
		int headLines = countLines(g2d, new Block[] { document.getHeader() },
				charPerLine, imageWidth);
		int footerLines = countLines(g2d, new Block[] { document.getFooter() },
				charPerLine, imageWidth);

		int pages = 1;
		// Body capacity per page: for example, 40 lines per page with 3 header and 2 footer lines
		// leaves 35, so a 30-line body stays on one page.
		int leavedLines = document.getLinePerPage() - headLines - footerLines;
		if (leavedLines > 0 && pageLines > leavedLines) {
			pages = (pageLines + 1) / document.getLinePerPage();
		}

		for (int i = 0; i < pages; i++) {
			book.append(pages == 1 ? new PrintableDocument(document,
					this.getCharPerLine()) : null, dfpf);
		}

		return book;
	}

	/**
	 * Each element wraps at its share of the page width: element width times imageWidth over
	 * charPerLine. For example, width 16 of 32 on a 198 pt area wraps at 99 pt. A line counts as
	 * its tallest element's wrapped rows, blank elements count as zero, and null blocks are
	 * skipped.
	 */
	private static int countLines(Graphics2D g2d, Block[] blocks,
			int charPerLine, double imageWidth) {
		int lines = 0;
		if (blocks == null)
			return lines;
		for (Block block : blocks) {
			if (block != null) {
				int blockLines = 0;
				Line[] contents = block.getLines();
				for (Line line : contents) {
					Element[] eles = line.getElements();
					line.fitToWidth(charPerLine);
					int lineLines = 0;
					for (Element ele : eles) {
						String text = ele.getFormattedValue();
						float wrappingWidth = (float) (ele.getWidth()
								* imageWidth / charPerLine);
						FontRenderContext frc = g2d.getFontRenderContext();
						if (text.trim().length() != 0) {
							AttributedString attributedString = ele
									.toAttributedString();
							LineBreakMeasurer measurer = new LineBreakMeasurer(
									attributedString.getIterator(), frc);
							int thisline = 0;
							while (measurer.getPosition() < text.length()) {
								measurer.nextLayout(wrappingWidth);
								thisline++;
							}
							lineLines = Math.max(lineLines, thisline);
						}
					}
					blockLines += lineLines;
				}
				lines += blockLines;
			}
		}
		return lines;
	}

	/**
	 * Lists every installed service, and the first one whose PrinterName equals the address name
	 * exactly is used. The result is null when there are no services or none matches.
	 */
	private PrintService getPrintService() {
		PrintService newPS = null;
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(
				null, null);
		if (printServices.length == 0) {
			return null;
		}

		PrinterName cpnCaller = null;
		for (PrintService ps : printServices) {
			cpnCaller = (PrinterName) ps.getAttribute(PrinterName.class);
			if (this.address.getName().equals(cpnCaller.getValue())) {
				newPS = ps;
				break;
			}
		}
		return newPS;
	}

	/**
	 * These listener callbacks are registered in print but ignore every event.
	 */
	@Override
	public void attributeUpdate(PrintServiceAttributeEvent psae) {
	}

	@Override
	public void attributeUpdate(PrintJobAttributeEvent pjae) {
	}

	@Override
	public void printDataTransferCompleted(PrintJobEvent pje) {
	}

	@Override
	public void printJobCanceled(PrintJobEvent pje) {
	}

	@Override
	public void printJobCompleted(PrintJobEvent pje) {
	}

	@Override
	public void printJobFailed(PrintJobEvent pje) {
	}

	@Override
	public void printJobNoMoreEvents(PrintJobEvent pje) {
	}

	@Override
	public void printJobRequiresAttention(PrintJobEvent pje) {
	}
}
