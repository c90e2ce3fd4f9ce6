/*
 * Manages LeiAto records through the UnicoCrudService lifecycle hooks. beforeSave and beforeEdit
 * fill defaults: module from the request header, registration date, mostraPessoal, main file and
 * S3 file metadata. validateEntity runs seven checks that append EloViolation entries to a shared
 * list. Outside cloud mode, one check queries the accounting schema over JDBC for closed months.
 * internalReplicate refreshes the entity from the database when a related tipo lacks its codigo,
 * then hands off to the inherited replication.
 */
package br.com.ralronex.di.service;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import br.com.ralronex.core.config.DBConfigProperties;
import br.com.ralronex.core.repository.support.EmStatelessSession;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.domain.LeiAtoArquivo;
import br.com.ralronex.di.domain.TipoLeiDocumento;
import br.com.ralronex.di.domain.shared.TipoArquivo;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;
import br.com.ralronex.di.repository.LeiAtos;
import br.com.ralronex.di.repository.TipoLeiDocumentos;
import br.com.ralronex.di.service.support.UnicoCrudService;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class LeiAtoService extends UnicoCrudService<LeiAto, Long> {

    @Autowired
    private TipoLeiDocumentos tipoLeiDocumentos;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private DBConfigProperties dbConfigProperties;
    @Autowired
    private ReplicatorFacade replicatorFacade;
    @Autowired
    private EmStatelessSession emStatelessSession;
    @Autowired
    private ModuloService moduloService;
    @Autowired
    private TipoArquivoService tipoArquivoService;
    @Autowired
    private LeiAtos repository;
    @Autowired
    private EntidadeService entidadeService;


    /**
     * Casts the inherited repository, so it depends on the repository supplied to the base class
     * being a LeiAtos.
     */
    public LeiAtos getLeisAtos() {
        return (LeiAtos) super.getCrudRepository();
    }

    /**
     * Own defaults are applied before super.beforeSave. Marking the main file and filling file
     * data come after it, on the arquivos list as it stands then.
     */
    @Override
    protected void beforeSave(final LeiAto entity, final Authentication authentication) {
        attrModuloIfNecessary(entity);
        attrDataCadastroIfNecessary(entity);
        attrMostraPessoalEqualsAtoPessoal(entity);
        super.beforeSave(entity, authentication);
        entity.markArquivoPrincipalIfNoneExists();
        entity.getArquivos().forEach(arq -> fillArquivoData(arq, authentication));
    }

    /**
     * Runs only when the request carries header values and the entity has no module; an existing
     * module is never replaced.
     */
    private void attrModuloIfNecessary(final LeiAto entity) {
        if (ContextHolder.hasHeadersValue() && isNull(entity.getModulo())) {
            entity.setModulo(
                    moduloService.findOne(
                            ContextHolder.getHeaderValueModulo().getLongValue()
                    )
            );
        }
    }

    private void attrDataCadastroIfNecessary(final LeiAto entity) {
        if (isNull(entity.getDataCadastro())) {
            entity.setDataCadastro(LocalDate.now());
        }
    }

    /**
     * On every save mostraPessoal is overwritten with atoPessoal, so a separately submitted value
     * does not survive.
     */
    private void attrMostraPessoalEqualsAtoPessoal(final LeiAto entity) {
        entity.setMostraPessoal(entity.getAtoPessoal());
    }
    /**
     * Only S3-backed files are touched: they get the LEI_ATO file type, module OXY_UNICO and the
     * authenticated user's name. For those files authentication must not be null.
     */
    private void fillArquivoData(final LeiAtoArquivo leiAtoArquivo, final Authentication authentication) {
        Optional.ofNullable(leiAtoArquivo.getArquivo()).ifPresent(arquivo -> {
            if (leiAtoArquivo.getArquivo().isS3File()) {
                TipoArquivo tipoArquivo = tipoArquivoService.findByTipo(TipoArquivoEnum.LEI_ATO);
                leiAtoArquivo.getArquivo().safeSetFieldsForS3(tipoArquivo,
                        br.com.ralronex.console.dto.Modulo.OXY_UNICO, authentication.getName());
            }
        });
    }

    @Override
    protected void beforeEdit(final LeiAto entity) {
        attrModuloIfNecessary(entity);
        super.beforeEdit(entity);
    }

    /**
     * No check stops the others, so every problem found is reported together in violations.
     */
    @Override
    protected void validateEntity(final LeiAto entity, final Authentication authentication, final List<EloViolation> violations) {
        validateLeiAutorizativa(entity, violations);
        validateTipoLeiNatureza(entity, violations);
        validateDataCadastro(entity, violations);
        validatePublicacoes(entity, violations);
        validateIdTceDuplicado(entity, violations);
        validateEnteConsorciado(entity, violations);
        validateTamanhoIdTce(entity, violations);
    }

    /**
     * A new template gets the principal entidade, when one exists, and today's date.
     */
    @Override
    public LeiAto initializeTemplate(Authentication authentication) {
        LeiAto leiAto = super.initializeTemplate(authentication);
        entidadeService.getEntidadePrincipal().ifPresent(entidade -> leiAto.setEntidade(entidade));
        leiAto.setDataCadastro(LocalDate.now());
        return leiAto;
    }

    /**
     * Loads the chosen document type and rejects the entity when its escopo is not among that
     * type's allowed escopos.
     */
    private void validateTipoLeiNatureza(final LeiAto entity, final List<EloViolation> violations) {
        if (entity.getTipoLeiDocumento() != null) {
            final TipoLeiDocumento tipoLeiDocumento = tipoLeiDocumentos.findOne(entity.getTipoLeiDocumento().getId());
            if (!tipoLeiDocumento.getEscopos().contains(entity.getTipoLeiEscopo())) {
                violations.add(new EloViolation("Documento inválido em relação ao escopo",
                        "Documento:", "tipoLeiDocumento", LeiAto.class));
            }
        }
    }

    /**
     * Rejects a direct cycle: if this act A names B as authorizing law and B already names A, a
     * violation is added.
     */
    private void validateLeiAutorizativa(final LeiAto entity, final List<EloViolation> violations) {
        if (entity.getLeiAut() != null) {
            final LeiAto leiAutorizativa = this.findOne(entity.getLeiAut().getId());
            if (leiAutorizativa.getLeiAut() != null && leiAutorizativa.getLeiAut().equals(entity)) {
                violations.add(new EloViolation("Lei autorizativa inválida",
                        "Lei Autorizativa:", "leiAut", LeiAto.class));
            }
        }
    }

    /**
     * New entities are always checked. Existing ones are checked only when hasChangesOnCloseDate
     * reports a difference from the copy loaded through emStatelessSession, so an unchanged date
     * on a closed month still saves.
     */
    private void validateDataCadastro(final LeiAto entity, final List<EloViolation> violations) {
        if (entity.getDataCadastro() != null) {
            if (!entity.isNew()) {
                LeiAto leiAtoLoad = emStatelessSession.getFromDatabase(LeiAto.class, entity.getId());
                if (leiAtoLoad != null && entity.hasChangesOnCloseDate(leiAtoLoad)) {
                    this.isValidDataCadastro(entity, violations);
                }
            } else {
                this.isValidDataCadastro(entity, violations);
            }
        }
    }

    /**
     * For each publication it counts how many publications share its veiculo. Vehicles [A, B, A]
     * give A a count of 2, which raises one violation. The cost grows with the square of the list
     * size.
     */
    private void validatePublicacoes(final LeiAto entity, final List<EloViolation> violations) {
        final var mesmoVeiculo = entity.getPublicacoes()
                .stream()
                .anyMatch(p -> entity.getPublicacoes().stream()
                        .filter(op -> op.getVeiculoPublicacao().equals(p.getVeiculoPublicacao()))
                        .count() > 1);

        if (mesmoVeiculo) {
            violations.add(new EloViolation(
                    "Existe um Veiculo de publicação duplicado",
                    "Publicações:",
                    "publicacoes",
                    LeiAto.class
            ));
        }
    }

    /**
     * Only positive idTce values are checked. A match in the same entidade counts as a duplicate
     * when its id differs. For a new entity the id is null, so any existing match is a duplicate.
     */
    private void validateIdTceDuplicado(final LeiAto entity, final List<EloViolation> violations) {
        if (entity.getIdTce() != null && entity.getIdTce() > 0) {
            List<LeiAto> leiAtos = this.repository.findByEntidadeAndIdTce(entity.getEntidade(), entity.getIdTce());
            if (!leiAtos.isEmpty()) {
                final var existeLeiAtoComIdTceDuplicado = leiAtos.stream().anyMatch(l -> !l.getId().equals(entity.getId()));
                if (existeLeiAtoComIdTceDuplicado) {
                    violations.add(new EloViolation(
                            String.format("Já existe o cadastro de Lei Ato com o código TCE [%s].", entity.getIdTce()),
                            "IdTce:",
                            "idTce",
                            LeiAto.class));
                }
            }
        }
    }

    private void validateEnteConsorciado(final LeiAto entity, final List<EloViolation> violations) {
        if (entity.getVincularEnteConsorciado() && Objects.isNull(entity.getEnteConsorciado())) {
            violations.add(new EloViolation(
                    "É necessário informar um Ente Consorciado como Entidade Origem.",
                    "Entidade Origem:",
                    "enteConsorciado",
                    LeiAto.class
            ));
        }
    }

    /**
     * Without atoPessoal, idTce may have at most 7 characters in its decimal form: 1234567 passes,
     * while 12345678 fails, and so does -1234567 because of its sign.
     */
    private void validateTamanhoIdTce(final LeiAto entity, final List<EloViolation> violations) {
        if (!entity.getAtoPessoal() && Objects.nonNull(entity.getIdTce()) && entity.getIdTce().toString().length() > 7) {
            violations.add(new EloViolation(
                    "Campo limitado a 7 dígitos quando 'Ato de Pessoal' não estiver marcado.",
                    "Código TCE:",
                    "idTce",
                    LeiAto.class
            ));
        }
    }

    /**
     * The violation is reported against the field dataGeracaoTC.
     */
    private void isValidDataCadastro(final LeiAto entity, final List<EloViolation> violations) {
        if (isMonthClosedInContabil(entity.getDataCadastro(), entity.getEntidade())) {
            violations.add(new EloViolation(
                    "Alterada para um mês e ano fechado na contabilidade, verifique!",
                    "Data para Envio TCE:",
                    "dataGeracaoTC",
                    LeiAto.class
            ));
        }
    }

    /**
     * Returns false without querying when the Unico properties say cloud. Otherwise it maps the
     * entidade to its Siscop counterpart. It then counts exercicio_mes rows with situacao "F" for
     * that year and month number; a date in March queries mes 3. The schema name is concatenated
     * from configuration, while the values are bound as parameters.
     */
    private boolean isMonthClosedInContabil(final LocalDate dataCadastro, final Entidade entidade) {
        if (this.getUnicoProperties().getCloud()) {
            return false;
        }

        final var entidadeSiscop = this.replicatorFacade.getSiscopEntidade(entidade);
        final var mes = dataCadastro.getMonth();
        final var ano = dataCadastro.getYear();
        final var sql =
                "select count(*) from " + this.dbConfigProperties.getContabilidade().getSchema() +
                ".exercicio_mes where entidade = ? and exercicio = ? and mes = ? and situacao = ?";
        final var count = this.jdbcTemplate.queryForObject(sql, new Object[]{entidadeSiscop.getId(), ano, mes.getValue(), "F"}, Integer.class);

        return count > 0;
    }

    /**
     * The refresh runs before replication so the replicated entity carries codigo values that were
     * not loaded in memory.
     */
    @Override
    public void internalReplicate(LeiAto saved) {
        reloadCodigoTipos(saved);
        super.internalReplicate(saved);
    }

    /**
     * JPA refresh reloads the whole entity from the database, overwriting any unflushed in-memory
     * changes. It is triggered when at least one of the three tipos is set but has no codigo.
     */
    private void reloadCodigoTipos(LeiAto saved) {
        if (nonNullTipoLeiDocumento(saved) || nonNullTipoLeiEscopo(saved) || nonNullTipoLeiNatureza(saved)) {
            getEm().refresh(saved);
        }
    }

    /**
     * True when the document type is present but its codigo is null; the two methods below apply
     * the same test to escopo and natureza.
     */
    private boolean nonNullTipoLeiDocumento(LeiAto saved) {
        return nonNull(saved.getTipoLeiDocumento()) && isNull(saved.getTipoLeiDocumento().getCodigo());
    }

    private boolean nonNullTipoLeiEscopo(LeiAto saved) {
        return nonNull(saved.getTipoLeiEscopo()) && isNull(saved.getTipoLeiEscopo().getCodigo());
    }

    private boolean nonNullTipoLeiNatureza(LeiAto saved) {
        return nonNull(saved.getTipoLeiNatureza()) && isNull(saved.getTipoLeiNatureza().getCodigo());
    }
}
