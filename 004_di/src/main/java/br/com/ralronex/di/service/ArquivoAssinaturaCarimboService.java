/*
 * Stamps a stored PDF with either an image or a text, signed with the logged-in entity's default
 * certificate, and writes the result back to the file record. For an image stamp, the image comes
 * from a selected AssinaturaDigital that must be of type ASSINATURA_ELETRONICA and must carry
 * binary content. For a text stamp, only the text, the position and the page are needed. Both
 * paths check that the entity has a certificate and build a PdfSigner with the entity's name and
 * state. They read the PDF from storage by its full path, sign at the given position and page, and
 * save through ArquivoAssinaturaUtils.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentDisposition;
import br.com.ralronex.di.domain.CertificadoDigital;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.dto.assinatura.AssinaturaCarimboDTO;
import br.com.ralronex.di.domain.dto.assinatura.AssinaturaTextoDTO;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.ArquivoContent;
import br.com.ralronex.di.domain.shared.AssinaturaDigital;
import br.com.ralronex.di.domain.shared.TipoAssinatura;
import br.com.ralronex.di.repository.Arquivos;
import br.com.ralronex.di.utils.ArquivoAssinaturaUtils;
import br.com.ralronex.utils.pdf.sign.PdfSigner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateExpiredException;
import java.util.Objects;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ArquivoAssinaturaCarimboService  {

    private final Arquivos arquivos;
    private final ArquivoStorageServiceImpl arquivoStorageService;
    private final AssinaturaDigitalService assinaturaDigitalService;
    private final ArquivoAssinaturaUtils arquivoAssinaturaUtils;
    private final EntidadeService entidadeService;

    /**
     * Assina um arquivo usando uma imagem como carimbo
     *
     * @param dto
     */
    @SneakyThrows
    public void assinarComCarimbo(AssinaturaCarimboDTO dto) {

        // The stamp is validated before the file is looked up, so a wrong signature type fails
        // without any storage call.
        AssinaturaDigital assinaturaDigital = getAssinaturaDigitalTipoCarimbo(dto.getIdCarimbo());
        Arquivo arquivoEntity = arquivos.getOne(dto.getIdArquivo());
        ArquivoUrl arquivoUrl = arquivoStorageService.getUrlDownload(arquivoEntity.getFullPath(), arquivoEntity.getNome(),ContentDisposition.ATTACHMENT);

        // posX and posY are unboxed here; a null coordinate in the DTO throws
        // NullPointerException.
        assinarDocumentoComCarimbo(dto.getPage(), arquivoEntity, arquivoUrl, assinaturaDigital.getArquivo().getContent().getBinary(),
            assinaturaDigital.getArquivo().getNome(), dto.getPosX().floatValue(), dto.getPosY().floatValue());
    }

    /**
     * Assina um arquivo usando um texto como carimbo
     *
     * @param dto
     */
    @SneakyThrows
    public void assinarComTexto(AssinaturaTextoDTO dto) {

        Arquivo arquivoEntity = arquivos.getOne(dto.getIdArquivo());
        ArquivoUrl arquivoUrl = arquivoStorageService.getUrlDownload(arquivoEntity.getFullPath(), arquivoEntity.getNome(),ContentDisposition.ATTACHMENT);

        assinarDocumentoComTexto(arquivoEntity, arquivoUrl, dto.getTexto(), dto.getPosX().floatValue(),  dto.getPosY().floatValue(), dto.getPage());
    }

    protected AssinaturaDigital getAssinaturaDigitalTipoCarimbo(Long idCarimbo) {
        AssinaturaDigital assinaturaDigital = assinaturaDigitalService.findOne(idCarimbo);

        // Image stamps are stored as ASSINATURA_ELETRONICA; any other type is refused as not being
        // a stamp.
        if (!assinaturaDigital.getTipoAssinatura().equals(TipoAssinatura.ASSINATURA_ELETRONICA)) {
            throw new IllegalArgumentException("A assinatura selecionada não é do tipo Carimbo");
        }

        // Empty placeholders turn a missing arquivo or content into a null binary, so both cases
        // reach the single check below instead of throwing NullPointerException.
        ArquivoContent content = Optional.ofNullable(
            Optional.ofNullable(assinaturaDigital.getArquivo()).orElse(new Arquivo()).getContent()
        ).orElse(new ArquivoContent());

        if (Objects.isNull(content.getBinary())) {
            throw new IllegalArgumentException("Não foi possível obter o carimbo");
        }

        return assinaturaDigital;
    }

    /**
     * Assina o arquivo utilizando o carimbo configurado nos parâmetros
     * O carimbo é a imagem que será adicionada no PDF
     * @param arquivoEntity
     * @param arquivoUrl
     * @param carimbo
     * @param arquivoNome
     */

    protected void assinarDocumentoComCarimbo(Integer page, Arquivo arquivoEntity, ArquivoUrl arquivoUrl, byte[] carimbo, String arquivoNome, Float posX, Float posY) throws IOException, CertificateExpiredException {
        byte[] pdfOutput;

        Entidade entidade = entidadeService.getObjetoEntidadeLogada();

        // Must run before the builder, which dereferences entidade.getCertificado() several times.
        validaCertificadoEntidade(entidade);

        // Unlike the A1 flow, the keystore is the entity's default certificate; the chosen
        // signature supplies only the image. The owner UUID must be non-null or toString throws.
        CertificadoDigital certificadoDigital = CertificadoDigital.builder()
            .usuario(arquivoEntity.getUsuario().toString())
            .password(entidade.getCertificado().getSenha())
            .arquivo(new ByteArrayInputStream(entidade.getCertificado().getArquivo().getContent().getBinary()))
            .alias(
                entidade.getCertificado().getNome()
            )
            .build();

        // A missing city or UF is replaced by an empty object so the signer still receives a
        // location value.
        Cidade cidade = Optional.ofNullable(entidade.getCidade())
            .orElse(new Cidade());

        UF uf = Optional.ofNullable(cidade.getUf())
            .orElse(new UF());

        PdfSigner pdfSign = new PdfSigner(
            certificadoDigital.getArquivo(),
            certificadoDigital.getPassword(),
            certificadoDigital.getAlias(),
            certificadoDigital.getUsuario(),
            entidade.getNome(),
            uf.getDescricao()
        );

        // Turning on showImage with the image bytes and name makes the signer draw the stamp at
        // posX, posY on the given page.
        pdfSign.setImage(carimbo);
        pdfSign.setImageName(arquivoNome);
        pdfSign.setShowImage(Boolean.TRUE);

        // Only the URL's full path is used; the bytes come straight from storage rather than
        // through the signed URL, and the stream is closed after reading.
        try (InputStream bytes = arquivoStorageService.buscarArquivo(arquivoUrl.getFullPath()).getContent()) {
            pdfOutput = pdfSign.signPdf(IOUtils.toByteArray(bytes), posX, posY, page);
        }

        // Overwrites the file record with the stamped and signed PDF.
        arquivoAssinaturaUtils.createOrUpdateFile(arquivoEntity, pdfOutput);
    }

    /**
     * Valida se a entidade logada possui certificado
     * @param entidade
     */
    protected void validaCertificadoEntidade(Entidade entidade) {
        // A null certificate stops both stamp flows with a message naming the entity.
        if (Objects.isNull(entidade.getCertificado()))
            throw new IllegalArgumentException(String.format("Certificado padrão não encontrado para a entidade %s", entidade.getNome()));
    }


    /**
     * Assina o arquivo informando um label
     *
     * @param arquivo
     * @param arquivoUrl
     * @param text
     * @param pageNum
     */
    protected void assinarDocumentoComTexto(Arquivo arquivo, ArquivoUrl arquivoUrl, String text, Float posX, Float posY, Integer pageNum) throws IOException, CertificateExpiredException {
        byte[] pdfOutput;

        Entidade entidade = entidadeService.getObjetoEntidadeLogada();
        // The same entity-certificate precondition as the image flow, checked before the builder
        // dereferences it.
        validaCertificadoEntidade(entidade);

        // Identical certificate setup to the image flow: entity keystore, password and name, with
        // the file owner's UUID as usuario.
        CertificadoDigital certificadoDigital = CertificadoDigital.builder()
            .usuario(arquivo.getUsuario().toString())
            .password(entidade.getCertificado().getSenha())
            .arquivo(new ByteArrayInputStream(entidade.getCertificado().getArquivo().getContent().getBinary()))
            .alias(
                entidade.getCertificado().getNome()
            )
            .build();

        Cidade cidade = Optional.ofNullable(entidade.getCidade())
            .orElse(new Cidade());

        UF uf = Optional.ofNullable(cidade.getUf())
            .orElse(new UF());

        PdfSigner pdfSign = new PdfSigner(
            certificadoDigital.getArquivo(),
            certificadoDigital.getPassword(),
            certificadoDigital.getAlias(),
            certificadoDigital.getUsuario(),
            entidade.getNome(),
            uf.getDescricao()
        );

        // showText with signatureText makes the signer render the given text as the visible stamp
        // instead of an image.
        pdfSign.setShowText(Boolean.TRUE);
        pdfSign.setSignatureText(text);

        // Reads the PDF by full path from storage and signs on pageNum at the given coordinates.
        try (InputStream bytes = arquivoStorageService.buscarArquivo(arquivoUrl.getFullPath()).getContent()) {
            pdfOutput = pdfSign.signPdf(IOUtils.toByteArray(bytes), posX, posY, pageNum);
        }
        arquivoAssinaturaUtils.createOrUpdateFile(arquivo, pdfOutput);
    }

}
