/*
 * Represents one duplicated person row: its person type, CPF or CNPJ, and how many records share
 * it. sanitize turns raw query rows into these objects; a name and the matching record ids are
 * filled in afterwards through setNome and addId.
 */
package br.com.ralronex.di.domain.dto;

import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.di.service.PessoaUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.ToString;

import org.springframework.data.domain.Page;

@RequiredArgsConstructor
@ToString
public class PessoaDto {

    /**
     * Positions inside each raw row: type at 0, document at 1, count at 2.
     */
    private static final int QUANTIDADE = 2;
    private static final int CNPJ_CPF = 1;
    private static final int TIPO_PESSOA = 0;

    private final TipoPessoa tipoPessoa;
    private final String cnpjCpf;
    private final Long quantidade;
    private String nome;
    /**
     * Starts empty and only grows through addId; getIds returns this same list, so callers can
     * also change it.
     */
    private final List<PessoaDtoId> ids = new ArrayList<>();

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public TipoPessoa getTipoPessoa() {
        return tipoPessoa;
    }

    public Long getQuantidade() {
        return quantidade;
    }

    /**
     * Each page element must be an Object[] with a TipoPessoa, a String and a Long at those
     * positions, otherwise the casts throw ClassCastException; a row (FISICA, "123", 2L) becomes
     * one PessoaDto with count 2, no name and no ids.
     */
    public static List<PessoaDto> sanitize(final Page<Object> findDuplicates) {

        final List<PessoaDto> pessoaDtoDuplicates = new ArrayList<>();
        for (final Object object : findDuplicates) {
            final Object[] values = (Object[]) object;
            final PessoaDto pessoaDto = new PessoaDto((TipoPessoa) values[TIPO_PESSOA], (String) values[CNPJ_CPF], (Long) values[QUANTIDADE]);
            pessoaDtoDuplicates.add(pessoaDto);
        }
        return pessoaDtoDuplicates;
    }

    public List<PessoaDtoId> getIds() {
        return ids;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    /**
     * Formatting depends on the person type, so both fields are passed.
     */
    public String getFormattedCnpjCpf() {
        return PessoaUtils.getFormattedCnpjCpf(this.tipoPessoa, this.cnpjCpf);
    }

    public void addId(final Long id) {
        this.getIds().add(new PessoaDtoId(id));
    }
}
