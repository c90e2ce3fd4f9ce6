/*
 * JPA entity for a row of aise.entidade: the entity's name, address, registry codes, contact data,
 * image bytes and social-security settings. The address is split across three associations:
 * logradouro and bairro are each found by a key built from the row's cidade column plus their own
 * column, so both depend on the city the row holds. Equality and hash codes use only id, and
 * toString prints only id and nome. The static of factory and the with-methods return the
 * instance, so a partly filled object can be built in one expression, and idUnico is reached
 * through the overridden accessors.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.ContribuicaoPrevidenciaria;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.FundoPrevidenciaSocial;
import br.com.ralronex.di.replicate.support.Replicable;

import java.math.BigDecimal;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.JoinColumnOrFormula;
import org.hibernate.annotations.JoinColumnsOrFormulas;
import org.hibernate.annotations.JoinFormula;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.Length;

/**
 * Because equals and hashCode look only at id, two instances with the same id count as equal even
 * if every other field differs, and two instances whose id is still null also compare equal.
 */
@Entity
@Table(name = "aise.entidade")
@ToString(of = {"id", "nome"})
@EqualsAndHashCode(of = "id")
public class AiseEntidade implements EloEntity<Long>, Replicable<Entidade, Long> {

    // Primary key stored in the column named entidade; @NotNull means bean validation rejects an
    // instance until an id has been set, for example through of or setId.
    @Id
    @Column(name = "entidade")
    @NotNull
    @Caption("Entidade")
    @EloSequence
    private Long id;

    @Caption("Nome")
    @Column(length = 100)
    @Length(max = 100)
    private String nome;

    @Column(length = 60)
    @Length(max = 60)
    private String complemento;

    // The key pairs the formula cidade with the logradouro column to match AiseLogradouroPK (city,
    // code). For example, a row with cidade 7 and logradouro 15 loads the AiseLogradouro whose key
    // is city 7 and code 15. Hibernate does not write a formula, so only the logradouro column is
    // written from this association, and the city part always comes from the cidade column of this
    // row.
    @ManyToOne
    @JoinColumnsOrFormulas({
            @JoinColumnOrFormula(formula = @JoinFormula(value = "cidade", referencedColumnName = "cidade")),
            @JoinColumnOrFormula(column = @JoinColumn(name = "logradouro", referencedColumnName = "logradouro")) })
    private AiseLogradouro logradouro;

    @Column(length = 10)
    @Length(max = 10)
    private String numero;

    // Same composite lookup as logradouro: the city comes from this row's cidade column and only
    // the bairro column is written from this association, so a bairro can only resolve within the
    // row's own city.
    @ManyToOne
    @JoinColumnsOrFormulas({
            @JoinColumnOrFormula(formula = @JoinFormula(value = "cidade", referencedColumnName = "cidade")),
            @JoinColumnOrFormula(column = @JoinColumn(name = "bairro", referencedColumnName = "bairro"))
    })
    private AiseBairro bairro;

    // The two formulas above read the cidade column directly, so the city set here and the city of
    // the chosen logradouro or bairro must agree, or those lookups will find a different row or
    // none.
    @ManyToOne
    @JoinColumn
    private AiseCidade cidade;

    @Column(length = 10)
    @Length(max = 10)
    private String cep;

    @Column(length = 20)
    @Length(max = 20)
    private String cnpj;

    // Boxed Boolean, so the value can be null as well as true or false.
    private Boolean entidadePrincipal;

    @Column(name = "tipoEntidade")
    private EntidadeTipo tipo;

    // The uuid-char type stores the UUID as its text form in a character column rather than as
    // binary.
    @Caption("Entidade Console")
    @Column(name = "entidadeconsole")
    @Type(type = "uuid-char")
    private UUID entidadeConsole;

    // getBrasao and setBrasao pass this array reference through without copying, so changes to a
    // returned array change the entity's state.
    private byte[] brasao;

    @Column(length = 20)
    @Length(max = 20)
    private String telefone;

    @Column(length = 2)
    @Length(max = 2)
    private String unidadeFederacao;

    @Column(length = 10)
    @Length(max = 10)
    private String identificacaoTCE;

    @Column(length = 60)
    @Length(max = 60)
    private String email;

    @Column(name = "gps")
    private ContribuicaoPrevidenciaria contribuicaoPrevidenciaria;
    @Column(name = "fpas")
    private FundoPrevidenciaSocial fundoPrevidenciaSocial;

    // With NotFoundAction.IGNORE, a cnae value that matches no AiseCnae row loads as null instead
    // of raising an error.
    @ManyToOne
    @NotFound(action = NotFoundAction.IGNORE)
    private AiseCnae cnae;

    // Same handling as brasao: the accessors hand out and store the array reference itself.
    private byte[] carimboCarneCorreios;

    private BigDecimal percentualIsencaoFilantropica;

    // Not annotated, so it maps to a column by the default naming; it is read and written through
    // the overridden getIdUnico and setIdUnico.
    private Long idUnico;

    // Builds an instance with only the id set and every other field null. Because equality uses
    // only id, the result equals any loaded instance with the same id.
    public static AiseEntidade of(final Long id) {
        AiseEntidade entidade = new AiseEntidade();
        entidade.setId(id);
        return entidade;
    }

    // Sets nome directly and returns this, so calls can be chained after of.
    public AiseEntidade withNome(final String nome) {
        this.nome = nome;
        return this;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(final String cnpj) {
        this.cnpj = cnpj;
    }

    public Boolean getEntidadePrincipal() {
        return entidadePrincipal;
    }

    public void setEntidadePrincipal(final Boolean entidadePrincipal) {
        this.entidadePrincipal = entidadePrincipal;
    }

    public EntidadeTipo getTipo() {
        return tipo;
    }

    public void setTipo(final EntidadeTipo tipo) {
        this.tipo = tipo;
    }

    public AiseCidade getCidade() {
        return cidade;
    }

    public void setCidade(final AiseCidade cidade) {
        this.cidade = cidade;
    }

    public AiseLogradouro getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(final AiseLogradouro logradouro) {
        this.logradouro = logradouro;
    }

    public AiseBairro getBairro() {
        return bairro;
    }

    public void setBairro(final AiseBairro bairro) {
        this.bairro = bairro;
    }

    public String getUnidadeFederacao() {
        return unidadeFederacao;
    }

    public void setUnidadeFederacao(final String unidadeFederacao) {
        this.unidadeFederacao = unidadeFederacao;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(final String complemento) {
        this.complemento = complemento;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(final String numero) {
        this.numero = numero;
    }

    public byte[] getBrasao() {
        return brasao;
    }

    public void setBrasao(byte[] brasao) {
        this.brasao = brasao;
    }

    public byte[] getCarimboCarneCorreios() {
        return carimboCarneCorreios;
    }

    public void setCarimboCarneCorreios(byte[] carimboCarneCorreios) {
        this.carimboCarneCorreios = carimboCarneCorreios;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(final String telefone) {
        this.telefone = telefone;
    }

    public String getIdentificacaoTCE() {
        return identificacaoTCE;
    }

    public void setIdentificacaoTCE(final String identificacaoTCE) {
        this.identificacaoTCE = identificacaoTCE;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(final String cep) {
        this.cep = cep;
    }

    public BigDecimal getPercentualIsencaoFilantropica() {
        return percentualIsencaoFilantropica;
    }

    public void setPercentualIsencaoFilantropica(BigDecimal percentualIsencaoFilantropica) {
        this.percentualIsencaoFilantropica = percentualIsencaoFilantropica;
    }

    public void setContribuicaoPrevidenciaria(ContribuicaoPrevidenciaria contribuicaoPrevidenciaria) {
        this.contribuicaoPrevidenciaria = contribuicaoPrevidenciaria;
    }

    public ContribuicaoPrevidenciaria getContribuicaoPrevidenciaria() {
        return contribuicaoPrevidenciaria;
    }

    public FundoPrevidenciaSocial getFundoPrevidenciaSocial() {
        return fundoPrevidenciaSocial;
    }

    public void setFundoPrevidenciaSocial(FundoPrevidenciaSocial fundoPrevidenciaSocial) {
        this.fundoPrevidenciaSocial = fundoPrevidenciaSocial;
    }

    @Override
    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }

    @Override
    public Long getIdUnico() {
        return idUnico;
    }

    public void setCnae(AiseCnae cnae) {
        this.cnae = cnae;
    }

    public AiseCnae getCnae() {
        return cnae;
    }

    // Goes through setIdUnico rather than the field, so any override of that setter also applies
    // here; returns this for chaining.
    public AiseEntidade withIdUnico(final Long idUnico) {
        setIdUnico(idUnico);
        return this;
    }

    public UUID getEntidadeConsole() {
        return entidadeConsole;
    }

    public void setEntidadeConsole(UUID entidadeConsole) {
        this.entidadeConsole = entidadeConsole;
    }

}
