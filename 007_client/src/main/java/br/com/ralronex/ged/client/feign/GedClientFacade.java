/*
 * Puts the two Feign clients behind one entry point for stored files and documents. Most methods
 * pass straight through to a Feign call, and each file method that takes a bucket has a twin
 * without it that reads the bucket from the shared RequestContext. Uploads and downloads take two
 * steps: a Feign call first returns a FileDTO holding a URL, a MIME type and, for secure files,
 * customer encryption values. A JDK HttpClient then moves the bytes directly against that URL, and
 * any status other than 200 becomes a FileTransferException.
 */
package br.com.ralronex.ged.client.feign;

import br.com.ralronex.console.utils.Page;
import br.com.ralronex.ged.client.exception.FileTransferException;
import br.com.ralronex.ged.dto.DocumentDTO;
import br.com.ralronex.ged.dto.DocumentPublishableDTO;
import br.com.ralronex.ged.dto.DocumentSavedDTO;
import br.com.ralronex.ged.dto.FileCopyDTO;
import br.com.ralronex.ged.dto.FileDTO;
import br.com.ralronex.ged.dto.FileToUploadRequestDTO;
import br.com.ralronex.ged.request.RequestContext;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;

import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;

@AllArgsConstructor
public class GedClientFacade {

    /**
     * Header names sent with a secure FileDTO's algorithm, key and key digest on direct transfers.
     */
    private final static String SERVER_SIDE_ENCRYPTION_CUSTOMER_ALGORITHM = "x-amz-server-side-encryption-customer-algorithm";
    private final static String SERVER_SIDE_ENCRYPTION_CUSTOMER_KEY = "x-amz-server-side-encryption-customer-key";
    private final static String SERVER_SIDE_ENCRYPTION_CUSTOMER_KEY_MD5 = "x-amz-server-side-encryption-customer-key-MD5";
    /**
     * In seconds, so each direct transfer may take up to ten minutes before timing out.
     */
    private final static long TIMEOUT_VALUE = 600L;

    private final GedClientFeign gedClientFeign;
    private final GedClientDocumentFeign gedClientDocumentFeign;
    private final RequestContext requestContext;

    public FileDTO urlToDownloadByKey(final String bucket, final String key, final Boolean secure, final String owner, final Boolean attachment) {
        return gedClientFeign.urlToDownloadByKey(bucket, key, secure, owner, attachment);
    }

    public byte[] thumbnailByKey(final String bucket, final String key, final Boolean secure) {
        return gedClientFeign.thumbnailByKey(bucket, key, secure);
    }

    public FileCopyDTO copyByKey(final String bucket, final String key, final Boolean secure, final String newKey) {
        return gedClientFeign.copyByKey(bucket, key, secure, newKey);
    }

    public FileDTO urlToUpload(final String bucket, final FileToUploadRequestDTO fileToUploadRequestDTO) {
        return gedClientFeign.urlToUpload(fileToUploadRequestDTO, bucket);
    }

    /**
     * Takes whatever bucket the injected RequestContext holds at call time. Every other overload
     * without a bucket delegates the same way.
     */
    public FileDTO urlToUpload(final FileToUploadRequestDTO fileToUploadRequestDTO) {
        return urlToUpload(requestContext.getBucket(), fileToUploadRequestDTO);
    }

    public byte[] thumbnailByKey(final String key, final Boolean secure) {
        return thumbnailByKey(requestContext.getBucket(), key, secure);
    }

    public FileDTO urlToDownloadByKey(final String key, final Boolean secure, final String owner, final Boolean attachment) {
        return urlToDownloadByKey(requestContext.getBucket(), key, secure, owner, attachment);
    }

    public FileCopyDTO copyByKey(final String key, final Boolean secure, final String newKey) {
        return copyByKey(requestContext.getBucket(), key, secure, newKey);
    }

    @SneakyThrows
    public FileDTO sendFileBinary(final String bucket, final FileToUploadRequestDTO fileToUploadRequestDTO, final byte[] fileBinary) {
        // The bucket goes as a query parameter and the DTO as the body. The returned URL is the
        // upload target, and its MIME type becomes the Content-Type header.
        FileDTO fileDto = gedClientFeign.urlToUpload(fileToUploadRequestDTO, bucket);
        HttpRequest.Builder httpRequestBuilder = HttpRequest.newBuilder()
                .uri(fileDto.getUrl().toURI())
                .timeout(Duration.ofSeconds(TIMEOUT_VALUE))
                .PUT(HttpRequest.BodyPublishers.ofByteArray(fileBinary))
                .header("Content-Type", fileDto.getMimeType());

        // The secure flag returned by the server, not the request DTO, decides whether the
        // encryption headers are added.
        if (fileDto.getSecure()) {
            applySecure(fileDto, httpRequestBuilder);
        }

        // A new HttpClient with default settings is built on every call.
        HttpClient client = HttpClient.newBuilder().build();
        // The response body is discarded, because only the status code is checked.
        HttpResponse<Void> response = client.send(httpRequestBuilder.build(), HttpResponse.BodyHandlers.discarding());
        // Any status but 200 fails the upload. For example, a 204 throws FileTransferException
        // with the message "Error to send file, status 204", and the FileDTO is returned only on
        // success.
        responseStatusHandling(response.statusCode(), "Error to send file, status %s", response.statusCode());

        return fileDto;
    }

    /**
     * statusCode decides the outcome, while status only fills the %s in msg. Both callers pass the
     * same value for the two parameters.
     */
    private static void responseStatusHandling(final int statusCode,
                                               final String msg,
                                               final int status) {
        if (statusCode != HttpStatus.OK.value()) {
            throw new FileTransferException(String.format(msg, status));
        }
    }

    // Server-side encryption with customer-provided key headers
    private static void applySecure(final FileDTO fileDto, final HttpRequest.Builder httpRequestBuilder) {
        httpRequestBuilder.header(SERVER_SIDE_ENCRYPTION_CUSTOMER_ALGORITHM, fileDto.getCustomerAlgorithm());
        httpRequestBuilder.header(SERVER_SIDE_ENCRYPTION_CUSTOMER_KEY, fileDto.getCustomerKey());
        httpRequestBuilder.header(SERVER_SIDE_ENCRYPTION_CUSTOMER_KEY_MD5, fileDto.getCustomerKeyMD5());
    }

    public FileDTO sendFileBinary(final FileToUploadRequestDTO fileToUploadRequestDTO, final byte[] fileBinary) {
        return sendFileBinary(requestContext.getBucket(), fileToUploadRequestDTO, fileBinary);
    }

    @SneakyThrows
    public byte[] getFileContentByKey(final String bucket, final String key, final Boolean secure, final String owner) {
        // Attachment is always true for this fetch, whatever the caller would choose elsewhere.
        FileDTO fileDTO = gedClientFeign.urlToDownloadByKey(bucket, key, secure, owner, true);
        HttpRequest.Builder httpRequestBuilder = HttpRequest.newBuilder()
                .uri(fileDTO.getUrl().toURI())
                .timeout(Duration.ofSeconds(TIMEOUT_VALUE))
                .GET();

        // As with uploads, the secure flag echoed back in the FileDTO controls the encryption
        // headers.
        if (fileDTO.getSecure()) {
            applySecure(fileDTO, httpRequestBuilder);
        }

        HttpClient httpClient = HttpClient.newBuilder().build();
        // Buffers the whole object in memory as one byte array.
        final HttpResponse<byte[]> httpResponse = httpClient
                .send(httpRequestBuilder.build(), HttpResponse.BodyHandlers.ofByteArray());

        responseStatusHandling(httpResponse.statusCode(), "Error to get file, status %s", httpResponse.statusCode());

        // The body is returned only after the status check passes.
        return httpResponse.body();
    }

    public byte[] getFileContentByKey(final String key, final Boolean secure, final String owner) {
        return getFileContentByKey(requestContext.getBucket(), key, secure, owner);
    }

    public void deleteByKey(final String bucket, final String key) {
        gedClientFeign.deleteByKey(bucket, key);
    }

    public void deleteByKey(final String key) {
        deleteByKey(requestContext.getBucket(), key);
    }

    public Boolean existsByKey(final String bucket, final String key, final Boolean secure) {
        // The endpoint answers as text. Boolean.parseBoolean yields true only for "true" in any
        // letter case, so null or any other text gives false.
        return Boolean.parseBoolean(gedClientFeign.existsByKey(bucket, key, secure));
    }

    public Boolean existsByKey(final String key, final Boolean secure) {
        return existsByKey(requestContext.getBucket(), key, secure);
    }

    public List<String> listByPrefix(final String bucket, final String prefix) {
        return gedClientFeign.listByPrefix(bucket, prefix);
    }

    public List<String> listByPrefix(final String prefix) {
        return listByPrefix(requestContext.getBucket(), prefix);
    }

    /**
     * Document operations use the second Feign client and have no bucket variant.
     */
    public DocumentSavedDTO addDocument(final DocumentDTO documentDTO) {
        return gedClientDocumentFeign.addDocument(documentDTO);
    }

    public Page<DocumentPublishableDTO> findAllPublishable(final String expression, final Pageable pageable) {
        return gedClientDocumentFeign.findAllPublishable(expression, pageable);
    }

    public void disablePublishable(final Long id, final Long idPublicationEdition, final UUID userId) {
        gedClientDocumentFeign.disablePublishable(id, idPublicationEdition, userId);
    }

}
