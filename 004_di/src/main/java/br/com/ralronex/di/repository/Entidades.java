/*
 * Repository for Entidade keyed by Long that adds lookups by principal flag, CNPJ and console UUID
 * to UnicoCrudRepository.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface Entidades extends UnicoCrudRepository<Entidade, Long> {

    /**
     * Returns only entities whose entidadePrincipal holds 'S', sorted by nome.
     */
    @Query("select e "
            + " from Entidade e "
            + " where e.entidadePrincipal = 'S' "
            + " order by nome")
    List<Entidade> findEntidadesPrincipais();

    void deleteByCnpj(String cnpj);

    List<Entidade> findByCnpj(String cnpj);

    Optional<Entidade> findByEntidadeConsole(UUID entidadeConsole);

    List<Entidade> findByEntidadeConsoleInOrderById(List<UUID> consoleIds);
}
