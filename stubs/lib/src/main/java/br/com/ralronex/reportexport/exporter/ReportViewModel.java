// Stand-in for the maker's report export library: ModelAndView whose view writes the exported PDF.
package br.com.ralronex.reportexport.exporter;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;

public class ReportViewModel extends ModelAndView {

	public ReportViewModel(String name, byte[] pdf) {
		super(new PdfView(name + ".pdf", pdf));
	}

	private record PdfView(String fileName, byte[] pdf) implements View {

		@Override
		public String getContentType() {
			return MediaType.APPLICATION_PDF_VALUE;
		}

		@Override
		public void render(Map<String, ?> model, HttpServletRequest request, HttpServletResponse response)
				throws Exception {
			response.setContentType(MediaType.APPLICATION_PDF_VALUE);
			response.setHeader(HttpHeaders.CONTENT_DISPOSITION,
					ContentDisposition.inline().filename(fileName).build().toString());
			response.setContentLength(pdf.length);
			response.getOutputStream().write(pdf);
			response.flushBuffer();
		}
	}
}
