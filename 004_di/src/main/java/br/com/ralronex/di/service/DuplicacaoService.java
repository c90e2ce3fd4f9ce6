/*
 * Reads and tracks Duplicacao records, each tying duplicate rows to a principal key, for cities,
 * logradouros and bairros. The read methods fetch flat DuplicadaDTO rows filtered by status and
 * regroup them by chavePrincipal, giving one parent DTO per key. The update methods move records
 * between processing, executed and failed states. The class defaults to read-only transactions,
 * and each writing method opens a read-write one.
 */
package br.com.ralronex.di.service;

import static br.com.ralronex.di.domain.enums.DuplicacaoStatus.EXECUTADO;
import static br.com.ralronex.di.domain.enums.DuplicacaoStatus.NAO_EXECUTADO;
import static br.com.ralronex.di.domain.enums.DuplicacaoStatus.PROCESSANDO;

import br.com.ralronex.di.domain.Duplicacao;
import br.com.ralronex.di.domain.dto.duplicacao.DuplicadaDTO;
import br.com.ralronex.di.domain.enums.DuplicacaoStatus;
import br.com.ralronex.di.repository.DuplicacaoRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
@Transactional(readOnly = true)
public class DuplicacaoService {

    /**
     * Public final field filled through the Lombok-generated constructor; every query and update
     * here goes through it.
     */
    public final DuplicacaoRepository repository;

    @Transactional
    public void saveAllDuplicacoes(List<Duplicacao> duplicacoes) {
        repository.saveAll(duplicacoes);
    }

    public List<DuplicadaDTO> findAllCidadesDuplicadas(List<DuplicacaoStatus> statusIN) {
        return getDuplicadaDTOS(() -> repository.findAllCidadesDuplicadasByStatusIn(statusIN));
    }

    public List<DuplicadaDTO> findAllLogradourosDuplicadas(List<DuplicacaoStatus> statusIN) {
        return getDuplicadaDTOS(() -> repository.findAllLogradourosDuplicadasByStatusIn(statusIN));
    }

    public List<DuplicadaDTO> findAllBairrosDuplicadas(List<DuplicacaoStatus> statusIN) {
        return getDuplicadaDTOS(() -> repository.findAllBairrosDuplicadosByStatusIn(statusIN));
    }

    /**
     * Groups the supplier's rows by chavePrincipal and builds one parent per key. The parent
     * copies status, erro and descricaoPrincipal from the first row of its group and lists every
     * row of the group, that first row included, as its duplicacoes. For example, rows (1,A),
     * (1,B) and (2,C) give two parents: key 1 with two children and key 2 with one. Output order
     * follows the map's iteration, not the query order, and a null key makes groupingBy throw
     * NullPointerException.
     */
    private List<DuplicadaDTO> getDuplicadaDTOS(Supplier<List<DuplicadaDTO>> repositoryFunction) {
        List<DuplicadaDTO> duplicadaDTOS = new ArrayList<>();
        Map<Long, List<DuplicadaDTO>> duplicadosAgrupadasPorChavePrincipal = repositoryFunction.get().stream()
                        .collect(Collectors.groupingBy(DuplicadaDTO::getChavePrincipal));

        duplicadosAgrupadasPorChavePrincipal.forEach((chavePrincipal, dtoList) -> {
            DuplicadaDTO duplicadaDTO = new DuplicadaDTO();
            DuplicadaDTO dto = dtoList.get(0);
            duplicadaDTO.setChavePrincipal(chavePrincipal);
            duplicadaDTO.setStatus(dto.getStatus());
            duplicadaDTO.setErro(dto.getErro());
            duplicadaDTO.setDescricaoPrincipal(dto.getDescricaoPrincipal());
            duplicadaDTO.getDuplicacoes().addAll(dtoList);
            duplicadaDTOS.add(duplicadaDTO);
        });
        return duplicadaDTOS;
    }

    @Transactional
    public void updateExecutado(List<Long> idsDuplicacoes) {
        repository.updateExecutadoByIdIn(idsDuplicacoes);
    }
    @Transactional
    public void removeWithChavePrincipal(String tabela, Long chavePrincipal) {
        repository.removeWithChavePrincipal(tabela, chavePrincipal);
    }

    @Transactional
    public void removeWithChaveInativa(String tabela, Long chaveInativa) {
        repository.removeWithChaveInativa(tabela, chaveInativa);
    }

    @Transactional
    public void updateExecutando(List<Long> idsDuplicacoes) {
        repository.updateExecutandoByIdIn(idsDuplicacoes);
    }

    /**
     * REQUIRES_NEW commits the failure mark in its own transaction, so it persists even if the
     * caller's transaction is rolled back after the error.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void updateFalha(List<Long> idsDuplicacoes, String erro) {
        repository.updateFalhaByIdIn(idsDuplicacoes, erro);
    }

    /**
     * The execution views wrap PROCESSANDO in a one-element list, while the other views pass the
     * NAO_EXECUTADO or EXECUTADO constant directly as the status filter.
     */
    public List<DuplicadaDTO> findAllCidadesDuplicadasExecucao() {
        return findAllCidadesDuplicadas(List.of(PROCESSANDO));
    }

    public List<DuplicadaDTO> findAllCidadesDuplicadasNotExecutado() {
       return findAllCidadesDuplicadas(NAO_EXECUTADO);
    }

    public List<DuplicadaDTO> findAllCidadesDuplicadasExecutado() {
        return findAllCidadesDuplicadas(EXECUTADO);
    }

    public List<DuplicadaDTO> findAllLogradourosDuplicadasExecucao() {
        return findAllLogradourosDuplicadas(List.of(PROCESSANDO));
    }

    public List<DuplicadaDTO> findAllLogradourosDuplicadasNotExecutado() {
        return findAllLogradourosDuplicadas(NAO_EXECUTADO);
    }

    public List<DuplicadaDTO> findAllLogradourosDuplicadasExecutado() {
        return findAllLogradourosDuplicadas(EXECUTADO);
    }

    public List<DuplicadaDTO> findAllBairrosDuplicadasNotExecutado() {
        return findAllBairrosDuplicadas(NAO_EXECUTADO);
    }

    public List<DuplicadaDTO> findAllBairrosDuplicadasExecutado() {
        return  findAllBairrosDuplicadas(EXECUTADO);
    }

    public List<DuplicadaDTO> findAllBairrosDuplicadasExecucao() {
        return  findAllBairrosDuplicadas(List.of(PROCESSANDO));
    }
}
