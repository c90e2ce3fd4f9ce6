/*
 * Turns each PessoaDuplicadaDTO item of a Spring Batch step into a Pessoa by handing it to
 * PessoasDuplicadasService.unificarWith.
 */
package br.com.ralronex.di.batch.job;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.dto.PessoaDuplicadaDTO;
import br.com.ralronex.di.unificacao.PessoasDuplicadasService;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PessoasDuplicadasBatchProcessor implements ItemProcessor<PessoaDuplicadaDTO, Pessoa> {

    @Autowired
    private final PessoasDuplicadasService service;

    public PessoasDuplicadasBatchProcessor(PessoasDuplicadasService service) {
        this.service = service;
    }

    @Override
    public Pessoa process(PessoaDuplicadaDTO item) {
        // Under the ItemProcessor contract, a null return here drops the item from the chunk, so
        // the writer never receives it.
        return service.unificarWith(item);
    }

}
