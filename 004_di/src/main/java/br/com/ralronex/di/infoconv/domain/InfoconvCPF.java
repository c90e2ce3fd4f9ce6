/*
 * Maps one row of unico.infoconv_cpf, keyed by an 11-character CPF, holding a person's
 * registration data: name, birth, address, phone, occupation, nationality and death year. Three
 * fields are many-to-one links to lookup entities joined by code columns, Hibernate fills the two
 * audit timestamps, and a non-persisted error text can travel with the record. Lombok supplies
 * accessors and a no-argument constructor, and getId and setId expose the CPF as the EloEntity
 * identifier.
 */
package br.com.ralronex.di.infoconv.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.unico.client.domain.enums.PessoaSexo;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;
import org.hibernate.validator.constraints.br.CPF;

/**
 * Equality and hash code use only cpf, so two instances with the same CPF compare equal whatever
 * their other fields hold, and two unsaved instances with a null cpf also compare equal.
 */
@Entity
@Table(name = "unico.infoconv_cpf")
@Data
@NoArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class InfoconvCPF implements EloEntity<String> {

  @Id
  @Column(name = "cpf", length = 11)
  @CPF
  @Caption("CPF")
  @EqualsAndHashCode.Include
  private String cpf;

  @Column(name = "nome")
  @Caption("Nome")
  private String nome;

  /**
   * Loaded through the lookup entity whose key matches situacao_cadastral_codigo, as
   * naturezaOcupacao and ocupacaoPrincipal are below.
   */
  @ManyToOne
  @JoinColumn(name = "situacao_cadastral_codigo")
  @Caption("Situação Cadastral")
  private InfoconvSituacaoCadastral situacaoCadastral;

  @Column(name = "residente_exterior")
  @Caption("Residente no Exterior")
  private Boolean residenteExterior;

  @Column(name = "codigo_pais_exterior")
  @Caption("Código do País Exterior")
  private String codigoPaisExterior;

  @Column(name = "nome_pais_exterior")
  @Caption("Nome do País Exterior")
  private String nomePaisExterior;

  @Column(name = "nome_mae")
  @Caption("Nome da Mãe")
  private String nomeMae;

  @Column(name = "data_nascimento")
  @Caption("Data de Nascimento")
  private LocalDate dataNascimento;

  /**
   * Stored as the enum constant's name rather than its ordinal, so reordering PessoaSexo leaves
   * saved rows readable; the name must fit in 10 characters.
   */
  @Enumerated(EnumType.STRING)
  @Column(name = "sexo", length = 10)
  @Caption("Sexo")
  private PessoaSexo sexo;

  @ManyToOne
  @JoinColumn(name = "natureza_ocupacao_codigo")
  @Caption("Natureza da Ocupação")
  private InfoconvNaturezaOcupacao naturezaOcupacao;

  @ManyToOne
  @JoinColumn(name = "ocupacao_principal")
  @Caption("Ocupação Principal")
  private InfoconvOcupacaoPrincipal ocupacaoPrincipal;

  @Column(name = "exercicio_ocupacao")
  @Caption("Exercício da Ocupação")
  private Integer exercicioOcupacao;

  @Column(name = "tipo_logradouro")
  @Caption("Tipo do Logradouro")
  private String tipoLogradouro;

  @Column(name = "logradouro")
  @Caption("Logradouro")
  private String logradouro;

  @Column(name = "numero_logradouro", length = 10)
  @Caption("Número")
  private String numeroLogradouro;

  @Column(name = "complemento")
  @Caption("Complemento")
  private String complemento;

  @Column(name = "bairro")
  @Caption("Bairro")
  private String bairro;

  @Column(name = "cep", length = 8)
  @Caption("CEP")
  private String cep;

  @Column(name = "uf", length = 2)
  @Caption("UF")
  private String uf;

  @Column(name = "codigo_municipio")
  @Caption("Código do Município")
  private String codigoMunicipio;

  @Column(name = "municipio")
  @Caption("Município")
  private String municipio;

  @Column(name = "ddd", length = 5)
  @Caption("DDD")
  private String ddd;

  @Column(name = "telefone", length = 9)
  @Caption("Telefone")
  private String telefone;

  @Column(name = "unidade_administrativa")
  @Caption("Unidade Administrativa")
  private String unidadeAdministrativa;

  @Column(name = "ano_obito")
  @Caption("Ano do Óbito")
  private Integer anoObito;

  @Column(name = "estrangeiro")
  @Caption("Estrangeiro")
  private Boolean estrangeiro;

  @Column(name = "cod_pais_nacionalidade")
  @Caption("Código do País de Nacionalidade")
  private String codPaisNacionalidade;

  @Column(name = "nome_pais_nacionalidade")
  @Caption("Nome do País de Nacionalidade")
  private String nomePaisNacionalidade;

  @Column(name = "data_atualizacao")
  @Caption("Data de Atualização RFB")
  private LocalDate dataAtualizacao;

  @Column(name = "data_inscricao")
  @Caption("Data de Inscrição")
  private LocalDate dataInscricao;

  @Column(name = "codigo_municipio_naturalidade")
  @Caption("Código do Município de Naturalidade")
  private String codigoMunicipioNaturalidade;

  @Column(name = "nome_municipio_naturalidade")
  @Caption("Município de Naturalidade")
  private String nomeMunicipioNaturalidade;

  @Column(name = "uf_municipio_naturalidade", length = 2)
  @Caption("UF de Naturalidade")
  private String ufMunicipioNaturalidade;

  /**
   * Hibernate sets this on insert and refreshes updatedAt on each update, so callers need not set
   * either.
   */
  @CreationTimestamp
  @Column(name = "created_at")
  @Caption("Criado em")
  private LocalDateTime createdAt;

  @UpdateTimestamp
  @Column(name = "updated_at")
  @Caption("Atualizado em")
  private LocalDateTime updatedAt;

  @Transient
  @Caption("Erro")
  private transient String erro;

  /**
   * setId writes this same field, so changing the id changes the primary key.
   */
  @Override
  public String getId() {
    return this.cpf;
  }

  @Override
  public void setId(String id) {
    this.cpf = id;
  }

}
