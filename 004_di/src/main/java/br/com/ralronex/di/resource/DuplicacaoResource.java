/*
 * Stores and removes Duplicacao records through DuplicacaoService and runs their unification for
 * cidades, logradouros and bairros under /rest/duplicacoes. Each unification POST goes through
 * unificarDuplicacao. It fetches the pending groups from DuplicacaoService and marks each one as
 * processing. Only then does it hand every group to the matching PessoaEnderecoAsyncService
 * method. The not_executado GETs join groups in execution with groups not yet executed, so a
 * client sees running work next to pending work, while the executado GETs return only finished
 * groups.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.di.domain.Duplicacao;
import br.com.ralronex.di.domain.dto.duplicacao.DuplicadaDTO;
import br.com.ralronex.di.domain.enums.DuplicacaoStatus;
import br.com.ralronex.di.service.DuplicacaoService;
import br.com.ralronex.di.service.PessoaEnderecoAsyncService;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import lombok.AllArgsConstructor;

import org.apache.commons.collections4.ListUtils;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.http.HttpStatus.CREATED;

@RestController
@RequestMapping({"/rest/duplicacoes"})
@AllArgsConstructor
public class DuplicacaoResource {


    // Supplies the pending-group lookups and the updateExecutando call; its finder methods are
    // passed as Suppliers to unificarDuplicacao.
    private final DuplicacaoService service;

    // Provides the unificarCidade, unificarLogradouro and unificarBairro consumers used by the
    // three unification endpoints.
    private final PessoaEnderecoAsyncService enderecoPessoaService;

    @PostMapping
    public ResponseEntity<Void> saveAllDuplicacoes(@RequestBody List<Duplicacao> duplicacoes) {
        // Responds 201 with no body and no Location header.
        this.service.saveAllDuplicacoes(duplicacoes);
        return ResponseEntity.status(CREATED).build();
    }

    @DeleteMapping(value = {
            "/removeWithChavePrincipal/{tabela}/{id}"
    })
    public ResponseEntity<Void> removeWithChavePrincipal(
            @PathVariable("tabela") String tabela,
            @PathVariable("id") Long id) {
        // tabela and id are forwarded as they arrive in the path, with no checks in this
        // controller.
        this.service.removeWithChavePrincipal(tabela, id);
        return ResponseEntity.ok().build();
    }

    @DeleteMapping(value = {
            "/removeWithChaveInativa/{tabela}/{id}"
    })
    public ResponseEntity<Void> removeWithChaveInativa(
            @PathVariable("tabela") String tabela,
            @PathVariable("id") Long id) {
        this.service.removeWithChaveInativa(tabela, id);
        return ResponseEntity.ok().build();
    }

    @PostMapping(value = {
            "/cidades",
    })
    public ResponseEntity<Void> unificarCidades() {
        // This supplier and consumer select the cidade variant; logradouros and bairros run the
        // same steps with their own pair.
        unificarDuplicacao(service::findAllCidadesDuplicadasNotExecutado, enderecoPessoaService::unificarCidade);
        return ResponseEntity.status(CREATED).build();
    }
    // Precondition: at least one pending group must exist, otherwise RestException.notFound is
    // thrown and nothing is updated. All groups are marked in a first pass before any unification
    // starts, so every group is already flagged while the consumer runs.
    private void unificarDuplicacao(Supplier<List<DuplicadaDTO>> findAllNotExecutado, Consumer<DuplicadaDTO> unifica){
        List<DuplicadaDTO> duplicadaDTOS = findAllNotExecutado.get();
        if (duplicadaDTOS.isEmpty()) {
            throw RestException.notFound();
        }

        duplicadaDTOS.forEach(dup -> {
            // setStatus changes the DTO object that is later handed to the consumer, and
            // updateExecutando receives that group's duplicacao ids.
            dup.setStatus(DuplicacaoStatus.PROCESSANDO);
            service.updateExecutando(dup.getDuplicacoesIds());
        });
        // Called in list order from this thread; if one call throws, later groups stay marked from
        // the first pass but are never passed on.
        duplicadaDTOS.forEach(unifica);
    }
    @GetMapping("/cidades/not_executado")
    public ResponseEntity<List<DuplicadaDTO>> findAllCidadesDuplicadasNotExecutado() {
        // ListUtils.union concatenates without removing duplicates, groups in execution first and
        // then the not executed ones; a group returned by both queries appears twice.
        return ResponseEntity.ok(ListUtils.union(service.findAllCidadesDuplicadasExecucao(), service.findAllCidadesDuplicadasNotExecutado()));
    }

    @GetMapping("/cidades/executado")
    public ResponseEntity<List<DuplicadaDTO>> findAllCidadesDuplicadasExecutado() {
        return ResponseEntity.ok(service.findAllCidadesDuplicadasExecutado());
    }

    @GetMapping("/logradouros/not_executado")
    public ResponseEntity<List<DuplicadaDTO>> findAllLogradourosDuplicadasNotExecutado() {
        // Same concatenation as for cidades, applied to logradouros.
        return ResponseEntity.ok(ListUtils.union(service.findAllLogradourosDuplicadasExecucao(), service.findAllLogradourosDuplicadasNotExecutado()));
    }

    @GetMapping("/logradouros/executado")
    public ResponseEntity<List<DuplicadaDTO>> findAllLogradourosDuplicadasExecutado() {
        return ResponseEntity.ok(service.findAllLogradourosDuplicadasExecutado());
    }

    @PostMapping(value = {
            "/logradouros",
    })
    public ResponseEntity<Void> unificarLogradouros() {
        // Runs the unification steps with the logradouro finder and consumer, answering 201 when
        // they return.
        unificarDuplicacao(service::findAllLogradourosDuplicadasNotExecutado, enderecoPessoaService::unificarLogradouro);
        return ResponseEntity.status(CREATED).build();
    }

    @GetMapping("/bairros/not_executado")
    public ResponseEntity<List<DuplicadaDTO>> findAllBairrosDuplicadasNotExecutado() {
        // Same concatenation as for cidades, applied to bairros.
        return ResponseEntity.ok(ListUtils.union(service.findAllBairrosDuplicadasExecucao(), service.findAllBairrosDuplicadasNotExecutado()));
    }

    @GetMapping("/bairros/executado")
    public ResponseEntity<List<DuplicadaDTO>> findAllBairrosDuplicadasExecutado() {
        return ResponseEntity.ok(service.findAllBairrosDuplicadasExecutado());
    }

    @PostMapping(value = {
            "/bairros",
    })
    public ResponseEntity<Void> unificarBairros() {
        // Runs the unification steps with the bairro finder and consumer, answering 201 when they
        // return.
        unificarDuplicacao(service::findAllBairrosDuplicadasNotExecutado, enderecoPessoaService::unificarBairro);
        return ResponseEntity.status(CREATED).build();
    }

}
