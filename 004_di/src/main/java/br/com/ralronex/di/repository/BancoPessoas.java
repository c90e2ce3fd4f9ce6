/*
 * Repository for BancoPessoa bank accounts with a bulk update of the contaSalario flag.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.BancoPessoa;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface BancoPessoas extends CrudRepository<BancoPessoa, Long> {

    /**
     * Runs a direct JPQL update instead of loading the entity, so it needs an active transaction.
     * BancoPessoa instances already loaded in the persistence context keep their old flag.
     */
    @Modifying
    @Query("update BancoPessoa bp set bp.contaSalario = :isContaSalario where bp.id = :contaBancariaId")
    void updateSetContaSalario(@Param("isContaSalario") Boolean isContaSalario, @Param("contaBancariaId") Long contaBancariaId);

}
