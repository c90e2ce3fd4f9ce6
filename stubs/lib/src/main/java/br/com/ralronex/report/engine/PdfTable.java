// Stand-in for the maker's report library: plain PDF tables drawn with PDFBox.
package br.com.ralronex.report.engine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * A4 landscape; every column gets the same width and longer text is cut.
 */
public final class PdfTable {

	public record Section(String title, List<String> headers, List<List<String>> rows) {
	}

	private static final float MARGIN = 30;
	private static final float ROW = 12;
	private static final PDFont FONT = PDType1Font.HELVETICA;
	private static final PDFont BOLD = PDType1Font.HELVETICA_BOLD;
	private static final Locale PT_BR = new Locale("pt", "BR");

	private final PDDocument document = new PDDocument();
	private PDPageContentStream stream;
	private float y;

	private PdfTable() {
	}

	public static byte[] write(String title, List<String> subtitles, List<Section> sections) {
		PdfTable table = new PdfTable();
		try (PDDocument document = table.document) {
			table.newPage();
			table.line(BOLD, 12, title, MARGIN);
			for (String subtitle : subtitles) {
				table.line(FONT, 9, subtitle, MARGIN);
			}
			for (Section section : sections) {
				table.section(section);
			}
			table.stream.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.save(out);
			return out.toByteArray();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/** Text of a cell value in Brazilian format. */
	public static String format(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
			return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(PT_BR)).format(value);
		}
		if (value instanceof LocalDate date) {
			return date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		}
		if (value instanceof LocalDateTime dateTime) {
			return dateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
		}
		if (value instanceof Boolean bool) {
			return bool ? "Sim" : "Não";
		}
		return value.toString();
	}

	private void section(Section section) throws IOException {
		y -= ROW / 2;
		if (section.title() != null) {
			line(BOLD, 10, section.title(), MARGIN);
		}
		int columns = Math.max(1, section.headers().size());
		float width = (PDRectangle.A4.getHeight() - 2 * MARGIN) / columns;
		row(BOLD, section.headers(), width);
		for (List<String> cells : section.rows()) {
			if (y < MARGIN + ROW) {
				stream.close();
				newPage();
				row(BOLD, section.headers(), width);
			}
			row(FONT, cells, width);
		}
	}

	private void row(PDFont font, List<String> cells, float width) throws IOException {
		for (int i = 0; i < cells.size(); i++) {
			text(font, 8, fit(font, 8, cells.get(i), width - 4), MARGIN + i * width);
		}
		y -= ROW;
	}

	private void line(PDFont font, float size, String text, float x) throws IOException {
		text(font, size, fit(font, size, text, PDRectangle.A4.getHeight() - 2 * MARGIN), x);
		y -= size + 4;
	}

	private void text(PDFont font, float size, String text, float x) throws IOException {
		stream.beginText();
		stream.setFont(font, size);
		stream.newLineAtOffset(x, y);
		stream.showText(text);
		stream.endText();
	}

	private void newPage() throws IOException {
		PDPage page = new PDPage(new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth()));
		document.addPage(page);
		stream = new PDPageContentStream(document, page);
		y = page.getMediaBox().getHeight() - MARGIN - ROW;
	}

	private static String fit(PDFont font, float size, String text, float width) throws IOException {
		String value = printable(font, text == null ? "" : text);
		while (!value.isEmpty() && font.getStringWidth(value) / 1000 * size > width) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	/** Characters the standard font cannot show become "?". */
	private static String printable(PDFont font, String text) {
		StringBuilder out = new StringBuilder(text.length());
		text.codePoints().forEach(c -> {
			String ch = Character.isISOControl(c) ? " " : new String(Character.toChars(c));
			try {
				font.encode(ch);
				out.append(ch);
			} catch (IOException | IllegalArgumentException ex) {
				out.append('?');
			}
		});
		return out.toString();
	}
}
