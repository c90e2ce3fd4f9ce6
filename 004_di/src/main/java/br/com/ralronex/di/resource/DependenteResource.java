/*
 * Looks up dependents by CPF at GET /rest/dependente/buscar/{cpf}, reading entities from
 * AiseDependenteRepository and converting each one to AiseDependenteDTO before returning the list.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.aise.AiseDependenteRH;
import br.com.ralronex.di.repository.aise.AiseDependenteRepository;
import br.com.ralronex.unico.client.dto.AiseDependenteDTO;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/rest/dependente"})
@AllArgsConstructor
public class DependenteResource {

    @Autowired
    private AiseDependenteRepository dependenteRH;

    @GetMapping(value = {"/buscar/{cpf}"})
    public ResponseEntity<List<AiseDependenteDTO>> exists(@PathVariable(name = "cpf") String cpf) {
        // A CPF with no match yields an empty list with status 200, not 404; the CPF goes to the
        // repository exactly as it arrives in the path.
        return ResponseEntity.ok(dependenteRH.findAllByCpf(cpf)
                .stream()
                .map(AiseDependenteRH::convertToDto)
                .collect(Collectors.toList()));
    }
}
