package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Endereco;
import br.com.ralronex.di.domain.LocalidadeAtivo;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.dto.duplicacao.DuplicadaDTO;
import br.com.ralronex.di.domain.enums.DuplicacaoStatus;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.repository.Bairros;
import br.com.ralronex.di.repository.Logradouros;
import br.com.ralronex.di.repository.Pessoas;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;
import br.com.ralronex.di.service.support.UnicoCrudService;
import br.com.ralronex.di.unificacao.CidadeDuplicadaService;

import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Merges duplicated localities (city, neighbourhood, street) into one main key and repoints
 * people's addresses to it. Each run's outcome is written back to its duplication records as
 * executed or failed.
 */
@Service
@RequiredArgsConstructor
public class PessoaEnderecoService {

    private final Logradouros logradouroRepository;
    private final Bairros bairroRepository;
    private final Pessoas pessoas;
    private final PessoaService pessoaService;
    private final DuplicacaoService duplicacaoService;
    private final CidadeDuplicadaService cidadeDuplicadaService;
    private final LogradouroService logradouroService;
    private final BairroService bairroService;
    private final PlatformTransactionManager transactionManager;


    private static final Logger LOG = LoggerFactory.getLogger(PessoaEnderecoService.class);

    /**
     * <p>
     * Troca as cidades inativas pela cidade principal e atualiza o status da
     * <b>duplicação</b>, registrando a falha caso tenha ocorrido algum erro.
     * </p>
     *
     * @param cidadeDuplicadaDTO
     */
    @Transactional
    public void refactoryCidadesInativas(DuplicadaDTO cidadeDuplicadaDTO) {
        try {
            // Executed status is set only after every person has been saved. Any exception skips
            // it and goes to the failure path instead.
            executeIsolated(() -> {
                internalRefactoryCidades(cidadeDuplicadaDTO);
                duplicacaoService.updateExecutado(cidadeDuplicadaDTO.getDuplicacoesIds());
            });
        } catch (Exception e) {
            LOG.error("Erro ao processar refactoryCidadesInativas" , e);
            handlingException(cidadeDuplicadaDTO, e);
        }

    }

    /**
     * Registra a mensagem da causa raiz do erro na duplicação e marca as
     * duplicações como falha
     * @param duplicadaDTO
     * @param e
     */
    private void handlingException(DuplicadaDTO duplicadaDTO, Exception e){
        // The root cause message is used because wrapped exceptions would otherwise hide the real
        // reason. It is kept on the DTO and also passed to the failure update.
        duplicadaDTO.setErro(ExceptionUtils.getRootCauseMessage(e));
        duplicacaoService.updateFalha(duplicadaDTO.getDuplicacoesIds(), duplicadaDTO.getErro());
    }

    /**
     * Executa o trabalho em uma transação própria, desfeita por inteiro em caso de erro.
     * @param work
     */
    private void executeIsolated(Runnable work) {
        TransactionTemplate template = new TransactionTemplate(transactionManager);
        template.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        template.execute(status -> {
            work.run();
            return null;
        });
    }



    /**
     * <p>
     * Remove as duplicações por cidade.
     * </p>
     * <p>
     * Em seguida itera todos os endereços que possuem uma cidade inativada e
     * seta a cidade principal.
     * </p>
     *
     * @param cidadeDuplicadaDTO
     */
    private void internalRefactoryCidades(DuplicadaDTO cidadeDuplicadaDTO) {
        // Validation runs before anything is removed, so a duplication not in PROCESSANDO changes
        // nothing and is recorded as failed.
        validateDuplicacao(cidadeDuplicadaDTO);

        cidadeDuplicadaService.removerDuplicacoes(cidadeDuplicadaDTO);

        List<Long> chavesInativa = cidadeDuplicadaDTO.getChavesInativa();
        // Only people with at least one address in an inactive city are loaded. Addresses in other
        // cities are filtered out again in refactoryEndereco.
        List<Pessoa> byPessoaEnderecoCidadeIdIn = pessoas.findByPessoaEnderecoCidadeIdIn(chavesInativa);
        byPessoaEnderecoCidadeIdIn.forEach(pessoa -> {
            refactoryEndereco(cidadeDuplicadaDTO, chavesInativa, pessoa);
            savePessoa(cidadeDuplicadaDTO, chavesInativa, pessoa, "cidade");
        });
    }

    /**
     * Salva a <b>pessoa</b>, a partir do momento que houve o update nas
     * tabelas relacionadas com <b>PessoaEndereco</b>
     * @param duplicadaDTO
     * @param chavesInativa
     * @param pessoa
     * @param tipo
     */
    private void savePessoa(DuplicadaDTO duplicadaDTO, List<Long> chavesInativa, Pessoa pessoa, String tipo) {
        LOG.info(String.format("Iniciando refactory endereço %s pessoa: %s, chaveInativa: %s, chavePrincipal: %s", tipo, pessoa.getCnpjCpf(), chavesInativa, duplicadaDTO.getChavePrincipal()));
        // Salva sem validação e sem informações de contexto (contexto null)
        pessoa.markEnderecoPrincipalIfNoneExists();
        pessoaService.saveSkippingValidation(pessoa, null);
        LOG.info(String.format("Finalizando refactory endereço %s pessoa: %s, chaveInativa: %s, chavePrincipal: %s", tipo, pessoa.getCnpjCpf(), chavesInativa, duplicadaDTO.getChavePrincipal()));
    }


    /**
     * Valida se o status da <b>duplicação</b> se encontra no <b>esperado</b>
     * (PROCESSANDO)
     *
     * @param cidadeDuplicadaDTO
     */
    private void validateDuplicacao(DuplicadaDTO cidadeDuplicadaDTO) {
        if (!cidadeDuplicadaDTO.getStatus().equals(DuplicacaoStatus.PROCESSANDO)) {
            throw new IllegalArgumentException(String.format("A duplicação com id %s está com status não esperado %s.", cidadeDuplicadaDTO.getId(), cidadeDuplicadaDTO.getStatus()));
        }
    }

    /**
     * <p>
     * Itera todos os endereços e troca a cidade inativa para a cidade principal.
     * 
     * </p>
     * <p style="padding-left: 10px">
     * <b>1.1</b> Ao trocar a <b>cidade</b>, a  <b>cidade</b> não possui vinculo
     * com o <b>bairro</b>.. Sendo assim efetuamos uma busca através do <b>nome do bairro</b></br>
     * na cidade principal e setamos o novo bairro relacionado a
     * <b>cidade</b> </br>
     * <b>1.2</b> Aplicamos o mesmo processo descrito no item <b>1.1</b> para o <b>logradouro</b></br>
     * </p>
     *
     * @param cidadeDuplicadaDTO
     * @param chavesInativa
     * @param pessoa
     */
    private void refactoryEndereco(DuplicadaDTO cidadeDuplicadaDTO, List<Long> chavesInativa, Pessoa pessoa) {
        pessoa.getEnderecos().forEach(enderecoPessoa -> {
            Endereco endereco = enderecoPessoa.getEndereco();
            // Long values are compared with equals, so boxed identity plays no part.
            boolean existeChaveInativada = chavesInativa.stream().anyMatch(codigoInativacao -> codigoInativacao.equals(endereco.getCidade().getId()));
            if (existeChaveInativada) {
                // A city carrying only the main key is enough both as the query parameter and as
                // the new reference.
                Cidade cidade = new Cidade();
                cidade.setId(cidadeDuplicadaDTO.getChavePrincipal());
                // Lookup is by description, ignoring case, and takes the first match. If the main
                // city has no such neighbourhood or street, the whole run fails. Addresses already
                // changed earlier in the loop stay changed in memory.
                Bairro bairroCidadePrincipal = Optional.ofNullable(bairroRepository.findFirstByDescricaoIgnoreCaseAndCidade(endereco.getBairro().getDescricao(), cidade)).orElseThrow(() -> new IllegalArgumentException(String.format("Pessoa %s. Não foi encontrado bairro %s na cidade codigo %s", pessoa.getId(), endereco.getBairro().getDescricao(), cidade.getId())));
                Logradouro logradouroCidadePrincipal = Optional.ofNullable(logradouroRepository.findFirstByDescricaoIgnoreCaseAndCidade(endereco.getLogradouro().getDescricao(), cidade)).orElseThrow(() -> new IllegalArgumentException(String.format("Pessoa %s. Não foi encontrado logradouro %s na cidade codigo %s", pessoa.getId(), endereco.getLogradouro().getDescricao(), cidade.getId())));
                // The setters run only after both lookups succeed, so this address is left
                // untouched when either lookup throws.
                endereco.setCidade(cidade);
                endereco.setBairro(bairroCidadePrincipal);
                endereco.setLogradouro(logradouroCidadePrincipal);
            }
        });
    }

    @Transactional
    public void refactoryLogradouro(DuplicadaDTO logradouroDuplicadoDTO) {
        try {
            executeIsolated(() -> {
            internalRefactory(logradouroDuplicadoDTO,
                    "logradouro",
                    logradouroRepository,
                    logradouroService,
                    ((endereco) -> endereco.getLogradouro().getId()),
                    Endereco::setLogradouro,
                    () -> pessoas.findByPessoaEnderecoLogradouroIdIn(logradouroDuplicadoDTO.getChavesInativa()));
            duplicacaoService.updateExecutado(logradouroDuplicadoDTO.getDuplicacoesIds());
            });
        } catch (Exception e) {
            handlingException(logradouroDuplicadoDTO, e);
        }
    }

    /**
     * T must have a Long id and an inactive flag, because duplicates are first marked inactive and
     * then replaced by the main entity.
     */
    private <T extends EloDomain<Long> & LocalidadeAtivo> void internalRefactory(DuplicadaDTO duplicadaDTO,
                                             String tipo,
                                             UnicoCrudRepository<T, Long> repository,
                                             UnicoCrudService<T, Long> service,
                                             Function<Endereco, Long> functionGetId,
                                             BiConsumer<Endereco, T> functionAttLocalidade,
                                             Supplier<List<Pessoa>> supplierPessoas) {
        validateDuplicacao(duplicadaDTO);
        // The main entity is read once and shared by every address that gets repointed.
        T ativo = repository.findOne(duplicadaDTO.getChavePrincipal());
        List<Long> chavesInativas = duplicadaDTO.getChavesInativa();
        // Each inactive duplicate is flagged and saved one by one before any address is
        // reassigned.
        repository.findAllById(chavesInativas).stream().peek(l -> l.setInativo(true)).forEach(service::save);
        List<Pessoa> byPessoaEnderecosIdIn = supplierPessoas.get();
        byPessoaEnderecosIdIn.stream()
                .flatMap(p -> p.getEnderecos().stream())
                .filter(e-> chavesInativas.contains(functionGetId.apply(e.getEndereco())))
                .forEach(e -> functionAttLocalidade.accept(e.getEndereco(), ativo));
        // Every person returned by the supplier is saved, including ones with no address changed
        // by the filter.
        byPessoaEnderecosIdIn.forEach(p -> savePessoa(duplicadaDTO, chavesInativas, p, tipo));

    }

    @Transactional
    public void refactoryBairro(DuplicadaDTO bairroDuplicadoDTO) {
        try {
            executeIsolated(() -> {
            internalRefactory(bairroDuplicadoDTO,
                    "bairro",
                    bairroRepository,
                    bairroService,
                    ((endereco) -> endereco.getBairro().getId()), Endereco::setBairro,
                    () -> pessoas.findByPessoaEnderecoBairroIdIn(bairroDuplicadoDTO.getChavesInativa()));
            duplicacaoService.updateExecutado(bairroDuplicadoDTO.getDuplicacoesIds());
            });
        } catch (Exception e) {
            handlingException(bairroDuplicadoDTO, e);
        }
    }

}
