/*
 * Spring Data repository for AiseDependenteRH rows keyed by AiseDependenteRHPK. It adds to the
 * project's base CRUD interface one derived lookup of every row sharing a CPF.
 */
package br.com.ralronex.di.repository.aise;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.aise.AiseDependenteRH;
import br.com.ralronex.di.domain.aise.AiseDependenteRHPK;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface AiseDependenteRepository extends CrudRepository<AiseDependenteRH, AiseDependenteRHPK> {

    List<AiseDependenteRH> findAllByCpf(String cpf);
}
