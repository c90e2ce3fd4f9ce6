// Stand-in for the maker's storage (arquivos) library: MIME types known to the storage.
package br.com.ralronex.arquivos.domain.support;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public enum ContentType {

	APPLICATION_PDF("application/pdf", "pdf"),
	TEXT_PLAIN("text/plain", "txt", "jrxml", "rpt", "log"),
	TEXT_CSV("text/csv", "csv"),
	TEXT_HTML("text/html", "html", "htm"),
	APPLICATION_JSON("application/json", "json"),
	APPLICATION_XML("application/xml", "xml"),
	IMAGE_PNG("image/png", "png"),
	IMAGE_JPEG("image/jpeg", "jpg", "jpeg"),
	IMAGE_GIF("image/gif", "gif"),
	IMAGE_SVG("image/svg+xml", "svg"),
	APPLICATION_ZIP("application/zip", "zip"),
	APPLICATION_MSWORD("application/msword", "doc"),
	APPLICATION_DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"),
	APPLICATION_XLS("application/vnd.ms-excel", "xls"),
	APPLICATION_XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx"),
	APPLICATION_ODT("application/vnd.oasis.opendocument.text", "odt"),
	APPLICATION_ODS("application/vnd.oasis.opendocument.spreadsheet", "ods"),
	APPLICATION_OCTET_STREAM("application/octet-stream");

	private final String type;
	private final List<String> extensions;

	ContentType(String type, String... extensions) {
		this.type = type;
		this.extensions = Arrays.asList(extensions);
	}

	/** The MIME type. */
	public String getType() {
		return type;
	}

	/** The MIME type. */
	public String getValue() {
		return type;
	}

	/** The MIME type. */
	public String getDescricao() {
		return type;
	}

	/**
	 * Accepts a file name ("a.pdf") or a bare extension ("pdf"); unknown gives octet-stream.
	 */
	public static ContentType fromExtension(String fileNameOrExtension) {
		String extension = StringUtils.defaultString(fileNameOrExtension);
		extension = extension.substring(extension.lastIndexOf('.') + 1).trim().toLowerCase(Locale.ROOT);
		for (ContentType contentType : values()) {
			if (contentType.extensions.contains(extension)) {
				return contentType;
			}
		}
		return APPLICATION_OCTET_STREAM;
	}

	/**
	 * Parameters such as "; charset=UTF-8" are ignored; null or unknown gives octet-stream.
	 */
	public static ContentType fromType(String mime) {
		String type = StringUtils.substringBefore(StringUtils.defaultString(mime), ";").trim();
		for (ContentType contentType : values()) {
			if (contentType.type.equalsIgnoreCase(type)) {
				return contentType;
			}
		}
		return APPLICATION_OCTET_STREAM;
	}
}
