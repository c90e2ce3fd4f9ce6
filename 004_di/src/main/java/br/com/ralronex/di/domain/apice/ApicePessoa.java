/*
 * JPA entity for the apice.pessoa table, holding one person or company record with scalar columns,
 * Boolean flags stored through converters, references to lookup entities and owned child
 * collections. The bank account, contact and address lists, and the partner and name-change lists,
 * are cascaded with orphan removal and point back to this row through the child key's pk.pessoa
 * field. The "principal" address, contact and bank account are not mapped as relations: only their
 * sequence code is stored, and each getter finds the match by scanning the loaded child list. With
 * DynamicInsert and DynamicUpdate, Hibernate writes only non-null columns on insert and only
 * changed columns on update.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToLongConverter;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.converter.TipoPessoaEnumConverter;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.converter.PessoaEscolaridadeStringConverter;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaSituacao;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.unico.client.domain.enums.PessoaEscolaridade;
import br.com.ralronex.unico.client.domain.enums.PessoaTipoEmpresa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.validator.constraints.Length;

/**
 * Equality and hash use only the pessoa id, so two unsaved instances with a null id compare equal.
 * The hash also changes once an id is assigned, which matters if an instance sits in a HashSet
 * before it is persisted.
 */
@Entity
@Table(name = "apice.pessoa")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@ToString(of = {"pessoa", "nome", "idUnico"})
@EqualsAndHashCode(of = {"pessoa"})
public class ApicePessoa implements Replicable<Pessoa, Long>, Serializable {
    @Id
    @EloSequence
    private Long pessoa;

    @Convert(converter = TipoPessoaEnumConverter.class)
    private TipoPessoa tipoPessoa;

    @Length(max = 150)
    private String nome;

    @Length(max = 150)
    private String nomeFantasia;

    @Column(name = "cnpj_Cpf")
    @Length(max = 20)
    private String cnpjCpf;

    @Length(max = 20)
    private String rg;

    @Length(max = 20)
    private String orgaoEmissor;

    private LocalDate dataEmissao;

    @Length(max = 20)
    private String inscricaoEstadual;

    // accessed only through getEnderecoPrincipal/setEnderecoPrincipal
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Long sequenciaEndereco;
    // Unlike sequenciaEndereco, these two keep their Lombok accessors, so they can be set directly
    // as well as through setContatoPrincipal and setContaBancariaPrincipal.
    private Long sequenciaContato;
    private Long sequenciaBanco;

    // New instances start at FALSE, so DynamicInsert writes the column. Flags without an
    // initializer, such as fornecedor, stay null and are left out of the insert.
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean contribuinte = Boolean.FALSE;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean fornecedor;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean pessoal = Boolean.FALSE;

    // NotFoundAction.IGNORE makes a foreign key that points to no row load as null instead of
    // failing.
    @ManyToOne(fetch = FetchType.LAZY)
    @NotFound(action = NotFoundAction.IGNORE)
    private ApiceUnidadeFederacao estadoEmissor;

    private Integer modulo;

    @Length(max = 250)
    private String usuario;

    @Length(max = 1000)
    private String observacao;

    private Long banco;

    @Length(max = 10)
    private String agencia;

    @Length(max = 25)
    private String conta;

    @Length(max = 50)
    private String cargo;

    @Length(max = 20)
    private String matricula;

    @Convert(converter = BooleanToStringConverter.class)
    @Column(name = "micropequena")
    private Boolean microEmpresa;

    private LocalDate dataAlteracao;
    private LocalDate dataCadastro;
    private LocalDate dataInclusao;

    private PessoaTipoEmpresa tipoEmpresa;

    @Length(max = 20)
    private String foneComercial;

    @Length(max = 20)
    private String foneFax;

    @Length(max = 100)
    private String email;

    @Length(max = 100)
    private String homepage;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean folhaPagamento;
    private PessoaSituacao situacao;
    private Integer tipoMicro;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean optanteSimples;

    @Length(max = 20)
    private String pis;

    @ManyToOne
    @NotFound(action = NotFoundAction.IGNORE)
    private ApiceCnae cnae;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean consorcio;

    private BigDecimal percentual;

    @Column(name = "datainisuspensao")
    private LocalDate dataIniSuspensao;

    @Column(name = "datafinsuspensao")
    private LocalDate dataFimSuspensao;

    @Length(max = 15)
    private String oab;

    @Length(max = 15)
    private String crea;

    @Length(max = 15)
    private String cau;

    // This flag goes through BooleanToLongConverter, while the other Boolean flags here use
    // BooleanToStringConverter, so its column holds a number.
    @Convert(converter = BooleanToLongConverter.class)
    private Boolean estrangeiro = Boolean.FALSE;

    @Length(max = 20)
    private String inscricaoMunicipal;

    @Convert(converter = PessoaEscolaridadeStringConverter.class)
    private PessoaEscolaridade escolaridade;

    private Long idUnico;

    @Caption("Capital social")
    private Double capitalsocial;
    // This annotation applies to datacapitalsocial below; the blank line does not separate it from
    // the field.
    @Caption("Data capital social")

    private LocalDate datacapitalsocial;
    // Because of mappedBy, the child's pk.pessoa owns the link. A child added to this list is
    // saved under this person only if its key references this entity, and removing it from the
    // list deletes its row.
    @OneToMany(
            cascade = CascadeType.ALL, 
            orphanRemoval = true, 
            mappedBy = "pk.pessoa"
    )
    private final List<ApiceBancoPessoa> bancos = new ArrayList<>();
    
    @OneToMany(
            cascade = CascadeType.ALL, 
            orphanRemoval = true, 
            mappedBy = "pk.pessoa"
    )
    private final List<ApiceContatoPessoa> contatos = new ArrayList<>();
    
    @OneToMany(
            cascade = CascadeType.ALL, 
            orphanRemoval = true, 
            mappedBy = "pk.pessoa"
    )
    private final List<ApiceEnderecoPessoa> enderecos = new ArrayList<>();
    
    // This list is unidirectional and uses the pessoa join column in the document table. The
    // column is not updatable, so a saved document cannot be moved to another person by moving it
    // between lists.
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "pessoa", updatable = false, nullable = false)
    private final List<ApicePessoaDocumentacao> documentos = new ArrayList<>();
    
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.pessoa")
    private final List<ApicePessoaSocio> socios = new ArrayList<>();

    // There is no cascade here, so the activities must already exist. Adding or removing elements
    // changes only rows in the apice.pessoaramoatividade join table.
    @OneToMany
    @JoinTable(name = "apice.pessoaramoatividade",
            joinColumns = @JoinColumn(name = "pessoa", referencedColumnName = "pessoa"),
            inverseJoinColumns = @JoinColumn(name = "ramoAtividade", referencedColumnName = "ramoatividade")
    )
    private final Set<ApiceRamoAtividade> ramoAtividades = new HashSet<>();

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.pessoa")
    private final List<ApicePessoaAlteraRazao> alteracoesRazao = new ArrayList<>();

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean empresaRegional = Boolean.FALSE;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean agricultorFamiliar = Boolean.FALSE;

    @Convert(converter = BooleanToStringConverter.class)
    @Column(name = "inabilitadocontratosfuturos")
    private Boolean inabilitadoContratosFuturos = Boolean.FALSE;
    
    // Sets only the primary key, whereas of() sets idUnico. For example, ofPessoa(10L) gives
    // pessoa=10 and idUnico=null, while of(10L) gives idUnico=10 and pessoa=null.
    public static ApicePessoa ofPessoa(Long apicePessoa){
        ApicePessoa pessoaNew = new ApicePessoa();
        pessoaNew.setPessoa(apicePessoa);
        return pessoaNew;
    }


    public Set<ApiceRamoAtividade> getRamoAtividades() {
        return ramoAtividades;
    }

    public List<ApicePessoaAlteraRazao> getAlteracoesRazao() {
        return alteracoesRazao;
    }

    // Scans enderecos in order and returns the first element whose key code equals
    // sequenciaEndereco. Elements with a null code are skipped. If sequenciaEndereco is null,
    // nothing matches and the result is null. For example, with sequenciaEndereco=2 and codes [1,
    // 2], the second address is returned.
    public ApiceEnderecoPessoa getEnderecoPrincipal() {
        for (ApiceEnderecoPessoa apiceEnderecoPessoa : enderecos) {
            if (apiceEnderecoPessoa.getPk().getCodigo() != null && apiceEnderecoPessoa.getPk().getCodigo().equals(sequenciaEndereco)) {
                return apiceEnderecoPessoa;
            }
        }
        return null;
    }

    // Records only the code and does not add the address to enderecos, so the getter finds it only
    // if it is also in that list. Passing null, or an address whose code is still null, leaves no
    // principal address.
    public void setEnderecoPrincipal(ApiceEnderecoPessoa apiceEnderecoPessoa) {
        sequenciaEndereco = null;
        if (apiceEnderecoPessoa != null) {
            sequenciaEndereco = apiceEnderecoPessoa.getPk().getCodigo();
        }
    }
    
    // Uses the same scan as getEnderecoPrincipal, over contatos and matching sequenciaContato.
    public ApiceContatoPessoa getContatoPrincipal() {
        for (ApiceContatoPessoa apiceContatoPessoa : contatos) {
            if (apiceContatoPessoa.getPk().getCodigo() != null && apiceContatoPessoa.getPk().getCodigo().equals(sequenciaContato)) {
                return apiceContatoPessoa;
            }
        }
        return null;
    }

    // Like setEnderecoPrincipal, this stores only the code, so a contact not yet in contatos or
    // still without a code cannot be found afterwards.
    public void setContatoPrincipal(ApiceContatoPessoa apiceContatoPessoa) {
        sequenciaContato = null;
        if (apiceContatoPessoa != null) {
            sequenciaContato = apiceContatoPessoa.getPk().getCodigo();
        }
    }

    // Uses the same scan over bancos, matching sequenciaBanco.
    public ApiceBancoPessoa getContaBancariaPrincipal() {
        for (ApiceBancoPessoa apiceBancoPessoa : bancos) {
            if (apiceBancoPessoa.getPk().getCodigo() != null && apiceBancoPessoa.getPk().getCodigo().equals(sequenciaBanco)) {
                return apiceBancoPessoa;
            }
        }
        return null;
    }

    // Stores only the bank account's code, and null clears it, following the same rule as the
    // other principal setters.
    public void setContaBancariaPrincipal(ApiceBancoPessoa apiceBancoPessoa) {
        sequenciaBanco = null;
        if (apiceBancoPessoa != null) {
            sequenciaBanco = apiceBancoPessoa.getPk().getCodigo();
        }
    }

    // Returns the live mapped list, since the field is final and cannot be replaced. Callers add
    // and remove elements on it directly, and Hibernate picks up those changes.
    public List<ApiceBancoPessoa> getBancos() {
        return bancos;
    }
    
    public List<ApiceContatoPessoa> getContatos() {
        return contatos;
    }

    public List<ApiceEnderecoPessoa> getEnderecos() {
        return enderecos;
    }

    public List<ApicePessoaDocumentacao> getDocumentos() {
        return documentos;
    }

    public List<ApicePessoaSocio> getSocios() {
        return socios;
    }

    public static ApicePessoa of(Long apicePessoa) {
    	ApicePessoa pessoaNew = new ApicePessoa();
    	pessoaNew.setIdUnico(apicePessoa);
    	return pessoaNew;
    }

    // These lowercase-named accessors sit beside the getCapitalsocial and setCapitalsocial that
    // Lombok still generates, so both pairs exist.
    public Double getcapitalsocial() {
        return capitalsocial;
    }

    public void setcapitalsocial(Double capitalsocial) {
        this.capitalsocial = capitalsocial;
    }

    public LocalDate getDatacapitalsocial() {
        return datacapitalsocial;
    }

    public void setDatacapitalsocial(LocalDate datacapitalsocial) {
        this.datacapitalsocial = datacapitalsocial;
    }
}
