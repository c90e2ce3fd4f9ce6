/*
 * Provides CRUD for saved AbstractQuery definitions, plus endpoints that run a query, render its
 * result as a report, derive its fields and check that a host answers. Running a query and
 * building the report both call the service's consultar with the posted query and a page request
 * that defaults to 20 rows, so they can share one result shape.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.QueryMetaModel;
import br.com.ralronex.di.domain.ResultDTO;
import br.com.ralronex.di.domain.query.AbstractQuery;
import br.com.ralronex.di.domain.query.QueryField;
import br.com.ralronex.di.service.QueryService;
import br.com.ralronex.reportexport.exporter.ReportViewData;
import br.com.ralronex.reportexport.exporter.ReportViewModel;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.http.ResponseEntity.ok;

@RestController
@RequestMapping("/api/query")
public class QueryResource extends CrudResource<AbstractQuery, Long> {

  @Override
  public QueryService getService() {
    return (QueryService) super.getService();
  }

  @PostMapping("/executar")
  public ResponseEntity<ResultDTO> consultar(@RequestBody AbstractQuery query,
      @PageableDefault(size = 20) Pageable page) {

    return ok(this.getService().consultar(query, page));
  }

  @PostMapping("/query-report")
  public ReportViewModel consultar(@RequestParam String fields,
      @RequestBody AbstractQuery query,
      @PageableDefault(size = 20) Pageable pageable) {

    // The query runs exactly as in the JSON endpoint, so the report shows the same page of rows a
    // client would get from /executar with the same paging.
    final ResultDTO result = this.getService().consultar(query, pageable);

    // Column metadata comes from the fields declared on the posted query, while the fields
    // parameter picks which of them appear in the report.
    final ReportViewData data = ReportViewData.builderImmutableMetaModel(new QueryMetaModel(query.getFields()))
      .withFields(fields, 8)
      .withPage(result.getReportResult())
      .build();
    return data.toReportModelAndView();
  }

  @PostMapping("/gerar-campos")
  public ResponseEntity<List<QueryField>> gerarCampos(@RequestBody AbstractQuery query) {
    return ok(this.getService().gerarCampos(query));
  }

  @GetMapping("/testar/{host}")
  public ResponseEntity<Void> testarHost(@PathVariable String host) {
    if(this.getService().testarHost("http://" + host)) {
      return ok().build();
    }
    return ResponseEntity.noContent().build();
  }
}
