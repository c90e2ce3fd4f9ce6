/*
 * Serves one GET endpoint that finds the stored files of type ASYNC_GENERATED for a requested
 * finalidade and returns each file's name with a signed download URL. tipoArquivoService resolves
 * the file type, arquivoService loads the matching records, and arquivoStorageService builds one
 * URL per record. logAcessoApiGeoService then records the request URI and status. Two failures, no
 * files found and an exception while building URLs, are raised as EloGeoIntegrationException, and
 * the local handler turns that exception into a 500 ErrorResponse and logs the access with that
 * status. A request that ends normally or through that exception therefore writes one access-log
 * entry.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentDisposition;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.TipoArquivo;
import br.com.ralronex.di.exception.EloGeoIntegrationException;
import br.com.ralronex.di.service.ArquivoServiceImpl;
import br.com.ralronex.di.service.ArquivoStorageServiceImpl;
import br.com.ralronex.di.service.LogAcessoApiGeoService;
import br.com.ralronex.di.service.TipoArquivoService;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoResponseDTO;
import br.com.ralronex.unico.client.dto.ErrorResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@AllArgsConstructor
@RestController
@RequestMapping("/rest/geofileslinksdownload")
public class GeoFilesLinksResource {

    /**
     * Collaborators are set through the Lombok all-args constructor; the handler methods only read
     * them.
     */
    private ArquivoServiceImpl arquivoService;
    private TipoArquivoService tipoArquivoService;
    private ArquivoStorageServiceImpl arquivoStorageService;
    private LogAcessoApiGeoService logAcessoApiGeoService;

    @GetMapping("links-files")
    @Operation(
        summary = "Retorna os links registrados para download dos arquivos das view utilizadas pelo Geo!",
        description = "Retorna um Array com os Links para Download das arquivos do Geo.",
        responses = {
            @ApiResponse(
                description = "Success",
                responseCode = "200",
                content = @Content(
                    mediaType = MediaType.APPLICATION_JSON_VALUE,
                    schema = @Schema(implementation = ArquivoResponseDTO.class))),
            @ApiResponse(
                description = "Internal error",
                responseCode = "500",
                content = @Content(
                    mediaType = MediaType.APPLICATION_JSON_VALUE,
                    schema = @Schema(implementation = ErrorResponse.class))),
        })
    public ResponseEntity<List<ArquivoResponseDTO>> getLinkFiles(@RequestParam("finalidade") String finalidade, HttpServletRequest request) {

        // The file type is fixed, so only the finalidade query parameter changes which records
        // come back.
        final TipoArquivo tipoArquivo = tipoArquivoService.findByTipo(TipoArquivoEnum.ASYNC_GENERATED);

        log.info("Inicinando busca do arquivos asyncronos. Finalidade: {}", finalidade);
        List<Arquivo> arquivos = arquivoService.findArquivoPorTipoArquivoAndFinalidade(tipoArquivo, finalidade);
        
        // An empty result is treated as an error rather than an empty array, so the client gets a
        // 500 whose message names the finalidade.
        if (arquivos.isEmpty()) {
            log.error("Nenhum arquivo encontrado para a finalidade: {}", finalidade);
            throw new EloGeoIntegrationException(HttpStatus.INTERNAL_SERVER_ERROR, "Nenhum arquivo encontrado para a finalidade: " + finalidade);
        }

        log.info("Iniciando a criação do responseDTO");
        List<ArquivoResponseDTO> arquivoResponse;
        // The try wraps the whole stream, so a failure on any one file aborts the response and no
        // partial list is returned; the full exception is logged here, but the client only sees a
        // generic message.
        try {
            arquivoResponse = arquivos.stream()
                .map(arquivo -> {
                    // The record's full path and name are passed with ATTACHMENT disposition, and
                    // only the signed URL from the result is kept in the DTO.
                    ArquivoUrl arquivoUrl = arquivoStorageService.getUrlDownload(arquivo.getFullPath(), arquivo.getNome(), ContentDisposition.ATTACHMENT);
                    return ArquivoResponseDTO.builder()
                        .nome(arquivo.getNome())
                        .urlSigned(arquivoUrl.getUrlAssinada())
                        .build();
                })
                .collect(Collectors.toList());
        } catch (Exception ex) {
            log.error("Erro ao processar os arquivos para a finalidade {}: {}", finalidade, ex.getMessage(), ex);
            throw new EloGeoIntegrationException(HttpStatus.INTERNAL_SERVER_ERROR, "Erro ao processar os arquivos para a finalidade: " + finalidade);
        }

        // The access is logged only after every URL was built, so a successful entry means the
        // whole list was produced.
        createLogApiAccess(request, HttpStatus.OK);
        return ResponseEntity.ok(arquivoResponse);
    }

    /**
     * getRequestURI excludes the query string, so the logged entry does not include the finalidade
     * value.
     */
    private void createLogApiAccess(HttpServletRequest request, HttpStatus status) {
        logAcessoApiGeoService.createLogAcessoApiGeo(request.getRequestURI(), status.toString());
    }

    /**
     * The body carries the exception's own status text, but both the HTTP status and the logged
     * status are fixed at 500 whatever ex.getStatus() holds.
     */
    @ExceptionHandler(EloGeoIntegrationException.class)
    public ResponseEntity<ErrorResponse> handleException(EloGeoIntegrationException ex, HttpServletRequest request) {
        ErrorResponse errorResponse = new ErrorResponse(ex.getStatus().toString(), ex.getMessage());
        createLogApiAccess(request, HttpStatus.INTERNAL_SERVER_ERROR);
        return new ResponseEntity<>(errorResponse, HttpStatus.INTERNAL_SERVER_ERROR);
    }
}
