/*
 * REST endpoints for Arquivo under /rest/arquivos: lookup by a list of ids, upload, download, PDF
 * and text previews with their dimensions, adding an authenticity code, marking as signed, and a
 * photo lookup by person. Entities are loaded and saved through AbstractController's
 * getCrudService or through ArquivoServiceImpl. File bytes come from two sources: the binary held
 * on the entity (upload, download, signature preview) or the storage service, read by path (PDF
 * previews, authenticity code). @SneakyThrows on most handlers lets checked IO and PDF exceptions
 * escape undeclared.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.arquivos.domain.response.ArquivoContent;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.utils.web.ResponseUtils;
import br.com.ralronex.di.domain.PDFDetails;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.AssinaturaDigital;
import br.com.ralronex.di.repository.Arquivos;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.ArquivoServiceImpl;
import br.com.ralronex.di.service.ArquivoStorageServiceImpl;
import br.com.ralronex.di.service.AssinaturaDigitalService;
import br.com.ralronex.di.utils.ArquivoAssinaturaUtils;
import br.com.ralronex.unico.client.dto.EloArquivoContentDTO;
import br.com.ralronex.utils.pdf.sign.PdfSignerUtil;
import br.com.ralronex.utils.pdf.sign.PdfStamper;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

@RestController
@RequestMapping("/rest/arquivos")
public class ArquivoResource extends AbstractController<Arquivo, Long> {

    private final ObjectMapper mapper;
    private final ArquivoStorageServiceImpl storage;
    private final AssinaturaDigitalService assinaturaDigitalService;
    private final Arquivos arquivos;
    private final ArquivoServiceImpl arquivoService;
    /**
     * Read from ralronex.arquivo.tamanhomaximo and returned as is by getTamanhoMaximo.
     */
    private final Integer tamanhoMaximo;

    /**
     * Constructor injection: Spring refuses to create the bean when the
     * ralronex.arquivo.tamanhomaximo placeholder cannot be resolved.
     */
    public ArquivoResource(ObjectMapper mapper, ArquivoStorageServiceImpl storage,
                           AssinaturaDigitalService assinaturaDigitalService, Arquivos arquivos,
                           ArquivoServiceImpl arquivoService,
                           @Value("${ralronex.arquivo.tamanhomaximo}") Integer tamanhoMaximo) {
        this.mapper = mapper;
        this.storage = storage;
        this.assinaturaDigitalService = assinaturaDigitalService;
        this.arquivos = arquivos;
        this.arquivoService = arquivoService;
        this.tamanhoMaximo = tamanhoMaximo;
    }

    @GetMapping("ids")
    public ResponseEntity<List<Arquivo>> getByIdIn(@RequestParam(name = "id") List<Long> ids) {
        if (Objects.isNull(ids)) {
            return ResponseEntity.ok(new ArrayList<>());
        }
        return ResponseEntity.ok(arquivos.findByIdIn(ids));
    }

    @GetMapping("/tamanho-maximo")
    public ResponseEntity<Integer> getTamanhoMaximo() {
        return ResponseEntity.ok(tamanhoMaximo);
    }

    @GetMapping("/search-not-other-solicitacoes")
    public ResponseEntity<Page<Arquivo>> findAllWithMovimento(@RequestParam(value = "search", required = false) String search, Pageable pageable) {
        return ResponseEntity.ok(arquivoService.findByRsqlAndNotInOtherSolicitacao(search, pageable));
    }

    @SneakyThrows
    @GetMapping("/download/{id}")
    public void download(@PathVariable("id") Long id, HttpServletResponse response) {
        Arquivo arquivo = getCrudService().findOne(id);
        // The three checks short-circuit in order, so content is read only once arquivo is
        // non-null and binary only once content is. Any null answers 404.
        if (!Objects.nonNull(arquivo)
                || !Objects.nonNull(arquivo.getContent())
                || !Objects.nonNull(arquivo.getContent().getBinary()))
            throw RestException.notFound("File not found!");

        // Streams the binary kept on the entity itself, not the copy in storage, under the
        // entity's name.
        ResponseUtils.writePdfToResponse(response, arquivo.getContent().getBinary(), arquivo.getNome());
    }

    @SneakyThrows
    @PostMapping(consumes = {MediaType.MULTIPART_FORM_DATA_VALUE})
    public ResponseEntity<Long> addFile(@RequestParam("files") MultipartFile file,
                                        @RequestParam("dataCriacao") String dataCriacao, Authentication authentication) {

        Arquivo arquivo = new Arquivo();
        // dataCriacao goes through Jackson's LocalDate conversion, so the accepted format depends
        // on the mapper's modules. Text it cannot convert raises IllegalArgumentException.
        arquivo.setDataCriacao(mapper.convertValue(dataCriacao, LocalDate.class));
        arquivo.setNome(file.getOriginalFilename());
        // Relies on a new Arquivo already holding a content object; the whole upload is kept in
        // memory on the entity.
        arquivo.getContent().setBinary(file.getBytes());
        // The Location header and body read arquivo.getId() after this call, so save must set the
        // id on this same instance.
        getCrudService().save(arquivo, authentication);
        // Answers 201 with a Location built from the request URL and the id as body: POST
        // /rest/arquivos saved as id 42 gives /rest/arquivos/42.
        return ResponseEntity.created(ServletUriComponentsBuilder
                .fromCurrentRequest()
                .path("/{id}")
                .buildAndExpand(arquivo.getId()).toUri()).body(arquivo.getId());
    }

    @SneakyThrows
    @GetMapping(path = "previewpdfdetails")
    public ResponseEntity<PDFDetails> carregarPreviaArquivoDetalhes(@RequestParam("idArquivo") Long idArquivo,
                                                                    @RequestParam("page") Integer page) {
        Arquivo arquivo = getCrudService().findOne(idArquivo);
        // Reads the original file path (getFullPathOriginal) fully into memory, while previewpdf
        // renders from getFullPath. Details and image therefore come from different stored paths.
        byte[] pdf = IOUtils.toByteArray(storage.buscarArquivo(arquivo.getFullPathOriginal()).getContent());
        PdfStamper pdfStamper = PdfStamper.builder().pdfInput(pdf).build();
        // Width, height and rotation describe the requested page; the page count covers the whole
        // document.
        PDFDetails pdfDetails = new PDFDetails(pdfStamper.getPdfWidth(page), pdfStamper.getPdfHeight(page),
                pdfStamper.isPdfRotate(page), pdfStamper.getPdfTotalPages());
        return ResponseEntity.ok(pdfDetails);
    }

    @SneakyThrows
    @GetMapping(path = "previewpdf")
    public ResponseEntity<byte[]> carregarPreviaArquivoPdf(@RequestParam("idArquivo") Long idArquivo,
                                                           @RequestParam("page") Integer page) {
        Arquivo arquivo = getCrudService().findOne(idArquivo);
        // Renders only the requested page of the file stored at getFullPath and returns the image
        // bytes.
        byte[] pdf = IOUtils.toByteArray(storage.buscarArquivo(arquivo.getFullPath()).getContent());
        return ResponseEntity.ok(PdfStamper.builder().pdfInput(pdf).build().getPageAsImage(page));
    }

    @SneakyThrows
    @GetMapping(path = "previewpng")
    public ResponseEntity<byte[]> carregarPreviaArquivoPng(@RequestParam("idAssinatura") Long id) {
        // idAssinatura is an AssinaturaDigital id. The bytes returned are the binary of the
        // Arquivo attached to that signature, read from the entity and not from storage.
        AssinaturaDigital arquivo = assinaturaDigitalService.findOne(id);
        return ResponseEntity.ok(arquivo.getArquivo().getContent().getBinary());
    }

    @SneakyThrows
    @GetMapping(path = "previewtexto")
    public ResponseEntity<byte[]> carregarPreviaTextoPng(@RequestParam("texto") String texto,
                                                         @RequestParam(value = "font", required = false) Optional<String> font,
                                                         @RequestParam(value = "fontSize", required = false) Optional<Integer> fontSize) {
        // An absent font or fontSize arrives as an empty Optional and is passed on as is; no PDF
        // input is given to the builder.
        return ResponseEntity.ok(PdfStamper.builder().build().getTextAsImage(texto, fontSize, font));
    }

    @SneakyThrows
    @GetMapping(path = "previewtextodetails")
    public ResponseEntity<PDFDetails> carregarPreviaTextoPngDetails(@RequestParam("texto") String texto,
                                                                    @RequestParam(value = "font", required = false) Optional<String> font,
                                                                    @RequestParam(value = "fontSize", required = false) Optional<Integer> fontSize) {
        PdfStamper pdfStamper = PdfStamper.builder().build();
        pdfStamper.getTextAsImage(texto, fontSize, font);
        // Width depends on the text, font size and font, height only on font size and font.
        // Rotation and page count are null because no PDF is involved.
        PDFDetails pdfDetails = new PDFDetails(PdfSignerUtil.getTextAsImageWidth(texto, fontSize, font),
                PdfSignerUtil.getTextAsImageHeight(fontSize, font), null, null);
        return ResponseEntity.ok(pdfDetails);
    }

    @SneakyThrows
    @PostMapping(path = "arquivo-autenticidade")
    public ResponseEntity<Void> adicionarCodigoAutenticidadeIfNotPresent(@RequestParam("id") Long idArquivo) {
        Arquivo arquivo = arquivoService.findOne(idArquivo);
        // Only files without a codigoAutenticidade are stamped; otherwise nothing is read or
        // written, and the call still answers 200.
        if (Objects.isNull(arquivo.getCodigoAutenticidade())) {
            ArquivoContent content = storage.buscarArquivo(arquivo.getFullPath());
            // The current stored bytes are read first because the code is added to them.
            byte[] autenticidade = arquivoService.adicionarCodigoAutenticidade(arquivo, IOUtils.toByteArray(content.getContent()));
            // Overwrites the stored file as PDF at its existing full path, using the trimmed name,
            // the directory from ArquivoAssinaturaUtils.getFilePath and the file's module.
            storage.updateArquivo(ContentType.APPLICATION_PDF.getValue(), new ByteArrayInputStream(autenticidade), arquivo.getNome().trim(),
                    ArquivoAssinaturaUtils.getFilePath(arquivo), arquivo.getFullPath(), arquivo.getModulo());
        }
        return ResponseEntity.ok().build();
    }

    @PostMapping(path = "mark-signed/{id}")
    public ResponseEntity<Void> markAsSigned(@PathVariable("id") Long idArquivo) {
        arquivoService.markAsSigned(idArquivo);
        return ResponseEntity.ok().build();
    }

    @GetMapping(path = "/foto/{pessoaId}")
    public ResponseEntity<EloArquivoContentDTO> getFotoByPessoaId(@PathVariable("pessoaId") Long pessoaId) {
        // Returns the service's DTO for the person as given, with status 200.
        return ResponseEntity.ok(arquivoService.getFotoByPessoaId(pessoaId));
    }
}
