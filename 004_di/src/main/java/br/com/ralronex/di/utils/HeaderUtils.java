/*
 * Builds HTTP response headers for file downloads and reads headers of the current request.
 */
package br.com.ralronex.di.utils;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public final class HeaderUtils {

    private static final String FILE_HEADER_NAME = "file-header";

    private HeaderUtils() {
    }

    public static HttpHeaders createPdfResponseHeaders(final String fileName) {
        return createFileResponseHeaders(MediaType.APPLICATION_PDF, fileName, "pdf");
    }

    /**
     * Sets Content-Disposition as form-data with name file-header and filename fileName.extension,
     * so report and pdf give report.pdf.
     */
    public static HttpHeaders createFileResponseHeaders(final MediaType mediaType,
            final String fileName, String extension) {
        final var headers = new HttpHeaders();
        headers.setContentType(mediaType);
        headers.setContentDispositionFormData(FILE_HEADER_NAME,
                String.format("%s.%s", fileName, extension));
        return headers;
    }

    /**
     * Works only when a servlet request is bound to the current thread through
     * RequestContextHolder. Otherwise, for example in background jobs, it returns null.
     */
    public static String getParamHeaderByKey(final String key) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        ServletRequestAttributes servletRequestAttributes = null;
        if (attributes != null
                && ServletRequestAttributes.class.isAssignableFrom(attributes.getClass())) {
            servletRequestAttributes = ((ServletRequestAttributes) attributes);
            return servletRequestAttributes.getRequest().getHeader(key);
        }
        return null;
    }
}
