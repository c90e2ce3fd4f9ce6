/*
 * Implements UnidadeService for the cloud profile by delegating every operation to LotacaoClient,
 * which works with lotações identified by code and entity id. Results arrive as UnicoLotacaoDTO or
 * PessoaLotacaoDTO and are mapped to UnidadeDTO and PessoaDTO by the two private converters. A
 * unidade code here is therefore the lotação code on the client side. Paged calls all use
 * DEFAULT_PAGINATION, and searchUnidades builds an RSQL filter whose values pass through
 * escapeRsqlValue first.
 */
package br.com.ralronex.di.service.oxy;

import br.com.ralronex.di.service.UnidadeService;
import br.com.ralronex.folhapagamento.client.LotacaoClient;
import br.com.ralronex.folhapagamento.client.domain.PessoaLotacaoDTO;
import br.com.ralronex.folhapagamento.client.domain.PessoaPertenceLotacaoDTO;
import br.com.ralronex.folhapagamento.client.domain.PessoaUnidadePesquisaDTO;
import br.com.ralronex.folhapagamento.client.domain.UnicoLotacaoDTO;
import br.com.ralronex.unico.client.dto.PessoaDTO;
import br.com.ralronex.unico.client.dto.UnidadeDTO;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.annotation.Profile;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Profile({"cloud"})
public class OxyUnidadeService implements UnidadeService {

    // First page with 100 rows. Only getContent() of that page is read, so the list and search
    // methods return at most 100 items and never fetch later pages.
    private static final PageRequest DEFAULT_PAGINATION = PageRequest.of(0, 100);

    private final LotacaoClient lotacaoClient;

    @Override
    public UnidadeDTO getByCodigo(final String unidade, final Long entidade) {
        final UnicoLotacaoDTO lotacao = lotacaoClient.getLotacaoByCodigo(unidade, entidade);
        return convertUnicoLotacaoDTO(lotacao);
    }

    @Override
    public UnidadeDTO getUnidadeFromUsuario(final String cpfCnpj, final Long entidade) {
        final UnicoLotacaoDTO lotacao = lotacaoClient.getLotacaoByCpfPessoa(cpfCnpj, entidade);
        return convertUnicoLotacaoDTO(lotacao);
    }

    @Override
    public Boolean usuarioPertenceAUnidade(final String cpfCnpj, final List<String> unidades, final Long entidade) {
        final PessoaPertenceLotacaoDTO dto = new PessoaPertenceLotacaoDTO();
        dto.setCpf(cpfCnpj);
        dto.setCodigosLotacao(unidades);
        return lotacaoClient.checkPessoaPertenceALotacao(dto, entidade);
    }

    @Override
    public List<PessoaDTO> getUsuariosFromUnidade(final String unidade, final Long entidade) {
        return lotacaoClient
            .getPessoasFromLotacao(unidade, StringUtils.EMPTY, entidade, DEFAULT_PAGINATION)
            .getContent()
            .stream()
            .map(this::convertPessoaLotacaoDTO)
            .collect(Collectors.toList());
    }

    @Override
    public PessoaDTO getResponsavelFromUnidade(final String unidade, final Long entidade) {
        final PessoaLotacaoDTO responsavel = lotacaoClient.getResponsavelFromLotacao(unidade, entidade);
        return convertPessoaLotacaoDTO(responsavel);
    }

    @Override
    public List<UnidadeDTO> searchUnidades(final String search, final Long entidade) {
        // A blank search (null, empty or only spaces) is sent unchanged, so no filter is built.
        // Otherwise both code and name are matched, e.g. search ab gives codigoLotacao=='*ab*' or
        // nome=='*ab*'.
        final String rsql = StringUtils.isBlank(search) ?
            search :
            String.format("codigoLotacao=='*%s*' or nome=='*%s*'", escapeRsqlValue(search), escapeRsqlValue(search));
        return lotacaoClient.searchLotacao(rsql, entidade, DEFAULT_PAGINATION)
            .getContent()
            .stream()
            .map(this::convertUnicoLotacaoDTO)
            .collect(Collectors.toList());
    }

    @Override
    public List<PessoaDTO> searchUsuariosInUnidades(final String search, final List<String> unidades, final Long entidade) {
        final PessoaUnidadePesquisaDTO pesquisaDTO = PessoaUnidadePesquisaDTO.builder()
            .search(search)
            .unidades(unidades)
            .build();

        return lotacaoClient.searchPessoasVariasLotacoes(pesquisaDTO, entidade, DEFAULT_PAGINATION)
            .getContent()
            .stream()
            .map(this::convertPessoaLotacaoDTO)
            .collect(Collectors.toList());
    }

    // Backslashes and single quotes are escaped so the value stays inside its quoted RSQL argument.
    private static String escapeRsqlValue(final String value) {
        // Backslashes are doubled before quotes are escaped. In the other order, the backslash
        // added for a quote would itself be doubled, turning O'Neil into O\\'Neil instead of
        // O\'Neil.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    // Only id, CPF and name are carried over; other fields of PessoaLotacaoDTO are dropped.
    private PessoaDTO convertPessoaLotacaoDTO(final PessoaLotacaoDTO pessoaLotacaoDTO) {
        final PessoaDTO dto = new PessoaDTO();
        dto.setId(pessoaLotacaoDTO.getId());
        dto.setCnpjCpf(pessoaLotacaoDTO.getCpf());
        dto.setNome(pessoaLotacaoDTO.getNome());
        return dto;
    }

    private UnidadeDTO convertUnicoLotacaoDTO(final UnicoLotacaoDTO lotacaoDTO) {
        final UnidadeDTO unidadeDTO = new UnidadeDTO();
        // The lotação code becomes UnidadeDTO.lotacao and its nome becomes descricao, which is
        // what getByCodigo and getUnidadeFromUsuario callers receive.
        unidadeDTO.setEntidade(lotacaoDTO.getEntidade());
        unidadeDTO.setLotacao(lotacaoDTO.getCodigoLotacao());
        unidadeDTO.setDescricao(lotacaoDTO.getNome());
        return unidadeDTO;
    }
}
