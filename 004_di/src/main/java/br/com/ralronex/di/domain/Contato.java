/*
 * Holds a person's contact data with column-length limits, a name setter that cuts long names and
 * a rule for picking one main phone. Lombok @Data generates the other accessors, equals and
 * hashCode. The not-blank and e-mail checks run only when the SkipBatch group is validated.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.validation.SkipBatch;
import br.com.ralronex.unico.client.dto.ContatoDTO;

import java.time.LocalDate;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

@Data
public class Contato implements EloFilterable {
	private static final int MAX_NOME_SIZE = 60;
	
	@Caption("Nome")
	@Length(max = MAX_NOME_SIZE)
	@NotBlank(groups = SkipBatch.class)
	private String nome;
	
	@Caption("Fone Residencial")
	@Length(max = 20)
	private String telefoneResidencial;

	@Caption("Fone Comercial")
	@Length(max = 20)
	private String telefoneComercial;

	@Caption("Fone Fax")
	@Length(max = 20)
	private String telefoneFax;

	@Caption("Celular")
	@Length(max = 20)
	private String telefoneCelular;

	@Caption("E-Mail")
	@Length(max = 100)
	@Email(groups = SkipBatch.class)
	private String email;

	@Caption("Home Page")
	@Length(max = 100)
	private String homePage;

	@Caption("CPF")
	@Length(max = 11)
	private String cpf;
	
	@Caption("Representante Legal")
	private Boolean representanteLegal = Boolean.FALSE;
	
	@Caption("Representante")
	private Long representante;
		
	@Caption("RG")
	@Length(max = 20)
	private String rg;
		
	@Caption("Órgão Emissor")
	@Length(max = 20)
	private String orgaoEmissor;
	
	@Caption("Data Junta Comercial")
	private LocalDate dataJuntaComercial;
	
	@Caption("Brasileiro")
	private Boolean brasileiro = Boolean.TRUE;

	/**
	 * Names longer than 60 characters keep only their first 60, so a 75-character name loses its
	 * last 15. Null and shorter names are stored unchanged.
	 */
	public void setNome(String nome) {
		if (nome != null && nome.length() > MAX_NOME_SIZE) {
			this.nome = nome.substring(0,MAX_NOME_SIZE) ;
		} else {
			this.nome = nome;
		}
	}
	
	/**
	 * Returns the first non-null of the commercial, mobile and residential phones, in that order.
	 * The fax number is never returned, and an empty string counts as set. With only mobile and
	 * residential set, the mobile is returned; with none set, null.
	 */
	public String getTelefonePrincipal() {
				
		if (getTelefoneComercial() != null) {
			return getTelefoneComercial();
		} else if (getTelefoneCelular() != null) {
			return getTelefoneCelular();
		} else if (getTelefoneResidencial() != null) {
			return getTelefoneResidencial();
		}
		
		return null;
	}
	
	/**
	 * Copies name, e-mail, home page, the four phone numbers and CPF into a new DTO; the other
	 * fields are not carried over.
	 */
	public ContatoDTO getContatoDTO () {
		ContatoDTO contatoDTO = new ContatoDTO();		
		
		contatoDTO.setNome(this.nome);
		contatoDTO.setEmail(this.email);
		contatoDTO.setHomePage(this.homePage);
		contatoDTO.setTelefoneCelular(this.telefoneCelular);
		contatoDTO.setTelefoneComercial(this.telefoneComercial);
		contatoDTO.setTelefoneFax(this.telefoneFax);
		contatoDTO.setTelefoneResidencial(this.telefoneResidencial);
		contatoDTO.setCpf(this.cpf);
			
		return contatoDTO;
	}
}
