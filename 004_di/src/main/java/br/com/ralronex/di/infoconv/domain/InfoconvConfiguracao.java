/*
 * Holds the settings row in unico.infoconv_configuracao: an active flag, certificate alias, file
 * name and path, password, salt and expiry time, plus a non-persisted content field. Two derived
 * getters report whole days until validoAte and turn that count into a Portuguese status message.
 */
package br.com.ralronex.di.infoconv.domain;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.metamodel.annotation.Caption;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Entity
@Table(name = "unico.infoconv_configuracao")
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class InfoconvConfiguracao {

  /**
   * Every new instance starts with this id, so saving a fresh object targets the same single row
   * instead of adding another.
   */
  public static final Long ID = 1L;

  @Id
  @Caption("ID")
  @EqualsAndHashCode.Include
  private Long id = ID;

  @Convert(converter = BooleanToStringConverter.class)
  @Caption("Ativo")
  private Boolean ativo = Boolean.FALSE;

  @Caption("Alias")
  private String alias;

  @Caption("Nome do Arquivo")
  private String filename;

  @Column(name = "certificado_path")
  @Caption("Caminho do Certificado")
  private String certificadoPath;

  @Caption("Senha")
  private String senha;

  @Caption("Salt")
  private String salt;

  @Column(name = "valido_ate")
  @Caption("Válido Até")
  private LocalDateTime validoAte;

  @Transient
  @Caption("Conteúdo")
  private transient String content;

  /**
   * Jackson reads senha from incoming JSON through the setter but leaves it out of serialized
   * output.
   */
  @JsonIgnore
  public String getSenha() {
    return senha;
  }

  @JsonProperty
  public void setSenha(String senha) {
    this.senha = senha;
  }

  public Long getExpiraEmDias() {
    if (Objects.isNull(this.validoAte)) {
      return 0L;
    }

    // DAYS.between counts whole days and truncates, so 36 hours ahead gives 1, while 12 hours
    // ahead or 12 hours past both give 0.
    return ChronoUnit.DAYS.between(LocalDateTime.now(), this.validoAte);
  }

  /**
   * A null validoAte yields an empty string rather than the "Expira hoje" its 0 would give; a
   * count of -3 becomes "Expirou a 3 dia(s)".
   */
  public String getExpiraEmMessage() {
    if (Objects.isNull(this.validoAte)) {
      return "";
    }

    Long dias = getExpiraEmDias();
    if (dias == 0) {
      return "Expira hoje";
    }

    if (dias < 0) {
      return String.format("Expirou a %d dia(s)", dias * -1);
    }

    return String.format("Expira em %d dia(s)", dias);
  }

}
