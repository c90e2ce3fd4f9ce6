/*
 * Generic base repository with two derived queries. @NoRepositoryBean stops Spring Data from
 * building a bean for it, so only its subinterfaces get implementations.
 */
package br.com.ralronex.di.repository.support;

import br.com.ralronex.core.repository.support.CrudRepository;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface UnicoCrudRepository<T, K extends Serializable> extends CrudRepository<T, K> {

    List<T> findAllByHashString(String hashString);

    /**
     * The ids are typed Long whatever K is.
     */
    List<T> findByIdIn(List<Long> ids);
}
