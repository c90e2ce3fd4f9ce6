/*
 * Exposes file-storage operations under /rest/arquivos-storage, passing every request to the one
 * injected ArquivoStorageServiceImpl and wrapping its result in a ResponseEntity. The handlers
 * form groups: reading, creating, updating and deleting file records by id; endpoints that return
 * ArquivoUrl values for single uploads, multipart uploads and downloads; and two
 * cloud-configuration queries. Beyond the service reference the controller keeps no state. Its
 * only logic of its own is choosing a ContentType, turning the numeric tipo into a
 * TipoArquivoStorageEnum, and fixing the ContentDisposition that separates a download from an
 * inline display.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentDisposition;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.di.domain.HashArquivosCloudConfig;
import br.com.ralronex.di.domain.shared.TipoArquivoStorageEnum;
import br.com.ralronex.di.service.ArquivoStorageServiceImpl;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartAbortRequestDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartFinalizarRequestDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartUploadRequestDTO;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "/rest/arquivos-storage")
public class ArquivoStorageResource {

    /**
     * Every handler uses this one service, set once through the constructor.
     */
    private final ArquivoStorageServiceImpl arquivoStorageService;

    public ArquivoStorageResource(final ArquivoStorageServiceImpl arquivoStorageService) {
        this.arquivoStorageService = arquivoStorageService;
    }

    @GetMapping(value = "/{id}")
    public ResponseEntity<ArquivoDTO> findOne(@PathVariable("id") final Long id) {
        return ResponseEntity.ok(this.arquivoStorageService.findOne(id));
    }

    @GetMapping(value = "/{id}/with-content")
    public ResponseEntity<ArquivoDTO> findOneWithContent(@PathVariable("id") final Long id) {
        return ResponseEntity.ok(this.arquivoStorageService.findOneWithContent(id));
    }

    @GetMapping(value = "/url/upload")
    public ResponseEntity<ArquivoUrl> getUrlUpload(@RequestParam final Modulo modulo,
                                                   @RequestParam final String filePath,
                                                   @RequestParam final String fileName,
                                                   @RequestParam final String contentType) {
        // Set by exactly one of the two branches below, so it always holds a value when it reaches
        // the service.
        ContentType contentTypeArquivo;

        // StringUtils.isEmpty is true for null or "". The parameter is required, so a request with
        // no contentType at all is rejected before this point, but an empty one such as
        // contentType= with fileName=relatorio.pdf is not. That request takes the first branch,
        // and the type is derived from the file name's extension.
        if (StringUtils.isEmpty(contentType)) {
            contentTypeArquivo = ContentType.fromExtension(fileName);
        } else {
            contentTypeArquivo = ContentType.fromType(contentType);
        }

        return ResponseEntity.ok(arquivoStorageService.getUrlUpload(modulo, filePath, fileName, contentTypeArquivo));
    }

    @GetMapping(value = "/url/upload-unico")
    public ResponseEntity<ArquivoUrl> getUrlUploadUnico(@RequestParam final Long tipo,
                                                        @RequestParam final String fileName,
                                                        @RequestParam final String contentType) {
        // fromValue returns null for a tipo it does not know, and the Optional turns that null
        // into RestException.notFound instead of handing a null enum to the service.
        final TipoArquivoStorageEnum tipoArquivoStorage = Optional.ofNullable(TipoArquivoStorageEnum
                .fromValue(tipo))
                .orElseThrow(RestException::notFound);
        // The raw contentType goes straight to ContentType.fromType, without the extension
        // fallback that getUrlUpload applies.
        return ResponseEntity
                .ok(arquivoStorageService.getUrlUploadUnico(tipoArquivoStorage, fileName,
                        ContentType.fromType(contentType)));
    }

    /**
     * Multipart upload is spread over three endpoints, each passing its request DTO to the service
     * unchanged: this one returns a list of ArquivoMultipartUrl, complete returns one ArquivoUrl,
     * and abort returns nothing.
     */
    @PostMapping(value = "/url/upload-multipart")
    public ResponseEntity<List<ArquivoMultipartUrl>> getUrlsMultipartUpload(
            @RequestBody final ArquivoMultipartUploadRequestDTO request) {
        return ResponseEntity.ok(arquivoStorageService.getUrlsMultipartUpload(request));
    }

    @PostMapping(value = "/url/upload-multipart/complete")
    public ResponseEntity<ArquivoUrl> completeMultipartUpload(
            @RequestBody final ArquivoMultipartFinalizarRequestDTO request) {
        return ResponseEntity.ok(arquivoStorageService.finalizarMultipartUpload(request));
    }

    @PostMapping(value = "/url/upload-multipart/abort")
    public ResponseEntity<Void> abortMultipartUpload(@RequestBody final ArquivoMultipartAbortRequestDTO request) {
        // The service call runs first, so an exception it throws replaces the 204 No Content
        // response.
        arquivoStorageService.abortarMultipartUpload(request);
        return ResponseEntity.noContent().build();
    }

    @GetMapping(value = "/url/download")
    public ResponseEntity<ArquivoUrl> getUrlDownload(@RequestParam final String fullPath,
                                                     @RequestParam final String fileName,
                                                     @RequestParam(required = false) final String tenant) {
        // tenant is optional and is passed as null when absent; ATTACHMENT marks the URL as a
        // download.
        return ResponseEntity.ok(arquivoStorageService.getUrlDownload(fullPath, fileName, tenant,
                ContentDisposition.ATTACHMENT));
    }

    @GetMapping(value = "/url/display")
    public ResponseEntity<ArquivoUrl> getUrlDisplay(@RequestParam final String fullPath,
                                                    @RequestParam final String fileName) {
        // Uses the service overload that takes no tenant, with INLINE disposition, so the file is
        // shown rather than saved.
        return ResponseEntity.ok(arquivoStorageService.getUrlDownload(fullPath, fileName,
                ContentDisposition.INLINE));
    }

    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<ArquivoDTO> create(@Valid @RequestBody final ArquivoDTO arquivo) {
        return ResponseEntity.ok(arquivoStorageService.create(arquivo));
    }

    /**
     * Handles multipart requests carrying an "arquivo" part with the record and a "file" part with
     * the bytes; an IOException from reading the upload propagates out of the handler.
     */
    @PostMapping(consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    public ResponseEntity<ArquivoDTO> createWithFile(@RequestPart("arquivo") final ArquivoDTO arquivo,
                                                     @RequestPart("file") final MultipartFile file) throws IOException {
        return ResponseEntity.ok(arquivoStorageService.createWithFile(arquivo, file));
    }

    @PutMapping(value = "/{id}")
    public ResponseEntity<ArquivoDTO> update(@PathVariable("id") final Long id,
                                             @RequestBody final ArquivoDTO arquivo) {
        return ResponseEntity.ok(arquivoStorageService.update(id, arquivo));
    }

    @DeleteMapping(value = "/{id}")
    public ResponseEntity<Boolean> update(@PathVariable("id") final Long id) {
        // The body is always true, because a failed delete leaves by an exception before the
        // return is reached.
        arquivoStorageService.delete(id);
        return ResponseEntity.ok(true);
    }

    @GetMapping(value = "/utilizaCloud")
    public ResponseEntity<Boolean> getUtilizaCloud() {
        return ResponseEntity.ok(arquivoStorageService.utilizaCloud());
    }

    @GetMapping(value = "/atualizaConfigCloud")
    public ResponseEntity<HashArquivosCloudConfig> getAtualizaConfigCloud() {
        // Returns the HashArquivosCloudConfig that the service produces.
        return ResponseEntity.ok(arquivoStorageService.atualizaConfigCloud());
    }

}
