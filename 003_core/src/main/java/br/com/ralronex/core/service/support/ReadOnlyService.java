package br.com.ralronex.core.service.support;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.repository.support.ReadOnlyRepository;
import br.com.ralronex.core.rsql.RsqlUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.transaction.annotation.Transactional;

/**
 * Read side of the generic service: lookups and RSQL searches over the entity's repository,
 * which is injected by its generic type.
 */
@Transactional
public class ReadOnlyService<T extends EloEntity<K>, K extends Serializable> {

	@Autowired
	private ReadOnlyRepository<T, K> repository;

	@PersistenceContext
	private EntityManager em;

	public ReadOnlyRepository<T, K> getRepository() {
		return repository;
	}

	public EntityManager getEm() {
		return em;
	}

	/**
	 * The entity, or null when absent.
	 */
	public T findOne(K id) {
		return getRepository().findOne(id);
	}

	public Optional<T> findById(K id) {
		return Optional.ofNullable(findOne(id));
	}

	/**
	 * Page matching the RSQL search (blank means everything), ANDed with defaultSearchFilter.
	 */
	public Page<T> findByRsql(String search, Pageable pageable) {
		return findAll(createSpecification(Optional.empty(), buildRsqlFilter(search)), pageable);
	}

	public Long count(String search) {
		return getRepository().count(createSpecification(Optional.empty(), buildRsqlFilter(search)));
	}

	public List<T> findAll(Specification<T> specification) {
		return getRepository().findAll(specification);
	}

	public Page<T> findAll(Specification<T> specification, Pageable pageable) {
		return getRepository().findAll(specification, pageable);
	}

	/**
	 * RSQL filter always applied to the searches; none by default.
	 */
	public Optional<String> defaultSearchFilter() {
		return Optional.empty();
	}

	/**
	 * The search combined with defaultSearchFilter, or null when both are blank.
	 */
	protected String buildRsqlFilter(String search) {
		Optional<String> filter = defaultSearchFilter().filter(StringUtils::isNotBlank);
		if (StringUtils.isBlank(search)) {
			return filter.orElse(null);
		}
		return filter.map(f -> "(" + search + ");(" + f + ")").orElse(search);
	}

	/**
	 * Specification of the RSQL filter, ANDed with the extra specification when one is given.
	 */
	@SuppressWarnings("unchecked")
	protected Specification<T> createSpecification(Optional<?> extra, String filter) {
		return RsqlUtils.createSpecFrom(getEm(), filter, extra);
	}
}
