/*
 * Extends the grupo CRUD endpoints with calls that link a grupo to a recurso or usuario and unlink
 * it. Every call passes through operationGrupo, which loads the grupo and answers 404 if it is
 * absent. operationRecurso or operationUsuario then loads the other entity the same way before the
 * final lambda runs. The link is changed on the recurso's or usuario's grupos collection, never on
 * the grupo. No explicit save is called, and the change happens inside the class-wide transaction.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.Grupo;
import br.com.ralronex.di.domain.Recurso;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.repository.Recursos;
import br.com.ralronex.di.repository.Usuarios;

import java.util.function.BiFunction;
import java.util.function.Function;

import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Transactional
@RestController
@RequestMapping("/rest/grupos")
public class GrupoResource extends CrudResource<Grupo, Long> {

    /**
     * Repositories for the other side of each link, injected through the constructor.
     */
    private final Recursos recursos;
    private final Usuarios usuarios;

    public GrupoResource(Recursos recursos, Usuarios usuarios) {
        this.recursos = recursos;
        this.usuarios = usuarios;
    }

    /**
     * A shared guard: the lambda runs only with an existing grupo, so each caller can assume it is
     * non-null.
     */
    private ResponseEntity<Void> operationGrupo(Long idGrupo, Function<Grupo, ResponseEntity<Void>> function) {
        Grupo grupo = getService().findOne(idGrupo);
        if (grupo == null)
            return ResponseEntity.notFound().build();

        return function.apply(grupo);
    }

    /**
     * The grupo is looked up first, so a missing grupo gives 404 before the recurso is even
     * queried.
     */
    private ResponseEntity<Void> operationRecurso(Long idGrupo, Long idRecurso, BiFunction<Grupo, Recurso, ResponseEntity<Void>> function) {
        return operationGrupo(idGrupo, g -> {
            Recurso r = recursos.findOne(idRecurso);
            if (r == null)
                return ResponseEntity.notFound().build();

            return function.apply(g, r);
        });
    }

    private ResponseEntity<Void> operationUsuario(Long idGrupo, Long idUsuario, BiFunction<Grupo, Usuario, ResponseEntity<Void>> function) {
        return operationGrupo(idGrupo, g -> {
            Usuario u = usuarios.findOne(idUsuario);
            if (u == null)
                return ResponseEntity.notFound().build();

            return function.apply(g, u);
        });
    }

    @RequestMapping(method = RequestMethod.DELETE, value = "/{idGrupo}/recurso/{idRecurso}")
    public ResponseEntity<Void> removeRecurso(@PathVariable("idGrupo") Long idGrupo, @PathVariable("idRecurso") Long idRecurso) {
        return operationRecurso(idGrupo, idRecurso, (g, r) -> {
            // Removing a link that does not exist reports 404 rather than a silent success.
            if (!r.getGrupos().contains(g))
                return ResponseEntity.notFound().build();

            r.getGrupos().remove(g);
            return ResponseEntity.ok().build();
        });
    }

    @RequestMapping(method = RequestMethod.PUT, value = "/{idGrupo}/recurso/{idRecurso}")
    public ResponseEntity<Void> addRecurso(@PathVariable("idGrupo") Long idGrupo, @PathVariable("idRecurso") Long idRecurso) {
        return operationRecurso(idGrupo, idRecurso, (g, r) -> {
            // There is no check for an existing link, so the call answers 200 whether or not the
            // grupo was already present.
            r.getGrupos().add(g);
            return ResponseEntity.ok().build();
        });
    }

    @RequestMapping(method = RequestMethod.PUT, value = "/{idGrupo}/usuario/{idUsuario}")
    public ResponseEntity<Void> addUsuario(@PathVariable("idGrupo") Long idGrupo, @PathVariable("idUsuario") Long idUsuario) {
        return operationUsuario(idGrupo, idUsuario, (g, u) -> {
            // As with recursos, this answers 200 without checking whether the usuario already had
            // the grupo.
            u.getGrupos().add(g);
            return ResponseEntity.ok().build();
        });
    }

    @RequestMapping(method = RequestMethod.DELETE, value = "/{idGrupo}/usuario/{idUsuario}")
    public ResponseEntity<Void> removeUsuario(@PathVariable("idGrupo") Long idGrupo, @PathVariable("idUsuario") Long idUsuario) {
        return operationUsuario(idGrupo, idUsuario, (g, u) -> {
            // This mirrors removeRecurso: an absent link gives 404 and only an existing one is
            // removed.
            if (!u.getGrupos().contains(g))
                return ResponseEntity.notFound().build();

            u.getGrupos().remove(g);
            return ResponseEntity.ok().build();
        });
    }
}
