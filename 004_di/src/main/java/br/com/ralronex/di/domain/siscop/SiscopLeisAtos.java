/*
 * Entity for siscop.leis_atos that describes a law or act of an entity in a fiscal year: scope,
 * nature, document type, official organ, amended law, budget amounts and percentages, publication
 * data and attached files. It implements Replicable with LeiAto and Long type arguments. Equality
 * uses only id, and toString shows id, entity and year. Fluent withX methods and of(id) build
 * instances in one expression.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.replicate.support.Replicable;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.JoinColumnOrFormula;
import org.hibernate.annotations.JoinColumnsOrFormulas;
import org.hibernate.annotations.JoinFormula;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name="siscop.leis_atos")
@Data
@EqualsAndHashCode(of = {"id"})
@ToString(of = {"id", "entidade", "exercicio"})
@DynamicInsert
@DynamicUpdate
public class SiscopLeisAtos implements Replicable<LeiAto, Long> {
    @Id
    @EloSequence
    private Long id;
    
    // Required, and also the source value for the formula side of the orgaoOficial join.
    @ManyToOne
    @NotNull
    private SiscopEntidade entidade;
    
    @NotNull
    private Long exercicio;
    
    @ManyToOne
    @NotNull
    private SiscopTipoEscopo escopo;
    
    @ManyToOne
    @NotNull
    private SiscopNaturezaLei natureza;
    
    private Long numero;
    
    // Defaults to 0 rather than null, so a dynamic insert writes the column instead of leaving it
    // out.
    private Long tipoAnexo = 0L;
    
    private Long tipoAnexo2;
    private Long anoInicio;
    @ManyToOne
    private SiscopTipoDocumentoLegal tipoDocumentoLegal;
    
    // The organ is found by two parts: this row's entidade column matched against the organ's
    // entidade, and idOrgaoOficial matched against its id. The organ is therefore always read
    // within the same entity. Because entidade enters as a formula, this association never writes
    // that column.
    @ManyToOne
    @JoinColumnsOrFormulas({
    	@JoinColumnOrFormula(formula=@JoinFormula(value = "entidade", referencedColumnName = "entidade")),
    	@JoinColumnOrFormula(column=@JoinColumn(name = "idOrgaoOficial", referencedColumnName = "id"))
    })
    private SiscopOrgaoOficial orgaoOficial;
    
    private Long idTce;
    
    // If the referenced entity row does not exist, the field loads as null instead of failing the
    // load.
    @ManyToOne
    @NotFound(action = NotFoundAction.IGNORE)
    private SiscopEntidade entidadeOrigem;
    
    // Optional self-reference, through id_lei_altera, to the law or act this one alters.
    @ManyToOne
    @JoinColumn(name = "id_lei_altera")
    private SiscopLeisAtos leiAltera;
    
    private LocalDate data;
    
    private LocalDate dataPublicacao;

    private LocalDate dataCadastro;
    
    private BigDecimal valorSuplementar;
    private BigDecimal valorEspecial;
    private BigDecimal valorExtraordinario;
    private BigDecimal valorSuperavit;
    private BigDecimal valorSuperavitVinculado;
    private BigDecimal valorExcesso;
    private BigDecimal valorExcessoVinculado;
    private BigDecimal valorAnulacao;
    private BigDecimal valorOperacaoDeCredito;
    private BigDecimal valorSemDespCorrespondente;
    private BigDecimal percSuplementacao;
    private BigDecimal percOpCredaro;
    private BigDecimal percOpCredInt;
    // Column length shapes the schema, while @Length rejects longer values at validation time;
    // both use 50 and should change together.
    @Column(length = 50)
    @Length(max = 50)
    private String pagina;
    
    @Column(length = 50)
    @Length(max = 50)
    private String numeroEdicao;
    
    @Column(length = 250)
    @Length(max = 250)
    private String nomeArquivo;
    @Column(length = 250)
    @Length(max = 250)
    private String nomeArquivo2;
    
    // Defaults to TRUE, while the other three display flags start as null.
    private Boolean mostrarPortal = Boolean.TRUE;
    
    private Boolean mostrarPessoal;
    
    private Boolean mostrarReceita;
    
    private Boolean mostrarDespesa;
    
    @Column(length = 4000)
	@Length(max = 4000)
    private String sumula;
    
    // This record owns its files. Cascade ALL persists and deletes them with it, and orphanRemoval
    // deletes a file's row once it is taken out of the list. The foreign key idleisatos sits on
    // the file table, cannot be null and is never updated. Because the field is final, Lombok
    // makes no setter, so change the list in place.
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "idleisatos", updatable = false, nullable= false)
	@Valid
	private final List<SiscopLeisAtosArquivo> arquivos = new ArrayList<>();
    
    private Long idUnico;
    
    public SiscopLeisAtos withNumero(Long numero) {
		setNumero(numero);
		return this;
	}
    
	// Builds a bare instance holding only the id; since equality is by id, it equals any loaded
	// record with that id.
	public static SiscopLeisAtos of(Long id) {
		return new SiscopLeisAtos().withId(id);
	}
	
	public SiscopLeisAtos withId(Long id) {
		setId(id);
		return this;
	}
    
	// Sets idUnico and returns this, so it can be chained after of or withNumero.
	public SiscopLeisAtos withIdUnico(Long idUnico) {
		setIdUnico(idUnico);
		return this;
	}
	
}
