/*
 * Merges duplicate cities into a main city. The duplicates are marked inactive, then their bairros
 * and logradouros are marked inactive, and each description the main city lacks is copied under
 * it. Steps run cities, then bairros, then logradouros inside the class-level transaction, so a
 * runtime exception in a later step rolls back the earlier saves.
 */
package br.com.ralronex.di.unificacao;

import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.dto.duplicacao.DuplicadaDTO;
import br.com.ralronex.di.repository.Bairros;
import br.com.ralronex.di.repository.Cidades;
import br.com.ralronex.di.repository.Logradouros;
import br.com.ralronex.di.service.BairroService;
import br.com.ralronex.di.service.CidadeService;
import br.com.ralronex.di.service.LogradouroService;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@RequiredArgsConstructor
public class CidadeDuplicadaService {

    private final LogradouroService logradouroService;
    private final Logradouros logradouroRepository;
    private final BairroService bairroService;
    private final Bairros bairroRepository;
    private final CidadeService cidadeService;
    private final Cidades cidadeRepository;

    public void removerDuplicacoes(DuplicadaDTO cidadeDuplicadaDTO) {
        List<Long> chavesInativacao = cidadeDuplicadaDTO.getChavesInativa();
        inativarCidades(chavesInativacao, cidadeDuplicadaDTO.getChavePrincipal());
    }

    private void inativarCidades(List<Long> chavesInativacao, Long chavePrincipal) {
        // Only duplicates not already inactive are loaded and flagged; peek runs for every element
        // because collect consumes the whole stream.
        List<Cidade> cidadesInativacao = cidadeRepository.findAllByIdInAndInativoIsFalse(chavesInativacao).stream().peek(cidade -> cidade.setInativo(Boolean.TRUE)).collect(Collectors.toList());
        cidadeService.saveAll(cidadesInativacao);
        // A Cidade holding only the main id sets the foreign key on the new rows; it is never
        // saved itself.
        Cidade cidade = new Cidade();
        cidade.setId(chavePrincipal);
        inativarBairros(chavesInativacao, cidade);
        inativarLogradouros(chavesInativacao, cidade);
    }

    private void inativarBairros(List<Long> idsCidadesInativadas, Cidade cidade) {
        // Bairros are loaded by city id with no inactive filter, so already inactive ones are
        // flagged again and also considered for copying.
        List<Bairro> bairrosInativacao = bairroRepository.findAllByCidadeIdIn(idsCidadesInativadas).stream().peek(bairro -> bairro.setInativo(Boolean.TRUE)).collect(Collectors.toList());
        bairroService.saveAll(bairrosInativacao);

        bairrosInativacao.forEach(bairro -> {
            // Matching ignores case, so "Centro" under a duplicate is not copied if the main city
            // has "CENTRO".
            Boolean existeBairroComMesmaDescricao = bairroRepository.existsByDescricaoIgnoreCaseAndCidadeId(bairro.getDescricao(), cidade.getId());
            if (!existeBairroComMesmaDescricao) {
                Bairro bairroCidadePrincipal = new Bairro();
                bairroCidadePrincipal.setDescricao(bairro.getDescricao());
                bairroCidadePrincipal.setCidade(cidade);
                // Flushing each new bairro makes it visible to the next existence check, so two
                // duplicates that both hold "Centro" yield a single copy.
                bairroService.saveAndFlush(bairroCidadePrincipal);
            }
        });
    }

    private void inativarLogradouros(List<Long> idsCidadesInativadas, Cidade cidade) {
        // Same flow as for bairros: flag every logradouro of the duplicate cities, then copy each
        // missing description to the main city.
        List<Logradouro> logradourosInativos = logradouroRepository.findAllByCidadeIdIn(idsCidadesInativadas).stream().peek(logradouro -> logradouro.setInativo(Boolean.TRUE)).collect(Collectors.toList());
        logradouroService.saveAll(logradourosInativos);

        logradourosInativos.forEach(logradouro -> {
            Boolean existeLogradouroComMesmaDescricao = logradouroRepository.existsByDescricaoIgnoreCaseAndCidadeId(logradouro.getDescricao(), cidade.getId());
            if (!existeLogradouroComMesmaDescricao) {
                Logradouro logradouroCidadePrincipal = new Logradouro();
                logradouroCidadePrincipal.setDescricao(logradouro.getDescricao());
                logradouroCidadePrincipal.setCidade(cidade);
                // Flushed per row, so a repeated description from another duplicate city finds
                // this copy and is skipped.
                logradouroService.saveAndFlush(logradouroCidadePrincipal);
            }
        });
    }
}
