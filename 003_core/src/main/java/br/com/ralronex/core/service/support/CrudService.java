/*
 * Generic transactional write service built on ReadOnlyService. save and applyPartialUpdateAndSave
 * both finish in store, which runs beforeSave, validation, the repository save, an optional flush
 * and refresh, and then the after hooks. delete wraps the removal in its own hooks. Subclasses
 * change the flow by overriding the empty protected hooks.
 */
package br.com.ralronex.core.service.support;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.json.update.JsonPatchApplier;
import br.com.ralronex.core.json.update.JsonUpdatePartial;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.core.utils.ReflectionUtils;
import br.com.ralronex.core.validation.EloValidatorAbstract;
import br.com.ralronex.core.validation.EloValidatorExecutor;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Validator;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.transaction.annotation.Transactional;

/**
 * Generic write service. save runs: beforeInsert or beforeEdit, beforeSave, the validation (400
 * with the violations), the repository save, afterSave and afterSaveWithStatus; delete runs
 * beforeDelete, the removal and afterDelete.
 */
@Transactional
public class CrudService<T extends EloEntity<K>, K extends Serializable> extends ReadOnlyService<T, K> {

	@Autowired(required = false)
	private Validator validator;

	/**
	 * Starts as an empty list, so the executor still receives a list when no validator beans
	 * exist.
	 */
	@Autowired(required = false)
	private List<EloValidatorAbstract<?>> validators = new ArrayList<>();

	@Autowired(required = false)
	private ObjectMapper objectMapper;

	private EloValidatorExecutor<T> validatorExecutor;

	@Override
	public CrudRepository<T, K> getRepository() {
		return (CrudRepository<T, K>) super.getRepository();
	}

	public CrudRepository<T, K> getCrudRepository() {
		return getRepository();
	}

	public <R extends CrudRepository<T, K>> R getCrudRepository(Class<R> type) {
		return type.cast(getRepository());
	}

	public EloValidatorExecutor<T> getValidatorExecutor() {
		// The executor is built on first use and then reused.
		if (validatorExecutor == null) {
			validatorExecutor = new EloValidatorExecutor<>(validator, validators);
		}
		return validatorExecutor;
	}

	public boolean isNew(T entity) {
		return entity.isNew();
	}

	public T save(T entity, Authentication authentication) {
		// The status is fixed before any hook runs, so a beforeInsert that assigns an id still
		// leaves it CREATED for afterSaveWithStatus.
		CrudSavingStatus status = isNew(entity) ? CrudSavingStatus.CREATED : CrudSavingStatus.UPDATED;
		if (status == CrudSavingStatus.CREATED) {
			beforeInsert(entity);
		} else {
			beforeEdit(entity);
		}
		return store(entity, status, authentication);
	}

	public void delete(T entity, Authentication authentication) {
		beforeDelete(entity, authentication);
		// The repository receives a managed instance: a detached entity is merged first.
		// afterDelete still receives the original argument, not the merged copy.
		getRepository().delete(getEm().contains(entity) ? entity : getEm().merge(entity));
		afterDelete(entity, authentication);
	}

	/**
	 * A new instance of T, filled by the subclasses for the /template endpoint.
	 */
	@SuppressWarnings("unchecked")
	public T initializeTemplate(Authentication authentication) {
		// The entity class comes from the subclass's generic type argument, and
		// BeanUtils.instantiateClass needs a no-argument constructor.
		Class<T> type = ReflectionUtils.getClassParameterizedType(getClass());
		return BeanUtils.instantiateClass(type);
	}

	/**
	 * Applies the JSON-Patch operations to the loaded entity, then beforeEditPartial and the save
	 * steps (without beforeEdit, which the changed paths stand in for).
	 */
	public T applyPartialUpdateAndSave(T entity, MetaModel metaModel, List<JsonUpdatePartial> updates,
			Authentication authentication) {
		// When no ObjectMapper bean is injected, a fresh mapper is created with the Jackson
		// modules found on the classpath.
		new JsonPatchApplier(objectMapper == null ? new ObjectMapper().findAndRegisterModules() : objectMapper, metaModel)
				.apply(entity, updates);
		beforeEditPartial(entity, updates);
		// The status is always UPDATED, because the patch applies to an entity that was already
		// loaded.
		return store(entity, CrudSavingStatus.UPDATED, authentication);
	}

	/**
	 * Throws CrudServiceException when the child, or the root for the field's validators, has
	 * violations.
	 */
	public void validateChild(T root, Object child, String fieldName) {
		CrudServiceException.throwExceptionViolations(getValidatorExecutor().validateChild(root, child, fieldName));
	}

	private T store(T entity, CrudSavingStatus status, Authentication authentication) {
		beforeSave(entity, authentication);
		// Validation runs after beforeSave so values set by that hook are checked; any violation
		// throws before the repository is touched.
		CrudServiceException.throwExceptionViolations(getValidatorExecutor().validate(entity));
		T saved = getRepository().save(entity);
		// When a subclass returns true, flush writes the pending SQL and refresh reloads the row.
		// The after hooks and the caller then see values filled in by the database.
		if (shouldRefreshAfterSave()) {
			getEm().flush();
			getEm().refresh(saved);
		}
		afterSave(saved, authentication);
		afterSaveWithStatus(saved, status);
		return saved;
	}

	protected boolean shouldRefreshAfterSave() {
		return false;
	}

	protected void beforeSave(T entity, Authentication authentication) {
		// hook
	}

	protected void afterSave(T saved, Authentication authentication) {
		// hook
	}

	protected void afterSaveWithStatus(T saved, CrudSavingStatus status) {
		// hook
	}

	protected void beforeInsert(T entity) {
		// hook
	}

	protected void beforeEdit(T entity) {
		// hook
	}

	protected void beforeEditPartial(T entity, List<JsonUpdatePartial> updates) {
		// hook
	}

	protected void beforeDelete(T entity, Authentication authentication) {
		// hook
	}

	protected void afterDelete(T entity, Authentication authentication) {
		// hook
	}
}
