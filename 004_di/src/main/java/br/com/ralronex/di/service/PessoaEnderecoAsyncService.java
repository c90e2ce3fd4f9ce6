/*
 * Runs the PessoaEnderecoService clean-up that merges duplicate cities, streets and neighbourhoods
 * through Spring's @Async, so each call returns to its caller at once, without waiting for the
 * clean-up.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.dto.duplicacao.DuplicadaDTO;

import lombok.AllArgsConstructor;
import lombok.extern.java.Log;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Log
public class PessoaEnderecoAsyncService {

    private final PessoaEnderecoService pessoaEnderecoService;
    /**
     * Any exception happens on the async executor thread, not in the caller, because the method
     * returns void.
     */
    @Async
    public void unificarCidade(DuplicadaDTO cidadeDuplicadaDTO){
        pessoaEnderecoService.refactoryCidadesInativas(cidadeDuplicadaDTO);
    }

    @Async
    public void unificarLogradouro(DuplicadaDTO logradouroDuplicadoDTO){
        pessoaEnderecoService.refactoryLogradouro(logradouroDuplicadoDTO);
    }

    @Async
    public void unificarBairro(DuplicadaDTO bairroDuplicadoDTO){
        pessoaEnderecoService.refactoryBairro(bairroDuplicadoDTO);
    }
}
