/*
 * Adds the writing endpoints to an entity resource and routes them to the CrudService obtained by
 * casting the inherited service. Each write checks its disable switch first. Where an id is given
 * it loads the stored entity and fails with not found when it is absent. It then runs the
 * overridable hooks and hands the entity and the caller's Authentication to the service, plus the
 * metamodel for PATCH. Subclasses customize behaviour by overriding the hooks, which do nothing
 * here, and the switches, which return false.
 */
package br.com.ralronex.core.resource.support;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.json.update.JsonUpdatePartial;
import br.com.ralronex.core.service.support.CrudService;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Write endpoints on top of ReadOnlyResource: POST "", PUT /{id}, PATCH /{id} (JSON Patch),
 * DELETE /{id} and GET /template. disablePost/disablePut/disableRemove refuse them with 405.
 */
public class CrudResource<T extends EloEntity<K>, K extends Serializable> extends ReadOnlyResource<T, K> {

	/**
	 * Optional; without such a bean each PUT creates a plain ObjectMapper, which lacks any modules
	 * or settings of the application's mapper.
	 */
	@Autowired(required = false)
	private ObjectMapper objectMapper;

	@SuppressWarnings("unchecked")
	public CrudService<T, K> getCrudService() {
		// The injected service must implement CrudService, or every write endpoint fails with
		// ClassCastException.
		return (CrudService<T, K>) getService();
	}

	@PostMapping
	public ResponseEntity<T> post(@RequestBody T entity, Authentication authentication) {
		if (disablePost()) {
			throw RestException.notAllowed();
		}
		// No lookup is made, so an id present in the body reaches the service unchanged.
		beforeSave(entity);
		return ResponseEntity.ok(getCrudService().save(entity, authentication));
	}

	@PutMapping("/{id}")
	public ResponseEntity<T> put(@PathVariable("id") K id, @RequestBody T entity, Authentication authentication) {
		if (disablePut()) {
			throw RestException.notAllowed();
		}
		T found = getService().findOne(id);
		if (found == null) {
			throw RestException.notFound();
		}
		// The path id overrides any id in the body, so the body cannot send the update to another
		// row.
		entity.setId(id);
		// Runs before beforeUpdate so the hook sees the entity with the stored values already
		// restored.
		keepWhatTheBodyCannotCarry(found, entity);
		beforeUpdate(entity);
		return ResponseEntity.ok(getCrudService().save(entity, authentication));
	}

	/**
	 * The body holds what GET writes out: properties JSON ignores keep their stored values, and so
	 * do write-only ones the body leaves null.
	 */
	private void keepWhatTheBodyCannotCarry(T found, T entity) {
		ObjectMapper mapper = objectMapper == null ? new ObjectMapper() : objectMapper;
		JavaType type = mapper.constructType(entity.getClass());
		BeanDescription read = mapper.getDeserializationConfig().introspect(type);
		// Jackson collects the ignored names along with the properties.
		read.findProperties();
		// Names Jackson skips when reading, e.g. fields marked @JsonIgnore; a body can never
		// deliver them.
		Set<String> ignored = read.getIgnoredPropertyNames();
		// Properties the serializer cannot write out, such as setter-only ones; a client reading
		// the entity never received their values.
		Stream<String> writeOnly = mapper.getSerializationConfig().introspect(type).findProperties().stream()
				.filter(property -> !property.couldSerialize()).map(BeanPropertyDefinition::getName);
		// Names with no matching field, found only on accessors, are dropped by the nonNull
		// filter.
		Stream.concat(ignored.stream(), writeOnly)
				.map(name -> ReflectionUtils.findField(entity.getClass(), name))
				.filter(Objects::nonNull)
				.forEach(field -> {
					ReflectionUtils.makeAccessible(field);
					// Ignored properties always take the stored value; write-only ones do so only
					// when the body left them null, so a PUT that carries a new value still
					// replaces them.
					if (ignored.contains(field.getName()) || ReflectionUtils.getField(field, entity) == null) {
						ReflectionUtils.setField(field, entity, ReflectionUtils.getField(field, found));
					}
				});
	}

	/**
	 * The body is a JSON Patch list; PATCH shares disablePut with PUT.
	 */
	@RequestMapping(method = RequestMethod.PATCH, value = "/{id}", consumes = "application/json-patch+json")
	public ResponseEntity<T> patch(@RequestBody List<JsonUpdatePartial> updates, @PathVariable("id") K id,
			Authentication authentication) {
		if (disablePut()) {
			throw RestException.notAllowed();
		}
		T found = getService().findOne(id);
		if (found == null) {
			throw RestException.notFound();
		}
		// beforePatch sees the updates before anything changes, then beforeApplyPatch gets the
		// caller; the service applies the updates to the loaded entity with the metamodel as a
		// guide and saves it.
		beforePatch(found, updates);
		beforeApplyPatch(found, authentication);
		return ResponseEntity.ok(getCrudService().applyPartialUpdateAndSave(found, getMetaModel(), updates, authentication));
	}

	@DeleteMapping("/{id}")
	public ResponseEntity<Void> remove(@PathVariable("id") K id, Authentication authentication) {
		if (disableRemove()) {
			throw RestException.notAllowed();
		}
		T found = getService().findOne(id);
		if (found == null) {
			throw RestException.notFound();
		}
		// Answers 200 with an empty body rather than 204.
		getCrudService().delete(found, authentication);
		return ResponseEntity.ok().build();
	}

	@GetMapping("/template")
	public ResponseEntity<T> template() {
		// The user comes from the security context rather than a method parameter, and the body is
		// whatever the service's initializeTemplate builds.
		return ResponseEntity.ok(getCrudService().initializeTemplate(SecurityContextHolder.getContext().getAuthentication()));
	}

	/**
	 * Hooks run just before the service call; an override may change the entity or throw to reject
	 * the request.
	 */
	public void beforeSave(T entity) {
		// hook
	}

	public void beforeUpdate(T entity) {
		// hook
	}

	public void beforePatch(T entity, List<JsonUpdatePartial> updates) {
		// hook
	}

	public void beforeApplyPatch(T entity, Authentication authentication) {
		// hook
	}

	/**
	 * Return true in a subclass to refuse the endpoint before any lookup is made.
	 */
	public boolean disablePost() {
		return false;
	}

	public boolean disablePut() {
		return false;
	}

	public boolean disableRemove() {
		return false;
	}
}
