/*
 * Read-only Spring Data repository. Its one derived query filters on id.modulo, sorts by
 * id.validade descending and returns the first row, or null when none matches.
 */
package br.com.ralronex.di.repository.aise;

import br.com.ralronex.di.domain.aise.AiseModulo;
import br.com.ralronex.di.domain.aise.AiseRegistro;
import br.com.ralronex.di.domain.aise.AiseRegistroPK;

import org.springframework.data.repository.Repository;

public interface AiseRegistroRepository extends Repository<AiseRegistro, AiseRegistroPK> {
    AiseRegistro findFirstByIdModuloOrderByIdValidadeDesc(AiseModulo modulo);
}
