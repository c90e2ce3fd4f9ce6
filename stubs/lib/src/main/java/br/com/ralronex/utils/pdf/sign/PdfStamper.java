// Stand-in for the maker's PDF signing library: page metrics and previews of a PDF, text and PNG images.
package br.com.ralronex.utils.pdf.sign;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Optional;

import javax.imageio.ImageIO;

import lombok.Builder;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Pages are numbered from 1, as in PdfSigner. Sizes are in PDF points; page images are rendered
 * at 72 dpi, so one pixel is one point.
 */
@Builder
public class PdfStamper {

	private final byte[] pdfInput;
	private final byte[] pngInputFile;

	public Float getPdfWidth(Integer page) throws IOException {
		try (PDDocument document = PDDocument.load(pdfInput)) {
			return page(document, page).getCropBox().getWidth();
		}
	}

	public Float getPdfHeight(Integer page) throws IOException {
		try (PDDocument document = PDDocument.load(pdfInput)) {
			return page(document, page).getCropBox().getHeight();
		}
	}

	public Boolean isPdfRotate(Integer page) throws IOException {
		try (PDDocument document = PDDocument.load(pdfInput)) {
			return page(document, page).getRotation() % 180 != 0;
		}
	}

	public Integer getPdfTotalPages() throws IOException {
		try (PDDocument document = PDDocument.load(pdfInput)) {
			return document.getNumberOfPages();
		}
	}

	public byte[] getPageAsImage(Integer page) throws IOException {
		try (PDDocument document = PDDocument.load(pdfInput)) {
			return png(new PDFRenderer(document).renderImageWithDPI(index(document, page), 72));
		}
	}

	/**
	 * The text in black on a transparent background, sized as PdfSignerUtil reports.
	 */
	public byte[] getTextAsImage(String text, Optional<Integer> fontSize, Optional<String> font) throws IOException {
		String value = text == null ? "" : text;
		int width = Math.round(PdfSignerUtil.getTextAsImageWidth(value, fontSize, font));
		int height = Math.round(PdfSignerUtil.getTextAsImageHeight(fontSize, font));
		BufferedImage image = new BufferedImage(Math.max(width, 1), height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		try {
			graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			graphics.setFont(PdfSignerUtil.font(fontSize, font));
			graphics.setColor(Color.BLACK);
			FontMetrics metrics = graphics.getFontMetrics();
			graphics.drawString(value, PdfSignerUtil.PADDING, PdfSignerUtil.PADDING + metrics.getAscent());
		} finally {
			graphics.dispose();
		}
		return png(image);
	}

	public float getPngWidth() throws IOException {
		return readPng().getWidth();
	}

	public float getPngHeight() throws IOException {
		return readPng().getHeight();
	}

	private BufferedImage readPng() throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(pngInputFile));
		if (image == null) {
			throw new IOException("Imagem inválida");
		}
		return image;
	}

	static PDPage page(PDDocument document, Integer page) {
		return document.getPage(index(document, page));
	}

	/** Zero-based index of a page numbered from 1. */
	static int index(PDDocument document, Integer page) {
		int number = page == null ? 1 : page;
		if (number < 1 || number > document.getNumberOfPages()) {
			throw new IllegalArgumentException(String.format("Página %d inexistente; o documento tem %d página(s)",
					number, document.getNumberOfPages()));
		}
		return number - 1;
	}

	private static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
