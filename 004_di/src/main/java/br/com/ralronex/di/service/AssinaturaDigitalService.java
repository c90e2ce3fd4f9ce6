/*
 * CRUD service for AssinaturaDigital that ties each record to the logged-in Usuario. Inserts stamp
 * the creator and date, and full or partial edits restore the creator fields from the stored row
 * and stamp the editor. Queries and single reads only return records the current user created. The
 * user is resolved by username through UsuarioLogadoService and UsuarioService, with
 * NotFoundException when no Usuario matches. Each lifecycle hook overrides CrudService and ends by
 * calling the parent hook.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.json.update.JsonUpdatePartial;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.AssinaturaDigital;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import javax.ws.rs.NotFoundException;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class AssinaturaDigitalService extends CrudService<AssinaturaDigital, Long> {

	private final UsuarioService usuarioService;
	private final UsuarioLogadoService usuarioLogadoService;
	private final ArquivoServiceImpl arquivoService;

	/**
	 * Replaces the Arquivo on the entity with the one loaded by its id, so the saved reference is
	 * a loaded entity. A null arquivo is left untouched.
	 */
	@Override
	protected void beforeSave(AssinaturaDigital entity, Authentication authentication) {
		Optional.ofNullable(entity.getArquivo())
			.ifPresent(arquivoInformado -> {
				Arquivo arquivo = arquivoService.findOne(arquivoInformado.getId());
				entity.setArquivo(arquivo);
			});

		super.beforeSave(entity, authentication);
	}

	/**
	 * The creation date is a LocalDate taken from the server clock, without a time of day.
	 */
	@Override
	protected void beforeInsert(AssinaturaDigital entity) {
		Usuario usuarioLogado = findUsuarioLogado();
		entity.setUsuarioCriacao(usuarioLogado);
		entity.setDataCriacao(LocalDate.now());

		super.beforeInsert(entity);
	}

	@Override
	protected void beforeEdit(AssinaturaDigital entity) {
		// Creator and creation date come from the stored row, so an edit cannot change them; only
		// the editor fields take new values.
		AssinaturaDigital assinaturaDigital = getRepository().findOne(entity.getId());
		entity.setUsuarioCriacao(assinaturaDigital.getUsuarioCriacao());
		entity.setDataCriacao(assinaturaDigital.getDataCriacao());

		Usuario usuarioLogado = findUsuarioLogado();
		entity.setUsuarioAlteracao(usuarioLogado);
		entity.setDataAlteracao(LocalDate.now());

		super.beforeEdit(entity);
	}

	@Override
	protected void beforeEditPartial(AssinaturaDigital entity, List<JsonUpdatePartial> updates) {
		// Applies the same creator protection and editor stamp as beforeEdit to JSON partial
		// updates.
		AssinaturaDigital assinaturaDigital = getRepository().findOne(entity.getId());
		entity.setUsuarioCriacao(assinaturaDigital.getUsuarioCriacao());
		entity.setDataCriacao(assinaturaDigital.getDataCriacao());

		Usuario usuarioLogado = findUsuarioLogado();
		entity.setUsuarioAlteracao(usuarioLogado);
		entity.setDataAlteracao(LocalDate.now());

		super.beforeEditPartial(entity, updates);
	}

	@Override
	public Page<AssinaturaDigital> findByRsql(String rsqlFilter, Pageable pageable) {
		// Every query is limited to records the logged user created. An extra filter is joined
		// with ';' (RSQL AND): user 7 and "nome==x" give "usuarioCriacao.id == 7;(nome==x)".
		StringBuilder filtro = new StringBuilder("usuarioCriacao.id == ")
			.append(findUsuarioLogado().getId());

		if (!StringUtils.isBlank(rsqlFilter)) {
			filtro.append(";(")
				.append(rsqlFilter)
				.append(')');
		}

		return super.findByRsql(filtro.toString(), pageable);
	}

	/**
	 * A record created by another user gives null instead of an exception. Ownership is tested
	 * with Usuario.equals against the logged user.
	 */
	@Override
	public AssinaturaDigital findOne(Long id) {
		AssinaturaDigital assinaturaDigital = super.findOne(id);

		Usuario usuarioLogado = findUsuarioLogado();

		if (assinaturaDigital.getUsuarioCriacao().equals(usuarioLogado)) {
			return assinaturaDigital;
		}

		return null;
	}

	/**
	 * Every hook, query and read calls this, so each one performs a fresh lookup by username.
	 */
	private Usuario findUsuarioLogado() {
		String username = usuarioLogadoService.getUsuarioLogado().getUsername();
		return Optional.ofNullable(usuarioService.findByUsuario(username))
			.orElseThrow(() -> new NotFoundException(String.format("Username %s", username)));
	}

}
