/*
 * Describes one publication of a legal act: the vehicle, edition number and year, date, page, an
 * optional attached file and a URL. JPA maps it to unico.leiatopublicacao and Envers audits it.
 * Accessors, toString, equals and hashCode are written by hand, and equals and hashCode are keyed
 * on id alone. DynamicUpdate makes Hibernate put only changed columns in UPDATE statements.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.ToModel;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.validation.SkipBatch;
import br.com.ralronex.di.validation.SkipBatchValidation;

import java.time.LocalDate;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.leiatopublicacao")
@DynamicUpdate
@Audited
@SkipBatchValidation
public class LeiAtoPublicacao implements EloEntity<Long> {
  @Id
  @EloSequence(applyOnMerge = true)
  @Caption("Código")
  private Long id;
  @ManyToOne
  @Caption("Veículo de Publicação")
  @NotNull
  @ToModel(of = {"id", "descricao"})
  private VeiculoPublicacao veiculoPublicacao;

  @Caption("Número da edição")
  private Long numeroEdicao;

  /**
   * The 1900 to 3000 range is checked only when the SkipBatch validation group is requested, never
   * under the Default group.
   */
  @Caption("Ano da edição")
  @Max(value=3000, groups={ SkipBatch.class})
  @Min(value=1900, groups={SkipBatch.class})
  private Long anoEdicao;

  @Caption("Data da Publicação")
  private LocalDate dataPublicacao;

  @Caption("Principal")
  private Boolean principal;

  @Caption("Página")
  @Length(max = 50)
  private String pagina;

  /**
   * Saving, merging or deleting this publication cascades to its Arquivo. Valid validates the file
   * along with it, and Envers records the link but not the file's own history.
   */
  @Valid
  @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
  @JoinColumn(name = "idarquivo")
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @Caption("")
  private Arquivo arquivo;

  /**
   * Stored in column url_publicidade; the Length cap of one billion characters leaves it
   * practically unbounded.
   */
  @Caption("Url")
  @Column(name = "url_publicidade")
  @Length(max = 1000000000)
  private String urlPublicidade;

  @Override
  public Long getId() {
    return this.id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public void setVeiculoPublicacao(VeiculoPublicacao veiculoPublicacao) {
    this.veiculoPublicacao = veiculoPublicacao;
  }

  public VeiculoPublicacao getVeiculoPublicacao() {
    return veiculoPublicacao;
  }

  public void setNumeroEdicao(Long numeroEdicao) {
    this.numeroEdicao = numeroEdicao;
  }

  public void setAnoEdicao(Long anoEdicao) {
    this.anoEdicao = anoEdicao;
  }

  public Long getNumeroEdicao() {
    return numeroEdicao;
  }

  public Long getAnoEdicao() {
    return anoEdicao;
  }

  public void setDataPublicacao(LocalDate dataPublicacao) {
    this.dataPublicacao = dataPublicacao;
  }

  public LocalDate getDataPublicacao() {
    return dataPublicacao;
  }

  /**
   * A null stored value reads as false, while the field and column stay null until set.
   */
  public Boolean getPrincipal() {
    if(principal == null) return false;
    return principal;
  }

  public void setPrincipal(Boolean principal) {
    this.principal = principal;
  }

  public void setPagina(String pagina) {
    this.pagina = pagina;
  }

  public String getPagina() {
    return pagina;
  }

  public Arquivo getArquivo() {
    return arquivo;
  }

  public void setArquivo(Arquivo arquivo) {
    this.arquivo = arquivo;
  }

  public String getUrlPublicidade() {
    return urlPublicidade;
  }

  public void setUrlPublicidade(String urlPublicidade) {
    this.urlPublicidade = urlPublicidade;
  }

  /**
   * Prints only id, edition number and year, so it never reaches the vehicle or the lazy Arquivo.
   */
  @Override
  public String toString() {
    return "LeiAtoPublicacao(id=" + this.getId() + ", numeroEdicao=" + this.getNumeroEdicao() + ", anoEdicao=" + this.getAnoEdicao() + ")";
  }

  /**
   * Hashes id alone, which keeps it in step with equals: a null id gives 1*59+43 = 102, and id 5
   * gives 59+5 = 64.
   */
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object idValue = this.getId();
    result = result * PRIME + (idValue == null ? 43 : idValue.hashCode());
    return result;
  }

  /**
   * Two instances match when canEqual accepts them and their ids are equal, so two unsaved
   * publications with null ids are equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof LeiAtoPublicacao)) return false;
    final LeiAtoPublicacao other = (LeiAtoPublicacao) o;
    if (!other.canEqual((Object) this)) return false;
    final Object this$id = this.getId();
    final Object other$id = other.getId();
    if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
    return true;
  }

  /**
   * A subclass can override this to refuse equality with plain LeiAtoPublicacao instances.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof LeiAtoPublicacao;
  }
}
