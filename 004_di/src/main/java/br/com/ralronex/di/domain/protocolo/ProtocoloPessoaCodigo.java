/*
 * Maps a row of unico.pessoa_protocolo that holds a protocol person key in column codpessoa next
 * to its idUnico. The static factory of builds an instance with only the key set.
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.json.EloFilterable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.ToString;

@ToString(of = {"pessoa"})
@Entity
@Table(name = "unico.pessoa_protocolo")
public class ProtocoloPessoaCodigo implements Serializable, EloFilterable {

    @Id
    @EloSequence
    @Column(name = "codpessoa")
    private Long pessoa;
    
    // Jackson leaves this out of JSON output, while the key pessoa is still serialized.
    @JsonIgnore
    private Long idUnico;

    public Long getPessoa() {
        return pessoa;
    }

    public void setPessoa(Long pessoa) {
        this.pessoa = pessoa;
    }

    public Long getIdUnico() {
        return idUnico;
    }

    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }
    
    // No equals is declared, so two instances built here with the same key are still distinct
    // objects.
    public static ProtocoloPessoaCodigo of(Long pessoa) {
        ProtocoloPessoaCodigo pessoaCodigo = new ProtocoloPessoaCodigo();
        pessoaCodigo.setPessoa(pessoa);
        return pessoaCodigo;
    }

}
