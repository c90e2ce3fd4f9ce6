/*
 * Serves the REST endpoints for Pessoa records on top of the generic controller, which supplies
 * the CRUD service, the lookups and the patch hooks used here. Most write endpoints follow one
 * pattern: load by id, answer 404 when the record is absent, set one Boolean flag, and persist
 * through the service's save path that skips validation. A lookup by CPF/CNPJ creates the person
 * through InfoconvService only when nothing is stored locally, the Infoconv configuration is
 * active and the cloud property is set. Duplicate handling, disable records and the Infoconv
 * comparison are passed to their services, and the module header read from ContextHolder picks
 * which scope flag a person gets.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.console.dto.UsuarioDTO;
import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.json.update.JsonUpdatePartial;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.core.metamodel.loader.MetaModelLoader;
import br.com.ralronex.core.rsql.RsqlUtils;
import br.com.ralronex.core.utils.ReflectionUtils;
import br.com.ralronex.core.utils.SecurityUtils;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.di.config.UnicoProperties;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaDisableDuplicate;
import br.com.ralronex.di.domain.PessoaEndereco;
import br.com.ralronex.di.domain.dto.PessoaDto;
import br.com.ralronex.di.dto.DiffPessoaInfoconvDTO;
import br.com.ralronex.di.infoconv.service.InfoconvConfiguracaoService;
import br.com.ralronex.di.infoconv.service.InfoconvService;
import br.com.ralronex.di.repository.PessoaDisableDuplicates;
import br.com.ralronex.di.repository.Pessoas;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.PessoaDuplicatesService;
import br.com.ralronex.di.service.PessoaInfoconvService;
import br.com.ralronex.di.service.PessoaService;
import br.com.ralronex.di.service.PessoaServiceValidateModulo;
import br.com.ralronex.unico.client.dto.PessoaAMDTO;
import br.com.ralronex.unico.client.dto.PessoaDTO;
import br.com.ralronex.unico.client.dto.PessoaEsocialRequestDTO;

import com.google.common.base.Splitter;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import javax.validation.Valid;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.http.ResponseEntity.ok;
import static org.springframework.http.ResponseEntity.status;

@Slf4j
@RestController
@RequestMapping("/rest/pessoas")
public class PessoaResource extends AbstractController<Pessoa, Long> {

	@Autowired
	private PessoaServiceValidateModulo serviceValidateModulo;

	@Autowired
	private PessoaDuplicatesService pessoaDuplicatesService;
	
	@Autowired 
	private PessoaDisableDuplicates pessoaDisableDuplicates;

	@Autowired
	private Pessoas pessoas;


	@Autowired
	private InfoconvConfiguracaoService infoconvConfiguracaoService;

	@Autowired
	private UnicoProperties unicoProperties;

	@Autowired
	private InfoconvService infoconvService;

	@Autowired
	private PessoaInfoconvService pessoaInfoconvService;
	
	/**
	 * Narrows the inherited CRUD service to PessoaService so the endpoints can reach its extra
	 * operations; the cast throws ClassCastException if the controller is wired with any other
	 * service type.
	 */
	public PessoaService getPessoaService() {
		return (PessoaService) super.getCrudService();
	}

	@RequestMapping(method = RequestMethod.GET, value = "/isEditable/{id}")
	public ResponseEntity<Void> isEditable(
			@PathVariable("id") Long id) {

		// The endpoint only ever answers 200 with no body, and nothing returned by valid is
		// inspected, so any refusal has to surface as an exception thrown from that call.
		final Pessoa pessoa = this.getService().findOne(id);
		serviceValidateModulo.valid(pessoa, ContextHolder.getHeaderValueModulo());
		return ResponseEntity.ok().build();
	}

	@RequestMapping(method = RequestMethod.PUT, value = "/{id}/contribuinte")
	public ResponseEntity<Pessoa> ativaContribuinte(
			@PathVariable("id") Long id,
			Authentication authentication) {

		Pessoa pessoa = getService().findOne(id);
		if (Objects.isNull(pessoa)) {
			throw RestException.notFound();
		}
		// Only this flag is changed before saving; every other field keeps the value that was
		// loaded.
		pessoa.setContribuinte(Boolean.TRUE);

		// The validation-skipping save is used so that setting one flag is not blocked by rules on
		// fields this request never touched.
		Pessoa saved = getPessoaService().saveSkippingValidation(pessoa, authentication);

		return ResponseEntity.ok(saved);
	}

	@RequestMapping(method = RequestMethod.PUT, value = "/{id}/protocolo")
	public ResponseEntity<Pessoa> ativaProtocolo(
			@PathVariable("id") Long id,
			Authentication authentication) {

		Pessoa pessoa = getService().findOne(id);
		if (Objects.isNull(pessoa)) {
			throw RestException.notFound();
		}
		pessoa.setProtocolo(Boolean.TRUE);

		Pessoa saved = getPessoaService().saveSkippingValidation(pessoa, authentication);

		return ResponseEntity.ok(saved);
	}

	@RequestMapping(method = RequestMethod.PUT, value = "/{id}/fornecedor")
	public ResponseEntity<Pessoa> ativaFornecedor(
			@PathVariable("id") Long id,
			Authentication authentication) {

		Pessoa pessoa = getService().findOne(id);
		if (Objects.isNull(pessoa)) {
			throw RestException.notFound();
		}
		pessoa.setFornecedor(Boolean.TRUE);

		Pessoa saved = getPessoaService().saveSkippingValidation(pessoa, authentication);

		return ResponseEntity.ok(saved);
	}

	/**
	 * Both URL patterns map here, and the Optional path variable is empty when the shorter pattern
	 * matched, so one method serves both the unfiltered search and the CPF/CNPJ search.
	 */
	@RequestMapping(method = RequestMethod.GET, value = {"/duplicates", "/duplicates/{cnpj_cpf}"})
	public ResponseEntity<Page<PessoaDto>> getDuplicates(@PathVariable("cnpj_cpf") Optional<String> cnpjCpf, Pageable pageable) {
		return cnpjCpf
			.map(s -> ResponseEntity.ok(this.pessoaDuplicatesService.findDuplicatesCnpjCpf(pageable, s)))
			.orElseGet(() -> ResponseEntity.ok(this.pessoaDuplicatesService.findDuplicates(pageable)));
	}

	@GetMapping("/exists/{cnpjcpf}")
	@Transactional
	public ResponseEntity<Page<PessoaDTO>> exists(@PathVariable("cnpjcpf") String cnpjcpf, Pageable pageable) {

		Page<Pessoa> pessoas = this.pessoaDuplicatesService.findExistsCnpjCpf(pageable, cnpjcpf);

		// Stored matches always win: a non-empty local page, an inactive Infoconv configuration or
		// a false cloud property each return the local page as is, possibly empty, without
		// contacting Infoconv.
		if (!pessoas.isEmpty() || !this.infoconvConfiguracaoService.isAtivo() || !this.unicoProperties.getCloud()) {
			return ResponseEntity.ok(pessoas.map(Pessoa::convertToEvent));
		}

		// The document is checked only after the local lookup, so a malformed value that still
		// matches stored rows returns those rows instead of a 400.
		if (!this.pessoaDuplicatesService.validaCpfCnpj(cnpjcpf)) {
			throw RestException.badRequest("CPF/CNPJ inválido");
		}

		final var usuario = SecurityUtils.getUsername();
		// The logged-in username must itself pass the CPF/CNPJ check before Infoconv is queried; a
		// null username becomes an empty string, fails the check, and the caller gets an empty
		// page with status 200 rather than an error.
		if (!this.pessoaDuplicatesService.validaCpfCnpj(StringUtils.defaultString(usuario))) {
			log.debug("Ignorando consulta ao INFOCONV pois CPF do usuário não é válido: {}", usuario);

			return ResponseEntity.ok(new PageImpl<>(Collections.emptyList()));
		}

		final var pessoaCriada = this.infoconvService.criarPessoa(cnpjcpf);
		// A successful creation is answered with 201 and a page holding exactly that one converted
		// person, keeping the response shape the same as the local-match branch.
		return status(HttpStatus.CREATED).body(new PageImpl<PessoaDTO>(List.of(pessoaCriada.convertToEvent())));
	}
	
	@GetMapping("/validaCpfCnpj/{cnpjcpf}")
	public Boolean validaCpfCnpj(@PathVariable("cnpjcpf") String cnpjcpf) {
		return this.pessoaDuplicatesService.validaCpfCnpj(cnpjcpf);
	}

	@Override
	@RequestMapping(method = RequestMethod.PATCH, value = "/{id}", consumes = "application/json-patch+json")
	public ResponseEntity<Pessoa> patch(@RequestBody List<JsonUpdatePartial> updates, @PathVariable("id") Long id,
										Authentication authentication) {
		// The null check has to come before the hooks, which would otherwise be handed a null
		// entity.
		Pessoa found = getService().findOne(id);
		if (found == null) {
			throw RestException.notFound();
		}

		this.beforePatch(found, updates);

		// The eSocial flag is computed from the entity as loaded together with the pending
		// updates, before any of them are applied, so the service can see the state before the
		// patch.
		found.setEnviaParaEsocial(this.getPessoaService().enviarPessoaParaEsocial(found, updates));

		this.beforeApplyPatch(found, authentication);

		// Builds a fresh metamodel for Pessoa on every call and lets the CRUD service apply the
		// JSON patch operations to the loaded entity and save it.
		return ResponseEntity.ok(getCrudService().applyPartialUpdateAndSave(found, MetaModelLoader.newMetaModel(Pessoa.class), updates, authentication));
	}

	@PostMapping("/pessoaDisableDuplicate")
    public ResponseEntity<Void> postPessoaDisableDuplicate(@RequestBody @Valid PessoaDisableDuplicate pessoaDisableDuplicate) {
        this.pessoaDuplicatesService.savePessoaDisableDuplicate(pessoaDisableDuplicate);

        return status(HttpStatus.CREATED).build();
    }

	@PostMapping("/{id}/disable")
	public ResponseEntity<Void> inativarPessoa(@PathVariable("id") Long id) {
		this.pessoaDuplicatesService.inativarPessoa(id);

		return status(HttpStatus.CREATED).build();
	}

		/**
		 * The optional RSQL search text is turned into a JPA specification with the service's
		 * entity manager and then paged by the disable-record repository.
		 */
		@RequestMapping(method = RequestMethod.GET, value = "/pessoaDisableDuplicate")
	public ResponseEntity<Page<PessoaDisableDuplicate>> getPageablePessoaDisableDuplicate(
            @RequestParam(value = "search", required = false) String search, 
            Pageable pageable) {

		return ResponseEntity.ok(this.pessoaDisableDuplicates.findAll(RsqlUtils.createSpecFrom(getService().getEm(), search), pageable));
	}

	@RequestMapping(method = RequestMethod.GET, value = "/pessoaDisableDuplicate/model")
	public ResponseEntity<MetaModel> getModelPessoaDisableDuplicate(@RequestParam("fields") String fields) {
		// The fields list is split on commas, trimmed, and empty pieces are dropped; for example
		// "nome, ,cpf" gives the two fields nome and cpf.
		return ResponseEntity.ok(MetaModelLoader.newMetaModel(PessoaDisableDuplicate.class,
            Splitter.on(",").omitEmptyStrings().trimResults().splitToList(fields)));
	}

	@RequestMapping(method = RequestMethod.PUT, value = "/{id}/refresh")
	public ResponseEntity<Pessoa> refresh(
			@PathVariable("id") Long id,
			Authentication authentication) {

		Pessoa pessoa = getService().findOne(id);
		if (Objects.isNull(pessoa)) {
			throw RestException.notFound();
		}
		// Saves the loaded entity with no changes through the validation-skipping path, so
		// whatever that save path does runs again without any field edit.
		Pessoa saved = getPessoaService().saveSkippingValidation(pessoa, authentication);

		return ResponseEntity.ok(saved);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/template")
	public ResponseEntity<Pessoa> template() {
		Pessoa pessoa = new Pessoa();
		// A new, unsaved Pessoa is returned with its scope flag already set from the module
		// header, so a client form can start from it.
		this.enableScopeByModulo(pessoa);
		return ResponseEntity.ok(pessoa);
	}

	@RequestMapping(method = RequestMethod.PUT, value = "/{id}/enableByModulo")
	public ResponseEntity<Pessoa> enableByModulo(
			@PathVariable("id") Long id,
			Authentication authentication) {

		Pessoa pessoa = getService().findOne(id);
		if (Objects.isNull(pessoa)) {
			throw RestException.notFound();
		}
		this.enableScopeByModulo(pessoa);
		Pessoa saved = getPessoaService().saveSkippingValidation(pessoa, authentication);

		return ResponseEntity.ok(saved);
	}

	@GetMapping("/endereco/cep/{cep}")
	public ResponseEntity<PessoaEndereco> findEnderecoByCep(@PathVariable("cep") Long cep) {
		return ResponseEntity.ok(getPessoaService().findEnderecoByCep(cep));
	}

	@SneakyThrows
	private void enableScopeByModulo(Pessoa pessoa) {
		// Nothing is set when the request carries no headers or its module is MODULO_UNDEFINED, so
		// the template and the enable endpoint then return the person unchanged in scope.
		if (ContextHolder.hasHeadersValue() && !ContextHolder.getHeaderValueModulo().equals(ModuloEnum.MODULO_UNDEFINED)) {
			// The property name is the module's person scope written in lower case; a scope
			// printing as FORNECEDOR would pick the Boolean setter of the property fornecedor.
			// Because the lower-casing uses the default locale, the derived name can change with
			// the server locale.
			final String fieldContext = ContextHolder.getHeaderValueModulo().getModuloPessoaEscopo().toString().toLowerCase(Locale.getDefault());
			// @SneakyThrows lets reflection failures, such as a missing setter, propagate
			// unchecked out of the calling endpoint.
			ReflectionUtils
				.getSetterMethod(Pessoa.class, fieldContext, Boolean.class)
				.invoke(pessoa, true);
		}
	}

	@GetMapping("/ids")
	public ResponseEntity<List<Pessoa>> findByIdIn(@RequestParam("id") List<Long> ids) {
		// Spring binds the list from repeated id parameters or from one comma-separated value.
		return ok(this.pessoas.findByIdIn(ids));
	}

	@GetMapping("/filter")
	public ResponseEntity<List<Pessoa>> findAllPessoasByDataCadastroBetween(
			@RequestParam(name = "dataInicial") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataInicial,
			@RequestParam(name = "dataFinal") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataFinal
	) {
		// Both ISO dates (yyyy-MM-dd) are required; the repository query decides how the bounds
		// are treated.
		return ok(this.getCrudService().getCrudRepository(Pessoas.class).findByDataCadastroBetween(dataInicial, dataFinal));
	}

	@GetMapping("/am/periodo")
	public ResponseEntity<List<PessoaAMDTO>> findPessoasAM(
			@RequestParam(name = "dataInicial") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataInicial,
			@RequestParam(name = "dataFinal") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataFinal
	) {
		return ok(this.getCrudService().getCrudRepository(Pessoas.class).findPessoaAM(dataInicial, dataFinal));
	}

	@DeleteMapping("/pessoaDisableDuplicate/{id}")
	public ResponseEntity<Void> removePessoaDisableDuplicate(
			@PathVariable("id") Long id) {

		// The existence check gives a 404 before the service is asked to remove anything.
		PessoaDisableDuplicate pessoaDisableDuplicate = pessoaDisableDuplicates.findOne(id);
		if (Objects.isNull(pessoaDisableDuplicate)) {
			throw RestException.notFound();
		}
		pessoaDuplicatesService.remove(pessoaDisableDuplicate);
		return ok().build();
	}

	@DeleteMapping("/pessoaDisableDuplicate/{id}/revert")
	public ResponseEntity<Void> revertPessoaDisableDuplicate(
			@PathVariable("id") Long id) throws IOException {
		
		PessoaDisableDuplicate pessoaDisableDuplicate = pessoaDisableDuplicates.findOne(id);
		if (Objects.isNull(pessoaDisableDuplicate)) {
			throw RestException.notFound();
		}
		// Only the id of the loaded record is passed on, so revert receives a key already
		// confirmed to exist.
		pessoaDuplicatesService.revert(pessoaDisableDuplicate.getId());
		return ok().build();
	}

	@PostMapping("/{id}/create-user")
	public ResponseEntity<UsuarioDTO> createUser(@PathVariable("id") Long id) {
		final UsuarioDTO usuarioDTO = this.getPessoaService().createUser(id);
		return ok(usuarioDTO);
	}

	@GetMapping("/imagem-perfil/{id}")
	public ResponseEntity<String> getImagemPerfil(@PathVariable("id") Long id) {
		// The Base64 text produced by the service is returned directly as the response body.
		final String base64Imagem = this.getPessoaService().getImagemPerfil(id);
		return ok(base64Imagem);
	}

	@GetMapping("/{id}/comparar")
	public ResponseEntity<List<DiffPessoaInfoconvDTO>> compararPessoaInfoconv(@PathVariable Long id) {
		final List<DiffPessoaInfoconvDTO> diferencas = this.pessoaInfoconvService.compararPessoaInfoconv(id);

		return ok(diferencas);
	}

	@PatchMapping("/{id}/patch-pessoa-infoconv")
	public ResponseEntity<Pessoa> patchPessoaInfoconv(@RequestBody List<JsonUpdatePartial> updates,
										@PathVariable("id") Long id, Authentication authentication) {

		// Loading, applying the patch and saving are all done inside PessoaInfoconvService; this
		// endpoint only wraps its result in 200.
		return ok(pessoaInfoconvService.patchPessoaInfoconv(updates, id, authentication));
	}

	@PatchMapping("/atualizar-controle-esocial")
	public ResponseEntity<Void> atualizarControleEnvioEsocial(@RequestBody @Valid PessoaEsocialRequestDTO pessoaEsocialRequestDTO) {
		this.getPessoaService().atualizarControleEnvioEsocial(pessoaEsocialRequestDTO);
		// The request body is checked with bean validation before the service runs, and success
		// answers 204 with no body.
		return ResponseEntity.noContent().build();
	}

	@PutMapping("/{id}/ativa-pessoa-funcionario")
	public ResponseEntity<Void> ativaPessoaFuncionario(
			@PathVariable("id") Long id,
			Authentication authentication) {

		Pessoa pessoa = getService().findOne(id);
		
		if (Objects.isNull(pessoa)) {
			// Unlike the other flag endpoints, a missing person here produces a 400 instead of a
			// 404.
			return ResponseEntity.badRequest().build(); 
		}
		
		pessoa.setPessoal(Boolean.TRUE);
		
		// The saved entity is not returned; the caller only gets 204.
		getPessoaService().saveSkippingValidation(pessoa, authentication);
		
		return ResponseEntity.noContent().build();
	}
}
