/*
 * JPA entity for rows of table apice.cldocumentacao, with accessors generated by Lombok. Equality
 * uses codigo alone. Because of DynamicInsert and DynamicUpdate, Hibernate writes only non-null
 * columns on insert and only changed columns on update.
 */
package br.com.ralronex.di.domain.apice;

import static java.lang.Boolean.FALSE;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.di.domain.ClassificacaoDocumento;
import br.com.ralronex.di.domain.Documento;
import br.com.ralronex.di.domain.DocumentoApresentadoPor;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.FieldDefaults;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name="apice.cldocumentacao")
@DynamicInsert @DynamicUpdate
@Data
@EqualsAndHashCode(of = "codigo")
@FieldDefaults(level = AccessLevel.PRIVATE)
public class ApiceDocumentacao implements Replicable<Documento, Long> {

	/**
	 * Primary key, mapped to column documentacao. Two unsaved instances with null codigo compare
	 * equal, so take care when putting them in sets.
	 */
	@Id @EloSequence
	@Column(name="documentacao")
	Long codigo;
	Long idUnico;
	/**
	 * Starts as FALSE, so a new row stores false. Left null, DynamicInsert would leave the column
	 * out of the insert.
	 */
	Boolean possuiValidade = FALSE;
	Boolean obrigatorioCertidao = FALSE;
	
	DocumentoApresentadoPor fisicajuridica;
	
	ClassificacaoDocumento classificacao;
	
	ApiceTipoDocumento tipo; 

	/**
	 * Bean Validation rejects descriptions longer than 4000 characters.
	 */
	@Length(max=4000)
	String descricao;
	
	Long codigoTce;
	
	/**
	 * Fluent setter that returns this so calls can be chained.
	 */
	public ApiceDocumentacao withIdUnico(Long idUnico){
		this.idUnico=idUnico;
		return this;
	}

}
