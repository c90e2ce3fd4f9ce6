/*
 * Exposes REST endpoints under /rest/infoconv for listing, fetching, refreshing and reporting CPF
 * and CNPJ records, and for reading and changing the integration configuration. Every CPF and CNPJ
 * endpoint except the two model endpoints first calls assertInfoconvIsActive, which throws when
 * the configuration is inactive or the feature toggle is off, so no query or external consultation
 * runs. Single lookups read the stored record and call InfoconvService only when none exists,
 * while the atualizar endpoints always consult it. Report endpoints always read page 0 with a size
 * capped by the configured maximum. The class runs in a read-only transaction, and methods marked
 * @Transactional override it with a writable one.
 */
package br.com.ralronex.di.infoconv.resource;

import br.com.ralronex.core.config.RalronexProperties;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.core.metamodel.loader.MetaModelLoader;
import br.com.ralronex.di.infoconv.domain.InfoconvCNPJ;
import br.com.ralronex.di.infoconv.domain.InfoconvCPF;
import br.com.ralronex.di.infoconv.domain.InfoconvConfiguracao;
import br.com.ralronex.di.infoconv.service.InfoconvCNPJService;
import br.com.ralronex.di.infoconv.service.InfoconvCPFService;
import br.com.ralronex.di.infoconv.service.InfoconvConfiguracaoService;
import br.com.ralronex.di.infoconv.service.InfoconvService;
import br.com.ralronex.reportexport.exporter.ReportViewData;
import br.com.ralronex.reportexport.exporter.ReportViewModel;

import java.util.Optional;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/rest/infoconv")
@Transactional(readOnly = true)
public class InfoconvResource {

    private final InfoconvCPFService cpfService;
    private final InfoconvCNPJService cnpjService;
    /**
     * Supplies the report limits: maximum rows per report and maximum columns for fields and sum
     * fields.
     */
    private final RalronexProperties ralronexProperties;
    private final InfoconvConfiguracaoService infoconvConfiguracaoService;
    private final InfoconvService infoconvService;

    @GetMapping("/cpf")
    public ResponseEntity<Page<InfoconvCPF>> findAllCpf(@RequestParam(value = "search", required = false)
                                                              String search, Pageable pageable) {
        // A failed check ends the request with an error before the RSQL query runs; a null search
        // is passed through to findByRsql.
        infoconvConfiguracaoService.assertInfoconvIsActive();
        return ResponseEntity.ok(cpfService.findByRsql(search, pageable));
    }

    @GetMapping("/cpf/{cpf}")
    @Transactional
    public ResponseEntity<InfoconvCPF> findByCpf(@PathVariable("cpf") String cpf) {
        infoconvConfiguracaoService.assertInfoconvIsActive();
        // orElseGet calls the lambda lazily, so the external consultation happens only when no
        // record with this CPF is stored.
        InfoconvCPF byCpf = cpfService.findById(cpf).orElseGet(() -> infoconvService.consultarCPF(cpf));
        // The stored lookup cannot yield null, so this only catches a null returned by
        // consultarCPF.
        if (byCpf == null) {
            throw RestException.notFound();
        }
        return ResponseEntity.ok(byCpf);
    }

    @GetMapping("/cpf/{cpf}/atualizar")
    @Transactional
    public ResponseEntity<InfoconvCPF> atualizarByCpf(@PathVariable("cpf") String cpf) {
        infoconvConfiguracaoService.assertInfoconvIsActive();
        // Skips the stored record and always asks InfoconvService, so the response reflects a
        // fresh consultation.
        InfoconvCPF byCpf = infoconvService.consultarCPF(cpf);
        if (byCpf == null) {
            throw RestException.notFound();
        }
        return ResponseEntity.ok(byCpf);
    }

    @GetMapping("/cpf/model")
    public ResponseEntity<MetaModel> modelCpf() {
        // Needs no activation check; it describes the entity's fields for clients even when the
        // integration is off.
        return ResponseEntity.ok(MetaModelLoader.newMetaModel(InfoconvCPF.class));
    }

    //@formatter:off
	@GetMapping(value="/cpf/report",params="fields")
	public ReportViewModel searchReportCpf(
			@RequestParam(value="search", defaultValue="") String search,
			@RequestParam(value="fields") String fields,
			@RequestParam(value="sumFields", required=false) String sumFields,
			@RequestParam(value="maximoRegistros")Optional<Integer>maximoRegistros,
			Pageable pageable) {

		infoconvConfiguracaoService.assertInfoconvIsActive();
		// Configured upper bound for report rows, also used as the default when maximoRegistros is
		// absent.
		int limiteRegistros = ralronexProperties.getReport().getMaximoRegistros();
		// The requested size is capped by the configured limit. With a limit of 500, a request for
		// 1000 gives 500, a request for 200 gives 200, and no value gives 500. The client's page
		// number is ignored but its sort is kept.
		PageRequest pageRequest = PageRequest.of(0, Math.min(maximoRegistros.orElse(limiteRegistros), limiteRegistros), pageable.getSort());
		Page<InfoconvCPF> resultData = cpfService.findByRsql(search, pageRequest);

		// Builds the report view from the entity metamodel; fields and sum fields are limited by
		// the configured maximum column count.
		return ReportViewData.builder(MetaModelLoader.newMetaModel(InfoconvCPF.class))
				.withFields(fields, ralronexProperties.getReport().getMaximoColunas())
				.withSumFields(sumFields, ralronexProperties.getReport().getMaximoColunas())
				.withPage(resultData)
				.withSearchFilter(search)
				.build()
				.toReportModelAndView();
	}
	//@formatter:on

    @GetMapping("/cnpj")
    public ResponseEntity<Page<InfoconvCNPJ>> findAllCnpj(@RequestParam(value = "search", required = false)
                                                              String search, Pageable pageable) {
        // Same gate as the CPF listing, applied before the RSQL query on CNPJ records.
        infoconvConfiguracaoService.assertInfoconvIsActive();
        return ResponseEntity.ok(cnpjService.findByRsql(search, pageable));
    }

    @GetMapping("/cnpj/{cnpj}")
    @Transactional
    public ResponseEntity<InfoconvCNPJ> findByCnpj(@PathVariable("cnpj") String cnpj) {
        infoconvConfiguracaoService.assertInfoconvIsActive();
        // Falls back to consultarCNPJ only when the CNPJ is not stored; a null from that call
        // becomes a 404 below.
        InfoconvCNPJ byCnpj = cnpjService.findById(cnpj).orElseGet(() -> infoconvService.consultarCNPJ(cnpj));
        if (byCnpj == null) {
            throw RestException.notFound();
        }
        return ResponseEntity.ok(byCnpj);
    }

    @GetMapping("/cnpj/{cnpj}/atualizar")
    @Transactional
    public ResponseEntity<InfoconvCNPJ> atualizarByCnpj(@PathVariable("cnpj") String cnpj) {
        infoconvConfiguracaoService.assertInfoconvIsActive();
        // Always consults the external service, ignoring any stored CNPJ record.
        InfoconvCNPJ byCnpj = infoconvService.consultarCNPJ(cnpj);
        if (byCnpj == null) {
            throw RestException.notFound();
        }
        return ResponseEntity.ok(byCnpj);
    }

    @GetMapping("/cnpj/model")
    public ResponseEntity<MetaModel> modelCnpj() {
        return ResponseEntity.ok(MetaModelLoader.newMetaModel(InfoconvCNPJ.class));
    }

    //@formatter:off
	@GetMapping(value="/cnpj/report",params="fields")
	public ReportViewModel searchReportCnpj(
			@RequestParam(value="search", defaultValue="") String search,
			@RequestParam(value="fields") String fields,
			@RequestParam(value="sumFields", required=false) String sumFields,
			@RequestParam(value="maximoRegistros")Optional<Integer>maximoRegistros,
			Pageable pageable) {

		infoconvConfiguracaoService.assertInfoconvIsActive();
		int limiteRegistros = ralronexProperties.getReport().getMaximoRegistros();
		// Same capping as the CPF report. For example, with a limit of 500 and maximoRegistros 50,
		// page 0 has size 50.
		PageRequest pageRequest = PageRequest.of(0, Math.min(maximoRegistros.orElse(limiteRegistros), limiteRegistros), pageable.getSort());
		Page<InfoconvCNPJ> resultData = cnpjService.findByRsql(search, pageRequest);

		return ReportViewData.builder(MetaModelLoader.newMetaModel(InfoconvCNPJ.class))
				.withFields(fields, ralronexProperties.getReport().getMaximoColunas())
				.withSumFields(sumFields, ralronexProperties.getReport().getMaximoColunas())
				.withPage(resultData)
				.withSearchFilter(search)
				.build()
				.toReportModelAndView();
	}
	//@formatter:on

    @GetMapping("/configuracao")
    public ResponseEntity<InfoconvConfiguracao> getConfiguracao() {
        // Not gated by activation. When nothing is stored, load returns a new, unsaved default
        // configuration.
        return ResponseEntity.ok(infoconvConfiguracaoService.load());
    }

    @PostMapping("/configuracao")
    @Transactional
    public ResponseEntity<InfoconvConfiguracao> saveConfiguracao(@RequestBody @Valid InfoconvConfiguracao configuracao) {
        // @Valid validates the body before the service runs its feature, certificate and
        // encryption steps.
        return ResponseEntity.ok(infoconvConfiguracaoService.save(configuracao));
    }

    @PutMapping("/configuracao")
    @Transactional
    public ResponseEntity<InfoconvConfiguracao> updateConfiguracao(@RequestBody InfoconvConfiguracao configuracao) {
        // No @Valid here; the service's update copies only the ativo flag from this body onto the
        // stored configuration.
        return ResponseEntity.ok(infoconvConfiguracaoService.update(configuracao));
    }

}
