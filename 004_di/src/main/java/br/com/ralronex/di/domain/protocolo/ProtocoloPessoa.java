/*
 * Maps a person row of protocolo.pessoa: the key field pessoa sits in column codpessoa, while the
 * column named pessoa holds the person type through TipoPessoaEnumConverter. The person owns a
 * list of ProtocoloEnderecoPessoa rows linked by their pk.codPessoa. It picks one of them as the
 * main address by storing that address's pk codigo in sequenciaEndereco, not by keeping a second
 * reference. getEnderecoPrincipal and setEnderecoPrincipal translate between that number and the
 * address object, so an address must also be in enderecos to be found again. No equals or hashCode
 * is declared, so instances compare by identity.
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.converter.TipoPessoaEnumConverter;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.di.validation.SkipBatch;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "protocolo.pessoa")
@DynamicInsert
@DynamicUpdate
public class ProtocoloPessoa implements Replicable<Pessoa, Long>, Serializable {
	
	@Id
	@EloSequence
    @Column(name = "codpessoa")
	private Long pessoa;
	
	private Long idUnico;

	@Convert(converter = TipoPessoaEnumConverter.class)
	@Column(name = "pessoa")
	private TipoPessoa tipoPessoa;

	/**
	 * Blank names are rejected only when validation runs with the SkipBatch group; under the
	 * default group only the length limit applies.
	 */
	@NotBlank(groups = SkipBatch.class)
	@Length(max = 150)
	private String nome;

	@Length(max = 40)
	private String telefone;

	@Length(max = 80)
	private String endimovel;

	@Length(max = 40)
	private String inscrimovel;

	@Length(max = 100)
	private String email;

	@Length(max = 60)
	private String celular;

	private Long sequenciaCorrespondencia;

	@Length(max = 50)
	private String cargo;

	@Length(max = 20)
	private String rg;

	/**
	 * Holds the pk codigo of the main address among enderecos; null means no main address is
	 * chosen.
	 */
	private Long sequenciaEndereco;
	
	/**
	 * All operations cascade to the addresses, and orphan removal deletes any address taken out of
	 * this list. Because the field is final, callers change the list returned by getEnderecos in
	 * place.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.codPessoa")
	private final List<ProtocoloEnderecoPessoa> enderecos = new ArrayList<>();

	@Column(name = "cnpj_cpf")
	@Length(max = 20)
	private String cnpjCpf;
	
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean ativo;
	
	private LocalDate dataNascimento;
	
    public static ProtocoloPessoa ofPessoa(Long protocoloPessoa) {
        ProtocoloPessoa p = new ProtocoloPessoa();
        p.setPessoa(protocoloPessoa);
        return p;
    }

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getEndimovel() {
		return endimovel;
	}

	public void setEndimovel(String endimovel) {
		this.endimovel = endimovel;
	}

	public String getInscrimovel() {
		return inscrimovel;
	}

	public void setInscrimovel(String inscrimovel) {
		this.inscrimovel = inscrimovel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getCargo() {
		return cargo;
	}

	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

	public String getRg() {
		return rg;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}

	public String getCnpjCpf() {
		return cnpjCpf;
	}

	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	public Long getSequenciaEndereco() {
		return sequenciaEndereco;
	}

	public void setSequenciaEndereco(Long sequenciaEndereco) {
		this.sequenciaEndereco = sequenciaEndereco;
	}

    public List<ProtocoloEnderecoPessoa> getEnderecos() {
        return enderecos;
    }
	
    @Override
    public Long getIdUnico() {
        return idUnico;
    }

    @Override
    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }
    
    /**
     * Scans enderecos in order and returns the first address whose pk codigo equals
     * sequenciaEndereco. With codigos 1 and 2 and sequenciaEndereco 2 it returns the second; it
     * returns null when sequenciaEndereco is null or nothing matches.
     */
    public ProtocoloEnderecoPessoa getEnderecoPrincipal() {
        for (ProtocoloEnderecoPessoa protocoloEnderecoPessoa : enderecos) {
            if (protocoloEnderecoPessoa.getPk().getCodigo() != null
                    && protocoloEnderecoPessoa.getPk().getCodigo().equals(sequenciaEndereco)) {
                return protocoloEnderecoPessoa; 
            }
        }
        return null;
    }

    /**
     * Only records the given address's pk codigo and does not add the address to enderecos; null,
     * or an address whose codigo is null, leaves sequenciaEndereco null.
     */
    public void setEnderecoPrincipal(ProtocoloEnderecoPessoa protocoloEnderecoPessoa) {
        sequenciaEndereco = null;
        if (protocoloEnderecoPessoa != null) {
            sequenciaEndereco = protocoloEnderecoPessoa.getPk().getCodigo();
        }
    }

    /**
     * Sets the same key as setPessoa and returns this for chaining, like the static ofPessoa
     * factory.
     */
    public ProtocoloPessoa withCodigo(Long codigoProtocolo) {
        this.pessoa = codigoProtocolo;
        return this;
    }
    
    public TipoPessoa getTipoPessoa() {
		return tipoPessoa;
	}
    
    public void setTipoPessoa(TipoPessoa tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}
    
    public Long getPessoa() {
		return pessoa;
	}
    
    public void setPessoa(Long pessoa) {
		this.pessoa = pessoa;
	}
    
    public Long getSequenciaCorrespondencia() {
		return sequenciaCorrespondencia;
	}
    
    public void setSequenciaCorrespondencia(Long sequenciaCorrespondencia) {
		this.sequenciaCorrespondencia = sequenciaCorrespondencia;
	}
    
    public Boolean getAtivo() {
        return ativo;
    }
    
    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
    
	public LocalDate getDataNascimento() {
		return dataNascimento;
	}
	
	public void setDataNascimento(LocalDate dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	/**
	 * Prints only key, type and name, so it never reads the enderecos collection.
	 */
	@Override
	public String toString() {
		return "ProtocoloPessoa(pessoa=" + this.getPessoa() + ", tipoPessoa=" + this.getTipoPessoa() + ", nome=" + this.getNome() + ")";
	}
}
