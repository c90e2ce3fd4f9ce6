/*
 * Joins the read-only repository with Spring Data's JpaRepository and specification executor into
 * the base interface for writable entity repositories. @NoRepositoryBean keeps Spring Data from
 * creating an instance of this interface itself.
 */
package br.com.ralronex.core.repository.support;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * The methods declared by both parents are re-declared here so calls are not ambiguous.
 */
@NoRepositoryBean
public interface CrudRepository<T, K extends Serializable> extends ReadOnlyRepository<T, K>, JpaRepository<T, K>, JpaSpecificationExecutor<T> {

	@Override
	Optional<T> findById(K id);

	@Override
	List<T> findAll();

	@Override
	Page<T> findAll(Pageable pageable);

	@Override
	long count();

	@Override
	boolean existsById(K id);

	@Override
	default T findOne(K id) {
		// A null id returns null without a query, because Spring Data's findById rejects null ids
		// with IllegalArgumentException.
		return id == null ? null : findById(id).orElse(null);
	}
}
