package br.com.ralronex.core.repository.support;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.Repository;

/**
 * Repository that only reads; a sub-interface may re-declare save to store.
 */
@NoRepositoryBean
public interface ReadOnlyRepository<T, K extends Serializable> extends Repository<T, K>, JpaSpecificationExecutor<T> {

	Optional<T> findById(K id);

	List<T> findAll();

	/**
	 * The entity, or null when absent.
	 */
	default T findOne(K id) {
		return id == null ? null : findById(id).orElse(null);
	}
}
