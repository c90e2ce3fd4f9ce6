/*
 * Read-only service for person occurrence records, typed to the occurrence repository. Its search
 * method runs an RSQL filter with paging. It flattens each occurrence, with its person, its type
 * and an optional attached file, into a client DTO. The DTOs are returned in an EloPage whose
 * total comes from a separate count over the same filter.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.core.utils.EloPage;
import br.com.ralronex.di.domain.PessoaOcorrencia;
import br.com.ralronex.di.repository.PessoaOcorrenciaRepository;
import br.com.ralronex.unico.client.dto.PessoaOcorrenciaDTO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class PessoaOcorrenciaService extends ReadOnlyService<PessoaOcorrencia, Long> {

    /**
     * Narrows the inherited repository; the cast succeeds only if the repository given to the base
     * class is a PessoaOcorrenciaRepository.
     */
    @Override
    public PessoaOcorrenciaRepository getRepository() {
        return (PessoaOcorrenciaRepository) super.getRepository();
    }

    public EloPage<PessoaOcorrenciaDTO> findAllToDTO(String search, Pageable pageable) {

        Page<PessoaOcorrencia> ocorrencias = findByRsql(search, pageable);

        // Each occurrence must have a person with a person type, and a type, since all of them are
        // dereferenced without null checks.
        List<PessoaOcorrenciaDTO> ocorrenciasDTO = ocorrencias.map(oc -> {
            PessoaOcorrenciaDTO pessoaOcorrenciaDTO = new PessoaOcorrenciaDTO();
            pessoaOcorrenciaDTO.setId(oc.getId());
            pessoaOcorrenciaDTO.setPessoaId(oc.getPessoa().getId());
            pessoaOcorrenciaDTO.setTipoPessoa(oc.getPessoa().getTipoPessoa().getDescricao());
            pessoaOcorrenciaDTO.setNome(oc.getPessoa().getNome());
            pessoaOcorrenciaDTO.setNomeFantasia(oc.getPessoa().getNomeFantasia());
            pessoaOcorrenciaDTO.setCnpjCpf(oc.getPessoa().getCnpjCpf());
            pessoaOcorrenciaDTO.setDataIniSuspensao(oc.getDataRestricaoInicio());
            pessoaOcorrenciaDTO.setDataFimSuspensao(oc.getDataRestricaoFim());
            pessoaOcorrenciaDTO.setObservacao(oc.getObservacao());
            pessoaOcorrenciaDTO.setMostraPortal(oc.getMostraPortal());
            pessoaOcorrenciaDTO.setProcessoAdministrativo(oc.getProcessoAdministrativo());
            pessoaOcorrenciaDTO.setValorMulta(oc.getValorMulta());
            pessoaOcorrenciaDTO.setNumeroOrgaoOficial(oc.getNumeroOrgaoOficial());
            pessoaOcorrenciaDTO.setPaginaOrgaoOficial(oc.getPaginaOrgaoOficial());
            pessoaOcorrenciaDTO.setTipoDescricao(oc.getTipo().getDescricao());
            pessoaOcorrenciaDTO.setDataPublicacao(oc.getDataPublicacao());

            // The file is optional; when it is absent, the file id and name stay unset in the DTO.
            Optional.ofNullable(oc.getArquivo()).ifPresent(arquivo -> {
                pessoaOcorrenciaDTO.setArquivoId(arquivo.getId());
                pessoaOcorrenciaDTO.setArquivoNome(arquivo.getNome());
            });

            return pessoaOcorrenciaDTO;
        }).toList();

        EloPage<PessoaOcorrenciaDTO> page = new EloPage<>(ocorrenciasDTO);
        // The total comes from count(search) and not from the page, so it covers every match: with
        // 45 matches, the list holds only this page's DTOs while the total is 45.
        page.setTotalElements(count(search));

        return page;
    }
}
