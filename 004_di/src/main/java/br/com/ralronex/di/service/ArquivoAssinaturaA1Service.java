/*
 * Signs a stored PDF with an A1 digital certificate and writes the signed bytes back over the file
 * record. assinar resolves the file and its owner, and gets a signed download URL from storage. It
 * builds the certificate from the chosen AssinaturaDigital's stored keystore bytes, password and
 * name. It then downloads the PDF, signs it through assinarPDF and hands the result to
 * ArquivoAssinaturaUtils. The signature location comes from the logged-in entity's city and state.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentDisposition;
import br.com.ralronex.di.domain.CertificadoDigital;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.dto.assinatura.AssinaturaCertificadoA1DTO;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.AssinaturaDigital;
import br.com.ralronex.di.repository.Arquivos;
import br.com.ralronex.di.utils.ArquivoAssinaturaUtils;
import br.com.ralronex.utils.pdf.sign.PdfSigner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ArquivoAssinaturaA1Service  {

    private final Arquivos arquivos;
    private final ArquivoStorageServiceImpl arquivoStorageService;
    private final AssinaturaDigitalService assinaturaDigitalService;
    private final ArquivoAssinaturaUtils arquivoAssinaturaUtils;
    private final EntidadeService entidadeService;

    /**
     * Assina um arquivo utilizando certificado digital
     *
     * @param dto
     */
    public void assinar(AssinaturaCertificadoA1DTO dto) throws IOException {

        Arquivo arquivo = arquivos.getOne(dto.getIdArquivo());
        UUID usuario = arquivo.getUsuario();

        // Used only as a null check; the file's owner UUID becomes the certificate's usuario, so a
        // file without an owner is rejected before any download.
        Optional.ofNullable(usuario)
            .orElseThrow(() -> new IllegalArgumentException(String.format("Não foi encontrado o usuário para o Arquivo %s-%s",
                arquivo.getId(), arquivo.getNome())));

        ArquivoUrl arquivoUrl = arquivoStorageService.getUrlDownload(arquivo.getFullPath(),arquivo.getNome(), ContentDisposition.ATTACHMENT);
        AssinaturaDigital assinaturaDigital = assinaturaDigitalService.findOne(dto.getIdAssinatura());
        // The keystore bytes, the password (senha) and the alias (the signature's nome) all come
        // from the selected AssinaturaDigital, not from the entity.
        CertificadoDigital certificadoDigital = CertificadoDigital.builder()
            .usuario(usuario.toString())
            .password(assinaturaDigital.getSenha())
            .arquivo(new ByteArrayInputStream(assinaturaDigital.getArquivo().getContent().getBinary()))
            .alias(
                assinaturaDigital.getNome()
            )
            .build();

        // Download first, then sign in memory; the whole PDF is held as a byte array at both
        // steps.
        byte[] pdfAssinado = assinarPDF(loadFileFromURL(arquivoUrl), certificadoDigital);

        // The signed bytes replace the content of the same Arquivo record.
        arquivoAssinaturaUtils.createOrUpdateFile(arquivo, pdfAssinado);
    }
    /**
     * Realiza o download do arquivo
     *
     * @param arquivoUrl
     */
    protected byte[] loadFileFromURL(ArquivoUrl arquivoUrl) throws IOException {
        // Reads through the pre-signed URL from storage; try-with-resources closes the stream even
        // if reading fails.
        try (InputStream inputStream = new URL(arquivoUrl.getUrlAssinada()).openStream()) {
            return IOUtils.toByteArray(inputStream);
        }
    }

    @SneakyThrows
    protected byte[] assinarPDF(byte[] pdf, CertificadoDigital certificadoDigital) {
        validCertificado(certificadoDigital);

        Entidade entidade = entidadeService.getObjetoEntidadeLogada();
        // A missing city or UF is replaced by an empty object, so signing still proceeds without a
        // NullPointerException. The location is then whatever an empty UF reports.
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
        return pdfSign.signPdf(pdf);

    }
    /**
     * Valida se o certificado está correto
     * Verifica se possui o arquivo, alias e senha
     *
     * @param certificadoDigital
     */
    protected void validCertificado(CertificadoDigital certificadoDigital) {
        // Relies on CertificadoDigital.isValid to decide that the keystore, alias and password are
        // present.
        if (!certificadoDigital.isValid()) {
            throw new IllegalArgumentException("Para assinar com certificado digital é necessário informar o local do certificado, o alias e a senha.");
        }
    }

}
