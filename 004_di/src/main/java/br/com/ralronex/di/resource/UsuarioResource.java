/*
 * Exposes REST endpoints under /rest/usuarios and /api/usuarios for reading, unifying and updating
 * users, handing almost all work to the user service from the inherited controller and to a few
 * injected services and mappers. Username lookups follow one pattern: fetch with findByUsuario,
 * then answer not found when the result is null. Endpoints about the caller take the username from
 * the Spring Security Authentication or from SecurityContextHolder. Password recovery takes two
 * calls: the first, without a code, emails a link; the second, with the emailed code, generates,
 * mails and stores a new password.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.console.dto.RolesUsuarioDTO;
import br.com.ralronex.console.dto.UsuarioPayloadDTO;
import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Recurso;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.UsuarioLogado;
import br.com.ralronex.di.domain.dto.MensagemDTO;
import br.com.ralronex.di.domain.support.UsuarioTrocaSenha;
import br.com.ralronex.di.resource.dto.UnicoMapper;
import br.com.ralronex.di.resource.dto.UnicoModuloMapper;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.security.CustomUserDetails;
import br.com.ralronex.di.service.MensagemService;
import br.com.ralronex.di.service.UsuarioLogadoService;
import br.com.ralronex.di.service.UsuarioSeletorService;
import br.com.ralronex.di.service.UsuarioService;
import br.com.ralronex.di.service.UsuarioUnificarService;
import br.com.ralronex.di.utils.EloGeneratesPasswordUtils;
import br.com.ralronex.di.utils.EloMaskUtils;
import br.com.ralronex.unico.client.domain.EntidadeDTO;
import br.com.ralronex.unico.client.domain.UsuarioDTO;
import br.com.ralronex.unico.client.dto.ModuloDTO;
import br.com.ralronex.unico.client.dto.UsuarioSeletorDTO;

import com.google.common.collect.Lists;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.CacheControl;
import org.springframework.http.ResponseEntity;
import org.springframework.mail.MailException;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Extends the generic controller for Usuario keyed by Long; getService and getCrudService come
 * from there.
 */
@RestController
@RequestMapping({"/rest/usuarios", "/api/usuarios"})
public class UsuarioResource extends AbstractController<Usuario, Long> {

    private static final Logger LOGGER = LoggerFactory.getLogger(UsuarioResource.class);
    // Used only by authorities, which reloads the user instead of reading the principal in the
    // request.
    @Autowired
    private UserDetailsService userDetailsService;
    // Converts module entities to ModuloDTO for findUsuarioModulos.
    @Autowired
    @Inject
    private UnicoModuloMapper unicoModuloMapper;
    // Builds the UsuarioDTO and EntidadeDTO returned by me.
    @Autowired
    private UnicoMapper unicoMapper;
    // Supplies the favorites list embedded in the me response.
    @Autowired
    private UsuarioSeletorService usuarioSeletorService;
    @Autowired
    private UsuarioUnificarService usuarioUnificarService;
    // Sends the password-recovery e-mails built by esqueciMinhaSenha.
    @Autowired
    private MensagemService mensagemService;
    @Autowired
    private UsuarioLogadoService usuarioLogadoService;

    /**
     * Procura usuário por username
     *
     * @param username o username do usuário a ser recuperado.
     * @return usuario recuperado
     *
     */
    @GetMapping("/byname/{username}")
    public ResponseEntity<Usuario> findByName(@PathVariable("username") String username) {
        // Returns the entity itself, not a DTO; an unknown username becomes a not-found error.
        Usuario entity = getUsuarioService().findByUsuario(username);
        if (entity == null) {
            throw RestException.notFound();
        }
        return ResponseEntity.ok(entity);
    }

    /**
     * Procura usuário Logado
     *
     * @param authentication authenticacao do security
     * @return usuarioLogado a entidade/usuario logado
     *
     */
    @GetMapping("/me")
    public ResponseEntity<UsuarioDTO> me(Authentication authentication) {
       // The authenticated name must also exist in the local database; a caller missing here gets
       // access denied rather than not found.
       Usuario usuarioLogado = getUsuarioService().findByUsuario(authentication.getName());
        if (Objects.isNull(usuarioLogado)) {
            LOGGER.warn("Não foi possível encontrar o usuário {} no banco de dados ao requisitar /api/usuarios/me", authentication.getName());
            throw new AccessDeniedException(
                    String.format("O usuário %s não tem acesso ao recurso solicitado", authentication.getName()));
        }

        UsuarioDTO usuarioDTO = unicoMapper.toUsuarioDTO(usuarioLogado);
        // The default entity is optional; when absent, the DTO keeps whatever entidadePadrao the
        // mapper gave it.
        Optional<Entidade> entidadePadraoUsuario = getUsuarioService().getEntidadePadraoUsuario(usuarioDTO.getUsuario());
        if (entidadePadraoUsuario.isPresent()){
            EntidadeDTO entidadeDTO = unicoMapper.toEntidadeDTO(entidadePadraoUsuario.get());
            usuarioDTO.setEntidadePadrao(entidadeDTO);
        }

        List<UsuarioSeletorDTO> favoritosDTO = usuarioSeletorService.findUsuarioSeletorFavoritos(authentication.getName());
        usuarioDTO.setFavoritos(favoritosDTO);

        // Relies on the principal being a CustomUserDetails; any other principal type makes this
        // cast throw ClassCastException.
        CustomUserDetails userDetails = (CustomUserDetails) authentication.getPrincipal();
        // Authorities are reduced to their string names, so duplicate names collapse in the set.
        Set<String> recursos = userDetails.getAuthorities().stream()
                        .map(GrantedAuthority::getAuthority)
                        .collect(Collectors.toSet());
        usuarioDTO.setRecursos(recursos);
        // CacheControl.empty() carries no directives, so this builder adds no Cache-Control value.
        return ResponseEntity.ok()
                .cacheControl(CacheControl.empty())
                .body(usuarioDTO);
    }

    /**
     * Retorna todos os usuario duplicados
     *
     * @param username o username do usuário a ser recuperado.
     * @return usuários recuperados
     *
     */
    @GetMapping("/duplicados/{username}")
    public ResponseEntity<List<Usuario>> findUsuarioDuplicados(@PathVariable("username") String username) {
        // The service returns an Iterable, which is copied into a list so the body is a concrete
        // List.
        Iterable<Usuario> usuarios = getUsuarioService().findAllByUsuarioOriginal(username);
        return ResponseEntity.ok(Lists.newArrayList(usuarios));
    }

    @GetMapping("/roles")
    public ResponseEntity<RolesUsuarioDTO> getPermissoesUsuario() {
        // Both this and usuario-logado delegate entirely to UsuarioLogadoService, which resolves
        // the caller itself.
        return ResponseEntity.ok(usuarioLogadoService.getPermissoesUsuario());
    }

    @GetMapping("/usuario-logado")
    public ResponseEntity<UsuarioLogado> getUsuarioLogado() {
        return ResponseEntity.ok(usuarioLogadoService.getUsuarioLogado());
    }

    /**
     * Unifica o usuário com todos os username passados em usernameOriginal
     *
     * @param usernameOriginal      Lista de usernames originais dos usuários.
     * @param usernamePrimary      o username principal do primeiro usuário da lista de unificação.
     * @return o id do usuário novo criado
     */
    @PostMapping("/duplicados/{usernameOriginal}/{usernamePrimary}")
    public ResponseEntity<Long> unificaUsuariosDuplicados(
            @PathVariable("usernameOriginal") String usernameOriginal,
            @PathVariable("usernamePrimary") String usernamePrimary,
            UriComponentsBuilder builder, HttpServletRequest request) {
        // The service merges the users and returns the new one, whose id goes into the Location
        // header and the body.
        Usuario novoUsuario  = usuarioUnificarService.unificar(usernameOriginal, usernamePrimary);
        String requestUri = request.getRequestURI();
        // basePath is everything before the last /duplicados/ in the request URI, so the Location
        // follows whichever mapping was called: for /api/usuarios/duplicados/abc/xyz it is
        // /api/usuarios, and with id 42 the Location path becomes /api/usuarios/42.
        String basePath = requestUri.substring(0, requestUri.lastIndexOf("/duplicados/"));
        // replacePath keeps the scheme, host and port of the builder and swaps only the path.
        URI uriLocation = builder.replacePath(basePath + "/{id}").buildAndExpand(novoUsuario.getId()).toUri();
        return ResponseEntity.created(uriLocation).body(novoUsuario.getId());
    }

    /**
     * Troca a senha de um usuário a partir da senha nova
     *
     * @param usuarioTrocaSenha dados da troca de senha.
     * @param id  o id para troca de senha.
     * @return ResponseEntity com status
     */
    @PatchMapping("/changePassword/{id}")
    public ResponseEntity<Void> changePassword(@RequestBody UsuarioTrocaSenha usuarioTrocaSenha,
                                               @PathVariable("id") Long id) {
        // Any check of the current password is left to trocaSenha; this endpoint only forwards the
        // id and the payload.
        UsuarioService service = (UsuarioService) getService();
        service.trocaSenha(id, usuarioTrocaSenha);
        return ResponseEntity.ok().build();
    }

    /**
     * Define a senha de um usuário.
     *
     * @param usuarioTrocaSenha dados da troca de senha.
     * @param id  o id para troca de senha.
     * @return ResponseEntity com status
     */
    @PatchMapping("/definePassword/{id}")
    @PreAuthorize("hasRole('ADMIN')")
    public ResponseEntity<Void> definePassword(@RequestBody UsuarioTrocaSenha usuarioTrocaSenha,
                                               @PathVariable("id") Long id) {
        // Unlike changePassword, only getSenhaNova is passed on, and the method is limited to the
        // ADMIN role.
        UsuarioService service = (UsuarioService) getService();
        service.defineSenha(id, usuarioTrocaSenha.getSenhaNova());
        return ResponseEntity.ok().build();
    }

    @GetMapping("/modulos")
    public ResponseEntity<List<ModuloDTO>> findUsuarioModulos(Authentication authentication) {
        // Modules are looked up by the caller's username and mapped one by one to ModuloDTO.
        List<ModuloDTO> modulos =  getUsuarioService().findUsuarioModulos(authentication.getName()).stream()
                .map(modulo -> unicoModuloMapper.toModuloDTO(modulo)).collect(Collectors.toList());
        return ResponseEntity.ok(modulos);
    }

    @GetMapping("/authorities")
    public ResponseEntity<Set<String>> authorities(Authentication authentication) {
        // The user is reloaded through UserDetailsService, so the set shows the authorities that
        // service returns now, not those held in the authentication.
        UserDetails userDetails = userDetailsService.loadUserByUsername(authentication.getName());
        Set<String> authorityList = AuthorityUtils.authorityListToSet(userDetails.getAuthorities());
        return ResponseEntity.ok(authorityList);
    }

    @GetMapping("/usernameByModulo/{modulo}")
    public String usernameByModulo(@PathVariable("modulo") String modulo) {
        // Uses the security context instead of an Authentication parameter; an unknown current
        // user gives not found.
        Usuario entity = getUsuarioService().findByUsuario(SecurityContextHolder.getContext().getAuthentication().getName());
        if (entity == null) {
            throw RestException.notFound();
        }
        ModuloEnum moduloEnum = ModuloEnum.getByValue(modulo);
        // Scans USUARIO_MODULE_CLASS in the map's iteration order and, at the first key list
        // containing the module, asks the service for the username tied to that entry's class.
        for (Map.Entry<List<ModuloEnum>, Class<?>> entry : Usuario.USUARIO_MODULE_CLASS.entrySet()) {
            if (entry.getKey().contains(moduloEnum)) {
                return getUsuarioService().getUsernameByClass(entity, entry.getValue());
            }
        }
        // When no entry lists the module, the user's own username is returned.
        return entity.getUsuario();
    }

    /**
     * Define um recurso para um usuário.
     *
     * @param idUsuario o id Usuario para associar o recurso.
     * @param idRecurso o id do recurso para ser associado.
     * @return ResponseEntity com status
     */
    @RequestMapping(method = RequestMethod.PUT, value = "/{idUsuario}/recurso/{idRecurso}")
    @Transactional
    public ResponseEntity<Void> addRecurso(@PathVariable("idUsuario") Long idUsuario,
            @PathVariable("idRecurso") Long idRecurso) {
        // Recurso.of builds a reference from the id alone; the change is made on the loaded entity
        // inside this transactional method, with no explicit save.
        return operation(idUsuario, entity -> entity.getUsuarioRecursos().add(Recurso.of(idRecurso)));
    }

    // Shared by addRecurso and removeRecurso: loads the user, answers not found when missing,
    // applies the change and returns an empty 200.
    private ResponseEntity<Void> operation(Long idUsuario, Consumer<Usuario> consumer) {
        Usuario entity = getUsuarioService().findOne(idUsuario);
        if (entity == null) {
            throw RestException.notFound();
        }
        consumer.accept(entity);
        return ResponseEntity.ok().build();

    }
    /**
     * Remove um recurso de um usuário.
     *
     * @param idUsuario o id Usuario do qual o recurso será removido.
     * @param idRecurso o id do recurso a ser removido.
     * @return ResponseEntity com status
     */
    @RequestMapping(method = RequestMethod.DELETE, value = "/{idUsuario}/recurso/{idRecurso}")
    @Transactional
    public ResponseEntity<Void> removeRecurso(@PathVariable("idUsuario") Long idUsuario,
            @PathVariable("idRecurso") Long idRecurso) {
        // Removal matches by id, so every resource with idRecurso is dropped; an id not in the
        // collection leaves it unchanged and still answers 200.
        return operation(idUsuario, entity -> entity.getUsuarioRecursos().removeIf(rec -> rec.getId().equals(idRecurso)));
    }

    /**
     * Troca a senha de um usuário a partir da senha nova
     *
     * @param usuarioTrocaSenha dados da troca de senha.
     * @param username  o username para troca de senha.
     * @return ResponseEntity com status
     */
    @PatchMapping("/changePasswordByUserName/{username}")
    public ResponseEntity<Void> changePasswordByUsername(@RequestBody UsuarioTrocaSenha usuarioTrocaSenha,
                                                         @PathVariable("username") String username) {
        UsuarioService service = (UsuarioService) getService();
        Usuario usuarioLoad = service.findByUsuario(username);
        // An unknown username here raises IllegalArgumentException rather than the not-found error
        // used elsewhere.
        if (usuarioLoad == null) {
            throw new IllegalArgumentException(String.format("Usuário não encontrado com username %s.", username));
        }
        service.trocaSenha(usuarioLoad.getId(), usuarioTrocaSenha);
        return ResponseEntity.ok().build();
    }

    @GetMapping("/emailMaskByUsuario/{userName}")
    public String emailMaskByUsuario(@PathVariable("userName") String userName) {
        UsuarioService service = (UsuarioService) getService();
        Usuario usuarioLoad = service.findByUsuario(userName);
        if (usuarioLoad == null) {
            throw RestException.notFound();
        }
        // Only the masked address is returned, produced by EloMaskUtils from the stored e-mail.
        return  EloMaskUtils.maskEmailAddress(usuarioLoad.getEmail());
    }

    @GetMapping("/esqueciMinhaSenha/{userName}")
    public ResponseEntity<Boolean> esqueciMinhaSenha(@PathVariable("userName") String userName,
                                                     @RequestParam(value = "confirmacao", required = false) String confirmacao) throws InterruptedException, ExecutionException {
        UsuarioService service = (UsuarioService) getService();
        Usuario usuarioLoad = service.findByUsuario(userName);
        if (usuarioLoad == null) {
            throw RestException.notFound();
        }
        // A nova senha só é gerada pelo link enviado ao e-mail do usuário. O código depende da senha
        // gravada, então vale uma vez só.
        String codigo = DigestUtils.sha256Hex(usuarioLoad.getId() + ":" + usuarioLoad.getSenha());
        // A missing confirmacao parameter is null and never equals the digest, so a call without
        // it always takes the link branch.
        boolean confirmado = codigo.equals(confirmacao);
        if (confirmado) {
            // The new password is set on the loaded entity first, so the same value goes into the
            // e-mail and later into defineSenha.
            usuarioLoad.setSenha(EloGeneratesPasswordUtils.randomPassword());
        }
        MensagemDTO mensagem = new MensagemDTO();
        mensagem.setAssunto("Nova Senha");
        mensagem.setEmail(usuarioLoad.getEmail());
        // The first call sends the current request URL with confirmacao replaced by the digest;
        // the confirmed call sends the generated password.
        mensagem.setMensagem(confirmado ? "Nova senha: " + usuarioLoad.getSenha() : "Para receber uma nova senha, acesse: "
                + ServletUriComponentsBuilder.fromCurrentRequest().replaceQueryParam("confirmacao", codigo).toUriString());
        mensagem.setNome(usuarioLoad.getNome());
        try {
            // A false result skips saving and falls through to answer false; a MailException
            // becomes IllegalStateException and nothing is saved.
            Boolean done = mensagemService.enviarMensagem(mensagem, mensagem.getEmail());
            // a senha só é gravada depois que o e-mail foi enviado
            if (done) {
                if (confirmado) {
                    service.defineSenha(usuarioLoad.getId(), usuarioLoad.getSenha());
                }
                return ResponseEntity.ok(done);
            }
        } catch (MailException e) {
            throw new IllegalStateException("Falha ao enviar email!");
        }
        return ResponseEntity.ok(false);
    }

    private UsuarioService getUsuarioService() {
        // Casts the inherited CRUD service, so the controller depends on it being a
        // UsuarioService.
        return (UsuarioService) getCrudService();
    }
    
    @PostMapping("/sincronizar")
    public ResponseEntity<Usuario> sincronizar(@RequestBody UsuarioPayloadDTO payload) {
        // Creates or updates a user from the payload and returns the stored entity.
        return ResponseEntity.ok(getUsuarioService().createOrUpdateUsuario(payload));
    }
    
    @GetMapping("/entidades-by-usuario")
    public ResponseEntity<List<Entidade>> findAllEntidadesByUsuario() {
        // The service picks the user itself; no username is passed from here.
        return ResponseEntity.ok(getUsuarioService().findAllEntidadesByUsuario());
    }

}
