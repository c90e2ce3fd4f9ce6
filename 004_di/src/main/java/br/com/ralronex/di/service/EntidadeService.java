/*
 * Manages Entidade records on top of UnicoCrudService. It resolves the entity chosen by the
 * "entidade" request header, keeps at most one entity flagged principal, and prepares the
 * certificate and activity areas in beforeSave before delegating to the superclass hook. It also
 * resolves the active tenant id, using the tenant context first and a configured fixed value when
 * the context has none. A last check tells whether the current tenant's modules include
 * OXY_TRIBUTOS.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.console.client.ConsoleClient;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.EntidadeCertificado;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.exception.RegistroNaoEncontradoException;
import br.com.ralronex.di.repository.Entidades;
import br.com.ralronex.di.service.support.UnicoCrudService;
import br.com.ralronex.di.utils.HeaderUtils;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class EntidadeService extends UnicoCrudService<Entidade, Long> {

    /**
     * Fallback id used by getEntidadeLogada when the request carries no "entidade" header.
     */
    private static final Long ENTIDADE_DEFAULT = 1L;

    @Autowired
    private ArquivoServiceImpl arquivoService;
    @Autowired
    private Entidades entidades;
    @Autowired
    private ConsoleClient consoleClient;

    /**
     * The empty default after ":" means that, without the property, getTenantIdOrBlank can only
     * take the tenant from the context.
     */
    @Value("${ralronex.tenantId:}")
    private String tenantFixo;

    public Optional<Entidade> getEntidadePrincipal() {
        List<Entidade> entidadesPrincipais = entidades.findEntidadesPrincipais();
        // An empty list gives Optional.empty(). With several principal rows, the one returned
        // depends on the order the repository query yields.
        return entidadesPrincipais.stream().findFirst();
    }

    public Long getEntidadeLogada(){
        String entidade = HeaderUtils.getParamHeaderByKey("entidade");
        if(Objects.isNull(entidade)){
            return ENTIDADE_DEFAULT;
        }
        // A header of "7" yields 7L. A non-numeric value such as "abc" makes parseLong throw
        // NumberFormatException instead of falling back to the default.
        return Long.parseLong(entidade);
    }

    public Entidade getObjetoEntidadeLogada(){
        Long entidadeLogada = this.getEntidadeLogada();
        // Any id without a row, including the default 1L, raises RegistroNaoEncontradoException
        // carrying the id as text.
        return entidades.findById(entidadeLogada).orElseThrow(()
                -> new RegistroNaoEncontradoException(Entidade.class, entidadeLogada.toString()));
    }

    @Override
    protected void beforeSave(Entidade entity, Authentication authentication) {
        // Only a null ativo is defaulted to true, so an explicit false sent by the client is kept.
        if (Objects.isNull(entity.getAtivo())) {
            entity.setAtivo(Boolean.TRUE);
        }
        // Runs before any certificate work, so a second principal entity aborts the save with
        // EloValidationException.
        checkForEntidadePrincipal(entity);
        // The fallback certificate is a new detached object, so the checks below need no null
        // tests. Anything set on it does not reach the entity.
        EntidadeCertificado entidadeCertificado = Optional.ofNullable(entity.getCertificado()).orElse(new EntidadeCertificado());
        // The password is never written out to JSON, so a body from GET brings none: the stored one stays.
        if (!entity.isNew() && entidadeCertificado.getSenha() == null) {
            // Reloads the stored row and copies its certificate password, but only when the stored
            // row has a certificate.
            Optional.ofNullable(findOne(entity.getId()).getCertificado()).ifPresent(c -> entidadeCertificado.setSenha(c.getSenha()));
        }

        // Replaces the file reference sent in the body with the Arquivo loaded by that id through
        // arquivoService.
        Optional.ofNullable(entidadeCertificado.getArquivo()).ifPresent(
                a -> {
                    Arquivo arquivo = arquivoService.findOne(a.getId());
                        entity.getCertificado().setArquivo(arquivo);
                }
        );
        // Activity areas are kept only for CONSORCIO. Any other non-null tipo clears the
        // collection, and a null tipo leaves it as sent.
        if(Objects.nonNull(entity.getTipo()) && !EntidadeTipo.CONSORCIO.equals(entity.getTipo())) {
            entity.getAreasAtuacao().clear();
        }
        super.beforeSave(entity, authentication);
    }

    public Optional<Entidade> findByEntidadeConsole(UUID idEntidadeConsole){
        return entidades.findByEntidadeConsole(idEntidadeConsole);
    }


    /**
     * Builds an RSQL filter for other principal entities. An entity not flagged principal skips
     * the check entirely.
     */
    private void checkForEntidadePrincipal(Entidade entity) {
        if(entity.isEntidadePrincipal()) {
            String rsql = "entidadePrincipal==true";
            if (!entity.isNew()) {
                // For id 5 the filter becomes "id!=5 and entidadePrincipal==true", so an update
                // does not collide with its own stored row.
                rsql = String.format("id!=%s and ", entity.getId()) + rsql;
            }
            // Searches unpaged and takes any match. One other principal is enough to reject the
            // save, and the error message names it.
            Optional<Entidade> entidadePrincipal = findByRsql(rsql, Pageable.unpaged()).stream().findAny();
            if(entidadePrincipal.isPresent()) {
                    throw new EloValidationException(String.format("Não é permitido mais de uma entidade principal." +
                            " A entidade %s é a principal", entidadePrincipal.get().getNome()));
            }
        }
    }

    /**
     * Same resolution as getTenantIdOrBlank, but a blank result raises IllegalStateException
     * instead of returning "".
     */
    public String getTenantId() {
        String tenant = getTenantIdOrBlank();
        if (StringUtils.isNotBlank(tenant)) {
            return tenant;
        }
        throw new IllegalStateException("Não foi possível determinar o Tenant ativo no módulo ÚNICO!");
    }

    public String getTenantIdOrBlank() {
        // A non-blank tenant in the context wins. Otherwise the configured tenantFixo is used, and
        // when that is also blank the result is "".
        if (!TenantContextHolder.hasTenant() || StringUtils.isBlank(TenantContextHolder.getTenantId().orElse(""))) {
            if (StringUtils.isNotBlank(tenantFixo)) {
                return tenantFixo;
            }
            return "";
        }
        return TenantContextHolder.getCurrentTenantId();
    }

    public Boolean entidadeLogadaUsaTributos() {
        // With no tenant in the context the answer is FALSE rather than an exception.
        return Optional.ofNullable(TenantContextHolder.getTenant())
                .map(tenant -> tenant.getModulos().contains(Modulo.OXY_TRIBUTOS))
                .orElse(Boolean.FALSE);
    }
}
