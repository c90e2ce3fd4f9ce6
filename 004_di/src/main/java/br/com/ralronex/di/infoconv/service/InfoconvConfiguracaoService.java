/*
 * Manages the single Infoconv configuration row and the checks that gate the integration. load
 * reads the row by its fixed ID or returns a fresh unsaved instance, and assertInfoconvIsActive
 * combines its ativo flag with the feature toggle of the first main entity. When activating, save
 * validates the uploaded certificate through CertificateService, encrypts its password with a
 * fresh salt, uploads the decoded certificate to the GED store under a new key, and merges the
 * configuration. Deactivation goes through update, which copies only the ativo flag.
 * getCertificate and decrypt read back what save stored, so encryption key and salt must stay
 * consistent.
 */
package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.console.client.FeatureToggleClient;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.dto.CertificadoInfo;
import br.com.ralronex.core.dto.CertificadoRequest;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.di.config.UnicoProperties;
import br.com.ralronex.di.constants.FeatureToggles;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.infoconv.domain.InfoconvConfiguracao;
import br.com.ralronex.di.repository.Entidades;
import br.com.ralronex.di.service.CertificateService;
import br.com.ralronex.ged.client.feign.GedClientFacade;
import br.com.ralronex.ged.dto.FileToUploadRequestDTO;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.EntityManager;

import lombok.SneakyThrows;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.security.crypto.encrypt.Encryptors;
import org.springframework.security.crypto.encrypt.TextEncryptor;
import org.springframework.security.crypto.keygen.KeyGenerators;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class InfoconvConfiguracaoService {

    private final EntityManager em;
    private final GedClientFacade gedClient;
    /**
     * Encryption key taken from ralronex.encryptKey; changing it leaves previously stored
     * passwords undecryptable.
     */
    private final String password;
    private final CertificateService certificateService;
    private final UnicoProperties unicoProperties;
    private final FeatureToggleClient featureToggleClient;
    private final Entidades entidades;
    /**
     * Defaults to empty when ralronex.storage.bucket-name is unset, in which case getBucketName
     * derives a per-tenant name.
     */
    private final String bucketName;

    public InfoconvConfiguracaoService(EntityManager em, GedClientFacade gedClient, @Value("${ralronex.encryptKey}")
            String password,
                                       @Value("${ralronex.storage.bucket-name:}")
                                               String bucketName,
                                       CertificateService certificateService,
                                       UnicoProperties unicoProperties,
                                       FeatureToggleClient featureToggleClient,
                                       Entidades entidades) {
        this.em = em;
        this.gedClient = gedClient;
        this.password = password;
        this.certificateService = certificateService;
        this.unicoProperties = unicoProperties;
        this.featureToggleClient = featureToggleClient;
        this.entidades = entidades;
        this.bucketName = bucketName;
    }

    public void assertInfoconvIsActive() {
        // The stored flag is checked first with a BAD_REQUEST, and only then the entity's feature
        // toggle.
        if (!isAtivo()) {
            throw RestException.status(HttpStatus.BAD_REQUEST, "A integração com o INFOCONV não está ativa.");
        }
        assertIsToggleActive();
    }

    public boolean isAtivo() {
        // isTrue treats null as false, so an unsaved default configuration counts as inactive.
        return BooleanUtils.isTrue(load().getAtivo());
    }

    public InfoconvConfiguracao load() {
        // em.find returns null when no row exists; the default instance returned instead is not
        // persisted here.
        return Optional.ofNullable(em.find(InfoconvConfiguracao.class, InfoconvConfiguracao.ID)).orElseGet(InfoconvConfiguracao::new);
    }

    @Transactional
    public InfoconvConfiguracao save(InfoconvConfiguracao configuracao) {
        // Runs before the ativo check, so even a deactivation sent through save needs the cloud
        // setting and the toggle.
        validateFeatureInfoconvEnabled();
        if (!configuracao.getAtivo()) {
            // An inactive request skips all certificate handling and only updates the flag.
            return this.update(configuracao);
        }
        if (StringUtils.isBlank(configuracao.getContent())) {
            throw RestException.badRequest("O conteúdo do certificado é obrigatório.");
        }
        CertificadoRequest certificadoRequest = new CertificadoRequest();
        certificadoRequest.setFilename(configuracao.getFilename());
        certificadoRequest.setPassword(configuracao.getSenha());
        certificadoRequest.setContentBase64(configuracao.getContent());
        // The certificate is read with the plain password, so this must happen before encrypt
        // replaces senha.
        CertificadoInfo certificateInfo = certificateService.getInfoByBase64(certificadoRequest);

        if (!certificateInfo.isSSL()) {
            throw RestException.status(HttpStatus.BAD_REQUEST, "Certificado deve ser do tipo SSL!");
        }

        // A false getValid is reported as an expired certificate.
        if (!certificateInfo.getValid()) {
            throw RestException.status(HttpStatus.BAD_REQUEST, "Certificado expirado!");
        }

        configuracao.setValidoAte(certificateInfo.getDataFimValidade());
        configuracao.setAlias(certificateInfo.getApelido());

        // A random UUID gives each save its own storage key, so saving again uploads a new file
        // and points the configuration at it.
        final var key = Modulo.OXY_UNICO + "/infoconv/" + UUID.randomUUID();
        configuracao.setCertificadoPath(key);
        // Replaces senha with ciphertext and sets the salt that decrypt needs.
        this.encrypt(configuracao);

        // Decodes the same Base64 content that was validated above into raw certificate bytes.
        ByteArrayInputStream certificateByte = new ByteArrayInputStream(Base64.getDecoder().decode(configuracao.getContent()));
        // The file is owned by the current tenant, flagged as secure and stored under the key set
        // on the configuration.
        FileToUploadRequestDTO fileToUploadRequestDTO = FileToUploadRequestDTO.builder()
            .modulo(Modulo.OXY_UNICO.toString())
            .owner(TenantContextHolder.getCurrentTenantId())
            .key(configuracao.getCertificadoPath())
            .fileName(configuracao.getFilename())
            .secure(true)
            .build();
        this.gedClient.sendFileBinary(fileToUploadRequestDTO, certificateByte.readAllBytes());
        // merge inserts or updates the row with the fixed ID and returns the managed instance.
        return em.merge(configuracao);
    }

    public InfoconvConfiguracao update(InfoconvConfiguracao request) {
        // Validation runs only when activating; deactivation is always allowed.
        if (request.getAtivo()) {
            this.validateFeatureInfoconvEnabled();
        }
        // Only ativo is copied from the request; every other stored field, including the
        // certificate data, is kept as loaded.
        var configuracao = load();

        configuracao.setAtivo(request.getAtivo());
        em.merge(configuracao);

        return configuracao;
    }

    public byte[] getCertificate(String certificadoPath) {
        // Fetches the secure file by its stored key from the tenant's bucket.
        return this.gedClient.getFileContentByKey(getBucketName(), certificadoPath, true, TenantContextHolder.getCurrentTenantId());
    }

    private String getBucketName() {
        if (StringUtils.isNotBlank(this.bucketName)) {
            return this.bucketName;
        }
        // For tenant id "abc" this yields "oxy-abc-s3".
        return String.format("oxy-%s-s3", TenantContextHolder.getCurrentTenantId());
    }

    @SneakyThrows
    private void encrypt(InfoconvConfiguracao configuracao) {
        // A new random hex salt per encryption; it is stored on the configuration, since
        // decryption needs it.
        String salt = KeyGenerators.string().generateKey();
        // Encryptors.delux derives an AES key from the password and salt and uses GCM with a
        // random IV, so the ciphertext differs on each call.
        TextEncryptor encryptor = Encryptors.delux(this.password, salt);
        var encryptedText = encryptor.encrypt(configuracao.getSenha());
        configuracao.setSenha(encryptedText);
        configuracao.setSalt(salt);
    }

    public String decrypt(InfoconvConfiguracao configuracao) {
        // Works only with the salt saved by encrypt and the same ralronex.encryptKey used when
        // encrypting.
        TextEncryptor encryptor = Encryptors.delux(this.password, configuracao.getSalt());
        return encryptor.decrypt(configuracao.getSenha());
    }

    private void validateFeatureInfoconvEnabled() {
        // Blocks only when cloud is explicitly false; a null properties object or a null cloud
        // value passes.
        if (Objects.nonNull(this.unicoProperties) && Boolean.FALSE.equals(this.unicoProperties.getCloud())) {
            throw new EloValidationException("Essa funcionalidade está disponível apenas para o OXY.");
        }
        assertIsToggleActive();
    }

    private void assertIsToggleActive() {
        // Only the first main entity is checked. No entity, or no console id, counts as disabled
        // and throws.
        boolean isToggleActive = this.entidades.findEntidadesPrincipais()
                .stream()
                .findFirst()
                .map(Entidade::getEntidadeConsole)
                .map(idEntidade -> this.featureToggleClient.isFeatureEnabled(Modulo.OXY_UNICO, idEntidade, FeatureToggles.INFOCONV))
                .orElse(false);
        if (!isToggleActive) {
            throw new EloValidationException("A integração com o INFOCONV não está disponível para essa entidade.");
        }
    }

}
