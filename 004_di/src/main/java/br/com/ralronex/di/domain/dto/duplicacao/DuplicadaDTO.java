package br.com.ralronex.di.domain.dto.duplicacao;

import br.com.ralronex.di.domain.enums.DuplicacaoStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Uma duplicação (linha de unico.duplicacao) ou, quando agrupada pela chave principal, o grupo
 * das duplicações que apontam para a mesma chave principal.
 */
@Data
@NoArgsConstructor
public class DuplicadaDTO {

    private Long id;
    private Long chaveInativa;
    private Long chavePrincipal;
    private String descricaoInativa;
    private String descricaoPrincipal;
    private DuplicacaoStatus status;
    private String erro;
    private final List<DuplicadaDTO> duplicacoes = new ArrayList<>();

    public DuplicadaDTO(Long id, Long chaveInativa, Long chavePrincipal, String descricaoInativa,
                        String descricaoPrincipal, DuplicacaoStatus status, String erro) {
        this.id = id;
        this.chaveInativa = chaveInativa;
        this.chavePrincipal = chavePrincipal;
        this.descricaoInativa = descricaoInativa;
        this.descricaoPrincipal = descricaoPrincipal;
        this.status = status;
        this.erro = erro;
    }

    /**
     * Chaves inativas do grupo; sem linhas agrupadas, a chave inativa desta linha.
     */
    public List<Long> getChavesInativa() {
        return collect(DuplicadaDTO::getChaveInativa);
    }

    /**
     * Ids das duplicações do grupo; sem linhas agrupadas, o id desta linha.
     */
    public List<Long> getDuplicacoesIds() {
        return collect(DuplicadaDTO::getId);
    }

    private List<Long> collect(Function<DuplicadaDTO, Long> getter) {
        Stream<DuplicadaDTO> linhas = duplicacoes.isEmpty() ? Stream.of(this) : duplicacoes.stream();
        return linhas.map(getter).filter(Objects::nonNull).collect(Collectors.toList());
    }
}
