/*
 * Serves report endpoints under /api/report on top of CrudResource for Report entities with Long
 * ids. Each endpoint reaches ReportService through getService, which casts the inherited service,
 * so the injected bean must be a ReportService or every call fails with ClassCastException. Report
 * generation and the user-module listing both take PDF bytes from the service and write them
 * straight into the servlet response. The upload endpoint wraps a multipart file in an
 * ArquivoNovoRequest bound to the current tenant and returns the stored file's full path.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.arquivos.domain.Arquivo;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.core.utils.web.ResponseUtils;
import br.com.ralronex.di.domain.Report;
import br.com.ralronex.di.dto.ReportExecutionRequest;
import br.com.ralronex.di.service.ReportService;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import lombok.NoArgsConstructor;
import lombok.SneakyThrows;

import org.springframework.data.domain.Pageable;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/report")
@NoArgsConstructor
public class ReportResource extends CrudResource<Report, Long>{

    /**
     * Narrows the inherited service so the endpoints can call ReportService's own methods; the
     * cast is checked on every call, not once at startup.
     */
    @Override
    public ReportService getService() {
        return (ReportService) super.getService();
    }

    /**
     * Generates report reportId as a PDF. The body is optional: with one, its parameters go to the
     * three-argument service overload; without one, the two-argument overload runs. Pageable
     * reaches the service in both cases.
     */
    @PostMapping("/{reportId}/gerar")
    public void impressao(@RequestBody(required = false) ReportExecutionRequest request, @PathVariable Long reportId, Pageable pageable, HttpServletResponse httpServletResponse) throws IOException {
        byte[] arquivoImpressao;
        if (Objects.nonNull(request)){
            arquivoImpressao = getService().impressaoAnexo(reportId, request, pageable);
        } else {
            arquivoImpressao = getService().impressaoAnexo(reportId, pageable);
        }

        // The report id as a string becomes the name given to the written PDF, so report 42 is
        // sent as "42".
        ResponseUtils.writePdfToResponse(httpServletResponse, arquivoImpressao, reportId.toString());
    }

    /**
     * Faz o upload do arquivo JASPER.
     *
     * @param file arquivo jasper enviado
     */
    @SneakyThrows
    @PostMapping(value = "/arquivo/jasper", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    public ResponseEntity<String> createJasperFile(@RequestParam("files") MultipartFile file){

                //Retrieve tenant from TenantContextHolder
                Tenant tenant = Tenant.create(TenantContextHolder.getCurrentTenantId());
                // Builds the upload for the tenant read from TenantContextHolder, under
                // Modulo.OXY_PAINEL and TEXT_PLAIN. The client's original file name serves as both
                // name and path. getBytes reads the whole upload into memory, and @SneakyThrows
                // rethrows its IOException unchecked.
                ArquivoNovoRequest arquivoNovoRequest = ArquivoNovoRequest.builder(tenant, Modulo.OXY_PAINEL)
                        .contentType(ContentType.TEXT_PLAIN)
                        .content(new ByteArrayInputStream(file.getBytes()))
                        .fileName(file.getOriginalFilename())
                        .filePath(file.getOriginalFilename())
                        .build();

                Arquivo response = this.getService().saveJasperFile(arquivoNovoRequest);
                // Answers 201 Created with an empty Location URI, and the saved file's full path
                // as the body.
                return ResponseEntity.created(URI.create(""))
                        .body(response.getFullPath());

    }


    /**
     * All four filters are optional and go to the service unchanged, so a missing one arrives as
     * null. The result is always written under the name ModulosPorUsuario.pdf.
     */
    @GetMapping("/usuarios/modulos")
    public void modulosPorUsuario(@RequestParam(value = "nome", required = false) String nome,
                                  @RequestParam(value = "usuario", required = false) String usuario,
                                  @RequestParam(value = "ativo", required = false) String ativo,
                                  @RequestParam(value = "modulo", required = false) Long modulo,
                                  HttpServletResponse httpServletResponse) throws IOException {
        byte[] relatorio = getService().impressaoUsuariosModulos(nome, usuario, ativo, modulo);
        ResponseUtils.writePdfToResponse(httpServletResponse, relatorio, "ModulosPorUsuario.pdf");
    }


}
