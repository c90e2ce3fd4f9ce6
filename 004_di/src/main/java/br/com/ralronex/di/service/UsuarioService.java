/*
 * Manages Usuario records on top of the generic CRUD service. Save hooks encode a new user's
 * password, refuse a duplicate username, block password edits outside the change-password flow and
 * make sure one entity link is principal. Dedicated methods change or set passwords and count
 * failed logins. Users can also be created from a Keycloak access token or created and synced from
 * a console payload. Lookups of the current user's entities take one of two paths, chosen by
 * whether the cloud profile is active: the local user's own links, or the console client queried
 * with the token subject.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.console.client.UsuarioClient;
import br.com.ralronex.console.dto.UsuarioEntidadeDTO;
import br.com.ralronex.console.dto.UsuarioPayloadDTO;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.di.config.ProfilesHelper;
import br.com.ralronex.di.config.UnicoProperties;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Grupo;
import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.UsuarioEntidade;
import br.com.ralronex.di.domain.UsuarioModulo;
import br.com.ralronex.di.domain.support.UsuarioTrocaSenha;
import br.com.ralronex.di.exception.RegistroNaoEncontradoException;
import br.com.ralronex.di.repository.Entidades;
import br.com.ralronex.di.repository.Usuarios;
import br.com.ralronex.di.service.support.UnicoCrudService;
import br.com.ralronex.unico.client.dto.LoginDTO;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang.BooleanUtils;
import org.keycloak.TokenVerifier;
import org.keycloak.adapters.springsecurity.token.KeycloakAuthenticationToken;
import org.keycloak.common.VerificationException;
import org.keycloak.representations.AccessToken;
import org.keycloak.representations.AccessTokenResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Setter
@Service
public class UsuarioService extends UnicoCrudService<Usuario, Long> {

	@Autowired
	private ConfigurableEnvironment environment;

	@Autowired
	private PermissaoInicialService permissaoInicialService;

	@Autowired
	private PasswordEncoder passwordEncoder;

	@Autowired
	private UnicoProperties unicoProperties;

	@Autowired
	private UsuarioClient usuarioClient;

	@Autowired
	private Entidades entidadeRepository;

	/**
	 * Built with a reference to this service so its checks can load users through findByUsuario.
	 * It is created when the object is constructed, before the autowired fields are filled.
	 */
	@Getter
	private final UsuarioServiceValidate validator = new UsuarioServiceValidate(this);

	/**
	 * The CRUD repository is taken to be the Usuarios repository; the cast exposes its
	 * user-specific finders.
	 */
	private Usuarios getUsuarios() {
		return (Usuarios) getCrudRepository();
	}

	/**
	 * For a new user, a non-null raw password is encoded before the uniqueness check, and the save
	 * fails with IllegalArgumentException when the username already exists. Every save, new or
	 * not, then ensures a principal entity before the superclass hook runs.
	 */
	@Override
	protected void beforeSave(Usuario entity, Authentication authentication) {
		if (entity.isNew()) {
			if (entity.getSenha() != null) {
				attrSenhaCriptografada(entity);
			}
			if (getUsuarios().existsSameUsuario(entity.getUsuario())) {
				throw new IllegalArgumentException("Usuário \"" + entity.getUsuario() + "\" já está em uso.");
			}
		}

		defineEntidadePrincipal(entity);
		super.beforeSave(entity, authentication);
	}

	/**
	 * Replaces the value held in the entity with its encoded form. Each caller applies it right
	 * after a new plain value is set, because running it again on a stored hash would encode the
	 * hash itself.
	 */
	private void attrSenhaCriptografada(Usuario entity) {
		entity.setSenha(passwordEncoder.encode(entity.getSenha()));
	}

	@Override
	protected void validateEntity(Usuario entity, Authentication authentication, List<EloViolation> violations) {
		validateChangeTryChangePassword(entity, violations);
	}

	/**
	 * An existing user's incoming password must equal the stored hash. Any difference, such as a
	 * plain value typed in a form, adds a violation that points to the change-password flow. New
	 * users and users whose stored password is null skip the check.
	 */
	private void validateChangeTryChangePassword(Usuario entity, List<EloViolation> violations) {
		if (!entity.isNew()) {
			Usuario usuarioSaved = findOne(entity.getId());
			if (usuarioSaved != null && usuarioSaved.getSenha() != null && !usuarioSaved.getSenha().equals(entity.getSenha())) {
				violations.add(new EloViolation("A senha só pode ser alterada no altera senha", "Senha:", "senha", Usuario.class));
			}
		}
	}

	@Transactional
	public void trocaSenha(Long idUsuario, UsuarioTrocaSenha usuarioTrocaSenha) {
		internalTrocaSenha(idUsuario, usuarioTrocaSenha, true);
	}

	/**
	 * Shared by trocaSenha, which checks the current password, and defineSenha, which skips that
	 * check. The new password is stored encoded and written through the repository's saveAndFlush.
	 */
	private void internalTrocaSenha(Long idUsuario, UsuarioTrocaSenha usuarioTrocaSenha,
			boolean validaSenhaAnterior) {
		Usuario usuarioLoad = findOne(idUsuario);
		if (usuarioLoad == null) {
			throw new IllegalArgumentException(String.format("Usuário não encontrado com id %d.", idUsuario));
		}
		
		// matches compares the plain current password with the stored hash. On a mismatch the
		// method stops before anything is changed.
		if (validaSenhaAnterior && !passwordEncoder.matches(usuarioTrocaSenha.getSenhaAtual(), 
				usuarioLoad.getSenha())) {
			throw new EloValidationException("Senha atual não confere.", Collections.emptyList());
		}
		
		usuarioLoad.setSenha(usuarioTrocaSenha.getSenhaNova());
		attrSenhaCriptografada(usuarioLoad);

		// A null flag counts as not expired; an expired password has its flag and expiry date
		// cleared once a new one is set.
		if (Boolean.TRUE.equals(usuarioLoad.getSenhaExpirada())) {
			usuarioLoad.setSenhaExpirada(false);
			usuarioLoad.setDataExpiracao(null);
		}

		getCrudRepository().saveAndFlush(usuarioLoad);
	}

	/**
	 * For an existing user the stored copy is loaded, so the principal flag is set on the
	 * persisted links rather than on the incoming entity. Example: links A and B with neither
	 * principal give A the flag, and the user is then saved and flushed. A user with no links is
	 * left unsaved here.
	 */
	private void defineEntidadePrincipal(Usuario entity) {
		Usuario usuarioSaved = entity;
		if (!entity.isNew()) {
			usuarioSaved = findOne(entity.getId());
		}

		if (usuarioSaved != null && !usuarioSaved.getEntidades().isEmpty()) {
			Optional<UsuarioEntidade> usuarioEntidade = usuarioSaved.getEntidades()
					.stream()
					.filter(entidade -> BooleanUtils.isTrue(entidade.getPrincipal()))
					.findFirst();

			// Sem entidade principal definida, a primeira passa a ser a principal
			if (usuarioEntidade.isEmpty()) {
				usuarioSaved.getEntidades().getFirst().setPrincipal(Boolean.TRUE);
			}

			getCrudRepository().saveAndFlush(usuarioSaved);
		}
	}

	@Transactional
	public void defineSenha(Long idUsuario, String senha) {
		internalTrocaSenha(idUsuario, new UsuarioTrocaSenha(null, senha), false);
	}

	public Usuario findByUsuario(String usuario) {
		return getUsuarios().findByUsuarioIgnoreCase(usuario);
	}

	/**
	 * Passes true for both the ativo and invalido criteria and matches usuarioOriginal ignoring
	 * case; UsuarioUnificarService merges the users returned here.
	 */
	public List<Usuario> findAllByUsuarioOriginal(String usuarioOriginal) {
		return getUsuarios().findAllByUsuarioOriginalIgnoreCaseAndAtivoAndInvalido(usuarioOriginal, true, true);
	}

	public List<Modulo> findUsuarioModulos(String username) {
		Usuario usuario = findByUsuario(username);
		return usuario.getModulos()
				.stream()
				.map(UsuarioModulo::getModulo)
				.collect(Collectors.toList());
	}

	/**
	 * Prefers the link flagged principal and otherwise falls back to the first link. A user with
	 * no links gives an empty Optional.
	 */
	public Optional<UsuarioEntidade> getUsuarioEntidadePadraoUsuario(String username) {
		List<UsuarioEntidade> entidadesUsuario = getUsuarios().findByUsuarioIgnoreCase(username).getEntidades();

		Optional<UsuarioEntidade> entidadesPadrao = entidadesUsuario
				.stream()
				.filter(entidade -> BooleanUtils.isTrue(entidade.getPrincipal()))
				.findFirst();

		if (entidadesPadrao.isPresent()) {
			return entidadesPadrao;
		}

		return entidadesUsuario
				.stream()
				.findFirst();
	}

	public Optional<Entidade> getEntidadePadraoUsuario(String username) {
		Optional<UsuarioEntidade> usuarioEntidadePadraoUsuario = getUsuarioEntidadePadraoUsuario(username);
		return usuarioEntidadePadraoUsuario.map(UsuarioEntidade::getEntidade);
	}

	/**
	 * Queries the entity named by clazz for the id of the row whose idUnico equals the user's id.
	 * getSingleResult throws when no row matches or when more than one does.
	 */
	public String getUsernameByClass(Usuario usuario, Class<?> clazz) {
		String idUnico = getEm().
			createQuery(String.format("select id from %s where idUnico = :idUnico", clazz.getName()), String.class).
			setParameter("idUnico", usuario.getId()).
			getSingleResult();

		return idUnico;
	}

	@Override
	public Usuario initializeTemplate(Authentication authentication) {
		Usuario usuario = new Usuario();
		usuario.getGrupos().add(Grupo.GRUPO_USUARIO);
		return usuario;
	}

	/**
	 * noRollbackFor lets the counter change commit even when a BadCredentialsException passes
	 * through. Each call adds one to the count, treating null as 0. When the count reaches the
	 * configured limit, the account is locked, a reason is recorded and the counter is reset.
	 * Example: with a limit of 3, a count of 2 becomes 3, so the account locks and the count goes
	 * back to 0.
	 */
	@Transactional(noRollbackFor = BadCredentialsException.class)
	public Usuario updateFailedLoginAttemptsByUsername(String username) {
		Usuario usuario = findByUsuario(username);
		if (Objects.nonNull(usuario)) {
			usuario.setFailedLoginAttempts(Optional.ofNullable(usuario.getFailedLoginAttempts()).orElse(0L) + 1L);

			if (usuario.getFailedLoginAttempts() >= unicoProperties.getFailedLoginAttempts()) {
				usuario.setContaBloqueada(true);
				usuario.setFailedLoginAttempts(0L);
				usuario.setMotivoContaBloqueada("Número máximo de tentativas de acesso atingido");
			}
		}
		return usuario;
	}

	/**
	 * Nothing is saved here, so the reset lasts only if the loaded user is managed by an enclosing
	 * transaction.
	 */
	public void clearFailedLoginAttemptsByUsername(String username) {
		Usuario usuario = findByUsuario(username);
		usuario.setFailedLoginAttempts(0L);
	}

	public String getMotivoUsuarioBloqueado(String username) {
		final Usuario usuario = findByUsuario(username);
		return usuario.getMotivoContaBloqueada();
	}

	public Optional<Usuario> findByIdKeycloak(UUID idKeycloak) {
		return getUsuarios().findByIdKeycloak(idKeycloak);
	}

	/**
	 * Parses the access token to read its subject, email, preferred username and name. The subject
	 * UUID finds an existing user, or a new one is started when none matches.
	 */
	public Usuario addUserByKeycloakLdap(final AccessTokenResponse tokenResponse, final LoginDTO loginDTO)
			throws VerificationException {
		AccessToken token = TokenVerifier.create(tokenResponse.getToken(), AccessToken.class).getToken();
		final UUID idKeycloak = UUID.fromString(token.getSubject());

		Usuario usuario = findByIdKeycloak(idKeycloak).orElse(new Usuario());

		// The previous value is kept so the user is saved only when the password differs. A new
		// user keeps the plain password here, while an existing user's value is encoded at once.
		final String senhaAntiga = usuario.getSenha();
		usuario.setSenha(loginDTO.getPassword());

		if (usuario.getId() == null) {
			usuario.setEmail(token.getEmail());
			usuario.setUsuario(token.getPreferredUsername().concat("@empresa.example"));
			usuario.setIdKeycloak(idKeycloak);
			usuario.setNome(token.getName());
		} else {
			attrSenhaCriptografada(usuario);
		}

		if(!usuario.getSenha().equals(senhaAntiga)) {
			usuario = saveAndFlush(usuario);
		}

		// The initial permission steps run on every call, whether or not a save took place, and
		// each one uses the user's id or username.
		permissaoInicialService.adicionarUsuarioModuloUnico(usuario.getId());
		permissaoInicialService.adicionarUsuarioEntidadeUnico(usuario.getId());
		permissaoInicialService.adicionarUsuarioRecursoUnico(usuario.getId());
		permissaoInicialService.adicionarPermissoesIniciais(usuario.getUsuario());

		return usuario;
	}

	/**
	 * Tries the Keycloak id first and then the username, and reloads whichever user is found
	 * through findById.
	 */
	public Optional<Usuario> findForKeycloak(final UsuarioPayloadDTO payload) {
		return getUsuarios().findByIdKeycloak(payload.getId())
				.or(() -> getUsuarios().findByUsuario(payload.getUsername()))
				.flatMap(u -> getUsuarios().findById(u.getId()));
	}

	/**
	 * Payload fields overwrite the user, and its entity links are then synced to the payload.
	 * Links whose console id is absent are removed, and matching links are updated. Missing links
	 * are created from the local Entidade with that console id, failing with
	 * IllegalArgumentException when no such Entidade exists. Example: stored links for console ids
	 * X and Y and a payload with Y and Z leave Y updated and Z added.
	 */
	@Transactional
	public Usuario createOrUpdateUsuario(final UsuarioPayloadDTO payload) {
		final Usuario usuario = findForKeycloak(payload).orElseGet(() -> {
			getLog().debug("Usuário {} não encontrado para atualização. Iniciando cadastro de novo usuário.", payload.getUsername());
			return new Usuario();
		});

		applyUpdates(usuario, payload);

		// Remove as entidades que não constam no payload
		usuario.getEntidades().removeIf(entidade -> payload.getUsuarioEntidade()
				.stream()
				.noneMatch(entidadeDTO -> entidade.getEntidade().getEntidadeConsole().equals(entidadeDTO.getEntidadeId())));

		payload.getUsuarioEntidade().forEach(entidadeDTO -> {
			UsuarioEntidade usuarioEntidade = usuario.getEntidades()
					.stream()
					.filter(ue -> ue.getEntidade().getEntidadeConsole().equals(entidadeDTO.getEntidadeId()))
					.findFirst()
					.orElseGet(() -> {
						getLog().debug("Entidade {} não encontrado para atualização. Iniciando cadastro de nova usuarioEntidade.", entidadeDTO.getEntidadeId());

						Entidade entidade = entidadeRepository.findByEntidadeConsole(entidadeDTO.getEntidadeId())
								.orElseThrow(() -> new IllegalArgumentException(String.format("Entidade %s, do Usuario %s, não encontrada.", entidadeDTO.getEntidadeId(), entidadeDTO.getUsuarioId())));

						UsuarioEntidade newEntidade = new UsuarioEntidade();
						newEntidade.setEntidade(entidade);

						usuario.getEntidades().add(newEntidade);
						return newEntidade;
					});

			applyUpdatesUsuarioEntidade(usuarioEntidade, entidadeDTO);
		});

		return saveAndFlush(usuario);
	}

	/**
	 * Only the principal flag is copied, taken from the DTO's padrao value.
	 */
	private void applyUpdatesUsuarioEntidade(final UsuarioEntidade usuarioEntidade, final UsuarioEntidadeDTO usuarioEntidadeDTO) {
		usuarioEntidade.setPrincipal(usuarioEntidadeDTO.getPadrao());
	}

	/**
	 * The username also fills usuarioOriginal and cpf.
	 */
	private static void applyUpdates(final Usuario usuario, final UsuarioPayloadDTO payload) {
		usuario.setIdKeycloak(payload.getId());
		usuario.setUsuario(payload.getUsername());
		usuario.setAtivo(payload.getAtivo());
		usuario.setEmail(payload.getEmail());
		usuario.setUsuarioOriginal(payload.getUsername());
		usuario.setNome(payload.getNomeCompleto());
		usuario.setCpf(payload.getUsername());
	}

	public Iterable<Usuario> findAllByHashStringIsNull() {
		return getUsuarios().findAllByHashStringIsNull();
	}
	
	/**
	 * Outside the cloud profile, the current user's own linked entities are returned, and
	 * RegistroNaoEncontradoException is thrown when the username has no record. In the cloud
	 * profile, the console client lists the entities for the token subject, and the local Entidade
	 * rows with those console ids are returned ordered by id.
	 */
	public List<Entidade> findAllEntidadesByUsuario() {
		if (!environment.acceptsProfiles(ProfilesHelper.PROFILE_CLOUD)) {
			String userName = SecurityContextHolder.getContext().getAuthentication().getName();
			return Optional.ofNullable(findByUsuario(userName))
					.orElseThrow(() -> new RegistroNaoEncontradoException(Usuario.class, userName))
					.getEntidades()
					.stream()
					.map(UsuarioEntidade::getEntidade)
					.toList();
		}

		final String uuidUsuario = getUUIDUsuarioByAuthentication(SecurityContextHolder.getContext().getAuthentication());

		final List<UUID> entidadesConsole = usuarioClient.findAllEntidadesByUsuario(uuidUsuario)
				.stream()
				.map(u -> u.getEntidade().getId())
				.collect(Collectors.toList());

		return entidadeRepository.findByEntidadeConsoleInOrderById(entidadesConsole);
	}

	/**
	 * Only a Keycloak authentication yields a subject; any other type gives null.
	 */
	private String getUUIDUsuarioByAuthentication(Authentication authentication) {
		if (authentication instanceof KeycloakAuthenticationToken) {
			return getAccessToken(authentication).getSubject();
		}
		return null;
	}

	private AccessToken getAccessToken(Authentication authentication) {
		KeycloakAuthenticationToken keycloakAuthenticationToken = (KeycloakAuthenticationToken) authentication;
		return keycloakAuthenticationToken.getAccount().getKeycloakSecurityContext().getToken();
	}

}
