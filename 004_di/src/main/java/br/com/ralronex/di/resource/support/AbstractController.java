/*
 * Adds audit-history and field-validation endpoints on top of the generic CRUD resource for an
 * entity type T keyed by K. The entity class is resolved once per instance and shared by the
 * revision and validation endpoints. Revision lookups go through the injected RevisionReader,
 * while validation reads the raw request body, deserializes it with the injected ObjectMapper and
 * passes the root and child objects to the CRUD service.
 */
package br.com.ralronex.di.resource.support;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionReader;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionRecord;
import br.com.ralronex.core.metamodel.MetaModelField;
import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.core.utils.ReflectionUtils;
import br.com.ralronex.core.validation.EloValidatorPackage;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public class AbstractController<T extends EloEntity<K>, K extends Serializable> extends CrudResource<T, K> {
	@Autowired
	private RevisionReader revisionReader;

	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * Resolved from this.getClass(), so it reflects the concrete subclass's generic argument and
	 * is fixed at construction.
	 */
	private final Class<T> typeOfEntity = ReflectionUtils.getClassParameterizedType(this.getClass());

	@RequestMapping(method = RequestMethod.GET, value = "/revisions/{id}")
	public ResponseEntity<List<RevisionRecord<T>>> getRevision(@PathVariable("id") final K id) {
		return ResponseEntity.ok(revisionReader.findHistory(typeOfEntity, id));
	}

	@RequestMapping(method = RequestMethod.GET, value = "/revisions/{child}/{id}")
	public ResponseEntity<List<RevisionRecord<T>>> getRevisionChild(
			@PathVariable("id") final K id,
			@PathVariable("child") final String child
	) {
		// The child path is resolved against this entity's metamodel, and the same id from the URL
		// is then queried against the child class's history.
		final MetaModelField field = this.getMetaModel().findFieldByPath(child);
		if (field != null) {
			// Unchecked cast: the child class is treated as T only to fit the shared return type.
			final Class<T> childClass = (Class<T>) field.getClazz();

			return ResponseEntity.ok(revisionReader.findHistory(childClass, id));
		} else {
			// An unknown path becomes a 400 that names the attribute and the entity's simple name.
			throw RestException.status(
					HttpStatus.BAD_REQUEST,
					String.format("Atributo %s não encontrada na entidade %s", child, this.getMetaModel().getClazz().getSimpleName())
			);
		}
	}

	@RequestMapping(method = RequestMethod.GET, value = "/revisions/delete")
	public ResponseEntity<List<RevisionRecord<T>>> revisionsDelete() {
		return ResponseEntity.ok(revisionReader.findDeletes(typeOfEntity));
	}

	/**
	 * Lets the IOException from reading the body propagate unchecked.
	 */
	@SneakyThrows
	@RequestMapping(value = "/validate/{fieldName}", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<Void> validate(final HttpServletRequest request, @PathVariable("fieldName") final String fieldName) {
		// The body is read as a string rather than bound by Spring, because deserialization also
		// depends on fieldName.
		final String json = IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8);

		final EloValidatorPackage<T, ?> eloValidatorPackage = EloValidatorPackage.desserializeFromJson(objectMapper, typeOfEntity, fieldName, json);

		// Any failure has to come out of validateChild as an exception, because otherwise the
		// method answers 200 with an empty body.
		this.getCrudService().validateChild(eloValidatorPackage.getRoot(), eloValidatorPackage.getChild(), fieldName);

		return ResponseEntity.ok().build();
	}
}
