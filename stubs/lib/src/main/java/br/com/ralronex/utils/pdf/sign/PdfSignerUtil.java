// Stand-in for the maker's PDF signing library: size of a text drawn as an image.
package br.com.ralronex.utils.pdf.sign;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Optional;

public final class PdfSignerUtil {

	static final int DEFAULT_FONT_SIZE = 12;
	static final String DEFAULT_FONT = Font.SANS_SERIF;
	static final int PADDING = 4;

	private PdfSignerUtil() {
	}

	public static Float getTextAsImageWidth(String text, Optional<Integer> fontSize, Optional<String> font) {
		return (float) metrics(fontSize, font).stringWidth(text == null ? "" : text) + 2 * PADDING;
	}

	public static Float getTextAsImageHeight(Optional<Integer> fontSize, Optional<String> font) {
		return (float) metrics(fontSize, font).getHeight() + 2 * PADDING;
	}

	static Font font(Optional<Integer> fontSize, Optional<String> font) {
		return new Font(font.filter(f -> !f.isBlank()).orElse(DEFAULT_FONT), Font.PLAIN,
				fontSize.filter(s -> s > 0).orElse(DEFAULT_FONT_SIZE));
	}

	static FontMetrics metrics(Optional<Integer> fontSize, Optional<String> font) {
		Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		try {
			return graphics.getFontMetrics(font(fontSize, font));
		} finally {
			graphics.dispose();
		}
	}
}
