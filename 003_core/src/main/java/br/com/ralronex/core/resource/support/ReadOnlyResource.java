/*
 * Exposes an entity type read-only over HTTP: searching, fetching by id, describing its fields and
 * exporting a report, each delegating to the injected ReadOnlyService. The MetaModel of T comes
 * from the subclass's generic declaration. It is built lazily, cached, and shared by the /model
 * endpoint, the report and CrudResource's PATCH.
 */
package br.com.ralronex.core.resource.support;

import br.com.ralronex.core.config.RalronexProperties;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.core.metamodel.loader.MetaModelLoader;
import br.com.ralronex.core.report.ReportViewExporter;
import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.core.utils.ReflectionUtils;

import java.io.Serializable;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * Read endpoints of an entity: GET "" (RSQL search, paged), GET /{id}, GET /model and GET /report.
 * The service is injected by its generic type.
 */
public class ReadOnlyResource<T extends EloEntity<K>, K extends Serializable> {

	/**
	 * Resolved by the full generic type ReadOnlyService<T, K>, so each concrete resource needs a
	 * single matching service bean.
	 */
	@Autowired
	private ReadOnlyService<T, K> service;

	@Autowired
	private RalronexProperties ralronexProperties;

	/**
	 * Optional; /report answers NOT_IMPLEMENTED when no exporter bean exists.
	 */
	@Autowired(required = false)
	private ReportViewExporter reportViewExporter;

	private MetaModel metaModel;

	public ReadOnlyService<T, K> getService() {
		return service;
	}

	public <S extends ReadOnlyService<T, K>> S getService(Class<S> type) {
		return type.cast(getService());
	}

	/**
	 * Metamodel of T, built once.
	 */
	public MetaModel getMetaModel() {
		// An unsynchronized lazy cache: concurrent first calls may each build a model, and
		// whichever assignment lands last is kept, all of them being built from the same class.
		if (metaModel == null) {
			// getClass() is the concrete subclass, so the entity class is read from its generic
			// declaration.
			metaModel = MetaModelLoader.newMetaModel(ReflectionUtils.getClassParameterizedType(getClass()));
		}
		return metaModel;
	}

	@GetMapping
	public ResponseEntity<Page<T>> search(@RequestParam(value = "search", required = false) String search, Pageable pageable) {
		// Page, size and sort come from the request through Pageable, and the search text is
		// handed to the service as is.
		return ResponseEntity.ok(getService().findByRsql(search, pageable));
	}

	@GetMapping("/{id}")
	public ResponseEntity<T> get(@PathVariable("id") K id) {
		T found = getService().findOne(id);
		if (found == null) {
			throw RestException.notFound();
		}
		return ResponseEntity.ok(found);
	}

	@GetMapping("/model")
	public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
		MetaModel model = getMetaModel();
		// An empty path returns the root model; otherwise byPath returns the nested model, or
		// throws IllegalArgumentException for an unknown path or a field without a model.
		return ResponseEntity.ok(StringUtils.isEmpty(path) ? model : model.byPath(path));
	}

	/**
	 * Page 0 sized to the requested count, capped at ralronex.report.maximoRegistros; fields and
	 * sum fields capped at ralronex.report.maximoColunas.
	 */
	@GetMapping(value = "/report", params = "fields")
	public ModelAndView report(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "fields") String fields,
			@RequestParam(value = "sumFields", required = false) String sumFields,
			@RequestParam(value = "maximoRegistros") Optional<Integer> maximoRegistros,
			Pageable pageable) {
		// Checked before any query, so no search runs when the report cannot be rendered.
		if (reportViewExporter == null) {
			throw RestException.status(HttpStatus.NOT_IMPLEMENTED, "Exportação de relatório indisponível");
		}
		int limite = ralronexProperties.getReport().getMaximoRegistros();
		// Always page 0 with the request's sort; e.g. maximoRegistros=5000 against a limit of 1000
		// gives size 1000, and an absent count gives the limit. A requested count below 1 makes
		// PageRequest.of throw IllegalArgumentException.
		PageRequest pageRequest = PageRequest.of(0, Math.min(maximoRegistros.orElse(limite), limite), pageable.getSort());
		Page<T> page = getService().findByRsql(search, pageRequest);
		// The column cap is only passed on; applying it to fields and sumFields is left to the
		// exporter.
		return reportViewExporter.export(getMetaModel(), fields, sumFields, ralronexProperties.getReport().getMaximoColunas(),
				page, search);
	}
}
