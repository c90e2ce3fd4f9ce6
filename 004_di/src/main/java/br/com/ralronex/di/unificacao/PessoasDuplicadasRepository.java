/*
 * Spring Data repository for finding duplicate persons. Persons are grouped by name normalized
 * with upper, trim and the unaccent database function, together with cnpjCpf.
 */
package br.com.ralronex.di.unificacao;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.repository.projection.PessoaDuplicadaProjection;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.Repository;
import org.springframework.data.repository.query.Param;

public interface PessoasDuplicadasRepository extends Repository<Pessoa, Long> {

    /**
     * Counts only active persons with a non-null cnpjCpf and returns groups with more than one
     * member, largest first. The page's sort is applied on top of this ordering.
     */
    @Query(value = "select upper(trim(unaccent(p.nome))) as nome, "
        + " p.cnpjCpf as cnpjCpf, "
        + " count(*) as quantidade "
        + " from Pessoa p "
        + " where p.cnpjCpf is not null "
        + "  and p.inativo = 'N'"
        + " group by upper(trim(unaccent(p.nome))), p.cnpjCpf "
        + " having count(*) > 1 "
        + " order by quantidade desc ")
    Page<PessoaDuplicadaProjection> findDuplicadas(Pageable pageable);

    /**
     * The names are matched against the normalized form, so callers must pass names that are
     * already normalized, such as the nome values from findDuplicadas; for example "José " and
     * "JOSE" both normalize to "JOSE".
     */
    @Query(value = "select p"
        + " from Pessoa p"
        + " where upper(trim(unaccent(p.nome))) in :nome"
        + " and cnpjCpf = :cnpjCpf"
        + " and inativo = 'N' ")
    List<Pessoa> findByNomeInAndCnpjCpf(@Param("nome") Set<String> nome, @Param("cnpjCpf") String cnpjCpf);
}
