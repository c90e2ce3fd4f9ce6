/*
 * Entity mapped to unico.pessoa_apice that pairs a person id, used as the primary key and assigned
 * through EloSequence, with an idUnico value kept out of JSON. Equality and hashing depend on
 * pessoa alone. The of factory builds lookup or reference instances from just that id.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.json.EloFilterable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "unico.pessoa_apice")
@ToString
@EqualsAndHashCode(of = "pessoa")
public class ApicePessoaCodigo implements Serializable, EloFilterable {

    @Id
    @EloSequence
    private Long pessoa;

    /**
     * Jackson skips this field, so serialized output carries only pessoa.
     */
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

    /**
     * Sets only the id and leaves idUnico null. For example, of(7L) equals any instance whose
     * pessoa is 7, whatever its idUnico.
     */
    public static ApicePessoaCodigo of(Long pessoa) {
        ApicePessoaCodigo pessoaCodigo = new ApicePessoaCodigo();
        pessoaCodigo.setPessoa(pessoa);
        return pessoaCodigo;
    }

}
