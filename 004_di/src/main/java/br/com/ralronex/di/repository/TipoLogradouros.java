/*
 * Repository for TipoLogradouro, adding a description lookup that ignores case.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface TipoLogradouros extends UnicoCrudRepository<TipoLogradouro, Long> {

    @Query("select t from TipoLogradouro t " +
            "where tiraacento(upper(t.descricao)) = tiraacento(upper(:descricao)) " +
            "order by t.id")
    List<TipoLogradouro> findFirstByDescricaoIgnoreCase(@Param("descricao") String descricao, Pageable pageable);

}
