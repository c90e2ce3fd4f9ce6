/*
 * Holds a taxpayer lookup filter bound from request parameters and turns its optional fields into
 * SQL condition fragments. The CPF/CNPJ is required by validation but never enters the built
 * fragment, and the one-argument constructor sets only that field, leaving every other filter
 * null. buildFiltro starts each clause with " and", so its result must be appended after an
 * existing WHERE condition in a query that defines the aliases GER, VERIFICADEBITO,
 * VERIFICAVENCIDO and VERIFICACARNE.
 */
package br.com.ralronex.tributos.dto.itbi;

import br.com.ralronex.tributos.dto.BooleanSimNao;
import br.com.ralronex.tributos.dto.TipoSituacaoDebitoCadastro;

import io.swagger.v3.oas.annotations.Parameter;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CadastroGeralCidadaoFiltroDTO implements Serializable {

    @Parameter(description = "CPF ou CNPJ do contribuinte (obrigatório)")
    @NotBlank(message = "CPF/CNPJ é obrigatório para a consulta.")
    private String cpfCnpj;

    @Parameter(description = "Tipo de cadastro: 1=Imobiliário, 2=Mobiliário, 3=Rural, 4=Cemitério, 5=Água/Esgoto, 9=Avulso")
    private Long tipoCadastro;

    @Parameter(description = "Número do cadastro geral")
    private Long cadastroGeral;

    @Parameter(description = "Situação dos débitos: N=Sem Débitos, V=Vencidos, R=A Vencer")
    private TipoSituacaoDebitoCadastro tipoSituacaoDebito;

    @Parameter(description = "Indica se o cadastro possui carnê gerado: S=Sim, N=Não")
    private BooleanSimNao comCarne;

    /**
     * Returns an empty string when no optional filter is set; for example, tipoCadastro 2 and
     * cadastroGeral 15 give " and GER.TIPOCADASTRO = 2 and GER.CADASTROGERAL = 15".
     */
    public String buildFiltro() {
        StringBuilder filtro = new StringBuilder();

        if (Objects.nonNull(tipoCadastro)) {
            filtro.append(String.format(" and GER.TIPOCADASTRO = %d", tipoCadastro));
        }
        if (Objects.nonNull(cadastroGeral)) {
            filtro.append(String.format(" and GER.CADASTROGERAL = %d", cadastroGeral));
        }
        // At most one debt clause is added, because the three checks compare against distinct
        // constants; VENCIDO and NAO_VENCIDO both require an existing debt and differ only in the
        // overdue flag.
        if (Objects.nonNull(tipoSituacaoDebito) && tipoSituacaoDebito.equals(TipoSituacaoDebitoCadastro.VENCIDO)) {
            filtro.append(" and VERIFICADEBITO.EXISTEDEBITO is not null and VERIFICAVENCIDO.DEBITOVENCIDO = 1");
        }
        if (Objects.nonNull(tipoSituacaoDebito) && tipoSituacaoDebito.equals(TipoSituacaoDebitoCadastro.NAO_VENCIDO)) {
            filtro.append(" and VERIFICADEBITO.EXISTEDEBITO is not null and VERIFICAVENCIDO.DEBITOVENCIDO = 0");
        }
        if (Objects.nonNull(tipoSituacaoDebito) && tipoSituacaoDebito.equals(TipoSituacaoDebitoCadastro.SEM_DEBITO)) {
            filtro.append(" and VERIFICADEBITO.EXISTEDEBITO is null");
        }
        // SIM requires an existing carnê and NAO requires its absence.
        if (Objects.nonNull(comCarne) && comCarne.equals(BooleanSimNao.NAO)) {
            filtro.append(" and VERIFICACARNE.EXISTECARNE is null");
        }
        if (Objects.nonNull(comCarne) && comCarne.equals(BooleanSimNao.SIM)) {
            filtro.append(" and VERIFICACARNE.EXISTECARNE is not null");
        }

        return filtro.toString();
    }

    public CadastroGeralCidadaoFiltroDTO(String cpfCnpj) {
        setCpfCnpj(cpfCnpj);
    }
}
