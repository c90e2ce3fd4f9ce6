/*
 * JPA mapping of the table unico.integracao_outbox, where each row holds one outbox event with its
 * key, aggregate type and id, action, payload, headers and a sent flag. Lombok @Data generates the
 * getters and setters.
 */
package br.com.ralronex.di.domain.outbox;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.domain.OutboxRecord;

import java.time.LocalDateTime;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Entity
@Data
@Table(name = "unico.integracao_outbox")
@EqualsAndHashCode(of = "id")
public class OutboxEntity implements OutboxRecord {

  @Id
  @Column(name = "id", columnDefinition = "uuid")
  private UUID id;

  @Column(name = "occurred_on")
  private LocalDateTime occurredOn;

  @Column(length = 60)
  private String key;

  @Column(name = "aggregate_type", length = 100)
  private String aggregateType;

  @Column(name = "aggregate_id", length = 100)
  private String aggregateId;

  /**
   * Stored as the constant name, so renaming an OutboxActions constant stops existing rows from
   * being read back.
   */
  @Enumerated(EnumType.STRING)
  @Column(length = 60)
  private OutboxActions action;

  @Column(length = 1_000_000_000)
  private String payload;

  @Convert(converter = BooleanToStringConverter.class)
  private Boolean sended;

  @Column(length = 1_000_000_000)
  private String headers;

}
