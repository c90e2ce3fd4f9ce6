/*
 * JPA entity for one row of unico.infoconv_cnpj, keyed by a CNPJ string of up to 14 characters.
 * Lookup values such as establishment, registration status, legal nature and company size are
 * many-to-one references to other entities. Secondary CNAE codes are kept in their own table, and
 * partners come through a lazy, cascading one-to-many. Hibernate fills the two timestamps, while
 * the error field lives only in memory. The EloEntity id methods map straight onto cnpj.
 */
package br.com.ralronex.di.infoconv.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * toString skips the two collections so that printing an entity does not load them. Equality uses
 * cnpj alone, so two unsaved instances whose cnpj is still null compare equal.
 */
@Getter
@Setter
@ToString(exclude = {"cnaeSecundario", "sociedade"})
@EqualsAndHashCode(of = "cnpj")
@Entity
@Table(name = "unico.infoconv_cnpj")
public class InfoconvCNPJ implements EloEntity<String> {
    // No generator is declared, so the caller must set cnpj (directly or through setId) before
    // persisting.
    @Id
    @Column(name = "cnpj", length = 14)
    @Caption("CNPJ")
    private String cnpj;

    // A JPA many-to-one is fetched eagerly unless stated otherwise, so loading a CNPJ also loads
    // its establishment and the other lookup references.
    @ManyToOne
    @JoinColumn(name = "estabelecimento_codigo")
    @Caption("Estabelecimento")
    private InfoconvEstabelecimento estabelecimento;

    @Column(name = "nome_empresarial")
    @Caption("Nome Empresarial")
    private String nomeEmpresarial;

    @Column(name = "nome_fantasia")
    @Caption("Nome Fantasia")
    private String nomeFantasia;

    @ManyToOne
    @JoinColumn(name = "situacao_cadastral_codigo")
    @Caption("Situação Cadastral")
    private InfoconvSituacaoCadastralCnpj situacaoCadastral;

    @Column(name = "motivo_situacao")
    @Caption("Motivo da Situação")
    private String motivoSituacao;

    @Column(name = "data_situacao_cadastral")
    @Caption("Data da Situação Cadastral")
    private LocalDate dataSituacaoCadastral;

    @Column(name = "cidade_exterior")
    @Caption("Cidade Exterior")
    private String cidadeExterior;

    @Column(name = "codigo_pais")
    @Caption("Código do País")
    private String codigoPais;

    @Column(name = "nome_pais")
    @Caption("Nome do País")
    private String nomePais;

    @ManyToOne
    @JoinColumn(name = "natureza_juridica")
    @Caption("Natureza Jurídica")
    private InfoconvNaturezaJuridica naturezaJuridica;

    @Column(name = "data_abertura")
    @Caption("Data de Abertura")
    private LocalDate dataAbertura;

    @Column(name = "cnae_principal")
    @Caption("CNAE Principal")
    private String cnaePrincipal;

    // Each code becomes one row of unico.infoconv_cnae_secundario, holding cnpj and cnae_codigo.
    // Element collections have no identity of their own, so Hibernate may delete and reinsert all
    // rows when the list changes.
    @ElementCollection
    @CollectionTable(
            name = "infoconv_cnae_secundario",
            schema = "unico",
            joinColumns = @JoinColumn(name = "cnpj")
            )
    @Column(name = "cnae_codigo")
    @Caption("CNAE Secundário")
    private List<String> cnaeSecundario;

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

    @Column(name = "nome_municipio")
    @Caption("Município")
    private String nomeMunicipio;

    @Column(name = "referencia")
    @Caption("Referência")
    private String referencia;

    @Column(name = "ddd1", length = 10)
    @Caption("DDD 1")
    private String ddd1;

    @Column(name = "telefone1", length = 9)
    @Caption("Telefone 1")
    private String telefone1;

    @Column(name = "ddd2", length = 10)
    @Caption("DDD 2")
    private String ddd2;

    @Column(name = "telefone2", length = 9)
    @Caption("Telefone 2")
    private String telefone2;

    @Column(name = "email")
    @Caption("E-mail")
    private String email;

    @Column(name = "cpf_responsavel", length = 11)
    @Caption("CPF do Responsável")
    private String cpfResponsavel;

    @Column(name = "nome_responsavel")
    @Caption("Nome do Responsável")
    private String nomeResponsavel;

    // Capital is stored as text, not as a number, so any arithmetic on it must parse it first.
    @Column(name = "capital_social")
    @Caption("Capital Social")
    private String capitalSocial;

    // InfoconvSocio.infoconvCnpj owns the foreign key. Adding a partner to this list persists the
    // link only if that field also points back here. With cascade ALL, saving or deleting this
    // entity does the same to its partners.
    @OneToMany(mappedBy = "infoconvCnpj", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @Caption("Sociedade")
    private List<InfoconvSocio> sociedade;

    @ManyToOne
    @JoinColumn(name = "porte_empresa_codigo")
    @Caption("Porte da Empresa")
    private InfoconvPorteEmpresa porte;

    // These use Boolean rather than boolean, so a missing value stays null instead of becoming
    // false.
    @Column(name = "opcao_simples")
    @Caption("Opção pelo Simples")
    private Boolean opcaoSimples;

    @Column(name = "opcao_simei")
    @Caption("Opção pelo SIMEI")
    private Boolean opcaoSIMEI;

    @Column(name = "situacao_especial")
    @Caption("Situação Especial")
    private String situacaoEspecial;

    @Column(name = "data_situacao_especial")
    @Caption("Data da Situação Especial")
    private LocalDate dataSituacaoEspecial;

    // Hibernate sets this on insert and sets updatedAt again on each update, so values assigned in
    // code are replaced when the entity is flushed.
    @CreationTimestamp
    @Column(name = "created_at")
    @Caption("Criado em")
    private LocalDateTime createdAt;

    @UpdateTimestamp
    @Column(name = "updated_at")
    @Caption("Atualizado em")
    private LocalDateTime updatedAt;

    // Marked both @Transient and transient, this value is neither stored in the database nor kept
    // by Java serialization.
    @Transient
    @Caption("Erro")
    private transient String erro;

    // The id and cnpj are one field, so setId(x) and setCnpj(x) change the same primary key.
    @Override
    public String getId() {
        return this.cnpj;
    }

    @Override
    public void setId(String id) {
        this.cnpj = id;
    }
}
