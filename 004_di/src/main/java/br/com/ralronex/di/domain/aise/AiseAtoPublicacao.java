/*
 * Maps one row of aise.cgatoveiculopublicacao: a publication of an act in a given vehicle, with
 * edition number, edition year, date and page. Its key (AiseAtoPublicacaoPK) carries the parent
 * act plus a sequence number, and the parent's publicacoes list is mapped by that act field. A
 * publication is therefore created with of(ato) and then added to ato.getPublicacoes(). Only
 * non-null columns are inserted and only changed ones updated.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.domain.support.EloEntity;

import java.time.LocalDate;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "aise.cgatoveiculopublicacao")
@DynamicInsert
@DynamicUpdate
@ToString(of = { "id", "numeroEdicao", "anoEdicao" })
@EqualsAndHashCode(of = "id")
public class AiseAtoPublicacao implements EloEntity<AiseAtoPublicacaoPK> {

    // Created eagerly so withAto can write the act straight into it; setId replaces the whole key,
    // act link included.
    @EmbeddedId
    private AiseAtoPublicacaoPK id = new AiseAtoPublicacaoPK();

    @ManyToOne
    private AiseVeiculoPublicacao veiculoPublicacao;

    private Long numeroEdicao;

    private Long anoEdicao;

    private LocalDate dataPublicacao;

    @Length(max = 50)
    private String pagina;

    @Override
    public AiseAtoPublicacaoPK getId() {
        return id;
    }

    @Override
    public void setId(AiseAtoPublicacaoPK id) {
        this.id = id;
    }

    public AiseVeiculoPublicacao getVeiculoPublicacao() {
        return veiculoPublicacao;
    }

    public void setVeiculoPublicacao(AiseVeiculoPublicacao veiculoPublicacao) {
        this.veiculoPublicacao = veiculoPublicacao;
    }

    public Long getNumeroEdicao() {
        return numeroEdicao;
    }

    public Long getAnoEdicao() {
        return anoEdicao;
    }

    public LocalDate getDataPublicacao() {
        return dataPublicacao;
    }

    public void setNumeroEdicao(Long numeroEdicao) {
        this.numeroEdicao = numeroEdicao;
    }

    public void setAnoEdicao(Long anoEdicao) {
        this.anoEdicao = anoEdicao;
    }

    public void setDataPublicacao(LocalDate dataPublicacao) {
        this.dataPublicacao = dataPublicacao;
    }

    // Builds a new publication whose key already points at ato; the sequence id is still null.
    public static AiseAtoPublicacao of(AiseAto ato) {
        return new AiseAtoPublicacao().withAto(ato);
    }

    public AiseAtoPublicacao withAto(AiseAto ato) {
        getId().setAto(ato);
        return this;
    }

    public String getPagina() {
        return pagina;
    }

    public void setPagina(String pagina) {
        this.pagina = pagina;
    }

}
