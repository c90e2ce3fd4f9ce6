/*
 * Carries one person's registration data between layers: identity, parents, phones, address, bank
 * account, and company and contact details. Values are checked only where a Bean Validation
 * validator is run on an instance; setting fields checks nothing.
 */
package br.com.ralronex.di.domain.dto;

import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.validator.CpfCnpj;
import br.com.ralronex.unico.client.domain.enums.GrauInstrucao;
import br.com.ralronex.unico.client.domain.enums.PessoaCorPele;
import br.com.ralronex.unico.client.domain.enums.PessoaDeficiencia;
import br.com.ralronex.unico.client.domain.enums.PessoaEstadoCivil;
import br.com.ralronex.unico.client.domain.enums.PessoaNacionalidade;
import br.com.ralronex.unico.client.domain.enums.PessoaSexo;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.validation.constraints.NotBlank;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so a new
 * field also joins equality and the printed form.
 */
@Data
public class PessoaIntegracaoSocialDTO {

    /**
     * The only required field: null, empty or whitespace-only names fail validation.
     */
    @NotBlank
    private String nome;

    @CpfCnpj
    private String cnpjCpf;

    private LocalDate dataNascimento;
    private PessoaSexo sexo;
    private PessoaCorPele cor;
    private PessoaEstadoCivil estadoCivil;
    private PessoaNacionalidade nacionalidade;
    private GrauInstrucao escolaridade;
    private PessoaDeficiencia deficiente;
    private LocalDate dataObito;
    private TipoPessoa tipoPessoa;
    private String nomeSocial;

    private String nomeMae;
    private String nomePai;

    private String telefoneResidencial;
    private String telefoneCelular;

    private Long codigoIbge;
    private String cidade;
    private String sigla;
    private String estado;
    private String logradouro;
    private String bairro;

    @Length(max = 60)
    private String pais;

    private Long cep;
    private String numero;
    private String complemento;

    private String banco;
    private Long codigoBanco;
    private String agencia;
    private String conta;
    private String tipo;

    @Length(max = 150)
    private String nomeFantasia;

    private Long tipoEmpresa;

    @Length(max = 1000)
    private String objetoSocial;

    private LocalDate dataAberturaCnpj;
    private BigDecimal capitalsocial;

    @Length(max = 12)
    private String nire;

    @Length(max = 10)
    private String cnae;

    @Length(max = 60)
    private String contatoNome;

    @Length(max = 20)
    private String contatoTelefoneCelular;

    @Length(max = 100)
    private String contatoEmail;

    /**
     * Limited by length alone, unlike cnpjCpf, which carries the CpfCnpj constraint.
     */
    @Length(max = 11)
    private String contatoCpf;
}
