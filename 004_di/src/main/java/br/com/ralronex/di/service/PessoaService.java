/*
 * Keeps the person (Pessoa) register. It does soft deletes, cleans up and fills in data before
 * each save, and collects validation errors on partners, consortium shares, NIF and CPF/CNPJ. It
 * also runs per-module edit checks driven by request headers, picks the replicators to run from
 * the record's flags, and decides from partial-update paths whether a person must go to eSocial.
 * It can also create an external user and handle a profile image through ArquivoClient, using the
 * current tenant. Per-request state comes from ContextHolder, TenantContextHolder and
 * BatchContextHolder, and configurable parameters from ParametroService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.arquivos.client.ArquivoClient;
import br.com.ralronex.arquivos.domain.request.ArquivoDownloadRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.arquivos.domain.support.ContentDisposition;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.client.painel.feign.UsuarioExternoFeignClient;
import br.com.ralronex.console.dto.EnderecoContatoUsuarioDTO;
import br.com.ralronex.console.dto.EnderecoDTO;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.console.dto.UsuarioDTO;
import br.com.ralronex.core.diff.DiffUtils;
import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.core.enumerable.common.ModuloPessoaEscopo;
import br.com.ralronex.core.enumerable.common.SimNao;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.exception.EloDatabaseException;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.jpa.support.JpaUtil;
import br.com.ralronex.core.json.update.JsonUpdateOperation;
import br.com.ralronex.core.json.update.JsonUpdatePartial;
import br.com.ralronex.core.service.support.CrudSavingStatus;
import br.com.ralronex.core.utils.CpfCnpjUtils;
import br.com.ralronex.core.utils.DateUtils;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.di.batch.job.BatchContextHolder;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Contato;
import br.com.ralronex.di.domain.Endereco;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaConsorciada;
import br.com.ralronex.di.domain.PessoaContato;
import br.com.ralronex.di.domain.PessoaDocumento;
import br.com.ralronex.di.domain.PessoaEndereco;
import br.com.ralronex.di.domain.PessoaImagem;
import br.com.ralronex.di.domain.PessoaObservacao;
import br.com.ralronex.di.domain.PessoaSocio;
import br.com.ralronex.di.domain.TipoDocumento;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.UsuarioLogado;
import br.com.ralronex.di.domain.aise.AisePessoa;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.domain.enums.ParametroEnum;
import br.com.ralronex.di.domain.protocolo.ProtocoloPessoa;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.ArquivoContent;
import br.com.ralronex.di.domain.shared.TipoArquivo;
import br.com.ralronex.di.domain.siscop.SiscopFornecedor;
import br.com.ralronex.di.dto.ParametroDTO;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.di.replicate.support.Replicator;
import br.com.ralronex.di.repository.PessoaEnderecos;
import br.com.ralronex.di.repository.Pessoas;
import br.com.ralronex.di.service.aise.AiseRegistroService;
import br.com.ralronex.di.service.support.CrudServiceReplicate;
import br.com.ralronex.di.service.support.UnicoCrudService;
import br.com.ralronex.di.utils.NIFUtils;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.unico.client.domain.enums.PessoaTipoEmpresa;
import br.com.ralronex.unico.client.dto.PessoaEsocialRequestDTO;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.transaction.Transactional;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class PessoaService extends UnicoCrudService<Pessoa, Long> {

    @Autowired
    private final PessoaServiceValidateModulo serviceValidateModulo;
    @Autowired
    private final PessoaServiceValidatePessoa serviceValidatePessoa;
    @Autowired
    private final PessoaServiceValidaDocumentos serviceValidaDocumentos;
    @Autowired
    private final AiseRegistroService aiseRegistroService;
    @Autowired
    private final PessoaEnderecos pessoaEnderecos;
    @Autowired
    private final TipoArquivoService tipoArquivoService;
    @Autowired
    private final ArquivoClient arquivoClient;
    @Autowired
    private final ParametroService parametroService;
    @Autowired
    private final UsuarioLogadoService usuarioLogadoService;

    /**
     * Filled, like the fields above, through the Lombok-generated constructor, since every final
     * field becomes a constructor parameter.
     */
    private final UsuarioExternoFeignClient usuarioExternoFeignClient;

    @Override
    @Transactional
    public void delete(Pessoa entity) {
        delete(entity, null);
    }

    @Override
    @Transactional
    public void delete(Pessoa entity, Authentication authentication) {
        if (Boolean.TRUE.equals(entity.getInativo())) {
            return;
        }
        entity.setInativo(true);
        saveSkippingValidation(entity, authentication);
    }

    @Override
    public Pessoas getRepository() {
        return (Pessoas) super.getRepository();
    }

    /**
     * Adds one violation per partner entry that points back at the person being saved. Unsaved
     * partners are skipped, because only persisted ones are compared with equals.
     */
    private void validateSocio(Pessoa entity, List<EloViolation> violations) {
        List<PessoaSocio> socios = entity.getSocios();
        for (PessoaSocio socioPessoa : socios) {
            if (!socioPessoa.getSocio().getSocio().isNew()
                    && socioPessoa.getSocio().getSocio().equals(entity)) {
                violations.add(new EloViolation("A pessoa não pode ser sócio dela mesma", "Sócio:"));
            }
        }
    }

    /**
     * Two checks, each adding violations instead of throwing: no consortium member may be the
     * person itself, and the shares may not add up to more than 100. For example, 60 + 50 = 110 is
     * rejected while 60 + 40 = 100 passes. An empty list gives an empty Optional, so no sum check
     * runs.
     */
    private void validateConsorciado(Pessoa entity, List<EloViolation> violations) {
        BigDecimal percentualMaximo = BigDecimal.valueOf(100);
        List<PessoaConsorciada> consorciados = entity.getConsorciados();
        for (PessoaConsorciada consorciado : consorciados) {
            if (!consorciado.getConsorciado().isNew()
                    && consorciado.getConsorciado().equals(entity)) {
                violations.add(new EloViolation("A pessoa não pode ser consorciada dela mesma", "Consorciados:"));
            }
        }
        Optional<BigDecimal> percentualFinal = consorciados.stream().map(PessoaConsorciada::getPercentual).reduce(BigDecimal::add);
        percentualFinal.ifPresent(percentual -> {
            if (percentual.compareTo(percentualMaximo) > 0) {
                violations.add(new EloViolation("A soma dos percentuais é maior que 100%", "Consorciados:"));
            }
        });

    }

    @Override
    protected void beforeSave(Pessoa entity, Authentication authentication) {

        // The inclusion date is stamped only on creation; a registration date sent by the caller
        // is kept.
        if (entity.isNew()) {
            entity.setDataInclusao(LocalDate.now());
            if (Objects.isNull(entity.getDataCadastro())) {
                entity.setDataCadastro(LocalDate.now());
            }
        }

        // Natural persons go through normalizeNumbers. Every other type, including a null type,
        // goes through normalizeAlphaNumeric.
        if (TipoPessoa.FISICA.equals(entity.getTipoPessoa())) {
            entity.setCnpjCpf(CpfCnpjUtils.normalizeNumbers(entity.getCnpjCpf()));
        } else {
            entity.setCnpjCpf(CpfCnpjUtils.normalizeAlphaNumeric(entity.getCnpjCpf()));
        }

        entity.setDataAlteracao(DateUtils.getLocalDateTimeNow());

        entity.markEnderecoPrincipalIfNoneExists();
        entity.markContatoPrincipalIfNoneExists();

        // Child documents, indices and occurrences are given their owner or S3 data here, so that
        // they are persisted with the reference to this person set.
        entity.getDocumentos().forEach(d -> fillArquivoData(d, authentication));
        entity.getIndices().forEach(i -> i.setPessoa(entity));
        entity.getOcorrencias().forEach(o -> o.setPessoa(entity));

        preencherDadosObservacoes(entity);

        // The flag is stored on the record either way. Required-field rules run only on an
        // explicit FALSE, so a null result skips them too.
        Boolean isServiceAccount = usuarioLogadoService.isUsuarioIntegracaoOutrosSistemas();
        entity.setIsServiceAccount(isServiceAccount);
        if (Boolean.FALSE.equals(isServiceAccount)) {
            dadosObrigatoriosPessoa(entity);
        }

        List<PessoaImagem> imagens = entity.getImagens();

        // Only the first image is uploaded. Its Arquivo is swapped for one that carries the remote
        // path and no binary content, and the inline image field is cleared.
        if (deveFazerUploadS3(imagens)) {
            PessoaImagem primeiraImagem = imagens.get(0);
            Arquivo sharedArquivo = uploadImageOnS3(primeiraImagem.getArquivo());
            primeiraImagem.setArquivo(sharedArquivo);
            primeiraImagem.setImagem(null);
        }

        // Outside the cloud setup, each partner's own record is passed to replicate with a change
        // that sets fornecedor to TRUE.
        if (!isUnicoCloud()) {
            entity.getSocios().forEach(sc -> replicate(sc.getSocio().getSocio().getId(), pessoa -> pessoa.setFornecedor(Boolean.TRUE)));
        }

        super.beforeSave(entity, authentication);
    }

    /**
     * True only in the cloud setup, when the first image's Arquivo has no fullPath yet and has
     * content with a non-null binary. An empty image list gives false.
     */
    private boolean deveFazerUploadS3(List<PessoaImagem> imagens) {
        return isUnicoCloud()
                && imagens.stream()
                .map(PessoaImagem::getArquivo)
                .findFirst()
                .filter(arquivo -> arquivo.getFullPath() == null)
                .map(Arquivo::getContent)
                .map(ArquivoContent::getBinary)
                .isPresent();
    }


    /**
     * Builds the upload request and sends it through ArquivoClient. It then copies the returned
     * file name, the date part of the creation timestamp and the full path into a new local
     * Arquivo. The content is left null so the binary is not stored again; the MIME type comes
     * from the original file.
     */
    private Arquivo uploadImageOnS3(Arquivo arquivo) {
        ArquivoNovoRequest arquivoNovoRequestBuild = getArquivoNovoRequest(arquivo);
        br.com.ralronex.arquivos.domain.Arquivo arquivoS3 = arquivoClient.criarArquivo(arquivoNovoRequestBuild);

        Arquivo sharedArquivo = new Arquivo();
        sharedArquivo.setNome(arquivoS3.getFileName());
        sharedArquivo.setDataCriacao(arquivoS3.getDataCriacao().toLocalDate());
        sharedArquivo.setFullPath(arquivoS3.getFullPath());
        sharedArquivo.setContent(null);
        sharedArquivo.setMimeType(arquivo.getMimeType());

        return sharedArquivo;
    }

    private ArquivoNovoRequest getArquivoNovoRequest(Arquivo arquivo) {
        // The tenant is read from the current thread's tenant context, so this must run inside a
        // request or job that set it.
        Tenant tenant = Tenant.create(TenantContextHolder.getCurrentTenantId());
        String fileName = arquivo.getNome();
        InputStream inputStream = new ByteArrayInputStream(arquivo.getContent().getBinary());
        ContentType contentType = ContentType.fromType(arquivo.getMimeType());

        ArquivoNovoRequest.Builder arquivoNovoRequest = ArquivoNovoRequest.builder(tenant, Modulo.OXY_UNICO);
        // Every profile image goes to the same remote folder.
        arquivoNovoRequest.filePath("/imagemPerfilPessoa");
        arquivoNovoRequest.fileName(fileName);
        arquivoNovoRequest.content(inputStream);
        arquivoNovoRequest.contentType(contentType);

        return arquivoNovoRequest.build();
    }

    /**
     * Observations already persisted keep their stored user, date and text, so changes to those
     * fields sent by the client are discarded. New ones get the logged user, today's date and the
     * next sequence number. For example, with stored sequences 1, 2 and 5, two new observations
     * get 6 and 7. Nothing happens when the list is empty.
     */
    private void preencherDadosObservacoes(Pessoa entity) {
        if (entity.getObservacoes().isEmpty()) {
            return;
        }

        // A new person has nothing stored yet. For an existing one, the stored copy is reloaded
        // and indexed by id, and only observations that already have a sequence are kept, so
        // stored rows without one are treated as new.
        Map<Long, PessoaObservacao> persistidas = entity.isNew()
                ? Collections.emptyMap()
                : findOne(entity.getId()).getObservacoes().stream()
                .filter(observacao -> Objects.nonNull(observacao.getSequencia()))
                .collect(Collectors.toMap(PessoaObservacao::getId, Function.identity()));

        AtomicLong sequencia = new AtomicLong(persistidas.values().stream()
                .mapToLong(PessoaObservacao::getSequencia)
                .max()
                .orElse(0L));

        entity.getObservacoes().forEach(observacao -> {
            PessoaObservacao persistida = persistidas.get(observacao.getId());
            if (Objects.nonNull(persistida)) {
                observacao.setUsuario(persistida.getUsuario());
                observacao.setData(persistida.getData());
                observacao.setDescricao(persistida.getDescricao());
            } else {
                // A new observation needs a logged user; if none is found, the save fails with a
                // validation exception.
                String usuario = Optional.ofNullable(usuarioLogadoService.getUsuarioLogado())
                        .map(UsuarioLogado::getUsername)
                        .orElseThrow(() -> new EloValidationException("Usuário não encontrado."));

                observacao.setUsuario(usuario);
                observacao.setData(LocalDate.now());
                observacao.setSequencia(sequencia.incrementAndGet());
            }

            observacao.setPessoa(entity);
        });
    }

    /**
     * Only files flagged as S3 are touched. A document with no type counts as OUTROS, and its
     * TipoArquivo decides the S3 fields. The authenticated user's name is recorded on the file.
     */
    private void fillArquivoData(PessoaDocumento documento, Authentication authentication) {
        Optional.ofNullable(documento.getDoc().getArquivo()).ifPresent(arquivo -> {
            if (Boolean.TRUE.equals(arquivo.isS3File())) {
                TipoDocumento tipoDocumento = Optional.ofNullable(
                        documento.getDoc().getDocumento().getTipoDocumento()
                ).orElse(TipoDocumento.OUTROS);

                TipoArquivo tipoArquivo = tipoArquivoService.findByTipo(tipoDocumento.getTipoArquivoEnum());
                arquivo.safeSetFieldsForS3(tipoArquivo, Modulo.OXY_UNICO, authentication.getName());
            }

        });

    }

    @Override
    protected void afterSave(Pessoa saved, Authentication authentication) {
        super.afterSave(saved, authentication);
        getEm().flush();
        getEm().refresh(saved);
    }

    @Override
    public void internalReplicate(Pessoa saved) {
        getEm().refresh(saved);
        super.internalReplicate(saved);
    }

    @Override
    protected void validateEntity(Pessoa entity, Authentication authentication, List<EloViolation> violations) {
        PessoaRhUtils.validateRequiredFieldsRH(entity, violations);
        validateSocio(entity, violations);
        if (entity.getTipoPessoa() != null && entity.getTipoPessoa().equals(TipoPessoa.JURIDICA)
                && entity.getConsorcio() != null && Boolean.TRUE.equals(entity.getConsorcio()))
            validateConsorciado(entity, violations);
        validaNumeroNif(entity, violations);
        validaCnpjCpf(entity, violations);
        serviceValidaDocumentos.validateDocumento(entity, violations);
    }

    /**
     * Skipped when the number is blank or the entity reports no validation groups. The message
     * says CPF for natural persons and CNPJ for every other type.
     */
    private void validaCnpjCpf(Pessoa entity, List<EloViolation> violations) {
        if (StringUtils.isBlank(entity.getCnpjCpf()) || entity.queryValidationsGroup().isEmpty())
            return;

        if (!CpfCnpjUtils.isValidCpfCnpj(entity.getCnpjCpf())) {
            String message = TipoPessoa.FISICA.equals(entity.getTipoPessoa()) ? "CPF inválido" : "CNPJ inválido";
            violations.add(new EloViolation(message, "Cpf/Cnpj", "cnpjCpf", Pessoa.class));
        }
    }


    @Override
    protected void beforeEdit(Pessoa entity) {
        if (Objects.nonNull(serviceValidateModulo) && serviceValidateModulo.getValidateModulos()
                && ContextHolder.hasHeadersValue() && (!ContextHolder.isInProcessoUnificacao())) {
            JpaUtil.initializeAndUnproxyFieldsDetach(entity, getEm());
            Pessoa pessoaLoad = findOne(entity.getId());
            JpaUtil.initializeAndUnproxyFieldsDetach(pessoaLoad, getEm());
            serviceValidateModulo.valid(pessoaLoad, ContextHolder.getHeaderValueModulo(),
                    DiffUtils.getChangedFields(entity, pessoaLoad));
        }
    }

    @Override
    protected void beforeEditPartial(Pessoa entity, List<JsonUpdatePartial> updates) {
        if (ContextHolder.hasHeadersValue() && (!ContextHolder.isInProcessoUnificacao())) {
            serviceValidateModulo.valid(findOne(entity.getId()), ContextHolder.getHeaderValueModulo(), updates.stream().map(update -> update.getPath()).collect(Collectors.toList()));
        }
        ParametroDTO param = parametroService.findById(ParametroEnum.CADASTRO_PESSOA_PERMITIR_ALTERACAO_CPF_CNPJ_VALIDO.getId());
        boolean permitirAlteracaoCpfCnpjValido = SimNao.SIM.getSigla().equals(param.getValue());
        if (!permitirAlteracaoCpfCnpjValido) {
            serviceValidatePessoa.validCnpjCpfChanges(entity, updates.stream().map(JsonUpdatePartial::getPath).collect(Collectors.toList()));
        }
    }

    /**
     * Saves without running validation or the before-save hooks, but still runs afterSave and
     * afterSaveWithStatus.
     */
    public Pessoa saveSkippingValidation(Pessoa entity, Authentication authentication) {
        boolean started = false;
        // A batch context is opened only when none is running, and closed in finally only by the
        // call that opened it. A nested call therefore leaves an outer batch running.
        if (!BatchContextHolder.isRunning()) {
            BatchContextHolder.started();
            started = true;
        }

        try {
            // Worked out before saving, because after saveAndFlush the entity is no longer new.
            CrudSavingStatus savingStatus = isNew(entity) ? CrudSavingStatus.CREATED : CrudSavingStatus.UPDATED;
            getCrudRepository().saveAndFlush(entity);
            getEm().refresh(entity);
            afterSave(entity, authentication);
            afterSaveWithStatus(entity, savingStatus);
            return entity;
        } catch (Exception ex) {
            // Database exceptions pass through unchanged. Any other failure is logged and wrapped
            // with the person's name and id, and a null id is printed as "null".
            if (ex instanceof EloDatabaseException) {
                throw ex;
            }
            String message = String.format("Erro ao salvar a pessoa %s com ID %d.", entity.getNome(), entity.getId());
            getLog().error(message, ex);
            throw new EloDatabaseException(message, ex);
        } finally {
            if (started) {
                BatchContextHolder.stopped();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected CrudServiceReplicate<Pessoa, Long> createReplicator(Pessoa entity) {
        Set<Class<?>> classes = new HashSet<>();
        if (entity.getContribuinte() || entity.getPessoal()) {
            classes.add(AisePessoa.class);
        }
        // A supplier also goes to AisePessoa when the AISE registration for the Obras module is
        // valid on today's date.
        if (Boolean.TRUE.equals(entity.getFornecedor()) && aiseRegistroService.isValid(ModuloEnum.MODULO_OBRAS, LocalDate.now())) {
            classes.add(AisePessoa.class);
        }
        if (Boolean.TRUE.equals(entity.getProtocolo())) {
            classes.add(ProtocoloPessoa.class);
        }
        if (Boolean.TRUE.equals(entity.getFornecedor())) {
            classes.add(ApicePessoa.class);
            classes.add(SiscopFornecedor.class);
        }

        List<Replicator<Pessoa, Long, ? extends Replicable<Pessoa, Long>>> validReplicators = this.getReplicators()
                .stream()
                .filter(r -> classes.contains(r.getReplicableType()))
                .collect(Collectors.toList());

        return new CrudServiceReplicate(validReplicators);
    }

    /**
     * Flags the person inactive and merges it straight through the EntityManager, without any of
     * the save hooks or validation above.
     */
    public void inactiveFromJoin(Pessoa pessoa) {
        pessoa.setInativo(true);
        getEm().merge(pessoa);
    }

    /**
     * Finds the partnership entries in which the given person appears as the partner, not those
     * the person owns.
     */
    public List<PessoaSocio> findSocios(Pessoa pessoaSocio) {
        return getEm()
                .createQuery("from PessoaSocio where socio.socio=:pessoa", PessoaSocio.class)
                .setParameter("pessoa", pessoaSocio)
                .getResultList();
    }

    @Override
    public Optional<String> defaultSearchFilter() {
        if (ContextHolder.hasHeadersValue() && (!ContextHolder.getHeaderValueModulo().equals(ModuloEnum.MODULO_UNDEFINED))
                && (!ContextHolder.getHeaderValueModulo().getModuloPessoaEscopo().equals(ModuloPessoaEscopo.UNDEFINED))) {
            return Optional.of(String.format("%s==true",
                    ContextHolder.getHeaderValueModulo().getModuloPessoaEscopo().toString().toLowerCase(Locale.getDefault())));
        } else {
            return super.defaultSearchFilter();
        }
    }

    public void flush() {
        getEm().flush();
    }

    /**
     * Returns the newest address (highest id) with that CEP whose city is not inactive. When there
     * is none, it returns a new empty PessoaEndereco, never null.
     */
    public PessoaEndereco findEnderecoByCep(Long cep) {
        return pessoaEnderecos.findFirstByEnderecoCepAndEnderecoCidadeInativoFalseOrderByIdDesc(cep).orElse(new PessoaEndereco());
    }


    /**
     * True when any tracked personal field, the principal address or the principal contact
     * changed. The checks stop at the first true result.
     */
    public boolean enviarPessoaParaEsocial(Pessoa pessoaSaved, List<JsonUpdatePartial> updates) {
        return hasChangePessoa(updates) || hasChangeEndereco(pessoaSaved, updates) || hasChangeContato(pessoaSaved, updates);
    }

    /**
     * Matches by substring, so any update path containing one of these words counts.
     */
    private boolean hasChangePessoa(List<JsonUpdatePartial> updates) {
        return updates.stream().anyMatch(update ->
                update.getPath().contains("nome")
                        || update.getPath().contains("cidadeNascimento")
                        || update.getPath().contains("escolaridade")
                        || update.getPath().contains("cor")
                        || update.getPath().contains("estadoCivil")
                        || update.getPath().contains("sexo")
                        || update.getPath().contains("deficiente"));
    }

    /**
     * With a principal address, only updates whose path contains "enderecos/<id>" count. For id
     * 12, "/enderecos/12/cep" is true, and so is any REMOVE on that address. Without one, any ADD
     * under "enderecos" counts.
     */
    private boolean hasChangeEndereco(Pessoa pessoaSaved, List<JsonUpdatePartial> updates) {

        PessoaEndereco pessoaEndereco = pessoaSaved.getEnderecos()
                .stream()
                .filter(PessoaEndereco::getPrincipal)
                .findFirst().orElse(null);

        if (Objects.nonNull(pessoaEndereco)) {
            return updates.stream()
                    .filter(update -> update.getPath().contains("enderecos/" + pessoaEndereco.getId()))
                    .anyMatch(endereco ->
                            endereco.getPath().contains("cidade")
                                    || endereco.getPath().contains("logradouro")
                                    || endereco.getPath().contains("bairro")
                                    || endereco.getPath().contains("cep")
                                    || endereco.getPath().contains("complemento")
                                    || endereco.getPath().contains("principal")
                                    || endereco.getOp().equals(JsonUpdateOperation.REMOVE));
        }

        return updates.stream()
                .anyMatch(update -> update.getPath().contains("enderecos") && update.getOp().equals(JsonUpdateOperation.ADD));

    }

    /**
     * Same rule as for addresses, applied to the principal contact: email, phone or principal-flag
     * paths, or a REMOVE. With no principal contact, any ADD under "contatos" counts.
     */
    private boolean hasChangeContato(Pessoa pessoaSaved, List<JsonUpdatePartial> updates) {
        PessoaContato contatoSaved = pessoaSaved.getContatos()
                .stream()
                .filter(PessoaContato::getPrincipal)
                .findFirst()
                .orElse(null);

        if (Objects.nonNull(contatoSaved)) {
            return updates.stream()
                    .filter(update -> update.getPath().contains("contatos/" + contatoSaved.getId()))
                    .anyMatch(contato ->
                            contato.getPath().contains("email")
                                    || contato.getPath().contains("telefone")
                                    || contato.getPath().contains("principal")
                                    || contato.getOp().equals(JsonUpdateOperation.REMOVE));
        }

        return updates.stream()
                .anyMatch(update -> update.getPath().contains("contatos") && update.getOp().equals(JsonUpdateOperation.ADD));
    }

    /**
     * The argument is passed as given. Stored values are normalized in beforeSave, so a formatted
     * number may not match; with several matches, the first is returned.
     */
    public Optional<Pessoa> findByCnpjCpf(String cnpjCpf) {
        return getRepository().findByCnpjCpf(cnpjCpf).stream().findFirst();
    }

    /**
     * Refused only when properties exist and cloud is explicitly FALSE. The person must also have
     * a valid CPF/CNPJ and a non-blank email on the principal contact. The CPF/CNPJ becomes the
     * username.
     */
    public UsuarioDTO createUser(Long id) {
        if (Objects.nonNull(getUnicoProperties()) && Boolean.FALSE.equals(getUnicoProperties().getCloud())) {
            throw new EloValidationException("Essa funcionalidade está disponível apenas para o OXY.");
        }

        Pessoa pessoa = findById(id).orElseThrow(() -> RestException.notFound("Pessoa não encontrada."));
        if (!CpfCnpjUtils.isValidCpfCnpj(pessoa.getCnpjCpf())) {
            throw new EloValidationException("CPF/CNPJ inválido. Primeiro faça a correção do cadastro da pessoa.");
        }

        Contato contato = Optional.ofNullable(pessoa.getContato()).orElseGet(Contato::new);
        if (StringUtils.isBlank(contato.getEmail())) {
            throw new EloValidationException("E-mail inválido. Informe um email válido no contato principal da pessoa.");
        }

        // The name is split on whitespace: "Maria da Silva" gives first name "Maria" and surname
        // "da Silva".
        String[] name = StringUtils.split(pessoa.getNome());
        UsuarioDTO usuarioDTO = new UsuarioDTO();
        usuarioDTO.setUsername(pessoa.getCnpjCpf());
        usuarioDTO.setEmail(contato.getEmail());
        usuarioDTO.setNome(name[0]);
        usuarioDTO.setSobrenome(Stream.of(name).skip(1).collect(Collectors.joining(" ")));
        usuarioDTO.setAtivo(Boolean.TRUE);
        usuarioDTO.setTemporaryPassword(Boolean.TRUE);
        // The mobile phone is used, or the home phone when the mobile phone is blank.
        usuarioDTO.setTelefone(StringUtils.defaultIfBlank(contato.getTelefoneCelular(), contato.getTelefoneResidencial()));

        // The address block is sent only when a principal address exists, and then its CEP is
        // required.
        PessoaEndereco endereco = pessoa.getPessoaEnderecoPrincipal();
        if (Objects.nonNull(endereco)) {
            if (Objects.isNull(endereco.getEndereco().getCep())) {
                throw new EloValidationException("CEP inválido. Informe um cep válido no endereço da pessoa.");
            }
            EnderecoContatoUsuarioDTO enderecoContatoUsuario = new EnderecoContatoUsuarioDTO();
            EnderecoDTO enderecoUsuario = new EnderecoDTO();
            enderecoContatoUsuario.setTelefone(usuarioDTO.getTelefone());
            enderecoContatoUsuario.setEndereco(enderecoUsuario);
            // The CEP is left-padded to eight digits, so 1310100 becomes "01310100".
            enderecoUsuario.setCep(StringUtils.leftPad(endereco.getEndereco().getCep().toString(), 8, "0"));
            enderecoUsuario.setLogradouro(endereco.getEndereco().getLogradouro().getDescricao());
            enderecoUsuario.setNumero(endereco.getEndereco().getNumero());
            enderecoUsuario.setBairro(endereco.getEndereco().getBairro().getDescricao());
            enderecoUsuario.setCidade(endereco.getEndereco().getCidade().getDescricao());
            enderecoUsuario.setUf(endereco.getEndereco().getCidade().getUf().getSigla());
            if (Objects.nonNull(endereco.getEndereco().getCidade().getCodigoIbge())) {
                enderecoUsuario.setIbge(endereco.getEndereco().getCidade().getCodigoIbge().toString());
            }
            enderecoUsuario.setComplemento(endereco.getEndereco().getComplemento());
            usuarioDTO.setEnderecoContatoUsuario(enderecoContatoUsuario);
        }

        return usuarioExternoFeignClient.create(usuarioDTO);
    }

    /**
     * Returns a signed download URL for the first image's file. It returns an empty string when
     * there is no image, the image has no file, or the file has no remote path. A missing person
     * is reported as not found.
     */
    public String getImagemPerfil(Long id) {
        Pessoa pessoa = findById(id).orElseThrow(() -> RestException.notFound(String.format("Pessoa %s não encontrada.", id)));

        return getArquivoFromPessoa(pessoa.getImagens())
                .map(arquivo -> {
                    String fullPath = arquivo.getFullPath();
                    String fileName = Optional.ofNullable(arquivo.getNome()).orElse("");

                    if (Objects.isNull(fullPath)) {
                        return "";
                    }

                    ArquivoDownloadRequest request = generateArquivoDownloadRequest(fullPath, fileName);
                    return arquivoClient.gerarUrlParaGet(request).getUrlAssinada();
                })
                .orElse("");
    }

    /**
     * Updates the eSocial send flag for all the given ids through a single repository call, inside
     * one transaction.
     */
    @Transactional
    public void atualizarControleEnvioEsocial(PessoaEsocialRequestDTO pessoaEsocialRequestDTO) {
        getRepository().atualizarControleEnvioEsocial(pessoaEsocialRequestDTO.getPessoaIds(), pessoaEsocialRequestDTO.getEnviarParaEsocial());
    }

    /**
     * An empty Optional for a null or empty list, or when the first image has no Arquivo.
     */
    private Optional<Arquivo> getArquivoFromPessoa(List<PessoaImagem> pessoaImagem) {
        return Optional.ofNullable(pessoaImagem)
                .flatMap(imagens -> imagens.stream().findFirst())
                .map(PessoaImagem::getArquivo);
    }

    private ArquivoDownloadRequest generateArquivoDownloadRequest(String fullPath, String fileName) {
        Tenant tenant = Tenant.create(TenantContextHolder.getCurrentTenantId());
        // 60 * 60 * 24 * 7 is 604800, seven days counted in seconds. The file is requested inline
        // under its own name.
        return ArquivoDownloadRequest.create(tenant, fullPath, 60 * 60 * 24 * 7, ContentDisposition.INLINE, fileName);
    }

    /**
     * Adds a violation only when an address lies in a foreign country, a NIF is present and the
     * validator returns FALSE; a null result adds nothing.
     */
    private void validaNumeroNif(Pessoa entity, List<EloViolation> violations) {
        if (
                Boolean.TRUE.equals(isPaisExterior(entity.getEnderecos())) &&
                        Objects.nonNull(entity.getNif()) &&
                        Boolean.FALSE.equals(NIFUtils.isNIFValido(entity.getNif().getNumero())))
            violations.add(new EloViolation("Número NIF inválido", "Validar o número inserido"));
    }

    /**
     * Walks address, city, UF and country without failing on nulls; addresses missing any link are
     * ignored. An empty list gives false.
     */
    private Boolean isPaisExterior(List<PessoaEndereco> enderecos) {
        return enderecos.stream()
                .map(e -> Optional.ofNullable(e.getEndereco())
                        .map(Endereco::getCidade)
                        .map(Cidade::getUf)
                        .map(UF::getPais)
                        .orElse(null)
                )
                .filter(Objects::nonNull)
                .anyMatch(pais -> pais.isExterior());
    }

    /**
     * Each rule throws on failure, so only the first failing rule is reported. The LinkedHashMap
     * keeps the order in which rules run. A rule whose parameter is missing from the loaded list
     * is treated as off.
     */
    private void dadosObrigatoriosPessoa(Pessoa entity) {
        List<ParametroDTO> parametros = parametroService.findAllParametrosConfiguraveis();
        // Collectors.toMap throws if two parameters share an id.
        Map<Long, ParametroDTO> parametrosMap = parametros.stream().collect(Collectors.toMap(ParametroDTO::getId, Function.identity()));
        Map<Function<Pessoa, Void>, ParametroEnum> validations = new LinkedHashMap<>();
        validations.put(this::obrigatorioRg, ParametroEnum.CADASTRO_PESSOA_OBRIGATORIO_RG);
        validations.put(this::obrigatorioTipoEmpresa, ParametroEnum.CADASTRO_PESSOA_OBRIGATORIO_TIPO_EMPRESA);
        validations.put(this::obrigatorioInscricaoEstadual, ParametroEnum.CADASTRO_PESSOA_OBRIGATORIO_IE);
        validations.put(this::obrigatorioSocios, ParametroEnum.CADASTRO_PESSOA_OBRIGATORIO_SOCIOS);
        validations.put(this::obrigatorioContato, ParametroEnum.CADASTRO_PESSOA_OBRIGATORIO_CONTATO);
        validations.put(this::obrigatorioTelefone, ParametroEnum.CADASTRO_PESSOA_OBRIGATORIO_TELEFONE);
        validations.put(this::obrigatorioEmail, ParametroEnum.CADASTRO_PESSOA_OBRIGATORIO_EMAIL);
        validations.put(this::obrigatorioEndereco, ParametroEnum.CADASTRO_PESSOA_OBRIGATORIO_ENDERECO);

        validations.forEach((validator, parametro) -> {
            ParametroDTO parametroDTO = parametrosMap.get(parametro.getId());
            if (isParametroAtivo(parametroDTO)) {
                validator.apply(entity);
            }
        });
    }

    /**
     * The rules return Void only to fit Function; they always return null and report failure by
     * throwing.
     */
    private Void obrigatorioRg(Pessoa entity) {
        if (TipoPessoa.FISICA.equals(entity.getTipoPessoa()) && Objects.isNull(entity.getRg())) {
            throw new EloValidationException("Informe o RG");
        }
        return null;
    }

    private Void obrigatorioTipoEmpresa(Pessoa entity) {
        if (TipoPessoa.JURIDICA.equals(entity.getTipoPessoa()) && Objects.isNull(entity.getTipoEmpresa())) {
            throw new EloValidationException("Informe o Tipo da Empresa");
        }
        return null;

    }

    private Void obrigatorioInscricaoEstadual(Pessoa entity) {
        if (TipoPessoa.JURIDICA.equals(entity.getTipoPessoa()) && Objects.isNull(entity.getInscricaoEstadual())) {
            throw new EloValidationException("Informe a Inscrição Estadual");
        }
        return null;
    }

    private Void obrigatorioSocios(Pessoa entity) {
        // Legal persons with no partners fail only when their company type requires partners.
        if (TipoPessoa.JURIDICA.equals(entity.getTipoPessoa()) && entity.getSocios().isEmpty() && PessoaTipoEmpresa.isTipoEmpresaExigeSocio(entity.getTipoEmpresa())) {
            throw new EloValidationException("Informe o(s) Sócio(s)");
        }
        return null;
    }

    private Void obrigatorioContato(Pessoa entity) {
        if (Objects.isNull(entity.getContato())) {
            throw new EloValidationException("Informe o Contato Principal");
        }
        return null;
    }

    private Void obrigatorioEmail(Pessoa entity) {
        // ObjectUtils.isEmpty rejects null or an empty string, but a string of spaces passes.
        if (ObjectUtils.isEmpty(entity.getSafeContato().getEmail())) {
            throw new EloValidationException("Informe o E-Mail do Contato Principal.");
        }
        return null;
    }

    private Void obrigatorioTelefone(Pessoa entity) {
        if (ObjectUtils.isEmpty(entity.getSafeContato().getTelefonePrincipal())) {
            throw new EloValidationException("Informe o Telefone do Contato Principal.");
        }
        return null;
    }

    private Void obrigatorioEndereco(Pessoa entity) {
        if (Objects.isNull(entity.getEndereco())) {
            throw new EloValidationException("Informe o Endereço.");
        }
        return null;
    }

    /**
     * On only when the parameter exists and its value equals the SIM code.
     */
    private boolean isParametroAtivo(ParametroDTO parametroDTO) {
        return Objects.nonNull(parametroDTO) && SimNao.SIM.getSigla().equals(parametroDTO.getValue());
    }

}
